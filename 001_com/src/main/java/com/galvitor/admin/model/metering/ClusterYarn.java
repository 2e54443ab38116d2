/*
 * Records available and allocated vcores as boxed Float values bound to JSON keys of the same
 * names; Float admits fractional counts, and null stands for an absent key.
 */
package com.galvitor.admin.model.metering;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ClusterYarn {

    @JsonProperty("availableVcores")
    private Float availableVcores;

    @JsonProperty("allocatedVcores")
    private Float allocatedVcores;

    public Float getAvailableVcores() {
        return availableVcores;
    }

    public Float getAllocatedVcores() {
        return allocatedVcores;
    }

    public void setAvailableVcores(Float availableVcores) {
        this.availableVcores = availableVcores;
    }

    public void setAllocatedVcores(Float allocatedVcores) {
        this.allocatedVcores = allocatedVcores;
    }
}
