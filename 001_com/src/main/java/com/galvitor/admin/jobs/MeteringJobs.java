package com.galvitor.admin.jobs;

import java.util.Date;
import java.util.Properties;

import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.simpl.RAMJobStore;

/**
 * Schedules the metering jobs in memory (RAMJobStore) at plain fixed intervals, in seconds:
 * {@code apiserver.metering.collect.interval} (default 3600) for {@link ClusterDataCollectionJob}
 * and {@code apiserver.metering.upload.interval} (default 86400) for {@link UploadToCloudJob}. Each
 * first runs one interval after the start.
 */
public final class MeteringJobs {
    public static final JobKey COLLECT = new JobKey("clusterDataCollection", "metering");
    public static final JobKey UPLOAD = new JobKey("uploadToCloud", "metering");

    private MeteringJobs() {
    }

    /**
     * Starts a scheduler that runs both jobs; the caller shuts it down.
     */
    public static Scheduler start() throws SchedulerException {
        Properties properties = new Properties();
        // The scheduler is registered under this name. A second start while it runs gets the same
        // scheduler back, and scheduling then fails on the existing job keys, so start it only
        // once at a time.
        properties.setProperty(StdSchedulerFactory.PROP_SCHED_INSTANCE_NAME, "metering");
        // Jobs and triggers live only in memory, so after a restart the schedules begin again from
        // the new start time.
        properties.setProperty(StdSchedulerFactory.PROP_JOB_STORE_CLASS, RAMJobStore.class.getName());
        // Two threads, so collection and upload can run at the same time.
        properties.setProperty("org.quartz.threadPool.threadCount", "2");
        Scheduler scheduler = new StdSchedulerFactory(properties).getScheduler();
        // Integer.getInteger gives the default when the property is missing or is not a number.
        schedule(scheduler, ClusterDataCollectionJob.class, COLLECT, Integer.getInteger("apiserver.metering.collect.interval", 3600));
        schedule(scheduler, UploadToCloudJob.class, UPLOAD, Integer.getInteger("apiserver.metering.upload.interval", 86400));
        scheduler.start();
        return scheduler;
    }

    private static void schedule(Scheduler scheduler, Class<? extends Job> job, JobKey key, int seconds)
            throws SchedulerException {
        // Each trigger uses its job's key, so there is one trigger per job. Seconds are multiplied
        // as a long because 3,000,000 seconds is 3,000,000,000 ms, which is past int's range.
        // Quartz refuses a zero interval when scheduling.
        scheduler.scheduleJob(JobBuilder.newJob(job).withIdentity(key).build(),
                TriggerBuilder.newTrigger().withIdentity(key.getName(), key.getGroup())
                        .startAt(new Date(System.currentTimeMillis() + seconds * 1000L))
                        .withSchedule(SimpleScheduleBuilder.simpleSchedule().withIntervalInSeconds(seconds).repeatForever())
                        .build());
    }
}
