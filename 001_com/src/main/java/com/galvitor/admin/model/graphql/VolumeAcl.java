/*
 * Binds a JSON entry keyed "Principal" and "Allowed actions", the second key containing a space,
 * onto two string fields.
 */
package com.galvitor.admin.model.graphql;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class VolumeAcl {

    @JsonProperty("Principal")
    private String principal;

    @JsonProperty("Allowed actions")
    private String allowedActions;

}
