/*
 * Holds a snapshot of an ActivityInput whose equals, hashCode and toString are generated by Lombok
 * from all six fields, so two instances built from equal inputs compare equal. The constructor
 * rejects a null input and copies every list into a new ArrayList, so later add or remove calls on
 * the input's lists leave this object unchanged.
 */
package com.galvitor.admin.cache.dto;

import com.galvitor.admin.model.metric.ActivityInput;
import com.galvitor.admin.model.metric.ActivityQueryInput;
import com.galvitor.admin.model.metric.Constraint;
import com.galvitor.admin.model.metric.TimeRange;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.ValidationException;

import lombok.EqualsAndHashCode;
import lombok.SneakyThrows;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public final class ActivityCacheDto {
	
	private final List<ActivityQueryInput> queries;
    private final List<String> columnarMetrics;
    private final List<Constraint> primaryConstraints;
    private final Constraint secondaryConstraint;
    private final Boolean isAscending;
    private final TimeRange time;
    
    @SneakyThrows
    public ActivityCacheDto(final ActivityInput activityInput) {
    	
    	if(activityInput == null) {
    		throw new ValidationException("Activity Input couldn't be null as ActivityCacheDto constructor param");
    	}
    	// The copy is shallow: the list is new but its elements are shared, and a null list stays
    	// null rather than becoming empty, which also affects equality.
    	columnarMetrics = activityInput.getColumnarMetrics() != null ? new ArrayList<>(activityInput.getColumnarMetrics()) : null;
    	queries = activityInput.getQueries() != null ? new ArrayList<>(activityInput.getQueries()) : null;
    	isAscending = activityInput.getIsAscending();
    	// The time range and the secondary constraint are taken through their own clone() methods
    	// instead of being stored by reference.
    	time = activityInput.getTime() != null ? activityInput.getTime().clone() : null;
    	primaryConstraints = activityInput.getPrimaryConstraints() != null ? new ArrayList<>(activityInput.getPrimaryConstraints()) : null;
    	secondaryConstraint = activityInput.getSecondaryConstraint() != null ? activityInput.getSecondaryConstraint().clone() : null;
    	
    }
}
