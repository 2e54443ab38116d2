/*
 * Holds the id and alias of one expression output of a chart query. It can be filled through the
 * no-argument constructor and setters, or in one chain through Builder. Null fields are left out
 * when it is written as JSON.
 */
package com.galvitor.admin.model.metric;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;

/**
 * Output entry of an expression query: the id of the expression to return and its alias.
 */
@ApiModel(description = "Chart Query Expression Output")
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public final class ChartQueryExpOutput {
    private String id;
    private String alias;

    private ChartQueryExpOutput(final Builder builder) {
        id = builder.id;
        alias = builder.alias;
    }

    public ChartQueryExpOutput() {
    }

    public String getId() {
        return id;
    }

    public String getAlias() {
        return alias;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public static class Builder {
        private String id;
        private String alias;

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder alias(String alias) {
            this.alias = alias;
            return this;
        }

        /**
         * Copies the builder's current id and alias, so later calls on the same builder do not
         * change objects already built.
         */
        public ChartQueryExpOutput build() {
            return new ChartQueryExpOutput(this);
        }
    }
}
