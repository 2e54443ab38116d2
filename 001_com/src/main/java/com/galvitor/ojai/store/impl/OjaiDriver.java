/*
 * Implements the OJAI driver for URLs starting with URL_PREFIX. The static initializer registers
 * one instance with DriverManager when the class loads, and connect() checks the URL before
 * returning a new OjaiConnection. The remaining methods are the factories that connections
 * delegate to, building documents, mutations, conditions and queries of the store's own types. All
 * instances compare equal and hash alike, so they count as one driver.
 */
package com.galvitor.ojai.store.impl;

import com.galvitor.db.impl.MapRDBImpl;
import com.galvitor.db.impl.MutationImpl;
import com.galvitor.db.rowcol.DBDocumentImpl;

import java.util.Map;

import org.ojai.Document;
import org.ojai.DocumentBuilder;
import org.ojai.exceptions.DecodingException;
import org.ojai.exceptions.OjaiException;
import org.ojai.json.Json;
import org.ojai.json.impl.JsonValueBuilder;
import org.ojai.store.Connection;
import org.ojai.store.DocumentMutation;
import org.ojai.store.Driver;
import org.ojai.store.DriverManager;
import org.ojai.store.Query;
import org.ojai.store.QueryCondition;
import org.ojai.store.ValueBuilder;

/**
 * The OJAI driver of the document database, for URLs "ojai:mapr:"; found by DriverManager through
 * META-INF/services/org.ojai.store.Driver. Loading the class registers it with the DriverManager.
 */
public class OjaiDriver implements Driver {
  public static final String URL_PREFIX = "ojai:mapr:";

  static {
    DriverManager.registerDriver(new OjaiDriver());
  }

  @Override
  public String getName() {
    return "mapr";
  }

  @Override
  public boolean accepts(String url) {
    // The prefix test is null-safe and case-sensitive, so a URL that differs from URL_PREFIX only
    // in letter case is refused.
    return url != null && url.startsWith(URL_PREFIX);
  }

  @Override
  public Connection connect(String url, Document options) throws OjaiException {
    if (!accepts(url)) {
      throw new OjaiException("The URL " + url + " is not for " + URL_PREFIX);
    }
    return new OjaiConnection(this, url, options);
  }

  @Override
  public ValueBuilder getValueBuilder() {
    return JsonValueBuilder.INSTANCE;
  }

  @Override
  public Document newDocument() {
    return MapRDBImpl.newDocument();
  }

  @Override
  public Document newDocument(String jsonString) throws DecodingException {
    // JSON text is first parsed into a generic OJAI document, then copied with
    // DBDocumentImpl.copyOf into the store's own document type; the map overload below follows the
    // same route.
    return DBDocumentImpl.copyOf(Json.newDocument(jsonString));
  }

  @Override
  public Document newDocument(Map<String, Object> map) throws DecodingException {
    return DBDocumentImpl.copyOf(Json.newDocument(map));
  }

  @Override
  public Document newDocument(Object bean) throws DecodingException {
    return MapRDBImpl.newDocument(bean);
  }

  @Override
  public DocumentBuilder newDocumentBuilder() {
    return MapRDBImpl.newDocumentBuilder();
  }

  @Override
  public DocumentMutation newMutation() {
    return new MutationImpl();
  }

  @Override
  public QueryCondition newCondition() {
    return MapRDBImpl.newCondition();
  }

  @Override
  public Query newQuery() {
    return new OjaiQuery();
  }

  @Override
  public Query newQuery(String queryJson) {
    return new QueryParser().parseQuery(queryJson);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof OjaiDriver;
  }

  @Override
  public int hashCode() {
    // This stays consistent with equals: every instance has the same name, so every instance has
    // the same hash.
    return getName().hashCode();
  }
}
