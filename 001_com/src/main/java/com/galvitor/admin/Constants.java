package com.galvitor.admin;

import com.galvitor.baseutils.BaseUtilsHelper;

/**
 * Values shared by the API server's classes.
 */
public final class Constants {

    /** Base package of the server's own types (GraphQL resolvers are looked up under it). */
    public static final String PACKAGE = "com.galvitor.admin";

    /** The platform's home: property mapr.home.dir, else the MAPR_HOME variable, else /opt/mapr. */
    public static final String MAPR_HOME = BaseUtilsHelper.getPathToMaprHome();

    /**
     * Fixed when the class loads. With the default home it is /opt/mapr/conf/mapr-clusters.conf. A
     * later change of mapr.home.dir is not seen.
     */
    public static final String MAPR_CLUSTER_CFG_LOCATION = MAPR_HOME + "/conf/mapr-clusters.conf";

    private Constants() {
    }
}
