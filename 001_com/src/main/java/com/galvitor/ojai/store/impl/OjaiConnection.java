/*
 * Stands for one client connection to the document store. It hands out store objects for named
 * tables and forwards every document, mutation, condition and query factory to the driver that
 * made it. It also builds the heavier resources lazily under the object's lock: the file system,
 * the admin handle, the worker pool and the query-service client. Each lazy getter and getStore
 * checks the closed flag first, so after close() they throw OjaiException. close() frees whatever
 * was built, in a fixed order, and does nothing when called a second time.
 */
package com.galvitor.ojai.store.impl;

import com.galvitor.db.Admin;
import com.galvitor.db.exceptions.ExceptionHandler;
import com.galvitor.db.impl.MapRDBImpl;
import com.galvitor.fs.MapRFileSystem;
import com.galvitor.ojai.store.impl.bean.DrillConnectionParams;

import java.io.IOException;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.hadoop.conf.Configuration;
import org.ojai.Document;
import org.ojai.DocumentBuilder;
import org.ojai.exceptions.DecodingException;
import org.ojai.exceptions.OjaiException;
import org.ojai.store.Connection;
import org.ojai.store.DocumentMutation;
import org.ojai.store.Driver;
import org.ojai.store.Query;
import org.ojai.store.QueryCondition;
import org.ojai.store.ValueBuilder;

/**
 * A connection of the "ojai:mapr:" driver. Its stores are the tables of the document database; the
 * file system, the admin handle, the worker threads and the query-service client are made on
 * first use and freed by close().
 */
public class OjaiConnection implements Connection {
  private final OjaiDriver driver;
  private final String url;
  /**
   * These are the default options used by the one-argument getStore, passed through unchanged from
   * connect.
   */
  private final Document options;
  private MapRFileSystem fileSystem;
  private Admin admin;
  private ExecutorService executorService;
  private OjaiDrillClient drillClient;
  /**
   * The flag is volatile so that getStore, which is not synchronized, still sees a close() made on
   * another thread.
   */
  private volatile boolean closed;

  OjaiConnection(OjaiDriver driver, String url, Document options) {
    this.driver = driver;
    this.url = url;
    this.options = options;
  }

  private void checkOpen() {
    if (closed) {
      throw new OjaiException("The OJAI connection is closed");
    }
  }

  @Override
  public OjaiDocumentStore getStore(String storeName) throws OjaiException {
    return getStore(storeName, options);
  }

  @Override
  public OjaiDocumentStore getStore(String storeName, Document options) throws OjaiException {
    checkOpen();
    return new OjaiDocumentStore(this, storeName, options);
  }

  public synchronized MapRFileSystem getFileSystem() {
    checkOpen();
    if (fileSystem == null) {
      // The field is assigned only after initialize succeeds, so a failed initialization leaves it
      // null and the next call tries again.
      MapRFileSystem fs = new MapRFileSystem();
      try {
        fs.initialize(URI.create("maprfs:///"), new Configuration());
      } catch (IOException e) {
        throw ExceptionHandler.handle(e, "OjaiConnection.getFileSystem()");
      }
      fileSystem = fs;
    }
    return fileSystem;
  }

  public synchronized Admin getAdmin() {
    checkOpen();
    if (admin == null) {
      admin = MapRDBImpl.newAdmin();
    }
    return admin;
  }

  /** Threads for query timeouts and query-service results. */
  public synchronized ExecutorService getExecutorService() {
    checkOpen();
    if (executorService == null) {
      // The threads are daemons, so they never keep the JVM running on their own; the cached pool
      // grows on demand and reuses idle threads.
      executorService = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ojai-connection-worker");
        t.setDaemon(true);
        return t;
      });
    }
    return executorService;
  }

  /** The query-service client; without the Drill classes every query-service call fails with DrillNotInClasspathException. */
  synchronized OjaiDrillClient getDrillClient() {
    checkOpen();
    if (drillClient == null) {
      // Whichever client is built here is cached in the field, so the class-availability check
      // happens once per connection rather than on every call.
      try {
        drillClient = new LazyClient(this);
      } catch (NoClassDefFoundError e) {
        drillClient = new DrillNotInClasspathDrillClient();
      }
    }
    return drillClient;
  }

  DrillConnectionParams getQueryServiceParam(String clusterName) {
    return getDrillClient().getQueryServiceParam(clusterName);
  }

  @Override
  public ValueBuilder getValueBuilder() {
    return driver.getValueBuilder();
  }

  @Override
  public Document newDocument() {
    return driver.newDocument();
  }

  @Override
  public Document newDocument(String jsonString) throws DecodingException {
    return driver.newDocument(jsonString);
  }

  @Override
  public Document newDocument(Map<String, Object> map) throws DecodingException {
    return driver.newDocument(map);
  }

  @Override
  public Document newDocument(Object bean) throws DecodingException {
    return driver.newDocument(bean);
  }

  @Override
  public DocumentBuilder newDocumentBuilder() {
    return driver.newDocumentBuilder();
  }

  @Override
  public DocumentMutation newMutation() {
    return driver.newMutation();
  }

  @Override
  public QueryCondition newCondition() {
    return driver.newCondition();
  }

  @Override
  public Query newQuery() {
    return driver.newQuery();
  }

  @Override
  public Query newQuery(String queryJson) {
    return driver.newQuery(queryJson);
  }

  @Override
  public Driver getDriver() {
    return driver;
  }

  @Override
  public synchronized void close() {
    if (closed) {
      return;
    }
    // The flag is set before anything is released, so any getter called afterwards throws instead
    // of rebuilding a resource.
    closed = true;
    // Resources are released in this order: query-service client, worker pool, admin handle, then
    // file system; shutdownNow also interrupts running workers.
    if (drillClient != null) {
      drillClient.close();
    }
    if (executorService != null) {
      executorService.shutdownNow();
    }
    if (admin != null) {
      admin.close();
    }
    if (fileSystem != null) {
      try {
        // If this fails, the other resources are already released and closed stays true, so a
        // second close() returns at once without retrying.
        fileSystem.close();
      } catch (IOException e) {
        throw ExceptionHandler.handle(e, "OjaiConnection.close()");
      }
    }
  }

  @Override
  public String toString() {
    return url;
  }
}
