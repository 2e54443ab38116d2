// Stand-in for the platform's base utilities (see README): the MAPR_HOME path and the cluster's URL scheme.
package com.galvitor.baseutils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BaseUtilsHelper {

    /** System property mapr.home.dir, else env MAPR_HOME, else /opt/mapr. */
    public static String getPathToMaprHome() {
        String home = System.getProperty("mapr.home.dir");
        if (home == null || home.isEmpty()) home = System.getenv("MAPR_HOME");
        return home == null || home.isEmpty() ? "/opt/mapr" : home;
    }

    /** "https://" when the current cluster of mapr-clusters.conf has secure=true, else "http://". */
    public static String getUrlScheme() {
        return getCurrentClusterEntry().contains("secure=true") ? "https://" : "http://";
    }

    /**
     * The tokens of the current cluster's line of MAPR_HOME/conf/mapr-clusters.conf (the first line that is no
     * comment and names a cluster and something more), name first; empty when there is none.
     */
    public static List<String> getCurrentClusterEntry() {
        try {
            for (String line : Files.readAllLines(Paths.get(getPathToMaprHome(), "conf", "mapr-clusters.conf"))) {
                String[] tokens = line.trim().split("\\s+");
                if (!line.trim().startsWith("#") && tokens.length >= 2) return Arrays.asList(tokens);
            }
        } catch (IOException e) {
            // no cluster file: no current cluster
        }
        return Collections.emptyList();
    }
}
