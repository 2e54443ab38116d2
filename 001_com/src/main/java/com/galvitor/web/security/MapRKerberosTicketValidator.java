package com.galvitor.web.security;

import java.util.Arrays;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.FileSystemResource;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.kerberos.authentication.KerberosTicketValidation;
import org.springframework.security.kerberos.authentication.KerberosTicketValidator;
import org.springframework.security.kerberos.authentication.sun.SunJaasKerberosTicketValidator;

/**
 * The {@link MapRKerberosTicketValidator} implements Spring's {@link KerberosTicketValidator} to validate
 * a Kerberos ticket.
 *
 * The purpose of this class is to determine if kerberos authentication is enabled for the web
 * interface and when it is enabled, pull out the principal and keytab information. If both
 * of those properties are available, then it configures and sets up the {@link SunJaasKerberosTicketValidator} and
 * uses it later when {@link #validateTicket} is called. The auth methods property is named using the
 * {@link WebSecurityConfig#CONFIG} processName.
 */
public class MapRKerberosTicketValidator implements KerberosTicketValidator, InitializingBean {
    private SunJaasKerberosTicketValidator kerberosTicketValidator;

    /**
     * A validator is built only when kerberos is listed in the auth methods and the
     * MAPR_WEBSERVER_KERBEROS JAAS entry has both principal and keyTab options; otherwise the
     * field stays null.
     */
    public MapRKerberosTicketValidator() {
        String authMethods = System.getProperty(WebSecurityConfig.CONFIG.getProcessName() + ".mapr.rest.auth.methods");
        Configuration oldConfig = Configuration.getConfiguration();
        AppConfigurationEntry[] webserverKerberoses = oldConfig.getAppConfigurationEntry("MAPR_WEBSERVER_KERBEROS");
        if (authMethods != null && webserverKerberoses != null && Arrays.asList(authMethods.split(",")).contains("kerberos")
                && webserverKerberoses.length > 0 && webserverKerberoses[0].getOptions().containsKey("principal")
                && webserverKerberoses[0].getOptions().containsKey("keyTab")) {
            this.kerberosTicketValidator = new SunJaasKerberosTicketValidator();
            // Only the first JAAS entry under that name is read.
            this.kerberosTicketValidator.setServicePrincipal((String) webserverKerberoses[0].getOptions().get("principal"));
            this.kerberosTicketValidator.setKeyTabLocation(new FileSystemResource((String) webserverKerberoses[0].getOptions().get("keyTab")));
        }
    }

    /**
     * Forwards Spring initialization so the wrapped validator is set up only when it exists.
     */
    public void afterPropertiesSet() throws Exception {
        if (this.kerberosTicketValidator != null) {
            this.kerberosTicketValidator.afterPropertiesSet();
        }
    }

    /**
     * Returns null instead of throwing when kerberos is not configured; callers must treat null as
     * no validation.
     */
    public KerberosTicketValidation validateTicket(byte[] bytes) throws BadCredentialsException {
        return this.kerberosTicketValidator == null ? null : this.kerberosTicketValidator.validateTicket(bytes);
    }

    public void setDebug(boolean debug) {
        if (this.kerberosTicketValidator != null) {
            this.kerberosTicketValidator.setDebug(debug);
        }

    }
}
