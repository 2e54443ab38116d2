/*
 * Maps the JSON key usedInGB to a boxed Double holding used memory in gigabytes.
 */
package com.galvitor.admin.model.metering;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ClusterMemory {

    @JsonProperty("usedInGB")
    private Double usedInGB;
}
