/*
 * Hazelcast MapStore that persists web session state in an OJAI document table at
 * /var/mapr/cluster/admin/.sessions, keyed by session id. store saves one session attribute's
 * serialized bytes under the field session, and load rebuilds a SessionState holding those bytes
 * as SPRING_SECURITY_CONTEXT. The batch methods loop over the single-id ones. createSessionTable
 * sets up the directory and table these calls use, and each access opens a fresh OjaiResources
 * handle as the process user.
 */
package com.galvitor.admin.lib;

import com.hazelcast.core.MapStore;
import com.hazelcast.internal.serialization.impl.HeapData;
import com.hazelcast.nio.serialization.Data;
import com.hazelcast.web.SessionState;
import com.galvitor.admin.model.OjaiResource;
import com.galvitor.admin.model.OjaiResources;
import com.galvitor.admin.model.ResourceList;
import com.galvitor.fs.MapRFileSystem;

import java.nio.ByteBuffer;
import java.nio.file.FileAlreadyExistsException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.ojai.Document;
import org.ojai.Value;

public class JsonDbMapStore implements MapStore<String, SessionState> {
  private static final Logger log = LogManager.getLogger(JsonDbMapStore.class);
  private static final String SESSION_DIRECTORY = "/var/mapr/cluster/admin/";
  private static final String SESSION_IDENTIFIER = "session";
  private static final String SESSIONS_TABLE = ".sessions";
  private static final String UNIQUE_ID = "_id";
  private static final int OFFSET_DEFAULT_VALUE = 0;
  private static final int LIMIT_DEFAULT_VALUE = -1;

  @Override
  public void store(String id, SessionState session) {
    log.debug("saving session with ID: {} ", id);
    // Takes the first attribute the iterator yields, so only one attribute is saved, and a session
    // with no attributes throws NoSuchElementException.
    Map.Entry<String, Data> entry = session.getAttributes().entrySet().iterator().next();
    Document doc = OjaiResources.getDriver().newDocument()
        .setId(id)
        .set(SESSION_IDENTIFIER, entry.getValue().toByteArray());
    // An existing document for the id is replaced, so later attribute changes are saved.
    getResources().put(id, new OjaiResource(doc));
 }

  @Override
  public void storeAll(Map<String, SessionState> map) {
    for (Map.Entry<String, SessionState> entry : map.entrySet()) {
      store(entry.getKey(), entry.getValue());
    }
  }

  @Override
  public void delete(String id) {
    getResources().delete(id);
    log.debug("deleted session ID: {}", id);
  }

  @Override
  public void deleteAll(Collection<String> collection) {
    for (String id : collection) {
      delete(id);
    }

  }

  @Override
  public SessionState load(String id) {
    log.debug("loading session with ID: {}", id);
    Document document = getResources().getTable().findById(id);
    // A missing document or field returns null, which a MapStore load uses to report no stored
    // entry.
    if (document == null) {
      return null;
    }
    Value v = document.getValue(SESSION_IDENTIFIER);
    if (v == null) {
      return null;
    }
    ByteBuffer buffer = v.getBinary();
    if (buffer == null) {
      return null;
    }
    byte[] data;
    // Copies only the buffer's readable window. With a heap array the bounds are shifted by
    // arrayOffset, e.g. offset 4, position 2 and limit 10 copy array[6..14), eight bytes.
    // Otherwise a duplicate is read so the original position stays put.
    if (buffer.hasArray()) {
      final byte[] array = buffer.array();
      final int arrayOffset = buffer.arrayOffset();
      data = Arrays.copyOfRange(array, arrayOffset + buffer.position(), arrayOffset + buffer.limit());
    } else {
      data = new byte[buffer.remaining()];
      buffer.duplicate().get(data);

    }
    SessionState state = new SessionState();
    // The bytes are restored under this fixed name, whatever attribute name store read them from.
    state.setAttribute("SPRING_SECURITY_CONTEXT",  new HeapData(data));

    return state;
  }

  @Override
  public Map<String, SessionState> loadAll(Collection<String> collection) {
    Map<String, SessionState> sessions = new HashMap<>();
    for (String id : collection) {
      // Ids with no stored session map to null rather than being left out.
      sessions.put(id, load(id));
    }
    return sessions;
  }

  @Override
  public Set<String> loadAllKeys() {
    Set<String> keys = new HashSet<>();
    // Requests documents with offset 0 and limit -1 and keeps each returned unique id as a key.
    ResourceList<OjaiResource> resourceList = getResources().getOjaiResources(null, null, null, null,
        OFFSET_DEFAULT_VALUE, LIMIT_DEFAULT_VALUE, null, null);

    for (OjaiResource resource : resourceList.getResources()) {
      keys.add(resource.getUniqueId().toString());
    }
    return keys;
  }

  /**
   * This will create first time and keep using the same table for loggedIn users.
   */
  @SneakyThrows
  public static void createSessionTable() {
    Configuration conf = new Configuration();
    String tablePath = SESSION_DIRECTORY + SESSIONS_TABLE;
    try {
      // The filesystem handle is closed after use; privileged access is turned on before mkdirs,
      // and mkdirs runs before the table is created so the parent directory exists.
      try (MapRFileSystem mfs = (MapRFileSystem) FileSystem.newInstance(conf)) {
        mfs.enablePrivilegedProcessAccess(true);
        Path dirPath = new Path(SESSION_DIRECTORY);
        mfs.mkdirs(dirPath);
        getResources().createTable(null, null, null);
      }
    } catch (FileAlreadyExistsException ex) {
      // A table that already exists is only logged, so calling this again is not an error; other
      // failures escape unchecked through @SneakyThrows.
      log.info("table {} already exists", tablePath);
    }
  }

  @SneakyThrows
  private static OjaiResources getResources() {
    String table = SESSION_DIRECTORY + SESSIONS_TABLE;
    if (table.charAt(table.length()-1) == '/') {
      table = table.substring(0, table.length()-1);
    }
    // The table is opened as the JVM's user.name principal, and a new OjaiResources object is
    // built on every call without caching.
    final String principal = System.getProperties().getProperty("user.name");
    return new OjaiResources(principal, "ojai",table);
  }
}
