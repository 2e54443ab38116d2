/*
 * Wraps a list of `MapRClient` entries as an output value under the shared `OutputBase` type.
 */
package com.galvitor.admin.model.metering;

import java.util.List;

public class MapRClientListOutput extends OutputBase {
    private List<MapRClient> clients;

    public List<MapRClient> getClients() {
        return clients;
    }

    public void setClients(List<MapRClient> clients) {
        this.clients = clients;
    }
}
