/*
 * Contract for cluster administration used by the API server. It covers cluster, node, client,
 * storage and tiering figures, lookup of hosts and URLs for a named service, and volume info,
 * creation and listing. It also covers loading and saving configuration and fetching single
 * schedule, tier rule and tier records by id.
 */
package com.galvitor.admin.service;

import com.galvitor.admin.model.Sort;
import com.galvitor.admin.model.VolumesList;
import com.galvitor.admin.model.filter.Filter;
import com.galvitor.admin.model.graphql.Schedule;
import com.galvitor.admin.model.graphql.Tier;
import com.galvitor.admin.model.graphql.TierRule;
import com.galvitor.admin.model.graphql.Volume;
import com.galvitor.admin.model.metering.ClusterInfo;
import com.galvitor.admin.model.metering.ClusterNode;
import com.galvitor.admin.model.metering.ClusterStorage;
import com.galvitor.admin.model.metering.MapRClient;
import com.galvitor.admin.model.metering.MapRVolumeInfo;

import java.util.List;
import java.util.Map;

public interface AdminService {

    List<ClusterNode> getNodes();

    List<MapRClient> getPosixGoldOrPlatinumClients();

    Long getDataOffloadedToColdTiers();

    ClusterInfo getClusterInfo();

    ClusterStorage getStorageInfo();

    /**
     * Returns the hosts associated with the given service name.
     */
    List<String> getHostsByServiceName(String service);

    /**
     * The flag decides whether only services confirmed as running contribute URLs.
     */
    List<String> getRunningServiceUrls(String serviceName, boolean validateIfServiceIsRunning);

    MapRVolumeInfo getVolumeInfo(String volumeName);

    void createAndMountVolume(String volume, String path);

    Map<String,Boolean> getMeteringConfig();

    /**
     * Returns the loaded configuration as name/value pairs.
     */
    Map<String,String> loadConfig(String config);

    void saveConfig(String config);

    /**
     * Runs "volume <subcommand>" with the parameters and returns its first volume.
     */
    Volume getVolumeResponse(String subcommand, Map<String, String> parameters);

    /**
     * The volumes that pass every filter, sorted, from offset on, at most limit of them.
     */
    VolumesList getVolumesList(List<Filter> filters, Sort sort, int limit, int offset);

    /**
     * Schedules are looked up by an integer id, while tier rules and tiers use string ids.
     */
    Schedule getSchedule(Integer scheduleId);

    TierRule getTierRule(String tierRuleId);

    Tier getTier(String tierId);

}
