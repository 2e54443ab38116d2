/*
 * Describes cluster disk capacity, disk space used and data offloaded to cold tiers, all in whole
 * gigabytes as boxed Long values. The class-level NON_NULL rule makes Jackson leave out any field
 * that is still null when writing, so a partly filled object serializes only the keys that were
 * set.
 */
package com.galvitor.admin.model.metering;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Example: with only capacity set to 500, the output is {"clusterDiskCapacityInGB":500}, and the
 * other two keys are absent instead of written as null.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ClusterStorage {

    @JsonProperty("clusterDiskCapacityInGB")
    private Long clusterDiskCapacityInGB;

    @JsonProperty("clusterDiskSpaceUsedInGB")
    private Long clusterDiskSpaceUsedInGB;

    @JsonProperty("totalAmountOfDataOffloadedToColdTiersInGB")
    private Long totalAmountOfDataOffloadedToColdTiersInGB;

    public Long getClusterDiskCapacityInGB() {
        return clusterDiskCapacityInGB;
    }

    public Long getClusterDiskSpaceUsedInGB() {
        return clusterDiskSpaceUsedInGB;
    }

    public Long getTotalAmountOfDataOffloadedToColdTiersInGB() {
        return totalAmountOfDataOffloadedToColdTiersInGB;
    }

    public void setClusterDiskCapacityInGB(Long clusterDiskCapacityInGB) {
        this.clusterDiskCapacityInGB = clusterDiskCapacityInGB;
    }

    public void setClusterDiskSpaceUsedInGB(Long clusterDiskSpaceUsedInGB) {
        this.clusterDiskSpaceUsedInGB = clusterDiskSpaceUsedInGB;
    }

    public void setTotalAmountOfDataOffloadedToColdTiersInGB(Long totalAmountOfDataOffloadedToColdTiersInGB) {
        this.totalAmountOfDataOffloadedToColdTiersInGB = totalAmountOfDataOffloadedToColdTiersInGB;
    }
}
