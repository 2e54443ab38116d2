/*
 * Reads paging, filtering and sorting arguments for volume queries from a GraphQL data-fetching
 * environment. Filter and sort fields are checked against the request's selection set, so a client
 * can only filter or sort on a field it also asks to receive under data/resources. Filter types
 * follow the field types declared on the Volume class.
 */
package com.galvitor.admin.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.galvitor.admin.model.Sort;
import com.galvitor.admin.model.filter.Filter;
import com.galvitor.admin.model.filter.IntegerFilter;
import com.galvitor.admin.model.filter.LongFilter;
import com.galvitor.admin.model.filter.StringFilter;
import com.galvitor.admin.model.graphql.Volume;

import graphql.GraphQLException;
import graphql.execution.MergedSelectionSet;
import graphql.schema.DataFetchingEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.validation.ValidationException;

import lombok.SneakyThrows;

public final class GraphQLUtil {

    private GraphQLUtil() {
    }

    /**
     * Falls back to 10 only when no "limit" key is in the argument map; a value that is present
     * must be an Integer.
     */
    public static int getLimit(DataFetchingEnvironment environment) {
        return (Integer) environment.getArguments().getOrDefault("limit", 10);
    }

    /**
     * Same rule as getLimit, with 0 as the default start.
     */
    public static int getOffset(DataFetchingEnvironment environment) {
        return (Integer) environment.getArguments().getOrDefault("offset", 0);
    }

    /**
     * Turns the "filters" argument into typed filters, picking the filter class from the type of
     * the same-named field declared on Volume. A filter is only accepted for a field the request
     * also selects under "data/resources".
     */
    @SneakyThrows
    public static List<Filter> parseFiltersFromEnv(DataFetchingEnvironment environment) {
        // Absent filters give an empty list, so callers can apply the result without a null check.
        Object filters = environment.getArguments().get("filters");
        if (filters == null) {
            return Collections.emptyList();
        }
        MergedSelectionSet graphQLRequestSet = environment.getSelectionSet().get();
        ObjectMapper mapper = new ObjectMapper();
        // Writing the argument out as JSON and reading it back turns whatever structure the engine
        // supplied into plain lists and maps that can be read by key.
        String json = mapper.writeValueAsString(filters);
        List<Filter> response = new ArrayList<>();
        List<LinkedHashMap> filtersMap = mapper.readValue(json, List.class);
        // parse it into correct classes
        final List<Field> volumeFields = Arrays.asList(Volume.class.getDeclaredFields());
        final Map<String, Class> fields = volumeFields.stream()
                .collect(Collectors.toMap(Field::getName, Field::getType));
        for (LinkedHashMap map : filtersMap) {
            String objectField = (String) map.get("objectField");
            String filterValue = (String) map.get("filterValue");
            Filter.FilterOp filterOp = Filter.FilterOp.forValue(String.valueOf(map.get("filterOp")));
            // A null operator stops the request before the selection and type checks run.
            if (filterOp == null) {
                throw new ValidationException("Can't found filterOperation with value '" + map.get("filterOp") + "'");
            }
            if (!graphQLRequestSet.keySet().contains("data/resources/" + objectField)) {
               throw new GraphQLException("can't filter by field " + objectField + " which is not present in selection set");
            }
            // Example: if Volume declares volumeName as a String, a filter on volumeName is read
            // as a StringFilter. Integer and Long fields map to their own filter classes, and any
            // other type is refused.
            Class clazz = fields.get(objectField);
            // re-parse the json to a specific filter instance
            String value = mapper.writeValueAsString(map);
            if (clazz.equals(String.class)) {
                StringFilter stringFilter = mapper.readValue(value, StringFilter.class);
                response.add(stringFilter);
            } else if (clazz.equals(Integer.class)) {
                IntegerFilter integerFilter = mapper.readValue(value, IntegerFilter.class);
                response.add(integerFilter);
            } else if (clazz.equals(Long.class)) {
                LongFilter longFilter = mapper.readValue(value, LongFilter.class);
                response.add(longFilter);
            } else {
                throw new GraphQLException("Can't find correct Filter for class " + clazz.getName());
            }
        }
        return response;
    }

    public static Sort getVolumeSortPolicy(DataFetchingEnvironment environment) {
       Sort sortEntity;
       // Without orderBy the default is volumeName ascending, and that default skips the
       // selection-set check.
       if (environment.getArgument("orderBy") != null) {
          String sortField = environment.getArgument("orderBy");
          String sortOrder = environment.getArgument("orderByDirection");
          if (!environment.getSelectionSet().get().keySet().contains("data/resources/" + sortField)) {
             throw new GraphQLException("can't sort by field " + sortField + " which is not present in selection set");
          }
          sortEntity = new Sort();
          sortEntity.setField(sortField);
          // The direction must match an OrderBy constant name exactly, since valueOf throws on
          // anything else; no direction means ascending.
          sortEntity.setOrder(sortOrder != null ? Sort.OrderBy.valueOf(sortOrder) : Sort.OrderBy.ASCENDING);
       } else {
          sortEntity = new Sort();
          sortEntity.setField("volumeName");
          sortEntity.setOrder(Sort.OrderBy.ASCENDING);
       }
       return sortEntity;
    }
}
