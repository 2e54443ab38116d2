/*
 * Builds a whole environment once per class: an embedded ZooKeeper, a time-series server
 * registered with it and fed four sample metrics, an s3proxy child process serving a local bucket
 * directory, and then the API server, whose Spring context supplies the Quartz scheduler and
 * AdminService. Tests trigger the collect and upload jobs through that scheduler, read the report
 * files that appear under the metering directory, and read back what lands in the bucket. The
 * tests share this state and folder, so NAME_ASCENDING fixes their order: the collection test runs
 * first and leaves collection switched on for the tests after it.
 */
package com.galvitor.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvitor.admin.jobs.MeteringJobs;
import com.galvitor.admin.lib.MeteringUtils;
import com.galvitor.admin.service.AdminService;
import com.galvitor.tsdb.TsdbServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.apache.commons.codec.binary.Hex;
import org.apache.zookeeper.server.ServerCnxnFactory;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.impl.matchers.KeyMatcher;
import org.quartz.listeners.JobListenerSupport;

/**
 * Metering: the signed report of POST /, the scheduled collection and upload jobs (run through the
 * server's scheduler) and the zip / signature calls, against the command-server and time-series
 * stand-ins, ZooKeeper (embedded server) and s3proxy (its own process, jar from -Ds3proxy.jar).
 * The S3 credentials reach AmazonS3Service hex-encoded through AWS_ACCESS_KEY / AWS_SECRET_KEY (pom).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MeteringTest {
    /**
     * The PAM user sent as Basic credentials to POST / in postRootGivesTheSignedReport.
     */
    private static final String USER = System.getProperty("apitest.user", "apitest");
    private static final String PASSWORD = System.getProperty("apitest.password", "apitest-pw1");
    /**
     * The identity and credential are written into s3proxy's properties; start() checks the
     * environment holds their hex forms. BUCKET names the directory below the proxy's base
     * directory that it serves as the bucket.
     */
    private static final String S3_IDENTITY = "meteringtest";
    private static final String S3_CREDENTIAL = "meteringtest-secret";
    private static final String BUCKET = "m3t3ring4mapr";

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static ServerCnxnFactory zookeeper;
    private static TsdbServer tsdb;
    private static Process s3proxy;
    private static Server server;
    private static Scheduler scheduler;
    private static AdminService admin;
    private static Path metering;
    private static Path bucket;

    @BeforeClass
    public static void start() throws Exception {
        // A mismatch between the environment and the proxy's identity or credential shows up here,
        // before any upload is tried.
        assertEquals(Hex.encodeHexString(S3_IDENTITY.getBytes(StandardCharsets.UTF_8)), System.getenv("AWS_ACCESS_KEY"));
        assertEquals(Hex.encodeHexString(S3_CREDENTIAL.getBytes(StandardCharsets.UTF_8)), System.getenv("AWS_SECRET_KEY"));
        Path home = TestHome.prepare(folder.getRoot().toPath());
        // Derived from the same home that prepare points maprfs.root at, so reports the server
        // writes there can be listed here as plain files.
        metering = home.resolve("maprfs/var/mapr/metering");

        // ZooKeeper has to be up before the time-series server registers with it under this
        // connect string.
        zookeeper = TestHome.startZooKeeper(home);
        String zkConnect = "localhost:" + zookeeper.getLocalPort();
        tsdb = new TsdbServer(0).start();
        tsdb.register(zkConnect);
        // Samples carry the current second and fqdn=localhost; cldb's user 30 plus system 12 make
        // the cpuCoreInSeconds of 42 that postRootGivesTheSignedReport expects, and the vcores
        // come back as 8.0 and 3.0.
        put("mapr.process.cpu_time.user", 30, "process_name", "cldb");
        put("mapr.process.cpu_time.syst", 12, "process_name", "cldb");
        put("mapr.nm.available_vcores", 8);
        put("mapr.nm.allocated_vcores", 3);

        // Binding a ServerSocket to port 0 picks a free loopback port; it is closed at once so
        // s3proxy can bind the same port.
        int port;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        // jclouds.filesystem.basedir is the parent of this directory, so the filesystem provider
        // serves it as the bucket named BUCKET, and uploaded() reads objects straight from it.
        bucket = Files.createDirectories(home.resolve("s3/" + BUCKET));
        Path properties = home.resolve("s3proxy.properties");
        Files.write(properties, String.join("\n", "s3proxy.endpoint=http://127.0.0.1:" + port,
                "s3proxy.authorization=aws-v2-or-v4", "s3proxy.identity=" + S3_IDENTITY,
                "s3proxy.credential=" + S3_CREDENTIAL, "jclouds.provider=filesystem-nio2",
                "jclouds.identity=" + S3_IDENTITY, "jclouds.credential=" + S3_CREDENTIAL,
                "jclouds.filesystem.basedir=" + bucket.getParent()).getBytes(StandardCharsets.UTF_8));
        // s3proxy runs as a separate JVM from the jar given by -Ds3proxy.jar, started with this
        // runtime's java; its stdout and stderr go together into s3proxy.log.
        s3proxy = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-jar",
                System.getProperty("s3proxy.jar"), "--properties", properties.toString())
                .redirectErrorStream(true).redirectOutput(home.resolve("s3proxy.log").toFile()).start();
        // Blocks until the proxy accepts connections, before the API server is told its endpoint.
        awaitPort(port);
        // Set before the API server starts, pointing at the proxy's port.
        System.setProperty("apiserver.s3.endpoint", "http://localhost:" + port);

        server = ApiServer.start("localhost", 0);
        // These are the server's own beans from its Spring context, so triggered jobs run through
        // the same scheduler the server uses.
        scheduler = SpringContext.getApplicationContext().getBean(Scheduler.class);
        admin = SpringContext.getApplicationContext().getBean(AdminService.class);
    }

    @AfterClass
    public static void stop() throws Exception {
        // The null check covers a start() that failed before the proxy was launched; destroy asks
        // the process to end and waitFor allows it up to 30 seconds.
        if (s3proxy != null) {
            s3proxy.destroy();
            s3proxy.waitFor(30, TimeUnit.SECONDS);
        }
        server.stop();
        tsdb.stop();
        zookeeper.shutdown();
    }

    /**
     * The put body is built by hand: tags alternate names and values, are appended after fqdn
     * without escaping, and the final "}}" closes the tags object and the record. For example
     * put("m", 8) sends {"metric":"m","timestamp":<now in
     * seconds>,"value":8.0,"tags":{"fqdn":"localhost"}}, and 204 is required.
     */
    private static void put(String metric, double value, String... tags) throws Exception {
        StringBuilder json = new StringBuilder("{\"metric\":\"" + metric + "\",\"timestamp\":"
                + System.currentTimeMillis() / 1000 + ",\"value\":" + value + ",\"tags\":{\"fqdn\":\"localhost\"");
        for (int i = 0; i < tags.length; i += 2) {
            json.append(",\"").append(tags[i]).append("\":\"").append(tags[i + 1]).append('"');
        }
        HttpResponse<String> put = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                URI.create("http://localhost:" + tsdb.getPort() + "/api/put"))
                .POST(HttpRequest.BodyPublishers.ofString(json + "}}")).build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(put.body(), 204, put.statusCode());
    }

    /**
     * Tries to connect up to 600 times, 100 ms apart, about a minute, and returns on the first
     * success; each failure first checks that s3proxy is still alive, so a proxy that exited fails
     * at once instead of waiting out the loop.
     */
    private static void awaitPort(int port) throws Exception {
        for (int i = 0; i < 600; i++) {
            try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
                return;
            } catch (java.io.IOException e) {
                assertTrue("s3proxy ended", s3proxy.isAlive());
                Thread.sleep(100);
            }
        }
        throw new AssertionError("s3proxy did not start");
    }

    /** Fires the job now through the server's scheduler and waits for it to end. */
    private static void run(JobKey job) throws Exception {
        // The latch and error holder carry the outcome from Quartz's worker thread back to the
        // test thread.
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<JobExecutionException> error = new AtomicReference<>();
        // The listener is added before triggerJob and matches this job key only, so the end of
        // this run cannot be missed; its name is the one removed afterwards.
        scheduler.getListenerManager().addJobListener(new JobListenerSupport() {
            @Override
            public String getName() {
                return "test-" + job;
            }

            @Override
            public void jobWasExecuted(JobExecutionContext context, JobExecutionException e) {
                // e is null when the job finished without throwing; it is checked only after the
                // wait.
                error.set(e);
                done.countDown();
            }
        }, KeyMatcher.keyEquals(job));
        scheduler.triggerJob(job);
        // Waits at most 60 seconds for the listener to count down.
        assertTrue(job + " did not end", done.await(60, TimeUnit.SECONDS));
        scheduler.getListenerManager().removeJobListener("test-" + job);
        assertNull(error.get());
    }

    /**
     * Only names starting with metering- count; an absent directory gives an empty set rather than
     * an exception.
     */
    private static Set<String> reports() throws Exception {
        Set<String> names = new HashSet<>();
        if (Files.isDirectory(metering)) {
            try (Stream<Path> files = Files.list(metering)) {
                files.map(f -> f.getFileName().toString()).filter(n -> n.startsWith("metering-")).forEach(names::add);
            }
        }
        return names;
    }

    /** Runs the collection job; returns the name of the report it wrote. */
    private static String collect() throws Exception {
        // The new report is found as the difference of listings before and after the run; exactly
        // one new name is required, so reports already present are ignored but two new ones fail.
        Set<String> before = reports();
        run(MeteringJobs.COLLECT);
        Set<String> written = reports();
        written.removeAll(before);
        assertEquals(written.toString(), 1, written.size());
        return written.iterator().next();
    }

    /**
     * The copy moved to sent gives the clusterId, which names the folder under mapr-metering in
     * the bucket where the object is expected under the same file name.
     */
    private static String uploaded(String report) throws Exception {
        Matcher cluster = Pattern.compile("\"clusterId\":\"([^\"]+)\"").matcher(
                new String(Files.readAllBytes(metering.resolve("sent").resolve(report)), StandardCharsets.UTF_8));
        assertTrue(cluster.find());
        return new String(Files.readAllBytes(bucket.resolve("mapr-metering/" + cluster.group(1) + "/" + report)),
                StandardCharsets.UTF_8);
    }

    /**
     * isValidSignature gives its verdict only as printed text, so System.out is swapped for a
     * buffer during the call and restored in finally even if the call throws.
     */
    private static String signatureCheck(Path report) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true, StandardCharsets.UTF_8));
        try {
            MeteringUtils.getInstance().isValidSignature(report.toString());
        } finally {
            System.setOut(out);
        }
        return console.toString(StandardCharsets.UTF_8);
    }

    @Test
    public void collectionJobWritesTheReportOnlyWhenCollectionIsOn() throws Exception {
        // With collection at 0 the job runs but creates neither the metering volume nor a report;
        // at 1 it makes both, and the report's id is its file name without .json. The setting
        // stays at 1 for the later tests.
        admin.saveConfig("{\"mcs.metering.collect.data\":\"0\"}");
        run(MeteringJobs.COLLECT);
        assertNull(admin.getVolumeInfo("mapr.metering"));
        assertTrue(reports().isEmpty());

        admin.saveConfig("{\"mcs.metering.collect.data\":\"1\"}");
        String report = collect();
        assertNotNull(admin.getVolumeInfo("mapr.metering"));
        String json = new String(Files.readAllBytes(metering.resolve(report)), StandardCharsets.UTF_8);
        assertTrue(json, json.contains("\"id\":\"" + report.replace(".json", "") + "\""));
        assertTrue(json, json.contains("\"hostname\":\"localhost\""));
    }

    @Test
    public void postRootGivesTheSignedReport() throws Exception {
        // POST / with no body returns the report directly; the assertions pin the process and yarn
        // fragment built from the four sampled metrics and a signature of 64 lowercase hex digits.
        String token = Base64.getEncoder().encodeToString((USER + ':' + PASSWORD).getBytes(StandardCharsets.UTF_8));
        HttpResponse<String> report = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://localhost:"
                + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/"))
                .header("Authorization", "Basic " + token).header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.noBody()).build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(report.body(), 200, report.statusCode());
        String body = report.body();
        assertTrue(body, body.matches(".*\"clusterId\":\"\\d+\".*"));
        assertTrue(body, body.contains("\"hostname\":\"localhost\",\"processes\":[{\"name\":\"cldb\",\"cpuCoreInSeconds\":42}],"
                + "\"yarn\":{\"availableVcores\":8.0,\"allocatedVcores\":3.0}"));
        assertTrue(body, body.matches(".*\"signature\":\"[0-9a-f]{64}\".*"));
    }

    @Test
    public void reportsAreZippedAndASignatureChecksWhileAChangedReportIsRefused() throws Exception {
        // A freshly collected report verifies, while a copy with numberOfNodes rewritten to 99
        // does not, so the signature check rejects a changed field.
        String report = collect();
        assertTrue(signatureCheck(metering.resolve(report)).contains("Signature is valid"));
        Path changed = folder.getRoot().toPath().resolve("changed.json");
        Files.write(changed, new String(Files.readAllBytes(metering.resolve(report)), StandardCharsets.UTF_8)
                .replaceFirst("\"numberOfNodes\":\\d+", "\"numberOfNodes\":99").getBytes(StandardCharsets.UTF_8));
        assertTrue(signatureCheck(changed).contains("Signature is not valid"));

        // Zipping removes the metering- files from the directory; the first .zip found is then
        // uploaded by hand, and uploaded() needs the report's copy in sent to find the bucket
        // folder.
        MeteringUtils.getInstance().zipMeteringFiles();
        assertTrue(reports().isEmpty());
        Path zip;
        try (Stream<Path> zips = Files.list(metering.resolve("zips"))) {
            zip = zips.filter(z -> z.toString().endsWith(".zip")).findFirst().get();
        }
        MeteringUtils.getInstance().uploadLocalMeteringDataToS3(zip.toString());
        assertTrue(uploaded(report).contains("\"id\":\"" + report.replace(".json", "") + "\""));
    }

    @Test
    public void uploadJobPutsTheReportsIntoTheBucketAndMovesThemToSent() throws Exception {
        // The upload job by itself must leave no pending report and put a copy carrying its
        // signature into the bucket.
        String report = collect();
        run(MeteringJobs.UPLOAD);
        assertTrue(reports().isEmpty());
        assertTrue(uploaded(report).contains("\"signature\""));
    }
}
