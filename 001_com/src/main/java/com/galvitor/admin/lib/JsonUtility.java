/*
 * Converts between JSON and instances of one target class through a single Jackson ObjectMapper
 * that each instance configures in its constructor and then uses for every read and write. Input
 * can come from a file path, a string, a stream, or every matching entry of a resource directory,
 * whether that directory lies inside a jar or on the file system. Output can go to a string, a
 * file or a stream. The directory reader hands each entry to the stream or file reader, and
 * writeToFile hands its opened stream to writeToStream. Methods marked @SneakyThrows pass checked
 * Jackson and I/O exceptions to the caller without declaring them.
 */
package com.galvitor.admin.lib;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JsonUtility<T> {
  private static final Logger log = LogManager.getLogger(JsonUtility.class);

  private final ObjectMapper mapper = new ObjectMapper();
  /**
   * The type that every read method deserializes into.
   */
  private final Class<T> clazz;
 
  public JsonUtility(Class<T> clazz) {
    this(clazz, true);
  }
  
  public JsonUtility(Class<T> clazz, boolean ignoreUnknown) {
    this.clazz = clazz;
    // Field names without quotes, as in {name: "x"}, are accepted on input, and on output any
    // property whose value is null is left out.
    mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
    mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
    
    // tolerate properties that the target class does not declare
    if (ignoreUnknown) {
      mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
    }
  }
  
  @SneakyThrows
  public T readFromFile(String path) {
    log.debug("parsing {}", path);
    try (InputStream is = new BufferedInputStream(new FileInputStream(path))) {
      return mapper.readValue(is, clazz);
    } catch (JsonProcessingException e) {
      log.error("JSON error in " + path + ": " + e.getMessage());
      throw e;
    }
  }
  
  @SneakyThrows
  public T readFromString(String s) {
    return mapper.readValue(s, clazz);
  }
  
  @SneakyThrows
  public T readFromStream(InputStream is) {
    return mapper.readValue(is, clazz);
  }
  
  public List<T> readFromDirectory(String path) {
    return readFromDirectory(path, ".json");
  }

  /**
   * Reads all objects from a resource directory, either inside a jar or on the file system.
   */
   @SneakyThrows
   public List<T> readFromDirectory(String dir, String ext) {
     // resolve through this class's classloader
     URL url = this.getClass().getClassLoader().getResource(dir);
     
     List<T> objects = new ArrayList<>();

     if (url != null && url.getProtocol().equals("jar")) {
       // With caching off, getJarFile returns a JarFile that this method owns, so closing it at
       // the end of the try block does not close a copy held in the connection cache.
       JarURLConnection urlcon = (JarURLConnection) url.openConnection();
       urlcon.setUseCaches(false);
       try (JarFile jar = urlcon.getJarFile()) {
         Enumeration<JarEntry> entries = jar.entries();

         // find all entries under dir matching extension 
         final String prefix = dir + '/';
         while (entries.hasMoreElements()) {
           JarEntry entry = entries.nextElement();
           String name = entry.getName();
           // Entries at any depth below dir match; a null ext accepts every name.
           if (name.startsWith(prefix) && (ext == null || name.endsWith(ext))) {
             try (InputStream is = jar.getInputStream(entry)) {
               T object = readFromStream(is);
               // A document that holds only JSON null deserializes to null and is left out of the
               // result.
               if (object != null) {
                 objects.add(object);
               }
             }
           }
         }
       } 
     } else {
       // plain directory, not a jar
       File folder = new File(url == null ? dir : url.toURI().getPath());
       // listFiles gives null when the path is not a directory or cannot be listed, and the result
       // is then empty; only direct children are read, not subfolders.
       File[] files = folder.listFiles();
       if (files != null) {
         for (File file : files) {
           if (!file.isDirectory() && (ext == null || file.getName().endsWith(ext))) {
             T object = readFromFile(file.getAbsolutePath());
             if (object != null) {
               objects.add(object);
             }
           }
         }
       }
     }

     return objects;
   }   
      
  @SneakyThrows
  public String toString(T object) {
    return mapper.writeValueAsString(object);
  }
  
  @SneakyThrows
  public void writeToFile(String path, T object)  {
    log.debug("writing {}", path);
    try (OutputStream os = new BufferedOutputStream(new FileOutputStream(path))) {
      writeToStream(os, object);
    }
  }
  
  @SneakyThrows
  public void writeToStream(OutputStream os, T object) {
    try {
      mapper.writeValue(os, object);
    } catch (IOException e) {
      // Any write failure is logged as a warning and then rethrown to the caller.
      log.warn(e.getMessage());
      throw e;
    }
  }
}
