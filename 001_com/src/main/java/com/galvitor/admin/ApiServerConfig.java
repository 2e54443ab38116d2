package com.galvitor.admin;

import com.galvitor.admin.jobs.MeteringJobs;
import com.galvitor.admin.service.AdminService;
import com.galvitor.admin.service.FileSystemService;
import com.galvitor.admin.service.HadoopFileSystemService;
import com.galvitor.admin.service.impl.MapRAdminService;

import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * The API server's Spring context: the services, the web security chain (web.security), the
 * beans the controllers and jobs look up, and the controllers that are Spring singletons
 * (@Component; Jersey takes them from here).
 */
@Configuration
@ComponentScan({"com.galvitor.admin.service", "com.galvitor.admin.service.impl", "com.galvitor.web.security",
        "com.galvitor.admin.controller"})
public class ApiServerConfig {

    @Bean
    public AdminService adminService() {
        return new MapRAdminService();
    }

    @Bean
    public FileSystemService fileSystemService() {
        return new HadoopFileSystemService();
    }

    @Bean
    public org.apache.hadoop.conf.Configuration hadoopConfiguration() {
        // A new Hadoop Configuration loads the default resources it finds on the classpath, such
        // as core-site.xml.
        return new org.apache.hadoop.conf.Configuration();
    }

    // This must stay a bean. Spring then calls setApplicationContext, which fills the static
    // context that jobs and helpers read.
    @Bean
    public SpringContext springContext() {
        return new SpringContext();
    }

    /**
     * The metering jobs, scheduled while the server runs (they look up their beans through SpringContext).
     */
    @Bean(destroyMethod = "shutdown")
    public Scheduler meteringScheduler() throws SchedulerException {
        // The scheduler starts when the bean is created, and Spring calls shutdown when the
        // context closes. With the default intervals the first runs wait an hour or more, so the
        // context is up before any job looks up a bean.
        return MeteringJobs.start();
    }
}
