/*
 * Carries a cluster's id, core version string, security flag, node count and a nested ClusterCpu,
 * which Jackson fills and writes through the accessors.
 */
package com.galvitor.admin.model.metering;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ClusterInfo {

    @JsonProperty("clusterId")
    private String clusterId;

    @JsonProperty("clusterMapRCoreVersion")
    private String clusterMapRCoreVersion;

    /**
     * Boxed Boolean, so null (key absent) stays distinct from false; the accessors keep the "is"
     * prefix in their names, getIsSecure and setIsSecure.
     */
    @JsonProperty("isSecure")
    private Boolean isSecure;

    @JsonProperty("numberOfNodes")
    private Integer numberOfNodes;

    private ClusterCpu cpu;

    public String getClusterId() {
        return clusterId;
    }

    public String getClusterMapRCoreVersion() {
        return clusterMapRCoreVersion;
    }

    public Boolean getIsSecure() {
        return isSecure;
    }

    public Integer getNumberOfNodes() {
        return numberOfNodes;
    }

    public ClusterCpu getCpu() {
        return cpu;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    public void setClusterMapRCoreVersion(String clusterMapRCoreVersion) {
        this.clusterMapRCoreVersion = clusterMapRCoreVersion;
    }

    public void setIsSecure(Boolean isSecure) {
        this.isSecure = isSecure;
    }

    public void setNumberOfNodes(Integer numberOfNodes) {
        this.numberOfNodes = numberOfNodes;
    }

    public void setCpu(ClusterCpu cpu) {
        this.cpu = cpu;
    }
}
