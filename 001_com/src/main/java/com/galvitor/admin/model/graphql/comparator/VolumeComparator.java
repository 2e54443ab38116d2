package com.galvitor.admin.model.graphql.comparator;

import com.galvitor.admin.model.graphql.Volume;

import java.lang.reflect.Field;
import java.util.Comparator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Orders volumes by one field chosen by name at construction, so the same comparator works for any
 * declared field of Volume.
 */
public class VolumeComparator implements Comparator<Volume> {
    private static final Logger log = LogManager.getLogger(VolumeComparator.class);

    private String sortField;

    public VolumeComparator(String sortField) {
        this.sortField = sortField;
    }

    @Override
    public int compare(Volume volume1, Volume volume2) {
        try {
            // The field is looked up by name on every comparison, so sortField must match a field
            // declared directly on the runtime class, not one inherited from a superclass.
            Field field1 = volume1.getClass().getDeclaredField(sortField);
            field1.setAccessible(true);
            Object value1 = field1.get(volume1);

            Field field2 = volume2.getClass().getDeclaredField(sortField);
            field2.setAccessible(true);
            Object value2 = field1.get(volume2);

            // Missing values sort first. A value whose text is "null" counts as missing too, so it
            // ties with a real null.
            if (isNull(value1)) {//value1 - smallest of two object, if both are null - they are equal
                return isNull(value2) ? 0 : -1;
            }

            if (isNull(value2)) {//value2 is smallest - value1 is bigger
                return 1;
            }

            try {
                // Values are compared by their string form, ignoring case. Numbers are therefore
                // ordered as text: "10" sorts before "9".
                String v1 = String.valueOf(value1);
                String v2 = String.valueOf(value2);
                return v1.compareToIgnoreCase(v2);
            } catch (ClassCastException ignored) {
                //TODO should have comparators for each type - String, Integer, also custom comparators like StringWithSpacesComparator
                //TODO and do something like comparators.get(field.getClass()).compare(value1,value2)
            }
            return 0;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            log.error("error while getting field from Volume class: ", e);
        }
        // Reached only after a lookup or access failure has been logged. The caller gets an
        // unchecked exception instead of a fake ordering.
        throw new RuntimeException("Error while getting field " + sortField + "from Volume.class");
    }

    /**
     * Uses equals against the literal "null", so only a value equal to that string matches,
     * besides a real null.
     */
    private boolean isNull(Object value) {
        return value == null || value.equals("null");
    }
}
