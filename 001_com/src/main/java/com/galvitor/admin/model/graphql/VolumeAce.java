/*
 * Holds a read string and a write string, with Lombok-generated accessors and equality.
 */
package com.galvitor.admin.model.graphql;

import lombok.Data;

@Data
public class VolumeAce {

    private String readAce;
    private String writeAce;
}
