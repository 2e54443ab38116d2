/*
 * Keeps only the resources whose named Long field passes the filter's comparison with its value.
 * The field is found once by reflection on the first element's class and made accessible. The
 * stream then skips null resources and null field values and hands the rest to doFilter. An empty
 * list or a blank field name is returned as is, without filtering.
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

public class LongFilter<T extends SimpleResource> extends Filter<T>  {
    private static final Logger log = LogManager.getLogger(LongFilter.class);

    @Override
    @SneakyThrows
    public List<T> accept(List<T> resourceList) {

        if (resourceList.isEmpty()) {
            return resourceList;
        }

        if (StringUtils.isBlank(super.getObjectField())) {
            return resourceList;
        }

        // Only fields declared directly on that class are found, and every element is assumed to
        // share it, so a missing name surfaces as NoSuchFieldException.
        Field field = resourceList.get(0).getClass().getDeclaredField(super.getObjectField());
        field.setAccessible(true);

        return resourceList.stream()
                .filter(Objects::nonNull)
                .filter(resource -> resourceGetFieldValue(resource, field) != null)
                .filter(resource -> doFilter(((Long) resourceGetFieldValue(resource, field))))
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

    private boolean doFilter(Long resourceFieldValue) {

        Long filterValue;

        // A null filter value means no element matches.
        if (super.getFilterValue() == null) {
            return false;
        }

        try {
            // Accepts any value whose text parses as a long, such as Integer 10 or "3000000000";
            // anything else throws a ValidationException naming the field.
            filterValue = Long.valueOf(String.valueOf(super.getFilterValue()));
        } catch (NumberFormatException e) {
            throw new ValidationException("NumberFormatException: can't filter field " + super.getObjectField() + " with value " + super.getFilterValue() + ". Expected Long filterValue");
        }

        switch (super.getFilterOp()) {
            case EQUALS:
                // equals is used because == on boxed Long compares references, while the ordering
                // cases unbox to compare.
                return resourceFieldValue.equals(filterValue);
            case LESS_THAN:
                return resourceFieldValue < filterValue;
            case LESS_OR_EQUAL:
                return resourceFieldValue <= filterValue;
            case GREATER_THAN:
                return resourceFieldValue > filterValue;
            case GREATER_OR_EQUAL:
                return resourceFieldValue >= filterValue;
            default:
                throw new UnsupportedOperationException("Can't apply " + super.getFilterOp().getType() + " filter operation");
        }
    }
}
