/*
 * Parses JSON text or a file into a MaprCLIResponseHolder, then rebuilds its data list as
 * instances of the class given at construction. Jackson first reads the whole holder, but T is
 * erased at runtime, so the data items come out untyped. A second pass turns them back into JSON
 * and reads them as a List of clazz. One ObjectMapper is configured in the constructor and reused
 * by every read.
 */
package com.galvitor.admin.lib;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galvitor.admin.model.graphql.MaprCLIResponseHolder;

import java.io.File;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * This util class parses json from mapr cli api into
 * MaprCLIResponseHolder<T> with data items of type T.
 */
public class MaprCLIJsonUtility<T> {

    private final ObjectMapper mapper = new ObjectMapper();
    /**
     * Runtime class of T, needed because the generic parameter alone cannot tell Jackson what type
     * to build.
     */
    private final Class<T> clazz;

    public MaprCLIJsonUtility(Class<T> clazz) {
        this(clazz, true);
    }

    /**
     * With ignoreUnknown true, JSON properties that the target types lack are skipped instead of
     * failing the read.
     */
    public MaprCLIJsonUtility(Class<T> clazz, boolean ignoreUnknown) {
        this.clazz = clazz;
        this.allowUnquotedNamesAndOmitNulls();
        if (ignoreUnknown) {
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        }
    }

    @SneakyThrows
    public MaprCLIResponseHolder<T> readMaprCLIResponseFromString(String dataContainer) {
        MaprCLIResponseHolder responseHolder =
                mapper.readValue(dataContainer, new TypeReference<MaprCLIResponseHolder<T>>() {});
        return fillResponseWithParametrizedData(responseHolder);
    }

    @SneakyThrows
    public MaprCLIResponseHolder<T> readMaprCLIResponseFromFile(File dataFile) {
        MaprCLIResponseHolder responseHolder = mapper.readValue(dataFile, new TypeReference<MaprCLIResponseHolder<T>>() {});
        return fillResponseWithParametrizedData(responseHolder);
    }

    /**
     * Re-reads the "data" part of the holder as a list of the concrete class T.
     */
    @SneakyThrows
    private MaprCLIResponseHolder<T> fillResponseWithParametrizedData(MaprCLIResponseHolder<T> holder) {
        // The holder is converted through its bean getters, and if that yields no data property
        // the holder is returned untouched.
        JSONObject jsonObject = new JSONObject(holder);
        if (!jsonObject.has("data")) {
            return holder;
        }
        JavaType listType = mapper.getTypeFactory().constructCollectionType(List.class, clazz);
        List<T> data = mapper.readValue(jsonObject.get("data").toString(), listType);
        holder.setData(data);
        return holder;
    }

    private void allowUnquotedNamesAndOmitNulls() {
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
    }
}
