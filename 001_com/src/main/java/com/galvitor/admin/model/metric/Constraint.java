package com.galvitor.admin.model.metric;

import io.swagger.annotations.ApiModel;

import lombok.Data;

/**
 * A tag constraint of an activity request: tag key and value ("*" wildcards allowed).
 */
@ApiModel(description = "Activity constraint")
@Data
public class Constraint implements Cloneable {
    private String key;
    private String value;

    /**
     * A shallow copy is enough because both fields are Strings.
     */
    @Override
    public Constraint clone() {
        try {
            return (Constraint) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
