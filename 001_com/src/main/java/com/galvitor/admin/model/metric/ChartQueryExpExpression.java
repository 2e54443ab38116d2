/*
 * Holds one expression with its id, join settings and fill policy. It is made either with the
 * fluent Builder or with the public no-arg constructor plus setters, and that second path is the
 * one Jackson can use when reading JSON. The builder's values are copied into the new object at
 * build time, so the builder can be reused and changed without altering objects already built.
 * Null parts are omitted from output.
 */
package com.galvitor.admin.model.metric;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

@ApiModel(description = "Chart Query Expression")
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public final class ChartQueryExpExpression {
    private String id;
    /**
     * The expression is kept as an opaque string, and nothing here parses or validates it.
     */
    private String expr;
    private ChartQueryExpJoin join;
    @JsonProperty(value = "fillPolicy")
    private ChartQueryExpFillPolicy fillPolicy;

    private ChartQueryExpExpression(final Builder builder) {
        id = builder.id;
        expr = builder.expr;
        join = builder.join;
        fillPolicy = builder.fillPolicy;
    }

    public String getId() {
        return id;
    }

    public String getExpr() {
        return expr;
    }

    public ChartQueryExpJoin getJoin() {
        return join;
    }

    public ChartQueryExpFillPolicy getFillPolicy() {
        return fillPolicy;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setExpr(String expr) {
        this.expr = expr;
    }

    public void setJoin(ChartQueryExpJoin join) {
        this.join = join;
    }

    public void setFillPolicy(ChartQueryExpFillPolicy fillPolicy) {
        this.fillPolicy = fillPolicy;
    }

    public ChartQueryExpExpression() {
    }

    /**
     * Each builder method returns the same builder so calls can chain. Values never set stay null,
     * and those nulls are omitted from the JSON of the built object.
     */
    public static class Builder {
        private String id;
        private String expr;
        private ChartQueryExpJoin join;
        private ChartQueryExpFillPolicy fillPolicy;

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder expr(String expr) {
            this.expr = expr;
            return this;
        }

        public Builder join(ChartQueryExpJoin join) {
            this.join = join;
            return this;
        }

        public Builder fillPolicy(ChartQueryExpFillPolicy fillPolicy) {
            this.fillPolicy = fillPolicy;
            return this;
        }

        public ChartQueryExpExpression build() {
            return new ChartQueryExpExpression(this);
        }
    }
}
