// Stand-in for the platform's native security layer (see README): keeps the cluster options of mapr-clusters.conf.
package com.galvitor.security;

import java.util.HashMap;
import java.util.Map;

/**
 * Options set while mapr-clusters.conf is parsed take effect together at SetParsingDone, so a reparse drops the
 * options no longer in the file. A cluster is secure when its option secure is true.
 */
public class JNISecurity {
    private static Map<String, Map<String, String>> parsing = new HashMap<>();
    private static volatile Map<String, Map<String, String>> options = new HashMap<>();

    public static synchronized int SetClusterOption(String clusterName, String option, String value) {
        parsing.computeIfAbsent(clusterName, c -> new HashMap<>()).put(option, value);
        return 0;
    }

    public static synchronized void SetParsingDone() {
        options = parsing;
        parsing = new HashMap<>();
    }

    public static boolean IsSecurityEnabled(String clusterName) {
        Map<String, String> clusterOptions = options.get(clusterName);
        return clusterOptions != null && "true".equalsIgnoreCase(clusterOptions.get("secure"));
    }
}
