/*
 * Groups cluster information, CPU and storage objects into a single output value under the shared
 * `OutputBase` type. Each part is set separately and is null until its setter runs.
 */
package com.galvitor.admin.model.metering;

public class DashboardOutput extends OutputBase {

    private ClusterInfo clusterInfo;

    private ClusterCpu cpu;

    private ClusterStorage storage;

    public ClusterInfo getClusterInfo() {
        return clusterInfo;
    }

    public ClusterCpu getCpu() {
        return cpu;
    }

    public ClusterStorage getStorage() {
        return storage;
    }

    public void setClusterInfo(ClusterInfo clusterInfo) {
        this.clusterInfo = clusterInfo;
    }

    public void setCpu(ClusterCpu cpu) {
        this.cpu = cpu;
    }

    public void setStorage(ClusterStorage storage) {
        this.storage = storage;
    }
}
