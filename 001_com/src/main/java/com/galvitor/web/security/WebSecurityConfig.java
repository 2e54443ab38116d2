/*
 * Holds process-wide settings for the web security code in the single shared instance CONFIG.
 * Paths are resolved once, when the class loads: the home directory comes from the mapr.home.dir
 * system property, then the MAPR_HOME environment variable, then a fixed default per OS, and the
 * conf directory and clusters file sit beneath it. The process name starts unset and can be set
 * once. Other classes build system-property keys from it, so it must be set before they read those
 * properties.
 */
package com.galvitor.web.security;

import com.google.common.base.Preconditions;

import org.apache.commons.lang3.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebSecurityConfig {
  /** Global logger instance. */
  private static final Logger log = LoggerFactory.getLogger(WebSecurityConfig.class);

  /** Global configuration single instance. */
  public static final WebSecurityConfig CONFIG = new WebSecurityConfig();

  /** Unset process name value. */
  private static final String UNSET_PROCESS_NAME = "<UNSET_PROCESS_NAME>";

  /** Process name variable. */
  private String processName = UNSET_PROCESS_NAME;

  /** MapR home path. */
  private final String maprHome;
  private final String maprConfDir;
  private final String maprImpersonationEnabled;
  private final String maprClusterCfgLocation;
  private final String maprServerTicketName;
  private final String authTokenPropSuffix;
  private final String authExprPropSuffix;

  private WebSecurityConfig() {
    // init constants
    maprServerTicketName = "maprserverticket";
    authTokenPropSuffix = "auth.token.secret";
    authExprPropSuffix = "auth.token.expiration";

    // Initialize MapR home and configuration path

    String home = System.getProperty("mapr.home.dir");
    if (home == null) {
      home = System.getenv("MAPR_HOME");
      if (home == null) {
        home = SystemUtils.IS_OS_WINDOWS ? "C:/opt/mapr" : "/opt/mapr";
      }
    }
    maprHome = home;
    maprConfDir = maprHome + "/conf";
    maprClusterCfgLocation = maprConfDir + "/mapr-clusters.conf";

    // Initialize variables used by the Security module
    maprImpersonationEnabled = System.getenv("MAPR_IMPERSONATION_ENABLED");
  }

  public String getProcessName() {
    // The comparison is by reference against the sentinel, so only the untouched default triggers
    // the warning; the value is returned either way.
    if (processName == UNSET_PROCESS_NAME) {
      log.warn("A process name has not been set using com.galvitor.security.web.Config.setProcessName()");
    }

    return processName;
  }

  /**
   * Package-private, so only classes in this package can set the name; it returns this so calls
   * can be chained.
   */
  WebSecurityConfig setProcessName(String processName) {
    Preconditions.checkNotNull(processName);

    if (this.processName == UNSET_PROCESS_NAME) {
      log.info("Setting the current process name to '{}'", processName);
      this.processName = processName;
    } else if (this.processName != processName) {
      log.warn("Attempt to reset the process({}) name to '{}'", this.processName, processName);
    }
    return this;
  }

  public String getMaprHome() {
    return maprHome;
  }

  public String getMaprConfDir() {
    return maprConfDir;
  }

  public String getMaprImpersonationEnabled() {
    return maprImpersonationEnabled;
  }

  public String getMaprClusterCfgLocation() {
    return maprClusterCfgLocation;
  }

  public String getMaprServerTicketName() {
    return maprServerTicketName;
  }

  public String getAuthTokenPropSuffix() {
    return authTokenPropSuffix;
  }

  public String getAuthExprPropSuffix() {
    return authExprPropSuffix;
  }

}
