package com.galvitor.admin.model.metering;

import java.util.List;

/**
 * A cluster node in the metering report: its id, address and host name, the processes running on
 * it and its YARN figures.
 */
public class ClusterNode {
    /**
     * Plain bean for binding: there is no constructor, so every field is null until set.
     */
    private String id;
    private String ip;
    private String hostname;
    private List<MapRProcess> processes;
    private ClusterYarn yarn;

    public String getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public String getHostname() {
        return hostname;
    }

    public List<MapRProcess> getProcesses() {
        return processes;
    }

    public ClusterYarn getYarn() {
        return yarn;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    /**
     * Keeps the given list itself, so later changes to it show through getProcesses().
     */
    public void setProcesses(List<MapRProcess> processes) {
        this.processes = processes;
    }

    public void setYarn(ClusterYarn yarn) {
        this.yarn = yarn;
    }
}
