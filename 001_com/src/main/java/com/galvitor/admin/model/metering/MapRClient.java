/*
 * Describes one client by id, type and health, all plain strings that Jackson binds through the
 * getters and setters.
 */
package com.galvitor.admin.model.metering;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MapRClient {
    private String id; // Client’s id
    @JsonProperty("clientType")
    private String clientType; // Client's type
    @JsonProperty("clientHealth")
    private String clientHealth; // Client’s health

    public String getId() {
        return id;
    }

    public String getClientType() {
        return clientType;
    }

    public String getClientHealth() {
        return clientHealth;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setClientHealth(String clientHealth) {
        this.clientHealth = clientHealth;
    }
}
