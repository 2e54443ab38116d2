/*
 * Holds the command, option and response-field names that admin service code uses to build cluster
 * commands and read their JSON results. Some values repeat on purpose, such as "total" and
 * "active", because they are read inside different nested objects such as cpu and disk_space. The
 * private constructor prevents instances.
 */
package com.galvitor.admin.service;

public final class AdminServiceConstants {

    private AdminServiceConstants(){}

    /**
     * Keys read from version and config command results.
     */
    public static final String CORE_VERSION = "version";
    public static final String CONFIG_CMD = "config";

    public static final String CLUSTER_OPTION = "cluster";

    /**
     * Field names inside the cluster part of a dashboard result.
     */
    public static final String CLUSTER_ID = "id";
    public static final String CLUSTER_SECURE = "secure";
    public static final String CLUSTER_NODES_USED = "nodesUsed";
    public static final String UTILIZATION = "utilization";

    /**
     * Keys nested under utilization; the cpu and disk_space entries share the "total" and "active"
     * names.
     */
    public static final String UTILIZATION_CPU = "cpu";
    public static final String UTILIZATION_CPU_USED = "active";
    public static final String UTILIZATION_CPU_TOTAL = "total";
    public static final String UTILIZATION_CPU_PERCENT = "util";
    public static final String UTILIZATION_DISK_SPACE = "disk_space";
    public static final String UTILIZATION_DISK_SPACE_TOTAL = "total";
    public static final String UTILIZATION_DISK_SPACE_USED = "active";
    public static final String UTILIZATION_TIERING = "tiering";
    public static final String UTILIZATION_TIERING_OFFLOADED = "offloaded";

    /**
     * Command and subcommand names passed to the cluster command interface.
     */
    public static final String DASHBOARD_CMD = "dashboard";
    public static final String NODE_CMD = "node";
    public static final String VOLUME_CMD = "volume";
    public static final String CREATE = "create";
    public static final String NODE_CLIENTS = "clientsonly";
    public static final String INFO_OPTION = "info";

    /**
     * Subcommand and parameter names shared by several commands, such as the list, filter and
     * column options.
     */
    public static final String LIST = "list";
    public static final String LOAD = "load";
    public static final String FILTER = "filter";
    public static final String OUTPUT = "output";
    public static final String COLUMNS = "columns";
    public static final String NAME = "name";
    public static final String PATH = "path";
    public static final String SAVE = "save";

}
