/*
 * Builds one GraphQL engine at construction time and runs query strings against it. The schema is
 * generated code-first from the operations exposed by the injected volume graph object, with
 * Jackson mapping input and output values. Each later call to execute reuses that same engine, so
 * a schema change needs a new bean.
 */
package com.galvitor.admin.service.impl;

import com.galvitor.admin.Constants;
import com.galvitor.admin.service.GraphQLProvider;
import com.galvitor.admin.service.VolumeGraphConfiguration;

import graphql.ExecutionInput;
import graphql.ExecutionResult;
import graphql.GraphQL;
import graphql.schema.GraphQLSchema;

import io.leangen.graphql.GraphQLSchemaGenerator;
import io.leangen.graphql.metadata.strategy.query.AnnotatedResolverBuilder;
import io.leangen.graphql.metadata.strategy.query.PublicResolverBuilder;
import io.leangen.graphql.metadata.strategy.value.jackson.JacksonValueMapperFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Provides GraphQL code-first implementation
 */
@Service
public class CodeFirstGraphQLProvider implements GraphQLProvider {

    private static final Logger log = LogManager.getLogger(CodeFirstGraphQLProvider.class);

    private GraphQL graphQL;

    @Autowired
    private VolumeGraphConfiguration volumeGraph;

    public CodeFirstGraphQLProvider(VolumeGraphConfiguration volumeGraph) {
        this.volumeGraph = volumeGraph;

        // Annotated methods are picked up as operations, along with public methods, limited by the
        // package named in Constants.PACKAGE. The volume graph instance is the single object whose
        // methods are resolved.
        GraphQLSchema graphQLSchema = new GraphQLSchemaGenerator()
                .withResolverBuilders(new AnnotatedResolverBuilder(), new PublicResolverBuilder(Constants.PACKAGE))
                .withOperationsFromSingleton(this.volumeGraph)
                .withValueMapperFactory(new JacksonValueMapperFactory())
                .generate();

        graphQL = GraphQL.newGraphQL(graphQLSchema)
                .build();

        log.debug("CodeFirstGraphQLProvider bean created");
    }

    @Override
    public ExecutionResult execute(String query) {
        // Only the query text is set: no variables, operation name or context travel with it.
        ExecutionInput executionInput = ExecutionInput
                .newExecutionInput()
                .query(query)
                .build();

        return graphQL.execute(executionInput);
    }
}
