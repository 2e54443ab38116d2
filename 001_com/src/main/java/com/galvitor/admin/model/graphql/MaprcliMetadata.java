package com.galvitor.admin.model.graphql;

import io.leangen.graphql.annotations.GraphQLQuery;
import lombok.AllArgsConstructor;

/**
 * One maprcli command line equivalent to a GraphQL query, e.g. "maprcli volume list".
 */
@AllArgsConstructor
public class MaprcliMetadata {

    private String request;

    /**
     * The explicit name keeps the GraphQL field "request" even if the getter is renamed.
     */
    @GraphQLQuery(name = "request")
    public String getRequest() {
        return request;
    }
}
