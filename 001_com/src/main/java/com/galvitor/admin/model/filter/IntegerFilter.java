/*
 * Keeps the resources whose named Integer field satisfies the filter operation and value. accept
 * resolves the field once by reflection from the first element's class. It then streams the list,
 * drops null resources and null field values, and tests the rest with doFilter. An empty list or a
 * blank field name returns the input list itself, unfiltered.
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

public class IntegerFilter<T extends SimpleResource> extends Filter<T> {
    private static final Logger log = LogManager.getLogger(IntegerFilter.class);

    @Override
    @SneakyThrows
    public List<T> accept(List<T> resourceList) {

        if (resourceList.isEmpty()) {
            return resourceList;
        }

        if (StringUtils.isBlank(super.getObjectField())) {
            return resourceList;
        }

        // getDeclaredField sees only fields declared on that exact class, not inherited ones, and
        // an unknown name throws NoSuchFieldException unchecked through SneakyThrows.
        Field field = resourceList.get(0).getClass().getDeclaredField(super.getObjectField());
        field.setAccessible(true);

        return resourceList.stream()
                .filter(Objects::nonNull)
                .filter(resource -> resourceGetFieldValue(resource, field) != null)
                .filter(resource -> doFilter(((Integer) resourceGetFieldValue(resource, field))))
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

    private boolean doFilter(Integer resourceFieldValue) {

        Integer filterValue;

        // A missing filter value rejects every element, so the result is empty.
        if (super.getFilterValue() == null) {
            return false;
        }

        try {
            // The value is parsed again for each element. For example, filterValue "5" with
            // GREATER_THAN keeps 7 and 9 out of 3, 7 and 9.
            filterValue = Integer.valueOf(String.valueOf(super.getFilterValue()));
        } catch (NumberFormatException e) {
            throw new ValidationException("NumberFormatException: can't filter field " + super.getObjectField() + " with value " + super.getFilterValue() + ". Expected Integer filterValue");
        }

        switch (super.getFilterOp()) {
            case EQUALS:
                return resourceFieldValue.equals(filterValue);
            case LESS_THAN:
                return resourceFieldValue < filterValue;
            case LESS_OR_EQUAL:
                return resourceFieldValue <= filterValue;
            case GREATER_THAN:
                return resourceFieldValue > filterValue;
            case GREATER_OR_EQUAL:
                return resourceFieldValue >= filterValue;
            // String operations such as CONTAINS have no meaning for integers and throw here.
            default:
                throw new UnsupportedOperationException("Can't apply " + super.getFilterOp().getType() + " filter operation");
        }
    }
}
