/*
 * Plain mutable bean with two boolean settings, Kerberos authentication enabled and
 * kubernetes_container, each false until its setter is called.
 */
package com.galvitor.admin.model;

/**
 * This model class contains MCS configuration settings.
 */
public class MCSConfig {

    private boolean kerberosAuthEnabled;
    private boolean kubernetes_container;

    public boolean isKerberosAuthEnabled() {
        return kerberosAuthEnabled;
    }

    public boolean isKubernetes_container() {
        return kubernetes_container;
    }

    public void setKerberosAuthEnabled(boolean kerberosAuthEnabled) {
        this.kerberosAuthEnabled = kerberosAuthEnabled;
    }

    public void setKubernetes_container(boolean kubernetes_container) {
        this.kubernetes_container = kubernetes_container;
    }
}
