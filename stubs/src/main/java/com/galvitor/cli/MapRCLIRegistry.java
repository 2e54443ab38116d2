// Stand-in for the cluster's command server (see README): the commands it answers, on the state in <MAPR_HOME>/conf/cli-state.json.
package com.galvitor.cli;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galvitor.cliframework.base.CLICommandFactory;
import com.galvitor.cliframework.base.ClusterState;
import com.galvitor.cliframework.base.CommandOutput;
import com.galvitor.cliframework.base.CommandOutput.OutputHierarchy.OutputNode;
import com.galvitor.cliframework.base.ProcessedInput;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registers: node list, volume create|info|list, dashboard info, config load|save, schedule list,
 * tier list, tier rule list. Lists take -filter "[field==value]..." (all terms must hold; * is a
 * wildcard; a comma-separated field matches when one of its items does), -columns a,b and
 * -output terse (short field names).
 */
public final class MapRCLIRegistry {

  private static final MapRCLIRegistry INSTANCE = new MapRCLIRegistry();
  private static final ObjectMapper MAPPER = new ObjectMapper();
  private static final Pattern FILTER_TERM = Pattern.compile("\\[([^\\]]*)\\]");
  private static final Pattern CONDITION = Pattern.compile("(.+?)(==|!=)(.*)");
  private static final long GB = 1L << 30;
  private static final long MB = 1L << 20;

  private static final Map<String, String> NODE_TERSE = Map.of("id", "id", "ip", "ip", "hostname", "hn",
      "service", "svc", "configuredservice", "csvc", "health", "h", "cpus", "cpc", "clienttype", "ct");
  private static final Map<String, String> VOLUME_TERSE = Map.of("volumename", "n", "volumeid", "id",
      "mountdir", "p", "mounted", "mt", "creator", "on");

  private MapRCLIRegistry() {
  }

  public static MapRCLIRegistry getInstance() {
    return INSTANCE;
  }

  public void register() {
    CLICommandFactory factory = CLICommandFactory.getInstance();
    factory.register("node list", this::nodeList);
    factory.register("volume create", this::volumeCreate);
    factory.register("volume info", this::volumeInfo);
    factory.register("volume list", (in, user, out) ->
        emitRows(in, out, "volume", ClusterState.list(ClusterState.read(), "volumes"), VOLUME_TERSE, List.of()));
    factory.register("dashboard info", this::dashboardInfo);
    factory.register("config load", this::configLoad);
    factory.register("config save", this::configSave);
    factory.register("schedule list", (in, user, out) ->
        emitRows(in, out, "schedule", ClusterState.list(ClusterState.read(), "schedules"), Map.of(), List.of()));
    factory.register("tier list", (in, user, out) ->
        emitRows(in, out, "tier", ClusterState.list(ClusterState.read(), "tiers"), Map.of(), List.of()));
    factory.register("tier rule list", (in, user, out) ->
        emitRows(in, out, "rule", ClusterState.list(ClusterState.read(), "tierrules"), Map.of(), List.of()));
  }

  private static String required(ProcessedInput in, String name) {
    String value = in.getParameter(name);
    if (value == null || value.isEmpty()) {
      throw new IllegalArgumentException("Missing parameter: -" + name);
    }
    return value;
  }

  /** Filters the rows, keeps the named columns (the first fields always), names fields tersely if asked. */
  private static void emitRows(ProcessedInput in, CommandOutput out, String rowName, List<Map<String, Object>> rows,
                               Map<String, String> terse, List<String> firstFields) {
    boolean terseOutput = "terse".equals(in.getParameter("output"));
    List<String> columns = new ArrayList<>();
    if (in.getParameter("columns") != null) {
      for (String column : in.getParameter("columns").split(",")) {
        columns.add(longName(column.trim(), terse));
      }
    }
    int total = 0;
    for (Map<String, Object> row : rows) {
      if (!matches(row, in.getParameter("filter"), terse)) {
        continue;
      }
      total++;
      Map<String, Object> selected = new LinkedHashMap<>();
      for (String field : firstFields) {
        if (row.containsKey(field)) {
          selected.put(field, row.get(field));
        }
      }
      for (String field : columns.isEmpty() ? row.keySet() : columns) {
        if (row.containsKey(field)) {
          selected.put(field, row.get(field));
        }
      }
      Map<String, Object> named = new LinkedHashMap<>();
      selected.forEach((k, v) -> named.put(terseOutput ? terse.getOrDefault(k, k) : k, v));
      out.getOutput().addNode(OutputNode.of(rowName, named));
    }
    out.setTotal(total);
  }

  private static String longName(String name, Map<String, String> terse) {
    for (Map.Entry<String, String> e : terse.entrySet()) {
      if (e.getValue().equals(name)) {
        return e.getKey();
      }
    }
    return name;
  }

  static boolean matches(Map<String, Object> row, String filter, Map<String, String> terse) {
    if (filter == null || filter.isEmpty()) {
      return true;
    }
    List<String> terms = new ArrayList<>();
    Matcher m = FILTER_TERM.matcher(filter);
    while (m.find()) {
      terms.add(m.group(1));
    }
    if (terms.isEmpty()) {
      terms.add(filter);
    }
    for (String term : terms) {
      Matcher c = CONDITION.matcher(term.trim());
      if (!c.matches()) {
        throw new IllegalArgumentException("Invalid filter: " + filter);
      }
      Object value = row.get(longName(c.group(1).trim(), terse));
      String text = value instanceof List ? String.join(",", ((List<?>) value).stream().map(String::valueOf).toArray(String[]::new))
          : value == null ? "" : String.valueOf(value);
      String regex = Pattern.quote(c.group(3).trim()).replace("*", "\\E.*\\Q");
      boolean equal = text.matches(regex) || Arrays.stream(text.split(",")).anyMatch(item -> item.trim().matches(regex));
      if (equal != c.group(2).equals("==")) {
        return false;
      }
    }
    return true;
  }

  private void nodeList(ProcessedInput in, String user, CommandOutput out) {
    Map<String, Object> state = ClusterState.read();
    List<Map<String, Object>> nodes = new ArrayList<>();
    nodes.add(thisNode(state));
    nodes.addAll(ClusterState.list(state, "nodes"));
    if ("true".equalsIgnoreCase(in.getParameter("clientsonly"))) {
      nodes.removeIf(node -> !node.containsKey("clienttype"));
    }
    emitRows(in, out, "node", nodes, NODE_TERSE, List.of("ip"));
  }

  /** This host: its name and address, the node id and services kept in the state. */
  @SuppressWarnings("unchecked")
  private static Map<String, Object> thisNode(Map<String, Object> state) {
    Map<String, Object> node = new LinkedHashMap<>();
    try {
      InetAddress local = InetAddress.getLocalHost();
      node.put("ip", local.getHostAddress());
      node.put("hostname", local.getHostName());
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    node.put("id", String.valueOf(state.get("nodeid")));
    String services = String.join(",", (List<String>) state.getOrDefault("services", List.of()));
    node.put("service", services);
    node.put("configuredservice", services);
    node.put("health", 0);
    node.put("cpus", Runtime.getRuntime().availableProcessors());
    return node;
  }

  private void volumeCreate(ProcessedInput in, String user, CommandOutput out) {
    String name = required(in, "name");
    String path = in.getParameter("path");
    boolean created = ClusterState.update(state -> {
      List<Map<String, Object>> volumes = ClusterState.list(state, "volumes");
      int maxId = 0;
      for (Map<String, Object> volume : volumes) {
        if (name.equals(volume.get("volumename"))) {
          return false;
        }
        maxId = Math.max(maxId, Integer.parseInt(String.valueOf(volume.get("volumeid"))));
      }
      Map<String, Object> volume = new LinkedHashMap<>();
      volume.put("volumename", name);
      volume.put("volumeid", maxId + 1);
      volume.put("mountdir", path == null ? "" : path);
      volume.put("mounted", path == null ? 0 : 1);
      volume.put("creator", user);
      in.getParameters().forEach((k, v) -> {
        if (!k.equals("name") && !k.equals("path") && !k.equals("cluster") && !k.equals("json")) {
          volume.put(k, v);
        }
      });
      volumes.add(volume);
      return true;
    });
    if (!created) {
      out.addError(CommandOutput.EEXIST, "Volume Name " + name + ", Already in use");
    } else if (path != null) {
      new File(ClusterState.fsRoot(), path).mkdirs();
    }
  }

  private void volumeInfo(ProcessedInput in, String user, CommandOutput out) {
    String name = in.getParameter("name");
    String path = in.getParameter("path");
    if (name == null && path == null) {
      throw new IllegalArgumentException("Missing parameter: -name or -path");
    }
    List<Map<String, Object>> found = new ArrayList<>();
    for (Map<String, Object> volume : ClusterState.list(ClusterState.read(), "volumes")) {
      if (name != null ? name.equals(volume.get("volumename")) : path.equals(volume.get("mountdir"))) {
        found.add(volume);
      }
    }
    if (found.isEmpty()) {
      out.addError(CommandOutput.ENOENT, "Volume " + (name != null ? name : "at " + path) + " does not exist");
      return;
    }
    emitRows(in, out, "volume", found, VOLUME_TERSE, List.of());
  }

  /** Cluster id, name and security from mapr-clusters.conf and the state; usage of this machine. */
  private void dashboardInfo(ProcessedInput in, String user, CommandOutput out) {
    Map<String, Object> state = ClusterState.read();
    Map<String, String> conf = ClusterState.currentCluster();
    OutputNode row = new OutputNode("dashboard");
    File version = new File(ClusterState.maprHome(), "MapRBuildVersion");
    if (version.isFile()) {
      try {
        row.addValue("version", new String(Files.readAllBytes(version.toPath()), StandardCharsets.UTF_8).trim());
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    Map<String, Object> cluster = new LinkedHashMap<>();
    if (conf.containsKey("name")) {
      cluster.put("name", conf.get("name"));
    }
    cluster.put("id", conf.getOrDefault("id", String.valueOf(state.get("clusterid"))));
    cluster.put("secure", Boolean.valueOf(Boolean.parseBoolean(conf.get("secure"))));
    int nodes = 1;
    for (Map<String, Object> node : ClusterState.list(state, "nodes")) {
      if (!node.containsKey("clienttype")) {
        nodes++;
      }
    }
    cluster.put("nodesUsed", Integer.valueOf(nodes));
    row.addValue("cluster", cluster);

    com.sun.management.OperatingSystemMXBean os =
        (com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
    Map<String, Object> utilization = new LinkedHashMap<>();
    Map<String, Object> cpu = new LinkedHashMap<>();
    long cores = Runtime.getRuntime().availableProcessors();
    // the last minute's load average per core, in percent
    cpu.put("util", Long.valueOf(Math.min(100L, Math.max(0L, Math.round(os.getSystemLoadAverage() * 100 / cores)))));
    cpu.put("total", Long.valueOf(cores));
    // the cores of the active nodes: this node is the one active node
    cpu.put("active", Long.valueOf(cores));
    utilization.put("cpu", cpu);
    Map<String, Object> memory = new LinkedHashMap<>();
    memory.put("total", Long.valueOf(os.getTotalMemorySize() / MB));
    memory.put("active", Long.valueOf((os.getTotalMemorySize() - os.getFreeMemorySize()) / MB));
    utilization.put("memory", memory);
    File disk = ClusterState.fsRoot().getAbsoluteFile();
    while (!disk.exists() && disk.getParentFile() != null) {
      disk = disk.getParentFile();
    }
    Map<String, Object> diskSpace = new LinkedHashMap<>();
    diskSpace.put("total", Long.valueOf(disk.getTotalSpace() / GB));
    diskSpace.put("active", Long.valueOf((disk.getTotalSpace() - disk.getFreeSpace()) / GB));
    utilization.put("disk_space", diskSpace);
    long offloaded = 0;
    int mounted = 0;
    List<Map<String, Object>> volumes = ClusterState.list(state, "volumes");
    for (Map<String, Object> volume : volumes) {
      // a tiered volume's record may carry the GB it has offloaded
      if (volume.get("offloaded") instanceof Number) {
        offloaded += ((Number) volume.get("offloaded")).longValue();
      }
      if ("1".equals(String.valueOf(volume.get("mounted")))) {
        mounted++;
      }
    }
    utilization.put("tiering", Map.of("offloaded", Long.valueOf(offloaded)));
    row.addValue("utilization", utilization);
    Map<String, Object> volumeCounts = new LinkedHashMap<>();
    volumeCounts.put("mounted", Map.of("total", Integer.valueOf(mounted)));
    volumeCounts.put("unmounted", Map.of("total", Integer.valueOf(volumes.size() - mounted)));
    row.addValue("volumes", volumeCounts);
    out.getOutput().addNode(row);
  }

  private void configLoad(ProcessedInput in, String user, CommandOutput out) {
    Map<String, Object> config = ClusterState.map(ClusterState.read(), "config");
    Map<String, Object> values = new LinkedHashMap<>();
    if (in.getParameter("keys") == null) {
      values.putAll(config);
    } else {
      for (String key : in.getParameter("keys").split(",")) {
        if (config.containsKey(key.trim())) {
          values.put(key.trim(), config.get(key.trim()));
        }
      }
    }
    if (!values.isEmpty()) {
      out.getOutput().addNode(OutputNode.of("config", values));
    }
  }

  private void configSave(ProcessedInput in, String user, CommandOutput out) {
    Map<String, Object> values;
    try {
      values = MAPPER.readValue(required(in, "values"), new TypeReference<LinkedHashMap<String, Object>>() { });
    } catch (IOException e) {
      throw new IllegalArgumentException("Invalid -values, a JSON object is expected: " + e.getMessage());
    }
    ClusterState.update(state -> {
      Map<String, Object> config = ClusterState.map(state, "config");
      values.forEach((k, v) -> config.put(k, String.valueOf(v)));
      return null;
    });
  }
}
