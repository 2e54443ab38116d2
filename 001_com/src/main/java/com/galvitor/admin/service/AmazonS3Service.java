/*
 * Uploads metering reports and local files to a fixed S3 bucket and checks whether that bucket can
 * be reached. Every call builds a new client through createInstance. The client decodes
 * hex-encoded credentials, which the AWS_ACCESS_KEY and AWS_SECRET_KEY environment variables can
 * override, and it targets either the fixed region or the endpoint in apiserver.s3.endpoint.
 * putObject and isServiceAlive hold a lock on the class while they point the JVM-wide trust store
 * property at the JDK's cacerts and then restore the earlier value, so their swaps never
 * interleave. uploadLocalFile makes no such swap.
 */
package com.galvitor.admin.service;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.AWSStaticCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.client.builder.AwsClientBuilder;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3ClientBuilder;
import com.galvitor.admin.lib.JsonUtility;
import com.galvitor.admin.model.metering.MeteringReport;

import java.io.File;
import java.nio.charset.Charset;

import lombok.SneakyThrows;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.hadoop.conf.Configuration;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AmazonS3Service implements CloudStorageService {

    private static final Logger log = LogManager.getLogger(AmazonS3Service.class);

    /**
     * Both keys are hex text decoded in createInstance; an environment override replaces these
     * static fields, so it also applies to every later call.
     */
    private static String awsAccessKey = "414b4941495550534646524a4246555642515741";
    private static String awsSecretKey = "6f35bbe23cf79d065f9f2446fdbf10c29b409b005420c2354fab4236083826c570a7743adbd3cc66";
    private static final String AWS_REGION = "us-east-1";
    private static final String AWS_BUCKET_NAME = "m3t3ring4mapr";
    private static final String S3_DIRECTORY_NAME = "mapr-metering";

    private static AmazonS3 s3;

    @Autowired
    private Configuration conf;

    public AmazonS3 createInstance() {
        if(null != System.getenv("AWS_ACCESS_KEY")) {
            awsAccessKey = System.getenv("AWS_ACCESS_KEY");
        }
        if(null != System.getenv("AWS_SECRET_KEY")) {
            awsSecretKey = System.getenv("AWS_SECRET_KEY");
        }
        log.debug("AwsRegion: " + AWS_REGION + ", AwsBucketName: " + AWS_BUCKET_NAME);
        // Both values must be valid hex text, or decoding throws before any client is built.
        BasicAWSCredentials basicAWSCredentials = new BasicAWSCredentials(convertHexToString(awsAccessKey),
                convertHexToString(awsSecretKey));
        AmazonS3ClientBuilder builder = AmazonS3ClientBuilder.standard().withCredentials(
                new AWSStaticCredentialsProvider(basicAWSCredentials));
        // Setting apiserver.s3.endpoint (for example http://localhost:8081) sends the calls to that
        // S3 service instead, addressing the bucket by path.
        String endpoint = System.getProperty("apiserver.s3.endpoint");
        if (endpoint != null) {
            // A custom endpoint uses path-style addressing and keeps the fixed region only for
            // request signing.
            return builder.withEndpointConfiguration(new AwsClientBuilder.EndpointConfiguration(endpoint, AWS_REGION))
                    .withPathStyleAccessEnabled(true).build();
        }
        return builder.withRegion(AWS_REGION).build();
    }

    // Upload local file to S3
    public void uploadLocalFile(String filePath, String bucketName, String keyPrefix) {
        log.debug("Uploading file: " + filePath);
        String keyName;
        // keyPrefix == null means items will be uploaded at the bucket level
        if (keyPrefix != null) {
            // The local path becomes part of the object key, so prefix "mapr-metering" and path
            // "data/r.json" give the key "mapr-metering/data/r.json".
            keyName = keyPrefix + '/' + filePath;
        } else {
            keyName = filePath;
        }
        try {
                AmazonS3 s3 = createInstance();
                s3.putObject(bucketName, keyName, new File(filePath));
        } catch (AmazonServiceException e) {
            log.error(e.getErrorMessage());
            throw e;
        }
        log.info("File: " + filePath + " uploaded to S3");
    }

    /**
     * @param destinationFile - Name of the file in S3
     */
    @Override
    public void putObject(String destinationFile, MeteringReport report) {
        String keyName;
        // The JDK's default trust store, used for the S3 connection in place of whatever store the
        // JVM was started with.
        String internetTrustStore = System.getProperty("java.home") + "/lib/security/cacerts";

        String s3BucketName = AWS_BUCKET_NAME;
        String clusterId = report.getClusterId();
        // Each cluster gets its own folder, so cluster "c1" and file "r.json" give the key
        // "mapr-metering/c1/r.json".
        String directoryName = S3_DIRECTORY_NAME + "/" + clusterId + "/";

        keyName = directoryName + destinationFile;

        log.info("Uploading file: " + destinationFile + " to S3");
        log.debug("Directory: " + directoryName);
        JsonUtility<MeteringReport> jsonUtility = new JsonUtility<>(MeteringReport.class);
        // The report is serialised to JSON before the lock is taken, so only the network call runs
        // while holding it.
        String reportJson = jsonUtility.toString(report);

        synchronized (AmazonS3Service.class) {
            // Captured before the swap so that the finally block can put it back; if it was unset,
            // the restore clears the property.
            String maprTrustStore = System.getProperty("javax.net.ssl.trustStore");
            try {
                // Setting the trustStore property to internet trustStore.
                setTrustStoreLocation(internetTrustStore);
                AmazonS3 s3 = createInstance();
                s3.putObject(s3BucketName, keyName, reportJson);
            } catch(AmazonServiceException e) {
                log.error("Amazon Service Exception" + e.getMessage());
                throw e;
            } catch (AmazonClientException e) {
                log.error("Amazon Client Exception" + e.getMessage());
                throw e;
            } finally {
                // Setting the trustStore property back to MapR trustStore.
                setTrustStoreLocation(maprTrustStore);
        }
        }
        log.info("File: " + destinationFile + " uploaded to S3");
    }

    @Override
    public boolean isServiceAlive() {
        boolean isAlive = true;
        // Uses the same lock and trust store swap as putObject, so the check and an upload never
        // change the property at the same time.
        synchronized (AmazonS3Service.class) {
            String maprTrustStore = System.getProperty("javax.net.ssl.trustStore");
            String internetTrustStore = System.getProperty("java.home") + "/lib/security/cacerts";
            try{
                setTrustStoreLocation(internetTrustStore);
                AmazonS3 s3 = createInstance();
                s3.doesBucketExistV2(AWS_BUCKET_NAME);
            } catch (AmazonClientException e) {
                log.error("Amazon Client Exception" + e.getMessage());
                isAlive = false;
            } finally {
                setTrustStoreLocation(maprTrustStore);
        }
        }
        return isAlive;
    }

    public void uploadFile(String filePath) {
        // Uses the fixed bucket with the metering folder as prefix, without the trust store swap.
        uploadLocalFile(filePath, AWS_BUCKET_NAME, S3_DIRECTORY_NAME);
    }

    @SneakyThrows
    private static String convertHexToString(final String hexString) {
        byte[] bytes;

        try {
            // Needs an even number of hex digits; an odd length or a non-hex character throws
            // DecoderException, which is logged and rethrown unchecked by SneakyThrows.
            bytes = Hex.decodeHex(hexString.toCharArray());
        } catch (DecoderException e) {
            log.error(e.getMessage());
            throw e;
        }

        // The decoded bytes are read as UTF-8 text.
        return new String(bytes, Charset.forName("UTF-8"));
    }

    /**
     * @param certPath
     *  Sets the trustStore property to the location specified in the certPath argument.
     */
    public static void setTrustStoreLocation(String certPath) {
        // An unset trustStore is restored by clearing the property
        if (certPath == null) {
            // System.setProperty rejects null values, so an earlier unset state is restored by
            // clearing the property instead.
            System.clearProperty("javax.net.ssl.trustStore");
            return;
        }
        System.setProperty("javax.net.ssl.trustStore", certPath);
    }

    public Configuration getConf() {
        return conf;
    }

    public void setConf(Configuration conf) {
        this.conf = conf;
    }
}
