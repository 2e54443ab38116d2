/*
 * Single-method contract that runs a GraphQL query string and returns the engine's execution
 * result.
 */
package com.galvitor.admin.service;

import graphql.ExecutionResult;

public interface GraphQLProvider {
    ExecutionResult execute(String query);
}
