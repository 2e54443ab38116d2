/*
 * Holds one filter as three strings (a field, an operator and a value). Lombok generates the
 * setters, and GraphQL reads the values through the annotated getters.
 */
package com.galvitor.admin.model.graphql;

import io.leangen.graphql.annotations.GraphQLQuery;
import lombok.Setter;

@Setter
public class GraphQLFilterDto {

    private String objectField;
    private String filterOp;
    private String filterValue;

    @GraphQLQuery(name = "objectField")
    public String getObjectField() {
        return objectField;
    }

    @GraphQLQuery(name = "filterOp")
    public String getFilterOp() {
        return filterOp;
    }

    @GraphQLQuery(name = "filterValue")
    public String getFilterValue() {
        return filterValue;
    }
}
