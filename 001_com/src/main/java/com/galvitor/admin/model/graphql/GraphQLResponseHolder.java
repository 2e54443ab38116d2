/*
 * Pairs a result of any type with its GraphQLMetadata. Lombok setters fill both, and GraphQL reads
 * them as data and metadata.
 */
package com.galvitor.admin.model.graphql;

import io.leangen.graphql.annotations.GraphQLQuery;
import lombok.Setter;

@Setter
public class GraphQLResponseHolder<T> {

    private T data;

    private GraphQLMetadata metadata;

    @GraphQLQuery(name = "data")
    public T getData() {
        return data;
    }

    @GraphQLQuery(name = "metadata")
    public GraphQLMetadata getMetadata() {
        return metadata;
    }
}
