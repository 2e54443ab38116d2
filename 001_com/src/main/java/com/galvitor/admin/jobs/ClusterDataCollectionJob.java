/*
 * Quartz job that, on each firing, gathers a cluster metering report, serializes it to JSON, logs
 * it and writes it to a file named by the report id. Settings come from the Spring-managed
 * adminService bean. Collection is skipped only when the flag mcs.metering.collect.data is present
 * and false. The static fields are shared by every instance of the class.
 */
package com.galvitor.admin.jobs;

import com.galvitor.admin.SpringContext;
import com.galvitor.admin.lib.JsonUtility;
import com.galvitor.admin.lib.MeteringUtils;
import com.galvitor.admin.model.metering.MeteringReport;
import com.galvitor.admin.service.AdminService;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.Job;
import org.quartz.JobExecutionContext;

public final class ClusterDataCollectionJob implements Job, Serializable {
    private static final Logger log = LogManager.getLogger(ClusterDataCollectionJob.class);

    /**
     * Run counter shared across firings; it is logged and bumped only when the job gets past the
     * config check, so skipped runs do not count.
     */
    private static int count = 1;
    private static Queue<String> jobQueue = new LinkedList<>();
    private static Queue<String> triggerQueue = new LinkedList<>();

    @Override
    @SneakyThrows
    public void execute(JobExecutionContext jobCtx) {
        // Job and trigger names are queued before the config check, so disabled firings are
        // recorded too.
        jobQueue.add(jobCtx.getJobDetail().getKey().getName());
        triggerQueue.add(jobCtx.getTrigger().getKey().getName());

        AdminService adminService = (AdminService) SpringContext.getApplicationContext().getBean("adminService");
        Map<String, Boolean> config = adminService.getMeteringConfig();
        if (config.containsKey("mcs.metering.collect.data")
                && !config.get("mcs.metering.collect.data")) {
            return;
        }

        log.info("----------------------------------------------------------------");
        log.info("ClusterDataCollectionJob start: " + jobCtx.getFireTime());
        log.info("Job count " + count++);
        log.info("ClusterDataCollectionJob next scheduled time: " + jobCtx.getNextFireTime());
        log.info("Job's thread name is: " + Thread.currentThread().getName());
        log.info("Processing Trigger " + jobCtx.getTrigger().getKey().getName() + " " + new Date());
        // Any checked exception from fetching or writing escapes unchecked through @SneakyThrows,
        // so the end markers are not logged on failure.
        final MeteringReport report = MeteringUtils.getInstance().fetchClusterMeteringData();
        JsonUtility jsonUtility = new JsonUtility<>(MeteringReport.class);
        final String jsonStr = jsonUtility.toString(report);

        log.info(jsonStr);

        MeteringUtils.getInstance().writeMeteringDataToFile(jsonStr, report.getId());

        log.info("ClusterDataCollectionJob end");
        log.info("-----------------------------------------------------------");
    }
}
