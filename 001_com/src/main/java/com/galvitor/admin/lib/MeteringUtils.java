/*
 * Collects cluster metering data into a signed report, stores each report as JSON under
 * /var/mapr/metering/ in the cluster file system, and later ships those files to S3, either
 * directly or through a zip for offline transfer. fetchClusterMeteringData gathers and signs the
 * report, and writeMeteringDataToFile persists it. uploadMeteringDataToS3 and zipMeteringFiles
 * both list files matching metering-*.json, then move each handled file into the sent/
 * subdirectory so a later listing skips it. uploadLocalMeteringDataToS3 and isValidSignature work
 * on local files instead, unzipping into a temp directory or recomputing the signature. Every
 * caller shares the single instance and its service objects.
 */
package com.galvitor.admin.lib;

import com.amazonaws.AmazonServiceException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galvitor.admin.exception.MeteringException;
import com.galvitor.admin.model.FSResource;
import com.galvitor.admin.model.FSResourceList;
import com.galvitor.admin.model.metering.ClusterInfo;
import com.galvitor.admin.model.metering.ClusterNode;
import com.galvitor.admin.model.metering.ClusterStorage;
import com.galvitor.admin.model.metering.MapRVolumeInfo;
import com.galvitor.admin.model.metering.MeteringReport;
import com.galvitor.admin.service.AdminService;
import com.galvitor.admin.service.AmazonS3Service;
import com.galvitor.admin.service.FileSystemService;
import com.galvitor.admin.service.HadoopFileSystemService;
import com.galvitor.admin.service.TsdbService;
import com.galvitor.admin.service.impl.MapRAdminService;
import com.galvitor.admin.service.impl.TsdbServiceImpl;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.ws.rs.core.MultivaluedHashMap;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Contains utility methods for metering feature
 *
 */
public final class MeteringUtils {

    private static final Logger log = LogManager.getLogger(MeteringUtils.class);

    /**
     * Single shared instance created at class load; the constructor is private, so getInstance is
     * the only way to obtain it.
     */
    private static MeteringUtils INSTANCE = new MeteringUtils();

    /**
     * Octal POSIX mode strings handed to the file system service: written metering files get 400
     * and created directories get 700.
     */
    private static final String FILE_PERMISSION = "400";
    private static final String DIRECTORY_PERMISSION = "700";
    /**
     * Used both to strip dashes from UUIDs and to join the parts of zip file names.
     */
    private static final String SEPERATOR = "-";
    /**
     * These services are instance fields, but because only one instance exists, every call shares
     * the same service objects.
     */
    private FileSystemService fileSystemService = new HadoopFileSystemService();
    private AmazonS3Service amazonS3Service = new AmazonS3Service();
    private AdminService adminService = new MapRAdminService();
    private TsdbService tsdbService = new TsdbServiceImpl();

    private MeteringUtils(){}

    public static MeteringUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Cluster info and storage are copied only when the admin service returns them, so those
     * fields stay unset on null. Each node is enriched with TSDB process CPU and YARN data for the
     * last 15 minutes before being added.
     */
    public MeteringReport fetchClusterMeteringData() {

        log.debug("Fetching cluster metering data...");

        MeteringReport report = new MeteringReport();
        report.setVersion(Float.valueOf("2.0"));
        ClusterInfo clusterInfo = adminService.getClusterInfo();

        if (null != clusterInfo) {
            report.setIsSecure(clusterInfo.getIsSecure());
            report.setClusterId(clusterInfo.getClusterId());
            report.setMapRCoreBuildVersion(clusterInfo.getClusterMapRCoreVersion());
            report.setNumberOfNodes(clusterInfo.getNumberOfNodes());
            report.setCpu(clusterInfo.getCpu());
        }

        ClusterStorage storage = adminService.getStorageInfo();
        if (null != storage) {
            report.setStorage(adminService.getStorageInfo());
        }

        report.setClients(adminService.getPosixGoldOrPlatinumClients());

        List<ClusterNode> nodeList = new ArrayList<>();
        for(ClusterNode node : adminService.getNodes()) {
            node.setProcesses(tsdbService.getAllProcessesLast15MinMaxCpuCoreInSeconds(node.getHostname()));
            node.setYarn(tsdbService.getYarnInfoInLast15Min(node.getHostname()));
            nodeList.add(node);
        }

        report.setNodes(nodeList);
        // A random UUID string has 36 characters including 4 dashes, so removing them leaves 32
        // hex characters. The id then has the form metering-<epoch seconds>-<32 hex chars>.
        String uuid = UUID.randomUUID().toString().replaceAll(SEPERATOR, "");
        String meteringId = "metering-" + (System.currentTimeMillis()/1000) + "-" +uuid;
        report.setId(meteringId);
        // Epoch seconds as a string, taken from a separate clock read, so it can differ by a
        // second from the seconds in the id.
        report.setCollectionDate(String.valueOf(new Date().getTime()/1000));
        String reportJson = new JsonUtility<>(MeteringReport.class).toString(report);
        // Signing must come after every other setter, because the signature covers the JSON with
        // the signature still unset. isValidSignature reproduces this by nulling the signature
        // before re-signing, so any field changed after this line would fail verification.
        report.setSignature(SecurityUtils.signSHA256(reportJson));
        return report;
    }

    /**
     * Write data to the file. If the mapr.metering volume does not exists
     * create one and mount it.
     *
     * @param data
     */
    public void writeMeteringDataToFile(String data, String id) {

        log.debug("Writing metering data to a file in MFS...");

        // Ids from fetchClusterMeteringData give names like metering-<seconds>-<hex>.json, which
        // match the pattern getMeteringFiles lists.
        String fileName = id + ".json";

        MapRVolumeInfo volumeInfo = adminService.getVolumeInfo("mapr.metering");
        // The volume is created and mounted only when the lookup returns null.
        if (null == volumeInfo) {
            adminService.createAndMountVolume("mapr.metering", "/var/mapr/metering/");
        }
        
        // getBytes uses the platform default charset.
        InputStream is = new ByteArrayInputStream(data.getBytes());
        fileSystemService.createFile("mapr", is, "/var/mapr/metering/" + fileName, FILE_PERMISSION, false);
    }

    /**
     * Reads each pending file from the cluster, parses it into a report, puts it to S3 under its
     * file name, then moves it to sent/. Only AmazonServiceException is caught per file, so a
     * failed put is logged, leaves the file pending for a later run, and the loop continues. Other
     * exceptions propagate and stop the loop.
     */
    public void uploadMeteringDataToS3() {

        log.debug("Uploding metering data to S3");

        List<FSResource> list = getMeteringFiles();

        JsonUtility jsonUtility = new JsonUtility<MeteringReport>(MeteringReport.class);

        log.info("Number of files to be uploaded to S3: " + list.size());

        int counter = 0;
        for(FSResource fsResource : list) {
            String fileName = fsResource.getName();
            String fileAbsPath = "/var/mapr/metering/" + fsResource.getName();
            try {
                InputStream inputStream = fileSystemService.getFileInputStream("mapr", fileAbsPath);
                MeteringReport report = (MeteringReport) jsonUtility.readFromStream(inputStream);
                amazonS3Service.putObject(fileName, report);
                // Counts successful puts; the move to sent/ happens afterwards.
                counter ++;
                moveMeteringFileToSentDirectory(fileAbsPath);
            } catch(AmazonServiceException e) {
                 log.error("Error uploading file: "+ fileName + " to S3");
                 log.error(e.getMessage());
            }
        }
        log.info("Uploaded " + counter + " /" + list.size() + " files to S3");
    }


    /**
     * Checks that the path exists and ends in .zip, extracts it into a fresh temp directory, and
     * puts every valid JSON file to S3. Per-file failures are logged and skipped. An empty
     * extraction, an IO error or a zip error surfaces as MeteringException.
     */
    public void uploadLocalMeteringDataToS3(String zipFile) throws MeteringException {

        if(!isValidZipFile(zipFile)) {
            logAndPrintConsole(zipFile + " does not exists or it is not a valid zip file format");
            throw new MeteringException("Failed to upload to S3");
        }

        String tempZipDir = "metering-temp-zip-dir";
        Path tempDirectoryPath = null;
        logAndPrintConsole("Uploading zip file: " + zipFile + " to S3");

        try {
            tempDirectoryPath = createTempDirectory(tempZipDir, "rwxrwxrwx");
            unZipFile(zipFile, tempDirectoryPath.toString());

            List<File> files = getFilesFromDirectory(tempDirectoryPath);
            // Only top-level entries of the temp directory are listed. Subdirectories lack a .json
            // extension, so they fail the JSON check below and are skipped.
            if (files.size() == 0) {
                log.error("There is no files under temp directory: "
                    + tempDirectoryPath
                    + "Check the zip file: "
                    + zipFile);
                throw new MeteringException("Zip file may be empty");
            }
            JsonUtility jsonUtility = new JsonUtility<MeteringReport>(MeteringReport.class);

            logAndPrintConsole("Found " + files.size() + " to upload to S3.");

            int counter = 0;
            for(File file : files) {
                String fileName = file.getName();

                // isJSONValid checks existence, the .json extension and parseability. Entries
                // failing it are skipped and not counted.
                if (!isJSONValid(file.getAbsolutePath())) {
                    String errMessage = fileName + " is not a valid JSON file. Skipping to upload to S3";
                    log.error(errMessage);
                    continue;
                }
                try(InputStream inputStream = new FileInputStream(file)) {
                    MeteringReport report = (MeteringReport) jsonUtility.readFromStream(inputStream);
                    amazonS3Service.putObject(fileName, report);
                    counter++;
                } catch (AmazonServiceException e) {
                    log.error("Error uploading file: " + fileName + " to S3");
                    log.error(e.getMessage());
                } catch (FileNotFoundException e) {
                    log.error("Error uploading file: " + fileName + " to S3");
                    log.error("File not found: " + fileName + e.getMessage());
                } catch (IOException e) {
                    log.error("Error uploading file: " + fileName + " to S3");
                    log.error("Failed to open file : " + fileName + e.getMessage());
                }
            }
            logAndPrintConsole("Uploaded " + counter + " /" + files.size() + " files to S3");
            // The temp directory is removed only after the upload loop finishes.
            deleteTempDirectory(tempDirectoryPath);

        } catch(IOException e) {
            throw new MeteringException(e.getMessage());
        }catch(ZipException e) {
            throw new MeteringException(e.getMessage());
        } catch(MeteringException e) {
            throw e;
        }
    }

    /**
     * Extract a File to a given destination path
      * @param file
     * @param destPath
     * @throws ZipException
     */
    private void unZipFile(String file, String destPath) throws ZipException {

        // zip4j recreates the archive's entries under destPath. A failure is logged and rethrown;
        // the caller wraps it in MeteringException.
        try {
            ZipFile zipFile = new ZipFile(file);
            zipFile.extractAll(destPath);
        } catch (ZipException e) {
            log.error("Unable to unzip file: " + file);
            log.error(e.getMessage());
            throw e;
        }
    }

    /**
     * The last path segment becomes the file name. For example,
     * /var/mapr/metering/metering-1-ab.json becomes /var/mapr/metering/sent/metering-1-ab.json,
     * and sent/ is created with mode 700 on first use. IO failures are logged, not thrown, so
     * callers carry on with the next file.
     */
    public void moveMeteringFileToSentDirectory(String fileAbsPath) {

        String sentDir = "/var/mapr/metering/sent/";
        String[] files = fileAbsPath.split("\\/"); //NOSONAR

        try {
            if(!fileSystemService.resourceExists("mapr", sentDir)) {
                fileSystemService.createDirectory("mapr", sentDir, DIRECTORY_PERMISSION);
            }
            String movedFile = sentDir + files[files.length -1];
            fileSystemService.renameFile("mapr", fileAbsPath, movedFile);
            log.info("Moved file " + fileAbsPath + " to " + movedFile);
        }catch (IOException e) {
            log.error("Failed to move file: " + fileAbsPath);
            log.error(e.getMessage());
        }
    }

    /**
     * Copies all pending metering files to a local temp directory and zips them there as
     * meteringMetrics-<seconds>-<uuid>.zip. It then copies the zip to /var/mapr/metering/zips/ and
     * moves the originals to sent/. Originals are moved only after the zip copy, so an earlier
     * failure leaves them pending for the next run.
     */
    public void zipMeteringFiles() throws MeteringException {
        String uuid = UUID.randomUUID().toString().replaceAll(SEPERATOR, "");
        String zipDir = "/var/mapr/metering/zips/";
        String tempZipDir = "metering-temp-zip-dir";

        ZipFile zipFile;

        long currentTime = System.currentTimeMillis()/1000;
        String zipFileName = "meteringMetrics" + SEPERATOR + currentTime + SEPERATOR
                + uuid + ".zip";

        logAndPrintConsole("Preparing cluster for offline mode");

        try {

            if (!fileSystemService.resourceExists("mapr", zipDir)) {
                fileSystemService.createDirectory("mapr", zipDir, DIRECTORY_PERMISSION);
            }

            Path tempDirectoryPath = createTempDirectory(tempZipDir, "rwxrwxrwx");
            List<FSResource> fsResources = getMeteringFiles();

            // With nothing to zip, it returns before any copy or zip is made.
            if(fsResources.size() == 0) {
                logAndPrintConsole("No metering files under /var/mapr/metering/ to zip");
                return;
            }
            //Copy metering files from MFS to local
            copyFilesToLocal(fsResources, tempDirectoryPath.toString());

            //Get file objects from local directory
            ArrayList<File> fileArrayList = getFilesFromDirectory(tempDirectoryPath);

            //Create a zip
            zipFile = zip(tempDirectoryPath.toString() + "/" + zipFileName, fileArrayList);

            //Copy a zip from local to MFS
            String zipAbsPath = zipFile.getFile().getAbsolutePath();
            // The zip is copied into the zips directory on the cluster, which was ensured to exist
            // above.
            copyFileFromLocal(zipAbsPath, zipDir);

            //Move written files to sent directory
            moveFilesToSent(fsResources);

            // Removes the local copies and the zip once the zip is on the cluster.
            deleteTempDirectory(tempDirectoryPath);
            logAndPrintConsole("Created zip file: " + zipFile.getFile().getName() + " under: " + zipDir);


        }catch (IOException e) {
            throw new MeteringException(e.getMessage());
        } catch (ZipException e) {
            throw new MeteringException(e.getMessage());
        }
    }

    /**
     * Returns the directory's direct entries, files and subdirectories alike, without recursing.
     * The list is empty when listFiles returns null or an empty array.
     */
    private ArrayList<File> getFilesFromDirectory(Path tempDirectoryPath) {
        ArrayList<File> fileArrayList = new ArrayList<File>();
        File dir = tempDirectoryPath.toFile();
        File[] files = dir.listFiles();

        if (files != null && files.length != 0) {
            fileArrayList.addAll(Arrays.asList(files));
        } else {
            log.debug("There is no files under directory: "
                    + dir.getAbsolutePath());
        }
        return fileArrayList;
    }

    private void moveFilesToSent(List<FSResource> fsResources) {
        for(FSResource fsResource: fsResources) {
            String fileAbsPath = "/var/mapr/metering/" + fsResource.getName();
            moveMeteringFileToSentDirectory(fileAbsPath);
        }
    }

    /**
     * Each resource is copied from /var/mapr/metering/<name> to <destDirectory>/<name>.
     */
    private void copyFilesToLocal(List<FSResource> fsResources,
            String destDirectory) {

        for (FSResource fsResource : fsResources) {
            String fileName = fsResource.getName();
            String fileAbsPath = "/var/mapr/metering/" + fsResource.getName();
            String destFilePath = destDirectory.toString() + "/" + fileName;
            fileSystemService.copyFileToLocal("mapr", fileAbsPath, destFilePath, false);
        }
    }

    private void copyFileFromLocal(String srcfile, String destFile) {
        fileSystemService.copyFileFromLocal("mapr", srcfile, destFile, true);
    }

    /**
     * Lists entries of type FILE whose names match metering-*.json under /var/mapr/metering/. The
     * type filter leaves out directories such as sent/ and zips/.
     */
    private List<FSResource> getMeteringFiles() {
        MultivaluedHashMap<String, String> map = new MultivaluedHashMap<>();
        map.add("type", "FILE");
        map.add("q", "metering-*.json");

        FSResourceList<FSResource> resourceList = fileSystemService.listStatus("mapr", "/var/mapr/metering/", map, 0L, -1);
        return resourceList.getResources();
    }

    /**
     * Turns a symbolic string such as rwxrwxrwx into a permission attribute applied at creation.
     * The JDK appends a random suffix to the prefix and places the directory in the default temp
     * location.
     */
    private  Path createTempDirectory(String prefix, String fileAttr) throws IOException { //NOSONAR
        Set<PosixFilePermission> permissions = PosixFilePermissions.fromString(fileAttr);
        FileAttribute<Set<PosixFilePermission>> fileAttributes = PosixFilePermissions
                .asFileAttribute(permissions);
        return Files.createTempDirectory(prefix, fileAttributes);
    }

    /**
     * Deletes an existing file first, so Files.createFile does not fail with
     * FileAlreadyExistsException, then creates it with the given permissions.
     */
    private Path createFile(String file, String fileAttr) throws IOException { //NOSONAR
        Path filePath;
        try {
            filePath = Paths.get(file);

            if(Files.exists(filePath)) {
                Files.delete(filePath);
                log.warn("File:" + file + " exists, deleted the file");
            }

            Set<PosixFilePermission> permissions = PosixFilePermissions.fromString(fileAttr);
            FileAttribute<Set<PosixFilePermission>> fileAttributes = PosixFilePermissions
                    .asFileAttribute(permissions);
            Files.createFile(filePath, fileAttributes);
        } catch (IOException e) {
            log.error("Error creating file: " + file);
            throw e;
        }
        return filePath;
    }

    private ZipFile zip(String zipFileName,
            ArrayList<File> fileList) throws ZipException {

        ZipFile zipFile = null;

        try {
            // The zip path lies inside the directory being zipped. fileList was gathered before
            // the zip existed, so the archive never includes itself.
            zipFile = new ZipFile(zipFileName);
            ZipParameters zipParameters = new ZipParameters();
            // deflate compression, normal level
            zipParameters.setCompressionMethod(8);
            zipParameters.setCompressionLevel(5);
            // Adds every file in the list to a newly created archive.
            zipFile.createZipFile(fileList, zipParameters);

        } catch (ZipException e) {
            log.error("Unable to create a zip file: " + zipFileName);
            log.error(e.getMessage());
            throw e;
        }
        return zipFile;
    }

    private void deleteTempDirectory(Path dirPath) throws IOException {

        try {
            // Deletes each file as it is visited, and each directory in postVisitDirectory after
            // its contents. Directories are therefore empty when deleted, and the root goes last.
            Files.walkFileTree(dirPath, new SimpleFileVisitor<Path>() {
                @Override
                public FileVisitResult postVisitDirectory(Path dir,
                        IOException e) throws IOException {
                    Files.delete(dir);
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult visitFile(Path file,
                                                 BasicFileAttributes attrs) throws IOException {
                    Files.delete(file);
                    return FileVisitResult.CONTINUE;
                }
            });
        } catch (IOException e) {
            log.error(e.getMessage());
            throw e;
        }
    }

    /**
     * Validate the signature of a file
     * @param filePath
     */
    public void isValidSignature(String filePath) throws MeteringException {
        // Existence, extension and parse checks run before the report is read.
        if(!isJSONValid(filePath)) {
            logAndPrintConsole("File: " + filePath + " does not exists or it is not a valid JSON file");
            throw new MeteringException("Failed to validate the signature");
        }

        logAndPrintConsole("Verifying authenticity of the metrics  file: " + filePath);
        MeteringReport report = new JsonUtility<MeteringReport>(MeteringReport.class).readFromFile(filePath);
        String orgSignature = report.getSignature();

        // Restores the state the report had when it was signed.
        report.setSignature(null); //Make signature filed null before sign
        String reportWithNoSignature = new JsonUtility<MeteringReport>(MeteringReport.class).toString(report);

        String newSignature = SecurityUtils.signSHA256(reportWithNoSignature);
        // The result is only reported to the log and console; a mismatch does not throw.
        if (newSignature.equals(orgSignature)) {
            logAndPrintConsole("Signature is valid");
        } else {
            logAndPrintConsole("Signature is not valid for the file:"+ filePath);
        }
    }


    private boolean doesFileExists(String filePath) {
        return new File(filePath).exists();
    }

    /**
     * Compares the text after the last dot, ignoring case, so report.JSON passes. A path with no
     * dot compares the whole path.
     */
    private boolean isValidJsonFile(String filePath) {
        if(new File(filePath).exists()) {
            String[] fileParts = filePath.split("\\."); //NOSONAR
            return (fileParts[fileParts.length - 1].equalsIgnoreCase("json"));
        }
        return false;
    }

    /**
     * Uses the same extension rule as isValidJsonFile, applied to "zip".
     */
    public boolean isValidZipFile(String filePath) {
        if(new File(filePath).exists()) {
            String[] fileParts = filePath.split("\\."); //NOSONAR
            return (fileParts[fileParts.length - 1].equalsIgnoreCase("zip"));
        }
        return false;
    }

    /**
     * The checks run in order: existence, .json extension, then a full parse. Each failure is
     * logged and returns false.
     */
    public boolean isJSONValid(String filePath) {

        if(!doesFileExists(filePath)) {
            log.error("File: " + filePath + " does not exists");
            return false;
        }

        if (!isValidJsonFile(filePath)) {
            log.error("File: " + filePath + ": Not a valid JSON file format");
            return false;
        }

        ObjectMapper mapper = new ObjectMapper();
        try (InputStream is = new BufferedInputStream(new FileInputStream(filePath))) {
            // Parses the file into a map, so only a top-level JSON object passes. A top-level
            // array or scalar throws and returns false.
            mapper.readValue(is, new TypeReference<Map<String, Object>>(){});
            return true;
        } catch (IOException e) {
            log.error("File: "+ filePath + ": JSON errors while parsing the file: " + e.getMessage());
            return false;
        }
    }

    /**
     * Sends the message to both the log and stdout, so command-line users see progress.
     */
    private void logAndPrintConsole(String message) {
        log.info(message);
        System.out.println(message);
    }
}
