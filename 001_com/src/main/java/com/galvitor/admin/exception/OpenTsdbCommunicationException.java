/*
 * Checked exception that carries an ActivityList of Activity items, returned by its getter, with
 * no message or cause set.
 */
package com.galvitor.admin.exception;

import com.galvitor.admin.model.ActivityList;
import com.galvitor.admin.model.metric.Activity;

public class OpenTsdbCommunicationException extends Exception {
    private ActivityList<Activity> activityList;

    public OpenTsdbCommunicationException(ActivityList<Activity> activityList) {
        this.activityList = activityList;
    }

    public ActivityList<Activity> getActivityList() {
        return activityList;
    }
}
