/*
 * Wraps an OJAI Document that is given directly or parsed from a JSON string or a UTF-8 stream
 * through OjaiResources' driver. For JSON output the document itself is hidden, and its JSON is
 * read back into an ordered map whose entries @JsonAnyGetter writes as top-level fields.
 */
package com.galvitor.admin.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.swagger.annotations.ApiModel;

import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.commons.io.IOUtils;
import org.ojai.Document;
import org.ojai.Value;

/**
 * One JSON document of a table. Its fields are shown as the document's JSON beside the links;
 * reads and writes go through OjaiResources, so the resource's own store methods do nothing.
 */
@ApiModel(description = "JSON table document")
public class OjaiResource extends SimpleResource {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final Document document;

    public OjaiResource(Document document) {
        this.document = document;
    }

    public OjaiResource(String json) {
        this(OjaiResources.getDriver().newDocument(json));
    }

    public OjaiResource(InputStream is) {
        this(read(is));
    }

    @SneakyThrows
    private static String read(InputStream is) {
        return IOUtils.toString(is, StandardCharsets.UTF_8);
    }

    @JsonIgnore
    public Document getDocument() {
        return document;
    }

    @JsonAnyGetter
    @SneakyThrows
    public Map<String, Object> getFields() {
        // Parses the document again on every call; LinkedHashMap keeps the document's field order.
        return MAPPER.readValue(document.asJsonString(), new TypeReference<LinkedHashMap<String, Object>>() { });
    }

    @Override
    public Serializable getUniqueId() {
        Value id = document.getId();
        // A string _id is returned as it is, an id of any other type as its JSON form, and a
        // missing id as null.
        return id == null ? null : id.getType() == Value.Type.STRING ? id.getString() : id.asJsonString();
    }
}
