package com.galvitor.admin.model.metric;

import io.swagger.annotations.ApiModel;

import lombok.Data;

/**
 * Start and end of the time window of an activity request, as the time-series database reads them.
 */
@ApiModel(description = "Time range")
@Data
public class TimeRange implements Cloneable {
    private String start;
    private String end;

    /**
     * A shallow copy suffices, since both fields are Strings.
     */
    @Override
    public TimeRange clone() {
        try {
            return (TimeRange) super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
