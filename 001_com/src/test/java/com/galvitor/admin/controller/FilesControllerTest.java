/*
 * Starts the API server once on a fresh home whose maprfs directory is the root that /files paths
 * resolve under, then checks each operation by comparing HTTP answers with what is found directly
 * on disk. Every request goes through call(), which sends Basic credentials and a JSON content
 * type on a new client with no session, so each request authenticates by itself. local() and
 * read() work on the disk side under the same root. Each test uses its own subfolder, so no test
 * depends on another's files or on their order.
 */
package com.galvitor.admin.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvitor.admin.ApiServer;
import com.galvitor.admin.TestHome;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.nio.file.attribute.PosixFileAttributes;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Base64;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The /files endpoints over HTTP as a logged-in (Basic) user, on the file-system stand-in's root
 * folder. The PAM user comes from -Dapitest.user / -Dapitest.password (.ci/run creates it).
 */
public class FilesControllerTest {
    /**
     * The PAM user sent as Basic credentials on every call; runsAsTheRequestingUser and the owner
     * checks use the same name.
     */
    private static final String USER = System.getProperty("apitest.user", "apitest");
    private static final String PASSWORD = System.getProperty("apitest.password", "apitest-pw1");

    /**
     * root is the maprfs folder that prepare points maprfs.root at, so a path after /files/ and
     * the same path under root name one file.
     */
    private static Path root;
    private static Server server;
    private static String base;

    @BeforeClass
    public static void start() throws Exception {
        Path home = TestHome.prepare(Files.createTempDirectory("files-home"));
        root = Files.createDirectories(home.resolve("maprfs"));
        server = ApiServer.start("localhost", 0);
        // base ends in /files/, so test paths are relative to it and Location headers are compared
        // with base plus the same path.
        base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/files/";
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    /**
     * A null body sends no body; the method name is passed through, which is how PATCH and DELETE
     * are sent. The string goes out as is despite the JSON content type, so create and upload
     * store text such as hello unchanged.
     */
    private static HttpResponse<String> call(String method, String path, String body) throws Exception {
        String token = Base64.getEncoder().encodeToString((USER + ':' + PASSWORD).getBytes(StandardCharsets.UTF_8));
        HttpRequest request = HttpRequest.newBuilder(URI.create(base + path))
                .header("Authorization", "Basic " + token).header("Content-Type", "application/json")
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body))
                .build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Null content makes path a directory; otherwise parents are created and content is written
     * with the platform charset. Returns the path for attribute checks.
     */
    private static Path local(String path, String content) throws Exception {
        Path file = root.resolve(path);
        Files.createDirectories(file.getParent());
        return content == null ? Files.createDirectories(file) : Files.write(file, content.getBytes());
    }

    /**
     * Uses the platform charset, matching how local() writes.
     */
    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(root.resolve(path)));
    }

    @Test
    public void createRefusesAnExistingFileWithoutOverwrite() throws Exception {
        // A second create of the same path gives 409 and keeps the old content; overwrite=true
        // replaces it. Location echoes the request path under base.
        HttpResponse<String> created = call("POST", "create/a.txt", "hello");
        assertEquals(201, created.statusCode());
        assertEquals(base + "create/a.txt", created.headers().firstValue("Location").get());
        assertEquals("hello", read("create/a.txt"));
        assertEquals(409, call("POST", "create/a.txt", "again").statusCode());
        assertEquals(201, call("POST", "create/a.txt?overwrite=true", "bye").statusCode());
        assertEquals("bye", read("create/a.txt"));
    }

    @Test
    public void runsAsTheRequestingUser() throws Exception {
        // ~ resolves to user/<login> under root, so the file lands in the requesting user's home
        // folder.
        assertEquals(201, call("POST", "~/home.txt", "mine").statusCode());
        assertEquals("mine", read("user/" + USER + "/home.txt"));
    }

    @Test
    public void uploadWritesTheFileWithItsPermission() throws Exception {
        // permission is octal: 600 must read back from disk as rw-------.
        assertEquals(201, call("PUT", "upload/b.bin?permission=600", "content").statusCode());
        assertEquals("content", read("upload/b.bin"));
        assertEquals("rw-------", PosixFilePermissions.toString(Files.getPosixFilePermissions(root.resolve("upload/b.bin"))));
    }

    @Test
    public void readReturnsLengthBytesFromOffset() throws Exception {
        // offset counts from 0 and length caps the bytes: on 0123456789, offset 2 with length 5
        // gives 23456, and with no length the read runs to the end, so offset 7 gives 789.
        local("read/c.txt", "0123456789");
        assertEquals("23456", call("GET", "read/c.txt?offset=2&length=5", null).body());
        assertEquals("789", call("GET", "read/c.txt?offset=7", null).body());
    }

    @Test
    public void listFiltersByGlobAndTypeAndPages() throws Exception {
        // q=*.json with type=FILE keeps a.json and b.json, as c.txt fails the glob and d.json is a
        // directory, so count is 2; offset 1 limit 1 returns b.json alone with a link back to
        // offset 0. limit 2 from the start carries a next link at offset 2, and type=DIRECTORY
        // alone matches d.json only.
        local("list/a.json", "{}");
        local("list/b.json", "{}");
        local("list/c.txt", "");
        local("list/d.json", null);
        String page = call("GET", "list/?q=*.json&type=FILE&offset=1&limit=1", null).body();
        assertTrue(page, page.contains("\"name\":\"b.json\"") && page.contains("\"count\":2"));
        assertFalse(page, page.contains("a.json") || page.contains("c.txt") || page.contains("d.json"));
        assertTrue(page, page.contains("files/list/?offset=0&limit=1"));
        String first = call("GET", "list/?q=*.json&limit=2", null).body();
        assertTrue(first, first.contains("\"next\":\"" + base + "list/?offset=2&limit=2\""));
        String dirs = call("GET", "list/?type=DIRECTORY", null).body();
        assertTrue(dirs, dirs.contains("\"name\":\"d.json\"") && dirs.contains("\"count\":1"));
    }

    @Test
    public void makeDirectory() throws Exception {
        // Both levels are created from the trailing-slash path, and 750 must read back as
        // rwxr-x--- on d2.
        assertEquals(201, call("POST", "mkdir/d1/d2/?permission=750", null).statusCode());
        assertEquals("rwxr-x---", PosixFilePermissions.toString(Files.getPosixFilePermissions(root.resolve("mkdir/d1/d2"))));
    }

    @Test
    public void deleteFileAndDirectoryRecursively() throws Exception {
        local("delete/f.txt", "f");
        local("delete/d/x/y.txt", "y");
        // A file is deleted with 204; the directory holding nested files is deleted with
        // recursive=true, and neither path may remain.
        assertEquals(204, call("DELETE", "delete/f.txt", null).statusCode());
        assertEquals(204, call("DELETE", "delete/d/?recursive=true", null).statusCode());
        assertFalse(Files.exists(root.resolve("delete/f.txt")) || Files.exists(root.resolve("delete/d")));
    }

    @Test
    public void copyThenRename() throws Exception {
        local("copy/src.txt", "abc");
        // op picks the operation on the source path and destination is relative to /files; COPY
        // onto an existing target gives 409, while RENAME moves the file so the source disappears.
        HttpResponse<String> copied = call("POST", "copy/src.txt?op=COPY&destination=copy/dup.txt", null);
        assertEquals(201, copied.statusCode());
        assertEquals(base + "copy/dup.txt", copied.headers().firstValue("Location").get());
        assertEquals("abc", read("copy/dup.txt"));
        assertEquals(409, call("POST", "copy/src.txt?op=COPY&destination=copy/dup.txt", null).statusCode());
        assertEquals(201, call("POST", "copy/src.txt?op=RENAME&destination=copy/moved.txt", null).statusCode());
        assertEquals("abc", read("copy/moved.txt"));
        assertFalse(Files.exists(root.resolve("copy/src.txt")));
    }

    @Test
    public void patchChangesOwnerGroupPermissionAndTimes() throws Exception {
        Path file = local("patch/p.txt", "p");
        // Owner and group are set to the test user's own name; times are in milliseconds and must
        // read back as FileTime.fromMillis, and perm 640 as rw-r-----.
        assertEquals(204, call("PATCH", "patch/p.txt?owner=" + USER + "&group=" + USER
                + "&perm=640&accessTime=1000000&modificationTime=2000000", null).statusCode());
        PosixFileAttributes attrs = Files.readAttributes(file, PosixFileAttributes.class);
        assertEquals(USER, attrs.owner().getName());
        assertEquals(USER, attrs.group().getName());
        assertEquals("rw-r-----", PosixFilePermissions.toString(attrs.permissions()));
        assertEquals(FileTime.fromMillis(2000000), attrs.lastModifiedTime());
        assertEquals(FileTime.fromMillis(1000000), attrs.lastAccessTime());
    }

    @Test
    public void missingPathAnswers404() throws Exception {
        // Reading a file, listing a folder and deleting a file all answer 404 when the path does
        // not exist.
        assertEquals(404, call("GET", "missing/none.txt", null).statusCode());
        assertEquals(404, call("GET", "missing/", null).statusCode());
        assertEquals(404, call("DELETE", "missing/none.txt", null).statusCode());
    }
}
