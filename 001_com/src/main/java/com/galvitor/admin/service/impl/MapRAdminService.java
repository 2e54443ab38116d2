/*
 * Answers admin queries about the cluster by running CLI commands as a fixed user through
 * MapRCliUtils.executeCLI and walking the returned tree of named output nodes, matching names
 * without regard to case. Node, volume, client, dashboard and config methods each build a
 * parameter map, run one command and copy matching child values into model objects; the three
 * dashboard readers each run the same dashboard command again. Service URLs come instead from
 * ZooKeeper: child znodes under a per-service config path name the hosts, and their properties
 * data supplies the ports. Volume, schedule, tier and tier rule lookups go through
 * readCLIResponse, which turns the output into JSON, maps its rows onto model classes and throws
 * on the first reported error.
 */
package com.galvitor.admin.service.impl;

import com.galvitor.admin.ZookeeperSessionManager;
import com.galvitor.admin.lib.MapRCliUtils;
import com.galvitor.admin.lib.MaprCLIJsonUtility;
import com.galvitor.admin.model.Sort;
import com.galvitor.admin.model.VolumesList;
import com.galvitor.admin.model.filter.Filter;
import com.galvitor.admin.model.graphql.MaprCLIResponseHolder;
import com.galvitor.admin.model.graphql.Schedule;
import com.galvitor.admin.model.graphql.Tier;
import com.galvitor.admin.model.graphql.TierRule;
import com.galvitor.admin.model.graphql.Volume;
import com.galvitor.admin.model.graphql.comparator.VolumeComparator;
import com.galvitor.admin.model.metering.ClusterCpu;
import com.galvitor.admin.model.metering.ClusterInfo;
import com.galvitor.admin.model.metering.ClusterNode;
import com.galvitor.admin.model.metering.ClusterStorage;
import com.galvitor.admin.model.metering.MapRClient;
import com.galvitor.admin.model.metering.MapRVolumeInfo;
import com.galvitor.admin.service.AdminService;
import com.galvitor.baseutils.BaseUtilsHelper;
import com.galvitor.cliframework.base.CommandOutput;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Function;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.zookeeper.data.Stat;

/**
 * Holds only static constants, so no state is shared between calls and every method issues its own
 * command; nothing is cached.
 */
public class MapRAdminService implements AdminService {

  private static final Logger log = LogManager.getLogger(MapRAdminService.class);

  /**
   * User name passed to every executeCLI call in this class, including the one in readCLIResponse.
   */
  private static final String MAPR_USER = "mapr";

  /**
   * Ends in a slash so a service name can be appended directly, giving /services_config/<service>,
   * whose children are host names.
   */
  private static final String SERVICES_CONFIG_PATH = "/services_config/";

  @Override
  public List<ClusterNode> getNodes() {
    List<ClusterNode> nodes = new ArrayList<ClusterNode>();

    HashMap<String, String> map = new HashMap<>();
    map.put("output", "terse");
    // The loop below maps only the id, ip and hn columns onto the ClusterNode.
    map.put("columns", "id,ip,hn,svc,csvc");

    CommandOutput output = MapRCliUtils.executeCLI("node", "list", map, MAPR_USER);
    // Each top-level output node is one cluster node whose children are name/value pairs; a node
    // carrying none of the three names still adds a ClusterNode with nothing set.
    for (CommandOutput.OutputHierarchy.OutputNode node : output.getOutput().getOutputNodes()) {
      ClusterNode clusterNode = new ClusterNode();
      for (CommandOutput.OutputHierarchy.OutputNode child : node.getChildren()) {
        if (child.getName().equalsIgnoreCase("ip")) {
          // String.valueOf turns a null value into the text "null" rather than leaving the field
          // null.
          clusterNode.setIp(String.valueOf(child.getValue()));
        } else if (child.getName().equalsIgnoreCase("id")) {
          clusterNode.setId(String.valueOf(child.getValue()));
        } else if (child.getName().equalsIgnoreCase("hn")) {
          clusterNode.setHostname(String.valueOf(child.getValue()));
        }
      }
      nodes.add(clusterNode);
    }
    return nodes;
  }

  @Override
  public MapRVolumeInfo getVolumeInfo(String volumeName) {
    MapRVolumeInfo volumeInfo = new MapRVolumeInfo();

    HashMap<String, String> map = new HashMap<>();
    map.put("name", volumeName);

    CommandOutput output = MapRCliUtils.executeCLI("volume", "info", map, MAPR_USER);
    List<CommandOutput.OutputHierarchy.OutputError> errors = output.getOutput().getOutputErrors();
    // Any reported error returns null instead of a partly filled info object.
    if (errors.size() > 0) {
      return null;
    }

    // Fields are overwritten per child, so if several nodes come back the values of the last one
    // win.
    for (CommandOutput.OutputHierarchy.OutputNode node : output.getOutput().getOutputNodes()) {
      for (CommandOutput.OutputHierarchy.OutputNode child : node.getChildren()) {
        if (child.getName().equalsIgnoreCase("mounted")) {
          String val = String.valueOf(child.getValue());
          // Mounted is true only when the text is 1 (case ignored); for example 0 or a null value,
          // which becomes "null", give false.
          volumeInfo.setMounted(val.equalsIgnoreCase("1"));
        } else if (child.getName().equalsIgnoreCase("volumename")) {
          volumeInfo.setName(String.valueOf(child.getValue()));
        } else if (child.getName().equalsIgnoreCase("mountdir")) {
          volumeInfo.setMountdir(String.valueOf(child.getValue()));
        }
      }
    }
    return volumeInfo;
  }

  @Override
  public void createAndMountVolume(String volumeName, String path) {
    HashMap<String, String> map = new HashMap<>();
    map.put("name", volumeName);
    map.put("path", path);

    CommandOutput output = MapRCliUtils.executeCLI("volume", "create", map, MAPR_USER);
    List<CommandOutput.OutputHierarchy.OutputError> errors = output.getOutput().getOutputErrors();
    // A null error list counts as success; any error turns into an IllegalStateException naming
    // the volume and path.
    if (errors != null && errors.size() > 0) {
      throw new IllegalStateException("Failed to create volume " + volumeName + " at " + path);
    }
  }

  @Override
  public List<MapRClient> getPosixGoldOrPlatinumClients() {
    List<MapRClient> clients = new ArrayList<MapRClient>();

    HashMap<String, String> map = new HashMap<>();
    map.put("clientsonly", "true");

    CommandOutput output = MapRCliUtils.executeCLI("node", "list", map, MAPR_USER);
    for (CommandOutput.OutputHierarchy.OutputNode node : output.getOutput().getOutputNodes()) {
      MapRClient mapRClient = new MapRClient();
      for (CommandOutput.OutputHierarchy.OutputNode child : node.getChildren()) {
        if (child.getName().equalsIgnoreCase("id")) {
          mapRClient.setId(String.valueOf(child.getValue()));
        } else if (child.getName().equalsIgnoreCase("clienttype") && (String.valueOf(child.getValue()).equalsIgnoreCase("posixclientplatinum")
            || String.valueOf(child.getValue()).equalsIgnoreCase("posixclientgold"))) {
          mapRClient.setClientType(String.valueOf(child.getValue()));
        } else if (child.getName().equalsIgnoreCase("clienthealth")) {
          mapRClient.setClientHealth(String.valueOf(child.getValue()));
        }
      }

      // isBlank covers null as well as empty or whitespace text, so only clients whose type was
      // set above are returned.
      if (!StringUtils.isBlank(mapRClient.getClientType())) {
        clients.add(mapRClient);
      }
    }
    return clients;
  }
  
  @Override
  public Long getDataOffloadedToColdTiers() {
	  // Stays 0 when the answer lacks the utilization, tiering or offloaded entry.
	  long dataOffloaded = 0;
	  CommandOutput output = MapRCliUtils.executeCLI("dashboard", "info", new HashMap<String, String>(),
			  MAPR_USER);
      List<CommandOutput.OutputHierarchy.OutputNode> nodes = output.getOutput().getOutputNodes();
      for (CommandOutput.OutputHierarchy.OutputNode node : nodes) {
        List<CommandOutput.OutputHierarchy.OutputNode> childs = node.getChildren();
        for (CommandOutput.OutputHierarchy.OutputNode section : childs) {
        	if (section.getName().equalsIgnoreCase("utilization")) {
          	  for(CommandOutput.OutputHierarchy.OutputNode item : section.getChildren()) {
          		if(item.getName().equalsIgnoreCase("tiering")) {
          			// The tiering item's value is itself an output node, so it is cast to reach
          			// its nested children; a value of another type would throw ClassCastException.
          			for(CommandOutput.OutputHierarchy.OutputNode subItem : ((CommandOutput.OutputHierarchy.OutputNode) item.getValue()).getChildren()) {
          				if(subItem.getName().equalsIgnoreCase("offloaded")) { 
          					// The value must be a Long for this cast; if several offloaded entries
          					// appear, the last one wins.
          					dataOffloaded = (Long) subItem.getValue();
          				}
          			}
          		}
          	  }            	  
            }
        }
      }
	  return dataOffloaded;
  }

  @Override
  public ClusterInfo getClusterInfo() {
    ClusterInfo clusterInfo = new ClusterInfo();
    CommandOutput output = MapRCliUtils.executeCLI("dashboard", "info", new HashMap<String, String>(),
        MAPR_USER);
    List<CommandOutput.OutputHierarchy.OutputNode> nodes = output.getOutput().getOutputNodes();
    for (CommandOutput.OutputHierarchy.OutputNode node : nodes) {
      List<CommandOutput.OutputHierarchy.OutputNode> childs = node.getChildren();
      for (CommandOutput.OutputHierarchy.OutputNode section : childs) {
      	// Version is a plain value on its own section, while cluster and utilization carry nested
      	// children.
      	if (section.getName().equalsIgnoreCase("version")) {
          clusterInfo.setClusterMapRCoreVersion(String.valueOf(section.getValue()));
      	} else if (section.getName().equalsIgnoreCase("cluster")) {
        	  for(CommandOutput.OutputHierarchy.OutputNode item : section.getChildren()) {
        		if(item.getName().equalsIgnoreCase("id")) { 
        			clusterInfo.setClusterId(String.valueOf(item.getValue()));
        		} else if(item.getName().equalsIgnoreCase("secure")) {
        			// The casts require secure to arrive as a Boolean and nodesUsed as an Integer;
        			// nodesUsed is what becomes the number of nodes.
        			clusterInfo.setIsSecure( (Boolean) item.getValue());
        		} else if(item.getName().equalsIgnoreCase("nodesUsed")) {
        			clusterInfo.setNumberOfNodes((Integer) item.getValue());
        		}
        	  }    	  
          } else if (section.getName().equalsIgnoreCase("utilization")) {
        	  for(CommandOutput.OutputHierarchy.OutputNode item : section.getChildren()) {
        		if(item.getName().equalsIgnoreCase("cpu")) {
        			// A new ClusterCpu is built for each cpu item and replaces any earlier one;
        			// sub-items missing from the answer leave their fields unset.
        			CommandOutput.OutputHierarchy.OutputNode cpuList = (CommandOutput.OutputHierarchy.OutputNode) item.getValue();
        			ClusterCpu clusterCpu = new ClusterCpu();
        			for(CommandOutput.OutputHierarchy.OutputNode subItem : cpuList.getChildren()) {
        				if(subItem.getName().equalsIgnoreCase("total")) { 
        					// total, active and util must each arrive as a Long, mapping to
        					// available CPUs, used CPUs and utilization percentage.
        					clusterCpu.setNumberOfCPUsAvailable((Long) subItem.getValue());
        				} else if(subItem.getName().equalsIgnoreCase("active")) {
         					clusterCpu.setNumberOfCPUsUsed((Long) subItem.getValue());
        				} else if(subItem.getName().equalsIgnoreCase("util")) {
        					clusterCpu.setCpuUtilizationPercentage((Long) subItem.getValue());
        				}
        			}        			
        			clusterInfo.setCpu(clusterCpu);
        		} 
        	  }            	  
          }
      }
    }
    return clusterInfo;
  }

  @Override
  public ClusterStorage getStorageInfo() {
    ClusterStorage storage = new ClusterStorage();
    // Each figure starts at 0, so an entry missing from the dashboard answer is reported as 0
    // rather than left unset.
    long dataOffloaded = 0;
    long totalDiskSpace = 0;
    long usedDiskSpace = 0;
    CommandOutput output = MapRCliUtils.executeCLI("dashboard", "info", new HashMap<String, String>(),
        MAPR_USER);
    List<CommandOutput.OutputHierarchy.OutputNode> nodes = output.getOutput().getOutputNodes();
    for (CommandOutput.OutputHierarchy.OutputNode node : nodes) {
      List<CommandOutput.OutputHierarchy.OutputNode> childs = node.getChildren();
      for (CommandOutput.OutputHierarchy.OutputNode section : childs) {
        if (section.getName().equalsIgnoreCase("utilization")) {
      	  for(CommandOutput.OutputHierarchy.OutputNode item : section.getChildren()) {
      		if(item.getName().equalsIgnoreCase("tiering")) {
      			CommandOutput.OutputHierarchy.OutputNode tieringList = (CommandOutput.OutputHierarchy.OutputNode) item.getValue();
      			for(CommandOutput.OutputHierarchy.OutputNode subItem : tieringList.getChildren()) {
      				if(subItem.getName().equalsIgnoreCase("offloaded")) { 
      					dataOffloaded = (Long) subItem.getValue();
      				}
      			}
      		} else if(item.getName().equalsIgnoreCase("disk_space")) {
      			CommandOutput.OutputHierarchy.OutputNode diskSpaceList = (CommandOutput.OutputHierarchy.OutputNode) item.getValue();
      			for(CommandOutput.OutputHierarchy.OutputNode subItem : diskSpaceList.getChildren()) {
      				if(subItem.getName().equalsIgnoreCase("total")) { 
      					totalDiskSpace = (Long) subItem.getValue();
      				} else if(subItem.getName().equalsIgnoreCase("active")) {
       					// The active disk figure is what gets stored as used space.
       					usedDiskSpace = (Long) subItem.getValue();
      				}
      			}
      		} 
      	  }            	  
        }
      }
    }
    // The values are passed on without conversion, so their unit is whatever the dashboard command
    // reports, whatever the setter names say.
    storage.setTotalAmountOfDataOffloadedToColdTiersInGB(dataOffloaded);
    storage.setClusterDiskCapacityInGB(totalDiskSpace);
    storage.setClusterDiskSpaceUsedInGB(usedDiskSpace);
    return storage;
  }  
  
  
  @Override
  public List<String> getHostsByServiceName(String serviceName) {
    // For a service named nfs this gives the filter service==nfs.
    String filterParamValue = "service" + "==" + serviceName;
    Map<String,String> cmdParams = new HashMap<>();
    cmdParams.put("filter", filterParamValue);
    cmdParams.put("columns", "hostname");
    List<String> hosts = new ArrayList<>();
    CommandOutput output = MapRCliUtils.executeCLI("node", "list", cmdParams, MAPR_USER);
    List<CommandOutput.OutputHierarchy.OutputNode> nodes = output.getOutput().getOutputNodes();
    for(CommandOutput.OutputHierarchy.OutputNode node : nodes){
      List<CommandOutput.OutputHierarchy.OutputNode> childs = node.getChildren();
      //The second child holds the hostname
      if(childs.size() > 1)
      hosts.add(childs.get(1).getValue().toString());
    }
    // Hosts keep the order of the command's answer, and repeats are not removed.
    return hosts;
  }

  /**
   * Read service urls from znode <b>services_config</b>
   * Visit all service nodes
   * Read service ports and add url to list in the formation {@link BaseUtilsHelper#getUrlScheme()}:host:port
   */
  @Override
  public List<String> getRunningServiceUrls(String serviceName, boolean validateIfServiceIsRunning) {
    List<String> serviceUrls = new ArrayList<>();

    //Service types are API and UI
    List<String> serviceTypes = new ArrayList<>();
    // Each type is looked up as the property service.<type>.port, e.g. service.api.port and
    // service.ui.port.
    serviceTypes.add("api");
    serviceTypes.add("ui");

    List<String> hostsList = new ArrayList<>();

    ZookeeperSessionManager zkSessionMgr = ZookeeperSessionManager.getSessionManager();
    // The child names are used both as host names in the URLs and as the last segment of each
    // znode path read below.
    List<String> serviceNodes = zkSessionMgr.getChildren(SERVICES_CONFIG_PATH + serviceName, true);
    if (serviceNodes == null || serviceNodes.isEmpty()) {
      log.warn("Could not find any nodes that host service {}", serviceName);
      return serviceUrls;
    }

    if (validateIfServiceIsRunning) {
      // The node list is queried only when validation is asked for; contains compares exactly, so
      // a znode name must match a reported hostname character for character.
      hostsList = getHostsByServiceName(serviceName);
    }

    for (String serviceNode : serviceNodes) {
      if (validateIfServiceIsRunning && !hostsList.contains(serviceNode)) {
        continue;
      }

      // The Stat receives the znode's metadata from getData.
      Stat stat = new Stat();
      String path = SERVICES_CONFIG_PATH + serviceName + '/' + serviceNode;
      byte[] nodeConfig = zkSessionMgr.getData(path, false, stat);

      Properties nodeConfigProperties = new Properties();
      // Missing or empty data skips this host with only a debug log, as does a parse failure
      // below; the other hosts are still processed.
      if (nodeConfig == null || nodeConfig.length <= 0) {
        log.debug("Failed to get configuration data for znode {}", path);
        continue;
      }

      // The bytes are parsed as Java properties text, and try-with-resources closes the stream
      // even when load fails.
      try (InputStream is = new ByteArrayInputStream(nodeConfig)) {
        nodeConfigProperties.load(is);
      } catch (IOException ioException) {
        log.debug("Failed to get configuration for znode {}", path + ioException.getMessage());
        continue;
      }

      for (String serviceType : serviceTypes) {
        String servicePort = nodeConfigProperties.getProperty("service." + serviceType + ".port");
        if (serviceType.contains(":") && StringUtils.isBlank(servicePort)) {
          String[] serviceTypeParts = serviceType.split(":");
          if (StringUtils.isNotBlank(serviceTypeParts[1])) {
            servicePort = serviceTypeParts[1];
          }
        }

        // A type with no port is skipped, so each host adds zero, one or two URLs.
        if (StringUtils.isBlank(servicePort)) {
          log.debug("Could not read service port for service type {} , for znode {}", serviceType, path);
          continue;
        }

        StringBuilder serviceURL = new StringBuilder();
        // For this one service name the scheme is fixed to http; all others take theirs from
        // BaseUtilsHelper.getUrlScheme.
        if (serviceName.equalsIgnoreCase("opentsdb")) {
          //Opentsdb always uses the plain HTTP scheme
          serviceURL.append("http://");
        } else {
          serviceURL.append(BaseUtilsHelper.getUrlScheme());
        }
        serviceURL.append(serviceNode);
        serviceURL.append(':');
        serviceURL.append(servicePort);
        serviceUrls.add(serviceURL.toString());
        log.info("Adding url {} to service {}", serviceURL.toString(), serviceName + '-' + serviceType);
      }

    }
    return serviceUrls;
  }
  
  
  @Override
  public Map<String, Boolean> getMeteringConfig() {
	    // Maps each of the two metering keys to whether its value is 1; keys absent from the
	    // answer are absent from the map.
	    Map<String,Boolean> resultMap = new HashMap<String,Boolean>();

	    HashMap<String, String> map = new HashMap<>();
	    // Both keys are requested in one comma-separated call.
	    map.put("keys", "mcs.metering.upload.data,mcs.metering.collect.data");

	    CommandOutput output = MapRCliUtils.executeCLI("config", "load", map, MAPR_USER);
	    for (CommandOutput.OutputHierarchy.OutputNode node : output.getOutput().getOutputNodes()) {
	      for (CommandOutput.OutputHierarchy.OutputNode child : node.getChildren()) {
	        if (child.getName().equalsIgnoreCase("mcs.metering.upload.data")) {
	        	String value = String.valueOf(child.getValue());
	        	if(!StringUtils.isBlank(value)) {
	        		if(value.equalsIgnoreCase("1")) {
	        			// The entry's key is the name as returned, since equalsIgnoreCase may have
	        			// matched a different case than the constant.
	        			resultMap.put(child.getName(), true);
	        		} else {
	        			resultMap.put(child.getName(), false);
	        		}
	        	} else {
	        		// Blank values, including a null value turned into "null"? No: "null" is not
	        		// blank, so it falls to the branch above and also gives false.
	        		resultMap.put(child.getName(), false);
	        	}        	
	        } else if (child.getName().equalsIgnoreCase("mcs.metering.collect.data")) {
	        	String value = String.valueOf(child.getValue());
	        	if(!StringUtils.isBlank(value)) {
	        		if(value.equalsIgnoreCase("1")) {
	        			resultMap.put(child.getName(), true);
	        		} else {
	        			resultMap.put(child.getName(), false);
	        		}
	        	} else {
	        		resultMap.put(child.getName(), false);
	        	} 
	        }
	      }
	    }
	    return resultMap;
	}
	  
  
  @Override
  public Map<String, String> loadConfig(String keys) {
	    Map<String,String> resultMap = new HashMap<String,String>();

	    HashMap<String, String> map = new HashMap<>();
	    map.put("keys", keys);

	    CommandOutput output = MapRCliUtils.executeCLI("config", "load", map, MAPR_USER);
	    for (CommandOutput.OutputHierarchy.OutputNode node : output.getOutput().getOutputNodes()) {
	      for (CommandOutput.OutputHierarchy.OutputNode child : node.getChildren()) {
	    	// Every returned child becomes an entry; the cast requires String values, and a
	    	// repeated name keeps the last one.
	    	resultMap.put(child.getName(), (String) child.getValue());        	
	      }
	    }
	    return resultMap;
	}
  
  @Override
  public void saveConfig(String values) {
	    HashMap<String, String> map = new HashMap<>();
	    // The whole values string is handed over unchanged as the single parameter, and nothing
	    // from the command's output is returned.
	    map.put("values", values);
	    MapRCliUtils.executeCLI("config", "save", map, MAPR_USER);
	}

  @Override
  public Volume getVolumeResponse(String subcommand, Map<String, String> parameters) {
    // Only the first row is returned; an empty answer gives null, and a command error throws from
    // readCLIResponse.
    List<Volume> volumes = readCLIResponse(Volume.class, "volume", subcommand, parameters);
    return volumes.isEmpty() ? null : volumes.get(0);
  }

  @Override
  public VolumesList getVolumesList(List<Filter> filters, Sort sort, int limit, int offset) {
    // Every volume is fetched, then filtering, sorting and paging all happen in memory.
    List<Volume> volumes = readCLIResponse(Volume.class, "volume", "list", new HashMap<String, String>());
    // Each filter narrows what the previous one kept, so all of them must hold.
    for (Filter filter : filters) {
      volumes = filter.accept(volumes);
    }
    Comparator<Volume> comparator = new VolumeComparator(sort.getField());
    // DESCENDING reverses the field comparator; any other order uses it as it is.
    volumes.sort(sort.getOrder() == Sort.OrderBy.DESCENDING ? comparator.reversed() : comparator);
    // The count is that of all matching volumes, not of the page.
    int total = volumes.size();
    // With 25 matches, offset 20 and limit 10 this returns items 20 to 24; offset 30 returns an
    // empty list; the page is a subList view of the sorted list.
    List<Volume> page = offset >= total ? new ArrayList<Volume>() : volumes.subList(offset, Math.min(total, offset + limit));
    return new VolumesList(page, offset, limit, total);
  }

  @Override
  public Schedule getSchedule(Integer scheduleId) {
    // Each lookup lists every schedule and scans for the id, so its cost grows with the number of
    // schedules.
    return findById(Schedule.class, "schedule", "list", scheduleId, Schedule::getId);
  }

  @Override
  public TierRule getTierRule(String tierRuleId) {
    // Tier rules are listed with the rule/list subcommand and matched on their rule id.
    return findById(TierRule.class, "tier", "rule/list", tierRuleId, TierRule::getRuleId);
  }

  @Override
  public Tier getTier(String tierId) {
    return findById(Tier.class, "tier", "list", tierId, Tier::getTierId);
  }

  /** The item of the list command's answer whose id is the given one; null for a null id or none. */
  private <T> T findById(Class<T> clazz, String command, String subCommand, Object id, Function<T, ?> idOf) {
    // equals is called on the given id, so this check prevents a NullPointerException; an item
    // whose own id is null simply never matches.
    if (id == null) {
      return null;
    }
    for (T item : readCLIResponse(clazz, command, subCommand, new HashMap<String, String>())) {
      // If ids repeat, the first item in the command's order wins.
      if (id.equals(idOf.apply(item))) {
        return item;
      }
    }
    return null;
  }

  /**
   * Runs the command and reads the rows of its JSON answer as items of the class. An error of the
   * command is thrown with its description.
   */
  private <T> List<T> readCLIResponse(Class<T> clazz, String command, String subCommand, Map<String, String> parameters) {
    CommandOutput output = MapRCliUtils.executeCLI(command, subCommand, parameters, MAPR_USER);
    // The command output is serialised to JSON text and parsed into a holder of rows of the
    // requested class.
    MaprCLIResponseHolder<T> response = new MaprCLIJsonUtility<>(clazz).readMaprCLIResponseFromString(output.toJSONString());
    if (response.getErrors() != null && !response.getErrors().isEmpty()) {
      // Only the first error's desc is reported, prefixed by the trimmed command text built from
      // the same command, subcommand and parameters.
      throw new IllegalArgumentException(MapRCliUtils.getCommand(command, subCommand, parameters).trim() + ": "
          + response.getErrors().get(0).get("desc"));
    }
    // With no errors, the parsed data list is returned as it is.
    return response.getData();
  }
}
