/*
 * Holds y-axis display settings for a chart: a unit, a scale, and the flags isCountable and
 * convertToRate. The unit and scale are dropped from JSON when null. The two flags are primitive
 * booleans, so NON_NULL never drops them, and they start as false.
 */
package com.galvitor.admin.model.metric;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

@ApiModel(description = "Chart Y Axis")
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ChartYAxis {
    private String unit;
    private String scale;
    @JsonProperty(value = "isCountable")
    private boolean isCountable;
    /**
     * The false that a new instance holds comes from the primitive field's own default value.
     */
    @JsonProperty(value = "convertToRate", defaultValue = "false")
    private boolean convertToRate;

    public String getUnit() {
        return unit;
    }

    public String getScale() {
        return scale;
    }

    public boolean isCountable() {
        return isCountable;
    }

    public boolean isConvertToRate() {
        return convertToRate;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public void setCountable(boolean isCountable) {
        this.isCountable = isCountable;
    }

    public void setConvertToRate(boolean convertToRate) {
        this.convertToRate = convertToRate;
    }
}
