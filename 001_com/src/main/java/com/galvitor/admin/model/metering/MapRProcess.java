/*
 * Pairs a process name with the CPU core time it used, in seconds, as a bean Jackson can build and
 * write.
 */
package com.galvitor.admin.model.metering;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MapRProcess {
    private String name;

    @JsonProperty("cpuCoreInSeconds")
    private Long cpuCoreInSeconds;

    public String getName() {
        return name;
    }

    public Long getCpuCoreInSeconds() {
        return cpuCoreInSeconds;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCpuCoreInSeconds(Long cpuCoreInSeconds) {
        this.cpuCoreInSeconds = cpuCoreInSeconds;
    }

    /**
     * Sets both fields at once for code that builds instances directly.
     */
    public MapRProcess(String name, Long cpuCoreInSeconds) {
        this.name = name;
        this.cpuCoreInSeconds = cpuCoreInSeconds;
    }

    /**
     * Lets Jackson create an empty instance and then fill it through the setters, because the
     * two-argument constructor carries no creator annotation.
     */
    public MapRProcess() {
    }
}
