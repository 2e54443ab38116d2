// Stand-in for the cluster's command server (see README): the cluster state it keeps, in <MAPR_HOME>/conf/cli-state.json.
package com.galvitor.cliframework.base;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.galvitor.baseutils.BaseUtilsHelper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

/**
 * The state shared by the server (in process) and the maprcli command line (another process):
 * volumes, config values, schedules, tiers, tier rules, this node's id and services, further
 * nodes, the query-service settings. Each change is read, applied and written under a file lock.
 * Also reads the current cluster of conf/mapr-clusters.conf.
 */
public final class ClusterState {

  private static final ObjectMapper MAPPER = new ObjectMapper().enable(SerializationFeature.INDENT_OUTPUT);

  private ClusterState() {
  }

  /** MAPR_HOME (see BaseUtilsHelper). */
  public static File maprHome() {
    return new File(BaseUtilsHelper.getPathToMaprHome());
  }

  /** The local folder that holds the distributed file system: maprfs.root, else MAPR_HOME/maprfs. */
  public static File fsRoot() {
    String root = System.getProperty("maprfs.root");
    return root == null || root.isEmpty() ? new File(maprHome(), "maprfs") : new File(root);
  }

  public static File stateFile() {
    return new File(new File(maprHome(), "conf"), "cli-state.json");
  }

  /** Reads the state (writing a new cluster's state first when there is none yet). */
  public static Map<String, Object> read() {
    return withState(state -> state, false);
  }

  /** Applies a change to the state and writes it back; returns what the change returns. */
  public static <T> T update(Function<Map<String, Object>, T> change) {
    return withState(change, true);
  }

  private static synchronized <T> T withState(Function<Map<String, Object>, T> change, boolean write) {
    File file = stateFile();
    file.getParentFile().mkdirs();
    File lockFile = new File(file.getParentFile(), file.getName() + ".lock");
    try (RandomAccessFile raf = new RandomAccessFile(lockFile, "rw"); FileLock lock = raf.getChannel().lock()) {
      boolean exists = file.exists() && file.length() > 0;
      Map<String, Object> state = exists
          ? MAPPER.readValue(file, new TypeReference<LinkedHashMap<String, Object>>() { })
          : newState();
      T result = change.apply(state);
      if (exists && !write) {
        return result;
      }
      File tmp = new File(file.getParentFile(), file.getName() + ".tmp");
      MAPPER.writeValue(tmp, state);
      Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
      return result;
    } catch (IOException e) {
      throw new UncheckedIOException("cluster state " + file, e);
    }
  }

  private static Map<String, Object> newState() {
    Random random = new Random();
    Map<String, Object> state = new LinkedHashMap<>();
    state.put("clusterid", Math.abs(random.nextLong()));
    state.put("nodeid", Math.abs(random.nextLong()));
    state.put("services", new ArrayList<>(List.of("apiserver", "cldb", "fileserver")));
    state.put("nodes", new ArrayList<>());
    Map<String, Object> root = new LinkedHashMap<>();
    root.put("volumename", "mapr.cluster.root");
    root.put("volumeid", 1);
    root.put("mountdir", "/");
    root.put("mounted", 1);
    root.put("creator", "mapr");
    state.put("volumes", new ArrayList<>(List.of(root)));
    state.put("config", new LinkedHashMap<>());
    state.put("schedules", new ArrayList<>());
    state.put("tiers", new ArrayList<>());
    state.put("tierrules", new ArrayList<>());
    Map<String, Object> queryService = new LinkedHashMap<>();
    queryService.put("enabled", false);
    state.put("queryservice", queryService);
    return state;
  }

  /** A list entry of the state (volumes, nodes, schedules, ...), created empty when missing. */
  @SuppressWarnings("unchecked")
  public static List<Map<String, Object>> list(Map<String, Object> state, String key) {
    return (List<Map<String, Object>>) state.computeIfAbsent(key, k -> new ArrayList<>());
  }

  /** A map entry of the state (config, queryservice), created empty when missing. */
  @SuppressWarnings("unchecked")
  public static Map<String, Object> map(Map<String, Object> state, String key) {
    return (Map<String, Object>) state.computeIfAbsent(key, k -> new LinkedHashMap<>());
  }

  /** The volume with this id, or null. */
  public static Map<String, Object> volumeById(Map<String, Object> state, long volumeId) {
    for (Map<String, Object> volume : list(state, "volumes")) {
      Object id = volume.get("volumeid");
      if (id != null && String.valueOf(volumeId).equals(String.valueOf(id))) {
        return volume;
      }
    }
    return null;
  }

  /**
   * The current cluster of conf/mapr-clusters.conf ("name [key=value ...] host:port ..."): its
   * "name" and the line's key=value options; empty when there is none.
   */
  public static Map<String, String> currentCluster() {
    Map<String, String> cluster = new LinkedHashMap<>();
    List<String> words = BaseUtilsHelper.getCurrentClusterEntry();
    if (!words.isEmpty()) {
      cluster.put("name", words.get(0));
      for (String word : words.subList(1, words.size())) {
        int eq = word.indexOf('=');
        if (eq > 0) {
          cluster.put(word.substring(0, eq), word.substring(eq + 1));
        }
      }
    }
    return cluster;
  }
}
