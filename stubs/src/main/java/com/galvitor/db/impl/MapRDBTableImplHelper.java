// Stand-in for the platform's document database client (see README): column-family helpers, from a
// field path to the family that holds it and its qualifier inside the family, and back.
package com.galvitor.db.impl;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.galvitor.db.exceptions.DBException;
import com.galvitor.fs.proto.Dbserver;
import org.ojai.FieldPath;

public final class MapRDBTableImplHelper {
  private MapRDBTableImplHelper() {
  }

  private static FieldPath familyPath(Dbserver.ColumnFamilyAttr family) {
    String path = family.getJsonFamilyPath();
    return path.isEmpty() ? FieldPath.EMPTY : FieldPath.parseFrom(path);
  }

  /** Field path of each family to the family's id. */
  public static Map<FieldPath, Integer> getCFIdPathMap(List<Dbserver.ColumnFamilyAttr> families) {
    Map<FieldPath, Integer> map = new TreeMap<>();
    for (Dbserver.ColumnFamilyAttr family : families) {
      map.put(familyPath(family), family.getSchFamily().getId());
    }
    return map;
  }

  /**
   * The family holding the field (the one with the longest path at or above it) mapped to the field's
   * qualifier in it: the path below the family's path, or the whole path when {@code fullPath}.
   */
  public static Map<Integer, FieldPath> getOneCFQualifier(FieldPath field, Map<FieldPath, Integer> cfPathToId, boolean fullPath) {
    FieldPath best = null;
    for (FieldPath familyPath : cfPathToId.keySet()) {
      boolean holds = familyPath.equals(FieldPath.EMPTY) || field.isAtOrBelow(familyPath);
      if (holds && (best == null || best.equals(FieldPath.EMPTY) || familyPath.isAtOrBelow(best))) {
        best = familyPath;
      }
    }
    if (best == null) {
      throw new DBException("No column family holds the field " + field.asPathString());
    }
    FieldPath qualifier = fullPath || best.equals(FieldPath.EMPTY) ? field : field.cloneAfterAncestor(best);
    return Collections.singletonMap(cfPathToId.get(best), qualifier);
  }

  /** The field path of a qualifier in the named family. */
  public static FieldPath cfQualifierToJsonPath(String familyName, String qualifier, List<Dbserver.ColumnFamilyAttr> families) {
    for (Dbserver.ColumnFamilyAttr family : families) {
      if (family.getSchFamily().getName().equals(familyName)) {
        FieldPath familyPath = familyPath(family);
        if (familyPath.equals(FieldPath.EMPTY)) {
          return FieldPath.parseFrom(qualifier);
        }
        return qualifier.isEmpty() ? familyPath : FieldPath.parseFrom(familyPath.asPathString() + "." + qualifier);
      }
    }
    throw new DBException("No column family " + familyName);
  }
}
