/*
 * Wraps Spring's SunJaasKerberosTicketValidator so that Kerberos ticket validation works when
 * configured and does nothing otherwise. The constructor reads the comma-separated auth-methods
 * system property and the JAAS entry MAPR_WEBSERVER_KERBEROS. It builds the delegate only when
 * kerberos is listed and the first entry carries both principal and keyTab options.
 * afterPropertiesSet, validateTicket and setDebug forward to the delegate only when it exists.
 */
package com.galvitor.admin.security;

import java.util.Arrays;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.FileSystemResource;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.kerberos.authentication.KerberosTicketValidation;
import org.springframework.security.kerberos.authentication.KerberosTicketValidator;
import org.springframework.security.kerberos.authentication.sun.SunJaasKerberosTicketValidator;

public class MapRKerberosTicketValidator implements KerberosTicketValidator, InitializingBean {

    /* Stays null when Kerberos is not configured; the webserver can run without Kerberos at all
     */

    private SunJaasKerberosTicketValidator kerberosTicketValidator;


    public MapRKerberosTicketValidator() {
        String authMethods = System.getProperty("apiserver.mapr.rest.auth.methods");
        // Reads the JVM-wide JAAS Configuration that is currently installed; a missing entry comes
        // back as null, which the condition below handles.
        Configuration oldConfig = Configuration.getConfiguration();
        AppConfigurationEntry[] webserverKerberoses = oldConfig.getAppConfigurationEntry("MAPR_WEBSERVER_KERBEROS");
        // order is important here: null checks come before the values are used.
        // If kerberos is not enabled, then we don't have to initialize kerberosTicketValidator.
        if (authMethods != null &&
                webserverKerberoses != null &&
                Arrays.asList(authMethods.split(",")).contains("kerberos") &&
                webserverKerberoses.length > 0 &&
                webserverKerberoses[0].getOptions().containsKey("principal") &&
                webserverKerberoses[0].getOptions().containsKey("keyTab")) {
            // Only the first configuration entry is used: its principal option becomes the service
            // principal and its keyTab option the keytab file path.
            kerberosTicketValidator = new SunJaasKerberosTicketValidator();
            kerberosTicketValidator.setServicePrincipal((String) webserverKerberoses[0].getOptions().get("principal"));
            kerberosTicketValidator.setKeyTabLocation(new FileSystemResource((String) webserverKerberoses[0].getOptions().get("keyTab")));
        }
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        if (kerberosTicketValidator != null) {
            kerberosTicketValidator.afterPropertiesSet();
        }
    }

    @Override
    public KerberosTicketValidation validateTicket(byte[] bytes) throws BadCredentialsException {
        // When Kerberos is not configured this returns null instead of throwing, so callers must
        // handle a null validation.
        return kerberosTicketValidator == null ? null : kerberosTicketValidator.validateTicket(bytes);
    }

    public void setDebug(boolean debug) {
        if (kerberosTicketValidator != null) {
            kerberosTicketValidator.setDebug(debug);
        }
    }

}
