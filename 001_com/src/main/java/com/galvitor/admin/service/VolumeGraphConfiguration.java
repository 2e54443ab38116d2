/*
 * Exposes volume data as GraphQL queries and resolves the nested schedule, tier-rule, tier, ACE
 * and snapshot-restore fields of each volume. The top-level queries fetch data through
 * `AdminService`. They also build a list of the equivalent `maprcli` command lines: the volume
 * command comes first, followed by extra commands chosen from the client's selected field names.
 * Each line is logged and returned as metadata next to the data. The nested resolvers run once per
 * volume and look up related objects by the ids stored on that volume. All lookups go through the
 * one injected `AdminService`.
 */
package com.galvitor.admin.service;

import com.galvitor.admin.lib.MapRCliUtils;
import com.galvitor.admin.model.Sort;
import com.galvitor.admin.model.VolumesList;
import com.galvitor.admin.model.filter.Filter;
import com.galvitor.admin.model.graphql.GraphQLFilterDto;
import com.galvitor.admin.model.graphql.GraphQLMetadata;
import com.galvitor.admin.model.graphql.GraphQLResponseHolder;
import com.galvitor.admin.model.graphql.Schedule;
import com.galvitor.admin.model.graphql.SnapshotRestore;
import com.galvitor.admin.model.graphql.Tier;
import com.galvitor.admin.model.graphql.TierRule;
import com.galvitor.admin.model.graphql.Volume;
import com.galvitor.admin.model.graphql.VolumeAce;
import com.galvitor.admin.util.GraphQLUtil;

import graphql.schema.DataFetchingEnvironment;
import graphql.schema.DataFetchingFieldSelectionSet;
import graphql.schema.SelectedField;

import io.leangen.graphql.annotations.GraphQLArgument;
import io.leangen.graphql.annotations.GraphQLContext;
import io.leangen.graphql.annotations.GraphQLEnvironment;
import io.leangen.graphql.annotations.GraphQLQuery;
import io.leangen.graphql.execution.ResolutionEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class VolumeGraphConfiguration {
    private static final Logger log = LogManager.getLogger(VolumeGraphConfiguration.class);

    /**
     * Set by Spring through `setAdminService`. Every resolver in this class depends on it.
     */
    private AdminService adminService;

    @GraphQLQuery(name = "volume")
    public GraphQLResponseHolder<Volume> getVolume(@GraphQLArgument(name = "name") String name,
                                                   @GraphQLArgument(name = "subcommand") String subcommand,
                                                   @GraphQLEnvironment ResolutionEnvironment environment) {
        // The only parameter passed on is the volume name. It is used both for the service lookup
        // and for building the reported command.
        Map<String, String> parameters = new HashMap<>();
        parameters.put("name", name);
        GraphQLResponseHolder<Volume> responseHolder = new GraphQLResponseHolder<>();
        Volume volumeResponse = adminService.getVolumeResponse(subcommand, parameters);
        responseHolder.setData(volumeResponse);

        List<String> maprcliRequests = getMaprcliRequestsFromSelectionFields(environment);
        // Inserted at index 0 so the volume command is always listed before the related-data
        // commands. This depends on the helper returning a mutable `ArrayList`.
        maprcliRequests.add(0, MapRCliUtils.getCommand("volume", subcommand, parameters));

        // Each entry becomes "maprcli " plus the command, with surrounding whitespace trimmed.
        // Assigning to `r` inside the lambda has no effect beyond producing the new string.
        maprcliRequests = maprcliRequests
                .stream()
                .map(r -> r = "maprcli " + r)
                .map(String::trim)
                .collect(Collectors.toList());
        maprcliRequests.forEach(log::info);
        responseHolder.setMetadata(new GraphQLMetadata(maprcliRequests));
        return responseHolder;
    }

    /**
     * Chooses extra commands from the selected field names, adding each command at most once in a
     * fixed order: schedule list, tier rule list, tier list. For example, the fields [name,
     * mirrorSchedule, tier] produce the schedule list command and then the tier list command. The
     * returned list is mutable so that callers can prepend to it.
     */
    private List<String> getMaprcliRequestsFromSelectionFields(ResolutionEnvironment environment) {
        List<String> maprcliRequests = new ArrayList<>();
        DataFetchingEnvironment env = environment.dataFetchingEnvironment;
        List<String> fields = getSelectionField(env.getSelectionSet());

        // Matches resolver fields such as `snapshotSchedule` or `offloadSchedule` but excludes
        // plain id fields like `mirrorScheduleId`. Several schedule fields together still add only
        // one schedule command.
        if (fields.stream().anyMatch(f -> f.endsWith("Schedule") && !f.endsWith("ScheduleId"))) {
            maprcliRequests.add(MapRCliUtils.getCommand("schedule", "list"));
        }
        if (fields.stream().anyMatch(f -> f.equals("tierRule"))) {
            maprcliRequests.add(MapRCliUtils.getCommand("tier", "rule/list"));
        }
        if (fields.stream().anyMatch(f -> f.equals("tier"))) {
            maprcliRequests.add(MapRCliUtils.getCommand("tier", "list"));
        }
        return maprcliRequests;
    }

    private List<String> getSelectionField(DataFetchingFieldSelectionSet set) {
        // Only names are kept. Aliases and arguments of the selected fields play no part in
        // choosing commands.
        return set.getFields().stream().map(SelectedField::getName).collect(Collectors.toList());
    }

    @GraphQLQuery(name = "volumeList")
    public GraphQLResponseHolder<VolumesList> getVolumesList(@GraphQLArgument(name = "limit") Integer limitToIgnore,
                                                             @GraphQLArgument(name = "offset") Integer offsetToIgnore,
                                                             @GraphQLArgument(name = "orderBy") String orderByToIgnore,
                                                             @GraphQLArgument(name = "orderByDirection") String orderByDirectionToIgnore,
                                                             @GraphQLArgument(name = "filters") GraphQLFilterDto[] filtersToIgnore,
                                                             @GraphQLEnvironment ResolutionEnvironment environment) {
        // The declared arguments are not read. Limit, offset, filters and sort order are taken
        // from the data-fetching environment through `GraphQLUtil` instead.
        DataFetchingEnvironment env = environment.dataFetchingEnvironment;

        int limit = GraphQLUtil.getLimit(env);
        int offset = GraphQLUtil.getOffset(env);
        List<Filter> volumeFilters = GraphQLUtil.parseFiltersFromEnv(env);
        com.galvitor.admin.model.Sort volumeSortPolicy = GraphQLUtil.getVolumeSortPolicy(env);

        VolumesList volumesList = adminService.getVolumesList(volumeFilters, volumeSortPolicy, limit, offset);
        List<String> maprcliRequests = getMaprcliRequestsFromSelectionFields(environment);
        // Unlike `getVolume`, the list command carries no parameters. The filters, sort, limit and
        // offset used for the data do not show up in the reported command.
        maprcliRequests.add(0, MapRCliUtils.getCommand("volume", "list"));

        maprcliRequests = maprcliRequests
                .stream()
                .map(r -> r = "maprcli " + r)
                .map(String::trim)
                .collect(Collectors.toList());
        maprcliRequests.forEach(log::info);

        GraphQLResponseHolder<VolumesList> responseHolder = new GraphQLResponseHolder<>();
        responseHolder.setData(volumesList);
        responseHolder.setMetadata(new GraphQLMetadata(maprcliRequests));
        return responseHolder;
    }

    /**
     * Runs for each volume in a result. It looks up the schedule by the id stored on the volume
     * and reads that volume without checking it for null.
     */
    @GraphQLQuery(name = "snapshotSchedule")
    public Schedule getSnapshotSchedule(@GraphQLContext Volume volume) {
        return adminService.getSchedule(volume.getScheduleId());
    }

    @GraphQLQuery(name = "offloadSchedule")
    public Schedule getTierOffloadSchedule(@GraphQLContext Volume volume) {
        return adminService.getSchedule(volume.getTierOffloadScheduleId());
    }

    @GraphQLQuery(name = "mirrorSchedule")
    public Schedule getMirrorSchedule(@GraphQLContext Volume volume) {
        return adminService.getSchedule(volume.getMirrorScheduleId());
    }

    @GraphQLQuery(name = "tierCompactionSchedule")
    public Schedule getTierCompactionSchedule(@GraphQLContext Volume volume) {
        return adminService.getSchedule(volume.getTierCompactionScheduleId());
    }

    @GraphQLQuery(name = "tierRule")
    public TierRule getTierRule(@GraphQLContext Volume volume) {
        return adminService.getTierRule(volume.getTierRuleId());
    }

    @GraphQLQuery(name = "tier")
    public Tier getTier(@GraphQLContext Volume volume) {
        return adminService.getTier(volume.getTierId());
    }

    /**
     * Returns the ACEs already held on the volume, so no service call is made. A null parent
     * volume gives a null result.
     */
    @GraphQLQuery(name = "volumeAces")
    public VolumeAce getVolumeAces(@GraphQLContext Volume volume) {
        return volume == null
                ? null
                : volume.getVolumeAces();
    }

    @GraphQLQuery(name = "snapshotRestore")
    public SnapshotRestore getSnapshotRestore(@GraphQLContext Volume volume) {
        return volume == null
                ? null
                : volume.getSnapshotRestore();
    }

    /**
     * Setter injection: until Spring calls this, `adminService` is null and every resolver above
     * would fail.
     */
    @Autowired
    public void setAdminService(AdminService adminService) {
        this.adminService = adminService;
    }
}
