/*
 * Holds an identifier and a `csvc` string for one client, read and written through plain getters
 * and setters.
 */
package com.galvitor.admin.model.metering;

public class DSRClient {
    private String id;
    private String csvc;

    public String getId() {
        return id;
    }

    public String getCsvc() {
        return csvc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCsvc(String csvc) {
        this.csvc = csvc;
    }
}
