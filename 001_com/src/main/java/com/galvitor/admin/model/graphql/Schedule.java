package com.galvitor.admin.model.graphql;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * A row of "schedule list"; volumes refer to it by id.
 */
@Data
public class Schedule {

    /**
     * Boxed, so a row without this key leaves null, not 0.
     */
    @JsonProperty("id")
    private Integer id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("inuse")
    private Integer inUse;
}
