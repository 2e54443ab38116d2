/*
 * Runs GraphQL volume queries directly against the GraphQLProvider bean of a started API server.
 * The command data is read from a JSON state file written under a temporary home. The state holds
 * five volumes, two schedules, one tier and one tier rule, so the joins from a volume to its
 * schedule, tier and rule, and the list's filtering, sorting and paging, can be traced by hand.
 * run() fails on any GraphQL error and returns the data map, and at() walks into that map.
 */
package com.galvitor.admin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.galvitor.admin.ApiServer;
import com.galvitor.admin.SpringContext;

import graphql.ExecutionResult;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * GraphQL volume queries through the provider bean of the started server's Spring context, answered
 * by the command-server stand-in.
 */
public class VolumeGraphQLTest {

    @ClassRule
    public static TemporaryFolder home = new TemporaryFolder();

    private static Server server;
    private static GraphQLProvider provider;

    /**
     * Single quotes keep the literal readable, and setUp turns them into double quotes to make
     * valid JSON. Only alpha links to a schedule (id 2), tier '7' and rule 'r1'; beta is the one
     * unmounted volume.
     */
    private static final String STATE = "{'nodeid':1,'clusterid':2,'volumes':["
            + "{'volumename':'mapr.cluster.root','volumeid':1,'mountdir':'/','mounted':1,'creationTime':1600000000000},"
            + "{'volumename':'alpha','volumeid':11,'mounted':1,'creationTime':1700000000000,'scheduleid':2,"
            + "'tierid':'7','tierruleid':'r1','volumeAces':{'readAce':'p','writeAce':'u:mapr'}},"
            + "{'volumename':'beta','volumeid':12,'mounted':0,'creationTime':1800000000000},"
            + "{'volumename':'gamma','volumeid':13,'mounted':1,'creationTime':1900000000000},"
            + "{'volumename':'delta','volumeid':14,'mounted':1,'creationTime':2000000000000}],"
            + "'schedules':[{'id':1,'name':'hourly','inuse':0},{'id':2,'name':'daily','inuse':1}],"
            + "'tiers':[{'tierid':'7','tiername':'cold','tiertype':'ectier'}],"
            + "'tierrules':[{'ruleid':'r1','rulename':'old','expression':'a:30d'}]}";

    @BeforeClass
    public static void setUp() throws Exception {
        // The home property must be set and the state file written before the server starts.
        System.setProperty("mapr.home.dir", home.getRoot().getPath());
        File state = new File(home.newFolder("conf"), "cli-state.json");
        Files.write(state.toPath(), STATE.replace('\'', '"').getBytes());
        server = ApiServer.start("localhost", 0);
        // The provider is taken from the context the server built, so queries run through the
        // server's own wiring without HTTP.
        provider = SpringContext.getApplicationContext().getBean(GraphQLProvider.class);
    }

    @AfterClass
    public static void tearDown() throws Exception {
        server.stop();
        System.clearProperty("mapr.home.dir");
    }

    /**
     * The error list is the assertion message, so a failing query shows its GraphQL errors.
     */
    private static Map<String, Object> run(String query) {
        ExecutionResult result = provider.execute(query);
        assertTrue(result.getErrors().toString(), result.getErrors().isEmpty());
        return result.getData();
    }

    @SuppressWarnings("unchecked")
    private static <T> T at(Object json, String... path) {
        for (String key : path) {
            json = json instanceof List ? ((List<Object>) json).get(Integer.parseInt(key)) : ((Map<String, Object>) json).get(key);
        }
        return (T) json;
    }

    @Test
    public void volumeWithScheduleTierRuleAndAces() throws Exception {
        // alpha's scheduleid 2 resolves to the daily schedule, tierid 7 to the cold ectier tier,
        // and tierruleid r1 to rule old. The exact-string comparison also relies on the data map
        // keeping its fields in query order.
        Map<String, Object> data = run("{ volume(name: \"alpha\", subcommand: \"info\") { data { volumeName volumeId"
                + " snapshotSchedule { id name } tier { tierName tierType } tierRule { ruleName expression }"
                + " volumeAces { readAce writeAce } } } }");
        assertEquals("{\"volumeName\":\"alpha\",\"volumeId\":11,\"snapshotSchedule\":{\"id\":2,\"name\":\"daily\"},"
                + "\"tier\":{\"tierName\":\"cold\",\"tierType\":\"ectier\"},"
                + "\"tierRule\":{\"ruleName\":\"old\",\"expression\":\"a:30d\"},"
                + "\"volumeAces\":{\"readAce\":\"p\",\"writeAce\":\"u:mapr\"}}",
                new ObjectMapper().writeValueAsString(at(data, "volume", "data")));
    }

    @Test
    public void volumeListFiltersSortsAndPages() {
        // Contains "a" keeps all five volumes, volumeId > 10 drops the root volume, and
        // creationTime <= 1900000000000 drops delta. That leaves alpha, beta and gamma, so count
        // is 3. Descending by id gives gamma 13, beta 12, alpha 11, and offset 1 with limit 2
        // returns beta then alpha. Beta is unmounted, so mount state does not filter the list.
        Map<String, Object> data = run("{ volumeList(limit: 2, offset: 1, orderBy: \"volumeId\","
                + " orderByDirection: \"DESCENDING\", filters: ["
                + " {objectField: \"volumeName\", filterOp: \"contains\", filterValue: \"a\"},"
                + " {objectField: \"volumeId\", filterOp: \"GREATER_THAN\", filterValue: \"10\"},"
                + " {objectField: \"creationTime\", filterOp: \"LESS_OR_EQUAL\", filterValue: \"1900000000000\"}])"
                + " { data { count offset resources { volumeName volumeId creationTime } } } }");
        assertEquals(3, ((Number) at(data, "volumeList", "data", "count")).intValue());
        assertEquals("beta", at(data, "volumeList", "data", "resources", "0", "volumeName"));
        assertEquals("alpha", at(data, "volumeList", "data", "resources", "1", "volumeName"));
        assertEquals(2, ((List<?>) at(data, "volumeList", "data", "resources")).size());
    }

    @Test
    public void metadataListsTheEquivalentCommands() throws Exception {
        // The metadata must list exactly three commands in this order: volume info for alpha, a
        // single schedule list serving both mirrorSchedule and offloadSchedule, and tier rule
        // list.
        Map<String, Object> data = run("{ volume(name: \"alpha\", subcommand: \"info\") { data { volumeName"
                + " mirrorSchedule { name } offloadSchedule { name } tierRule { ruleName } } metadata { maprcliData { request } } } }");
        assertEquals("[{\"request\":\"maprcli volume info -name alpha\"},{\"request\":\"maprcli schedule list\"},"
                + "{\"request\":\"maprcli tier rule list\"}]",
                new ObjectMapper().writeValueAsString(at(data, "volume", "metadata", "maprcliData")));
    }

    @Test
    public void filterOnAnUnknownFieldIsRefused() {
        // Called without run() because an error is expected: exactly one, naming the unknown
        // field.
        ExecutionResult result = provider.execute("{ volumeList(filters: [{objectField: \"nosuch\", filterOp: \"EQUALS\","
                + " filterValue: \"x\"}]) { data { resources { volumeName } } } }");
        assertEquals(1, result.getErrors().size());
        assertTrue(result.getErrors().get(0).getMessage(), result.getErrors().get(0).getMessage().contains("can't filter by field nosuch"));
    }
}
