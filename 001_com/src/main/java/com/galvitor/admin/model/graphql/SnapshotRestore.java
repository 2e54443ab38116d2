/*
 * Holds a snapshot restore status, which Jackson binds from lowercase JSON keys onto camel-case
 * fields; Lombok's @Data adds accessors, equals, hashCode and toString.
 */
package com.galvitor.admin.model.graphql;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class SnapshotRestore {

    /**
     * Boxed types leave a field null when its key is absent.
     */
    @JsonProperty("inprogress")
    private Boolean inProgress;

    @JsonProperty("numcontainerstotal")
    private Integer numContainersTotal;

    @JsonProperty("numcontainersinprogress")
    private Integer numContainersInProgress;

    @JsonProperty("seqnum")
    private Integer seqNum;

    @JsonProperty("snapshotid")
    private Integer snapshotId;

    @JsonProperty("snapshotname")
    private String snapshotName;

}
