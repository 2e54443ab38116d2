/*
 * Quartz job that pushes stored metering data to Amazon S3 through MeteringUtils. It passes two
 * gates first. It stops when the adminService bean reports mcs.metering.upload.data as present and
 * false, and when the amazonS3Service bean says S3 cannot be reached. Both cases log an error and
 * return without throwing. A missing flag counts as enabled.
 */
package com.galvitor.admin.jobs;

import com.galvitor.admin.SpringContext;
import com.galvitor.admin.lib.MeteringUtils;
import com.galvitor.admin.service.AdminService;
import com.galvitor.admin.service.AmazonS3Service;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.Job;
import org.quartz.JobExecutionContext;

public class UploadToCloudJob implements Job, Serializable {
    private static final Logger log = LogManager.getLogger(UploadToCloudJob.class);

    @Override
    @SneakyThrows
    public void execute(JobExecutionContext jobCtx) {
        AdminService adminService = (AdminService) SpringContext.getApplicationContext().getBean("adminService");
        Map<String, Boolean> config = adminService.getMeteringConfig();
        // The containsKey check keeps an absent key from reaching the unboxing of a null Boolean.
        if (config.containsKey("mcs.metering.upload.data")
                && !config.get("mcs.metering.upload.data")) {
            log.error("UploadToCloud job disabled in the configuration");
            return;
        }

        AmazonS3Service amazonS3Service = (AmazonS3Service) SpringContext.getApplicationContext().getBean("amazonS3Service");
        if (!amazonS3Service.isServiceAlive()) {
            log.error("Unable to connect to AWS S3 service. UploadToCloud job skipped");
            return;
        }

        log.info("----------------------------------------------------------------");
        log.info("UploadToCloudJob start: " + jobCtx.getFireTime());
        log.info("UploadToCloudJob next scheduled time: " + jobCtx.getNextFireTime());
        log.info("Job's thread name is: " + Thread.currentThread().getName());
        log.info("Processing Trigger " + jobCtx.getTrigger().getKey().getName() + " " + new Date());

        // Checked exceptions from the upload leave unchecked through @SneakyThrows, so the end
        // markers are not logged on failure.
        MeteringUtils.getInstance().uploadMeteringDataToS3();

        log.info("UploadToCloudJob end");
        log.info("-----------------------------------------------------------");
    }
}
