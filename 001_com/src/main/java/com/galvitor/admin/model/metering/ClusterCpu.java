/*
 * Holds CPU figures for a cluster as a plain bean that Jackson reads and writes through the
 * getters and setters, each field bound to a JSON key of the same name.
 */
package com.galvitor.admin.model.metering;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ClusterCpu {
    /**
     * All three fields are boxed Long, so a key missing from the JSON leaves null rather than
     * zero, and callers must check before unboxing.
     */
    @JsonProperty("cpuUtilizationPercentage")
    private Long cpuUtilizationPercentage;

    @JsonProperty("numberOfCPUsUsed")
    private Long numberOfCPUsUsed;

    @JsonProperty("numberOfCPUsAvailable")
    private Long numberOfCPUsAvailable;

    public Long getCpuUtilizationPercentage() {
        return cpuUtilizationPercentage;
    }

    public Long getNumberOfCPUsUsed() {
        return numberOfCPUsUsed;
    }

    public Long getNumberOfCPUsAvailable() {
        return numberOfCPUsAvailable;
    }

    public void setCpuUtilizationPercentage(Long cpuUtilizationPercentage) {
        this.cpuUtilizationPercentage = cpuUtilizationPercentage;
    }

    public void setNumberOfCPUsUsed(Long numberOfCPUsUsed) {
        this.numberOfCPUsUsed = numberOfCPUsUsed;
    }

    public void setNumberOfCPUsAvailable(Long numberOfCPUsAvailable) {
        this.numberOfCPUsAvailable = numberOfCPUsAvailable;
    }
}
