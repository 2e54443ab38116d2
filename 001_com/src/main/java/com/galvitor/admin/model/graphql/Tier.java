/*
 * Describes one tier read from JSON. @JsonProperty binds each lowercase key to a camel-case field,
 * and @Data supplies the accessors and equality.
 */
package com.galvitor.admin.model.graphql;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class Tier {

    @JsonProperty("tierid")
    private String tierId;

    @JsonProperty("tiername")
    private String tierName;

    @JsonProperty("tiertype")
    private String tierType;

    @JsonProperty("volume")
    private String volume;

    @JsonProperty("dbtopology")
    private String dbTopology;

    @JsonProperty("dbvolumeid")
    private Integer dbVolumeId;
}
