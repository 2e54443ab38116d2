// Stand-in for the platform's distributed file system client (see README): the maprfs scheme on a local root folder.
package com.galvitor.fs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galvitor.cliframework.base.ClusterState;
import com.galvitor.fs.beans.QueryServiceParam;
import com.galvitor.fs.proto.Dbserver;
import com.galvitor.fs.tables.TableProperties;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.PosixFileAttributes;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileUtil;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.fs.RawLocalFileSystem;
import org.apache.hadoop.fs.permission.FsPermission;
import org.apache.hadoop.security.UserGroupInformation;

/**
 * The DFS path /a/b is the local path <root>/a/b, root being the system property maprfs.root,
 * else <MAPR_HOME>/maprfs. A folder holding a ".dbtable" marker (JSON) is a table. A fid is
 * "<volume id>.<inode>.<uniquifier>": the inode of a local file inside the volume's mount folder
 * (the volumes are those of the cluster state); the uniquifier is not checked.
 */
public class MapRFileSystem extends RawLocalFileSystem {
  public static final String TABLE_MARKER = ".dbtable";

  private static final URI NAME = URI.create("maprfs:///");
  private static final Pattern FID = Pattern.compile("\\d+\\.\\d+\\.\\d+");
  private static final ObjectMapper MAPPER = new ObjectMapper();

  @Override
  public String getScheme() {
    return NAME.getScheme();
  }

  @Override
  public URI getUri() {
    return NAME;
  }

  /** The audit tool's way in; the stand-in opens alike for every caller. */
  public void initialize(URI uri, Configuration conf, boolean isExpandAuditTool) throws IOException {
    initialize(uri, conf);
  }

  // the stand-in runs every call as the local process, privileged or not
  public void enablePrivilegedProcessAccess(boolean enable) {
  }

  @Override
  public File pathToFile(Path path) {
    checkPath(path);
    if (!path.isAbsolute()) {
      path = new Path(getWorkingDirectory(), path);
    }
    // as on the cluster, ".." at the top stays at the root
    return new File(ClusterState.fsRoot(), java.nio.file.Paths.get("/", path.toUri().getPath()).normalize().toString());
  }

  @Override
  protected Path getInitialWorkingDirectory() {
    return new Path(NAME.getScheme(), null, "/user/" + System.getProperty("user.name"));
  }

  @Override
  public Path getHomeDirectory() {
    String user;
    try {
      user = UserGroupInformation.getCurrentUser().getShortUserName();
    } catch (IOException e) {
      user = System.getProperty("user.name");
    }
    return makeQualified(new Path("/user/" + user));
  }

  @Override
  public MapRFileStatus getFileStatus(Path f) throws IOException {
    File file = pathToFile(f);
    if (!file.exists()) {
      throw new FileNotFoundException("File " + f + " does not exist");
    }
    PosixFileAttributes attrs = Files.readAttributes(file.toPath(), PosixFileAttributes.class);
    boolean table = attrs.isDirectory() && new File(file, TABLE_MARKER).isFile();
    boolean directory = attrs.isDirectory() && !table;
    int mode = 0;
    for (PosixFilePermission p : attrs.permissions()) {
      mode |= 1 << (8 - p.ordinal());
    }
    return new MapRFileStatus(attrs.isDirectory() ? 0 : attrs.size(), directory,
        attrs.lastModifiedTime().toMillis(), attrs.lastAccessTime().toMillis(),
        new org.apache.hadoop.fs.permission.FsPermission((short) mode),
        attrs.owner().getName(), attrs.group().getName(), makeQualified(f), table);
  }

  @Override
  public MapRFileStatus getFileLinkStatus(Path f) throws IOException {
    return getFileStatus(f);
  }

  @Override
  public boolean supportsSymlinks() {
    return false;
  }

  /** Same as getFileStatus; a failure is thrown unchanged, undeclared. */
  public MapRFileStatus getMapRFileStatus(Path f) {
    try {
      return getFileStatus(f);
    } catch (IOException e) {
      throw MapRFileSystem.<RuntimeException>sneaky(e);
    }
  }

  /** The entries of a directory in name order; a file or table lists itself. */
  @Override
  public MapRFileStatus[] listStatus(Path f) throws IOException {
    MapRFileStatus status = getFileStatus(f);
    if (!status.isDirectory()) {
      return new MapRFileStatus[] {status};
    }
    String[] names = pathToFile(f).list();
    if (names == null) {
      throw new IOException("cannot list " + f);
    }
    Arrays.sort(names);
    List<MapRFileStatus> statuses = new ArrayList<>();
    for (String name : names) {
      try {
        statuses.add(getFileStatus(new Path(status.getPath(), new Path(null, null, name))));
      } catch (FileNotFoundException e) {
        // removed since the listing
      }
    }
    return statuses.toArray(new MapRFileStatus[0]);
  }

  /** A new file belongs to the caller (the Hadoop current user, a proxy user too), as on the cluster. */
  @Override
  protected java.io.OutputStream createOutputStreamWithMode(Path f, boolean append, FsPermission permission)
      throws IOException {
    java.io.OutputStream out = super.createOutputStreamWithMode(f, append, permission);
    if (!append) {
      ownByCaller(pathToFile(f));
    }
    return out;
  }

  /** New folders belong to the caller, as new files do (missing parents come through here one by one). */
  @Override
  public boolean mkdirs(Path f, FsPermission permission) throws IOException {
    boolean existed = pathToFile(f).exists();
    boolean made = permission == null ? super.mkdirs(f) : super.mkdirs(f, permission);
    if (made && !existed) {
      ownByCaller(pathToFile(f));
    }
    return made;
  }

  @Override
  public boolean mkdirs(Path f) throws IOException {
    return mkdirs(f, null);
  }

  /** A caller that this machine has no account for (the cluster's own "mapr") leaves the process user's. */
  private static void ownByCaller(File file) throws IOException {
    String user = UserGroupInformation.getCurrentUser().getShortUserName();
    if (!user.equals(System.getProperty("user.name"))) {
      java.nio.file.Path p = file.toPath();
      try {
        Files.setOwner(p, p.getFileSystem().getUserPrincipalLookupService().lookupPrincipalByName(user));
      } catch (java.nio.file.attribute.UserPrincipalNotFoundException unknownHere) {
        // no local account: the file stays the process user's
      }
    }
  }

  /** A table goes as a whole, as a file does. */
  @Override
  public boolean delete(Path p, boolean recursive) throws IOException {
    File file = pathToFile(p);
    if (new File(file, TABLE_MARKER).isFile()) {
      return FileUtil.fullyDelete(file);
    }
    return super.delete(p, recursive);
  }

  public boolean isJsonTable(Path path) throws IOException {
    File marker = new File(pathToFile(path), TABLE_MARKER);
    return marker.isFile() && readMarker(marker).path("json").asBoolean(true);
  }

  /**
   * The table's column families as its marker lists them: id = position (0 for the default family,
   * the document root), name, and field path. A marker without families has only the default one.
   * The stand-in reads the marker on each call, so {@code refresh} changes nothing.
   */
  public List<Dbserver.ColumnFamilyAttr> listColumnFamily(Path path, boolean refresh) throws IOException {
    File marker = new File(pathToFile(path), TABLE_MARKER);
    if (!marker.isFile()) {
      throw new FileNotFoundException("Table " + path + " does not exist");
    }
    List<Dbserver.ColumnFamilyAttr> families = new ArrayList<>();
    JsonNode listed = readMarker(marker).path("families");
    if (listed.size() == 0) {
      listed = MAPPER.createArrayNode().add(MAPPER.createObjectNode().put("name", "default").put("path", ""));
    }
    for (JsonNode f : listed) {
      families.add(Dbserver.ColumnFamilyAttr.newBuilder()
          .setSchFamily(Dbserver.SchemaFamily.newBuilder().setId(families.size()).setName(f.path("name").asText()).build())
          .setJsonFamilyPath(f.path("path").asText("")).build());
    }
    return families;
  }

  public TableProperties getTableProperties(Path path) {
    File marker = new File(pathToFile(path), TABLE_MARKER);
    try {
      if (!marker.isFile()) {
        throw new FileNotFoundException("Table " + path + " does not exist");
      }
      JsonNode json = readMarker(marker);
      return new TableProperties(new TableProperties.TableAttr(json.path("json").asBoolean(true),
          json.path("isMarlinTable").asBoolean(false)));
    } catch (IOException e) {
      throw MapRFileSystem.<RuntimeException>sneaky(e);
    }
  }

  private static JsonNode readMarker(File marker) throws IOException {
    return marker.length() == 0 ? MAPPER.createObjectNode() : MAPPER.readTree(marker);
  }

  public static boolean isFidString(String fid) {
    return fid != null && FID.matcher(fid).matches();
  }

  /**
   * The DFS path of the file with this fid, or null when no file has it (any more). Searched
   * under the mount folder of the fid's volume, or under the whole root for an unknown volume.
   */
  public String getMountPathFid(String fid) throws IOException {
    if (!isFidString(fid)) {
      throw new IOException("Invalid fid: " + fid);
    }
    String[] parts = fid.split("\\.");
    long inode = Long.parseLong(parts[1]);
    java.nio.file.Path root = ClusterState.fsRoot().toPath().toAbsolutePath().normalize();
    java.nio.file.Path start = root;
    Map<String, Object> volume = ClusterState.volumeById(ClusterState.read(), Long.parseLong(parts[0]));
    if (volume != null && "1".equals(String.valueOf(volume.get("mounted")))) {
      start = new File(root.toFile(), String.valueOf(volume.get("mountdir"))).toPath().normalize();
    }
    if (!Files.exists(start)) {
      return null;
    }
    java.nio.file.Path[] found = new java.nio.file.Path[1];
    Files.walkFileTree(start, new SimpleFileVisitor<java.nio.file.Path>() {
      @Override
      public FileVisitResult preVisitDirectory(java.nio.file.Path dir, BasicFileAttributes attrs) throws IOException {
        return visitFile(dir, attrs);
      }

      @Override
      public FileVisitResult visitFile(java.nio.file.Path file, BasicFileAttributes attrs) throws IOException {
        if (((Number) Files.getAttribute(file, "unix:ino", LinkOption.NOFOLLOW_LINKS)).longValue() == inode) {
          found[0] = file;
          return FileVisitResult.TERMINATE;
        }
        return FileVisitResult.CONTINUE;
      }

      @Override
      public FileVisitResult visitFileFailed(java.nio.file.Path file, IOException e) {
        return FileVisitResult.CONTINUE;
      }
    });
    if (found[0] == null) {
      return null;
    }
    return "/" + root.relativize(found[0]).toString().replace(File.separatorChar, '/');
  }

  /** The cluster a path names (/mapr/<cluster>/...), else the current cluster of mapr-clusters.conf. */
  public String getClusterName(URI uri) throws IOException {
    String path = uri.getPath();
    if (path != null && path.startsWith("/mapr/") && path.length() > 6) {
      String rest = path.substring(6);
      return rest.indexOf('/') < 0 ? rest : rest.substring(0, rest.indexOf('/'));
    }
    String name = ClusterState.currentCluster().get("name");
    if (name == null) {
      throw new IOException("No cluster in " + ClusterState.maprHome() + "/conf/mapr-clusters.conf");
    }
    return name;
  }

  /** From the cluster state's "queryservice" entry: enabled, zookeeper, and the connection params. */
  public QueryServiceParam getQueryServiceParam(String clusterName) throws IOException, InterruptedException {
    Map<String, Object> settings = ClusterState.map(ClusterState.read(), "queryservice");
    boolean enabled = Boolean.parseBoolean(String.valueOf(settings.get("enabled")));
    Map<String, String> params = new LinkedHashMap<>();
    if (enabled) {
      settings.forEach((k, v) -> {
        if (!k.equals("enabled") && !k.equals("zookeeper")) {
          params.put(k, String.valueOf(v));
        }
      });
    }
    return new QueryServiceParam(enabled, enabled ? (String) settings.get("zookeeper") : null, params);
  }

  @SuppressWarnings("unchecked")
  private static <E extends Throwable> E sneaky(Throwable e) throws E {
    throw (E) e;
  }
}
