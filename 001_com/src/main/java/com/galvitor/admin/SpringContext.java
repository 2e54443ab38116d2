package com.galvitor.admin;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Gives code that Spring does not create (jobs, static helpers) the server's application context.
 */
public class SpringContext implements ApplicationContextAware {

    /**
     * Static so code outside Spring can reach it. It is null until Spring initialises the
     * SpringContext bean, and another context that creates one replaces it.
     */
    private static ApplicationContext context;

    public static ApplicationContext getApplicationContext() {
        return context;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        setContext(applicationContext);
    }

    private static synchronized void setContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }
}
