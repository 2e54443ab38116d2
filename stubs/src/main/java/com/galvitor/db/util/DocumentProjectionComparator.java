// Stand-in for the platform's document database client (see README): compares a document with index rows
// by its indexed and included fields.
package com.galvitor.db.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.galvitor.db.indexrowkeyfmt.IndexRowKeyEncoder;
import org.ojai.Document;

public class DocumentProjectionComparator {
  private final List<String> indexFields;
  private final List<String> includedFields;

  public DocumentProjectionComparator(List<String> indexFields, List<String> includedFields) {
    this.indexFields = indexFields;
    this.includedFields = includedFields;
  }

  /** Every index key the document gives: one value per indexed field, all combinations of array elements. */
  public List<Object[]> getIndexKeyComponentValueCombinations(Document doc) {
    List<Object[]> combinations = new ArrayList<>();
    combinations.add(new Object[indexFields.size()]);
    for (int i = 0; i < indexFields.size(); i++) {
      List<Object[]> next = new ArrayList<>();
      for (Object value : IndexKeyComponentValueExtractor.extract(doc, indexFields.get(i))) {
        for (Object[] combination : combinations) {
          Object[] extended = combination.clone();
          extended[i] = value;
          next.add(extended);
        }
      }
      combinations = next;
    }
    return combinations;
  }

  /** Whether both documents hold the same values (or both none) in the included fields. */
  public boolean matchIncluded(Document a, Document b) {
    for (String field : includedFields) {
      if (IndexRowKeyEncoder.VALUE_COMPARATOR.compare(a.getValue(field), b.getValue(field)) != 0) {
        return false;
      }
    }
    return true;
  }

  /**
   * {array path of the first indexed field through an array (or null), indexed fields under that array
   * (path inside the element to position), other indexed fields (path to position)}.
   */
  public Object[] getIndexFieldsPreprocessedForConditionGeneration() {
    String commonPrefix = null;
    HashMap<String, Integer> inArray = new HashMap<>();
    HashMap<String, Integer> others = new HashMap<>();
    for (int i = 0; i < indexFields.size(); i++) {
      String field = indexFields.get(i);
      int array = field.indexOf("[]");
      if (array >= 0 && (commonPrefix == null || commonPrefix.equals(field.substring(0, array)))) {
        commonPrefix = field.substring(0, array);
        String rest = field.substring(array + 2);
        inArray.put(rest.startsWith(".") ? rest.substring(1) : rest, i);
      } else {
        others.put(field.replace("[]", ""), i);
      }
    }
    return new Object[] {commonPrefix, inArray, others};
  }
}
