package com.galvitor.admin;

/**
 * Values shared by the API server's classes.
 */
public final class Constants {

    /** Base package of the server's own types (GraphQL resolvers are looked up under it). */
    public static final String PACKAGE = "com.galvitor.admin";

    /** The platform's home: property mapr.home.dir, else the MAPR_HOME variable, else /opt/mapr. */
    public static final String MAPR_HOME = maprHome();

    public static final String MAPR_CLUSTER_CFG_LOCATION = MAPR_HOME + "/conf/mapr-clusters.conf";

    private Constants() {
    }

    private static String maprHome() {
        String home = System.getProperty("mapr.home.dir");
        if (home == null) {
            home = System.getenv("MAPR_HOME");
        }
        return home == null ? "/opt/mapr" : home;
    }
}
