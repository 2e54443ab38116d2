/*
 * Gathers one collection of a cluster's metering data: id and build version, security flag, node
 * count, nested ClusterCpu and ClusterStorage objects, and lists of MapRClient and ClusterNode
 * entries. The final class is a plain bean that Jackson reads and writes through the accessors.
 * NON_NULL drops every unset field from the output, and @ApiModel gives the type a description in
 * the generated Swagger API docs.
 */
package com.galvitor.admin.model.metering;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

import java.util.List;

@ApiModel(description = "Metering data report")
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public final class MeteringReport {

    private String id;

    @JsonProperty("clusterId")
    private String clusterId; // Cluster’s id

    /**
     * Stored as a String, so no date format is parsed or checked here, and the text received is
     * written back unchanged.
     */
    @JsonProperty("collectionDate")
    private String collectionDate; // The date when the metadata has been collected.

    @JsonProperty("mapRCoreBuildVersion")
    private String mapRCoreBuildVersion; // MapR Core build version.

    /**
     * Held as a String exactly as set; nothing in this class computes or checks it.
     */
    private String signature;

    @JsonProperty("isSecure")
    private Boolean isSecure; // True if the cluster is secure, otherwise false.

    /**
     * Boxed Float, so while it is unset NON_NULL keeps it out of the JSON entirely.
     */
    private Float version;

    @JsonProperty("numberOfNodes")
    private Integer numberOfNodes; // The number of nodes.

    private ClusterCpu cpu;

    private ClusterStorage storage;

    /**
     * The setters store lists by reference and the getters return the same list, so changes made
     * through either one alter this report.
     */
    private List<MapRClient> clients; // The list of information about the clients.

    private List<ClusterNode> nodes; // The list of information about the nodes.

    public String getId() {
        return id;
    }

    public String getClusterId() {
        return clusterId;
    }

    public String getCollectionDate() {
        return collectionDate;
    }

    public String getMapRCoreBuildVersion() {
        return mapRCoreBuildVersion;
    }

    public String getSignature() {
        return signature;
    }

    public Boolean getIsSecure() {
        return isSecure;
    }

    public Float getVersion() {
        return version;
    }

    public Integer getNumberOfNodes() {
        return numberOfNodes;
    }

    public ClusterCpu getCpu() {
        return cpu;
    }

    public ClusterStorage getStorage() {
        return storage;
    }

    public List<MapRClient> getClients() {
        return clients;
    }

    public List<ClusterNode> getNodes() {
        return nodes;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    public void setCollectionDate(String collectionDate) {
        this.collectionDate = collectionDate;
    }

    public void setMapRCoreBuildVersion(String mapRCoreBuildVersion) {
        this.mapRCoreBuildVersion = mapRCoreBuildVersion;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setIsSecure(Boolean isSecure) {
        this.isSecure = isSecure;
    }

    public void setVersion(Float version) {
        this.version = version;
    }

    public void setNumberOfNodes(Integer numberOfNodes) {
        this.numberOfNodes = numberOfNodes;
    }

    public void setCpu(ClusterCpu cpu) {
        this.cpu = cpu;
    }

    public void setStorage(ClusterStorage storage) {
        this.storage = storage;
    }

    public void setClients(List<MapRClient> clients) {
        this.clients = clients;
    }

    public void setNodes(List<ClusterNode> nodes) {
        this.nodes = nodes;
    }
}
