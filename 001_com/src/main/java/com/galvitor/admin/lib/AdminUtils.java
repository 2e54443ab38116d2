/*
 * Static helpers for the admin service: one picks a time-series downsample interval from a query
 * window, and one builds URLs for a named service. URL discovery reads per-host configuration
 * znodes under /services_config/<service> through the shared ZookeeperSessionManager. It can
 * cross-check those hosts against a node list command run through MapRCliUtils, then turns each
 * host's port properties into scheme, host and port strings. The singleton instance holds no
 * state, and the methods are all static.
 */
package com.galvitor.admin.lib;

import com.galvitor.admin.ZookeeperSessionManager;
import com.galvitor.baseutils.BaseUtilsHelper;
import com.galvitor.cliframework.base.CommandOutput;
import com.galvitor.cliframework.base.CommandOutput.OutputHierarchy.OutputNode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.validation.ValidationException;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.zookeeper.data.Stat;

/**
 * AdminUtils will have Utility functions
 * which can be used.
 */
public final class AdminUtils {

    private static final Logger log = LogManager.getLogger(AdminUtils.class);
    private static AdminUtils ourInstance = new AdminUtils();

    private static final String SERVICES_CONFIG_PATH = "/services_config/";
    private static final String SEPERATOR = "-";

    private AdminUtils() {
    }

    public static AdminUtils getInstance() {
        return ourInstance;
    }

    /**
     * Maps the window length endTime - startTime to a rate string, treating the gap as seconds per
     * the thresholds. For example, start 0 and end 5000 give a gap of 5000, which falls in (3600,
     * 10800] and yields 40s; gaps past 604800 (one week) give 1h. Equal or reversed times throw
     * ValidationException, and every gap value matches one of the branches.
     */
    public static String getDownSampleRate(long startTime, long endTime) {
        if (endTime <= startTime) {
            throw new ValidationException("end time must be greater than start time");
        }
        String rate = "";
        final long diff = endTime - startTime;
        //Check the difference between start time and end time
        if (diff <= 1800) { //less than 0.5 hour = 5 seconds 
            rate = "5s";
        } else if (diff > 1800 && diff <= 3600) { //greater than 0.5 hour and less than = 1 hour = 10 seconds
            rate = "10s";
        } else if (diff > 3600 && diff <= 10800) { //greater than 1 hour and less then 3 hour = 40 seconds
            rate = "40s";
        } else if (diff > 10800 && diff <= 21600) { //greater than 3 hour and less than 6 hour = 1 minutes
            rate = "60s";
        } else if (diff > 21600 && diff <= 43200) { //greater than 6 hour an less than 12 -> 2 minutes
            rate = "2m";
        } else if (diff > 43200 && diff <= 86400) { // greater than 12 hour and less than 24 hour -> 5 minutes
            rate = "5m";
        } else if (diff > 86400 && diff <= 172800) { // greater than 24 hour and less than 48 hour -> 10 minutes
            rate = "10m";
        } else if (diff > 172800 && diff <= 604800) { // greater than 48 hour and less than 1 week -> 30 minutes 
            rate = "30m";
        } else if (diff > 604800) { //greater than 1 week -> 1 hour
            rate = "1h";
        }

        return rate;
    }

    /**
     * Appends the lower-cased, trimmed function name to the rate with a hyphen, e.g. a 3600 window
     * and " AVG " give 10s-avg. The time check runs before the function check, so bad times are
     * reported even when the function is also blank.
     */
    public static String getDownSampleRate(long startTime, long endTime, String function) {
        if (endTime <= startTime) {
            throw new ValidationException("end time must be greater than start time");
        }
        String func = "";
        if (StringUtils.isNotBlank(function)) {
            func = function.toLowerCase().trim();
        } else {
            throw new ValidationException("downsample function is mandatory parameter");
        }

        String rate = getDownSampleRate(startTime, endTime);

        return rate.isEmpty() ? rate : rate + SEPERATOR + func;
    }

    /**
     * Runs node list filtered by service==<name> with only the hostname column, and collects the
     * second child value of each output node as a host name; nodes with fewer than two children
     * are skipped.
     */
    private static List<String> getHostsByServiceName(final String serviceName) {

        final String filterParamValue = "service==" + serviceName;

        final Map<String,String> cmdParams = new HashMap<>();
        cmdParams.put("filter",filterParamValue);
        cmdParams.put("columns","hostname");

        final List<String> hosts = new ArrayList<>();

        CommandOutput output = MapRCliUtils.executeCLI("node","list",cmdParams,"mapr");

        final List<OutputNode> nodes = output.getOutput().getOutputNodes();

        for (final OutputNode node : nodes) {
            final List<OutputNode> childs = node.getChildren();

            if (childs.size() > 1) {
                hosts.add(childs.get(1).getValue().toString());
            }
        }

        return hosts;
    }

    /**
     * Method to get list of service urls for a given service
     *
     * @param serviceName
     * @return List
     */
    public static List<String> getRunningServiceUrls(final String serviceName, final boolean validateIfServiceIsRunning) {
        final List<String> serviceUrls = new ArrayList<>();
        
        // Only these two types are probed; each gives a property key service.<type>.port in the
        // node config.
        final List<String> serviceTypes = new ArrayList<>();
        serviceTypes.add("api");
        serviceTypes.add("ui");

        List<String> hostsList = new ArrayList<>();

        //Get the service config from Zookeeper
        final ZookeeperSessionManager zkSessionMgr = ZookeeperSessionManager.getSessionManager();
        // Each child of /services_config/<serviceName> is treated as a host name, and its data is
        // read as Java properties text.
        final List<String> serviceNodes =
                zkSessionMgr.getChildren((SERVICES_CONFIG_PATH + serviceName), true);

        if ((null != serviceNodes)
                && !(serviceNodes.isEmpty())) {
            // The CLI lookup runs once per call and only when validation is requested; the znodes
            // whose names are not in its host list are then skipped.
            if(validateIfServiceIsRunning) {
                hostsList = getHostsByServiceName(serviceName);
            }

            for (final String serviceNode : serviceNodes) {

                if (validateIfServiceIsRunning && !hostsList.contains(serviceNode)) {
                    continue;
                }

                final Stat stat = new Stat();

                final String path = SERVICES_CONFIG_PATH + serviceName + '/' + serviceNode;
                final byte[] nodeConfig = zkSessionMgr.getData(path,
                        false, stat);

                Properties nodeConfigProperties = new Properties();
                // Empty or missing data, or data that fails to parse, skips this host with a debug
                // log rather than failing the whole lookup.
                if ((nodeConfig != null) && (nodeConfig.length > 0)) {
                    //Load all the properties to property object
                    try (InputStream is = new ByteArrayInputStream(nodeConfig)) {
                        nodeConfigProperties.load(is);
                    } catch (IOException e) {
                        log.debug("Failed to get configuration for znode {}", path + e.getMessage());
                        continue;
                    }

                    for (final String serviceType : serviceTypes) {
                        String servicePort = nodeConfigProperties.getProperty("service." + serviceType + ".port");

                        if (serviceType.contains(":")
                                && StringUtils.isBlank(servicePort)) {
                            final String[] serviceTypeParts = serviceType.split(":");
                            if (StringUtils.isNotBlank(serviceTypeParts[1])) {
                                servicePort = serviceTypeParts[1];
                            }
                        }

                        if (StringUtils.isBlank(servicePort)) {
                            log.debug("Could not read service port for service type {} , for znode {}", serviceType, path);
                            continue;
                        }

                        final StringBuilder serviceURL = new StringBuilder();

                        if (serviceName.equalsIgnoreCase("opentsdb")) {
                            serviceURL.append("http://");
                        } else {
                            serviceURL.append(BaseUtilsHelper.getUrlScheme());
                        }

                        // For example node h1 with service.api.port=8443 and service.ui.port=8080
                        // adds two URLs, scheme plus h1:8443 and scheme plus h1:8080, in api then
                        // ui order.
                        serviceURL.append(serviceNode);
                        serviceURL.append(':');
                        serviceURL.append(servicePort);
                        
                        serviceUrls.add(serviceURL.toString());

                        log.info("Adding url {} to service {}", serviceURL.toString(), (serviceName + '-' + serviceType));
                    }
                } else {
                    log.debug("Failed to get configuration data for znode {}", path);
                }
            }
        } else {
            log.warn("Could not find any nodes that host service {}", serviceName);
        }

        // Returns an empty list, not null, when no znodes exist or none yield a port.
        return serviceUrls;
    }
}
