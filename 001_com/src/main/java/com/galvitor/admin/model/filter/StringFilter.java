/*
 * Keeps the resources whose named String field matches the filter value. The text operations
 * compare the strings directly, and the ordering operations parse both sides as longs before
 * comparing. As with the numeric filters, accept looks up the field once by reflection on the
 * first element's class and drops null resources and null field values. It returns the input
 * itself when the list is empty or the field name is blank.
 */
package com.galvitor.admin.model.filter;

import com.galvitor.admin.model.SimpleResource;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.validation.ValidationException;

import lombok.SneakyThrows;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StringFilter<T extends SimpleResource> extends Filter<T> {
    private static final Logger log = LogManager.getLogger(StringFilter.class);

    @Override
    @SneakyThrows
    public List<T> accept(List<T> resourceList) {

        if (resourceList.isEmpty()) {
            return resourceList;
        }

        if (StringUtils.isBlank(super.getObjectField())) {
            return resourceList;
        }

        Field field = resourceList.get(0).getClass().getDeclaredField(super.getObjectField());
        field.setAccessible(true);

        return resourceList.stream()
                .filter(Objects::nonNull)
                .filter(resource -> resourceGetFieldValue(resource, field) != null)
                .filter(resource -> doFilter(((String) resourceGetFieldValue(resource, field))))
                .collect(Collectors.toList());
    }

    /**
     * Gets actual value from SimpleResource object
     */
    private Object resourceGetFieldValue(T t, Field field) {
        try {
            return field.get(t);
        } catch (IllegalAccessException e) {
            log.error(e);
            return null;
        }
    }

    private boolean doFilter(String resourceFieldValue) {

        String filterValue;

        // Without a filter value no element passes.
        if (super.getFilterValue() == null) {
            return false;
        }

        // Non-string values are turned into text, so a numeric filterValue of 12 matches the field
        // text "12" under EQUALS.
        filterValue = String.valueOf(super.getFilterValue());

        switch (super.getFilterOp()) {
            case EQUALS:
                // EQUALS and the three text operations are case-sensitive.
                return resourceFieldValue.equals(filterValue);
            case STRING_CONTAINS:
                return resourceFieldValue.contains(filterValue);
            case STRING_START_WITH:
                return resourceFieldValue.startsWith(filterValue);
            case STRING_END_WITH:
                return resourceFieldValue.endsWith(filterValue);
            case LESS_THAN:
                // Ordering parses both sides on every call. For example, field "40" GREATER_THAN
                // "5" is true, although "40" sorts before "5" as text.
                return getLongValue(resourceFieldValue) < getLongValue(filterValue);
            case LESS_OR_EQUAL:
                return getLongValue(resourceFieldValue) <= getLongValue(filterValue);
            case GREATER_THAN:
                return getLongValue(resourceFieldValue) > getLongValue(filterValue);
            case GREATER_OR_EQUAL:
                return getLongValue(resourceFieldValue) >= getLongValue(filterValue);
            default:
                throw new UnsupportedOperationException("Can't apply " + super.getFilterOp().getType() + " filter operation");
        }
    }

    /**
     * Parses to Long, e.g. "3000000000" works.
     */
    private Long getLongValue(String stringValue) {

        // Text that is not a plain long, such as "1.5" or "abc", fails the whole filter with a
        // ValidationException naming the operation.
        Long longValue;
        try {
            longValue = Long.valueOf(String.valueOf(stringValue));
        } catch (NumberFormatException e) {
            throw new ValidationException("NumberFormatException: can't parse value '" + stringValue + "' to number. Filter operation " + super.getFilterOp().getType() + " supports only numbers");
        }
        return longValue;
    }
}
