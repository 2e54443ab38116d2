/*
 * Turns a list of request strings into MaprcliMetadata objects and exposes them to GraphQL under
 * the name maprcliData.
 */
package com.galvitor.admin.model.graphql;

import io.leangen.graphql.annotations.GraphQLQuery;

import java.util.List;
import java.util.stream.Collectors;

public class GraphQLMetadata {

    private List<MaprcliMetadata> maprcliMetadata;

    @GraphQLQuery(name = "maprcliData")
    public List<MaprcliMetadata> getMaprcliMetadata() {
        return maprcliMetadata;
    }

    public GraphQLMetadata(List<String> maprcliRequests) {
        // Keeps input order. A null list throws here, and an empty list yields an empty metadata
        // list.
        maprcliMetadata = maprcliRequests.stream().map(MaprcliMetadata::new).collect(Collectors.toList());
    }
}
