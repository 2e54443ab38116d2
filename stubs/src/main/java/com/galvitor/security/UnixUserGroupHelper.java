// Stand-in for the platform's security layer (see README): the host's uid of a user (from `id -u`).
package com.galvitor.security;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class UnixUserGroupHelper {

    /** The user's uid on this host, or -1 when the host does not know the user. */
    public int getUserId(String userName) {
        try {
            Process p = new ProcessBuilder("id", "-u", "--", userName).redirectErrorStream(true).start();
            String out;
            try (InputStream in = p.getInputStream()) {
                out = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            }
            return p.waitFor() == 0 ? Integer.parseInt(out) : -1;
        } catch (IOException | NumberFormatException e) {
            return -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }
}
