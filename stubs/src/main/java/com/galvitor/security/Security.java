// Stand-in for the platform's native security layer (see README): tickets sealed with the cluster's server key (AES-GCM).
package com.galvitor.security;

import com.galvitor.baseutils.BaseUtilsHelper;
import com.galvitor.baseutils.Errno;
import com.galvitor.fs.proto.Security.Key;
import com.galvitor.fs.proto.Security.ServerKeyType;
import com.galvitor.fs.proto.Security.Ticket;
import com.galvitor.fs.proto.Security.TicketAndKey;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A ticket is a {@link Ticket} encrypted with the cluster's server key, which is kept base64-encoded in
 * MAPR_HOME/conf/cluster-server.key. A ticket file holds one line per cluster: the cluster name and the base64 of its
 * {@link TicketAndKey}; the server's own is MAPR_HOME/conf/maprserverticket. Encrypted data is a 12-byte nonce
 * followed by the AES-GCM cipher text. Errors are reported as errno values in the MutableInt.
 */
public class Security {
    static final String SERVER_KEY_FILE = "/conf/cluster-server.key";
    static final String SERVER_TICKET_FILE = "/conf/maprserverticket";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, TicketAndKey> TICKETS = new ConcurrentHashMap<>();
    private static volatile Key serverKey;
    private static volatile boolean serverTicketFileRead;

    public static TicketAndKey GetTicketAndKeyForCluster(ServerKeyType keyType, String clusterName, MutableInt err) {
        if (!TICKETS.containsKey(clusterName) && !serverTicketFileRead) {
            serverTicketFileRead = true;
            SetTicketAndKeyFile(BaseUtilsHelper.getPathToMaprHome() + SERVER_TICKET_FILE);
        }
        TicketAndKey ticket = TICKETS.get(clusterName);
        err.SetValue(ticket == null ? Errno.ENOENT : 0);
        return ticket;
    }

    /** Loads the tickets of a ticket file; 0, or the errno of the failure. */
    public static int SetTicketAndKeyFile(String path) {
        try {
            TICKETS.putAll(readTicketFile(Paths.get(path)));
            return 0;
        } catch (NoSuchFileException e) {
            return Errno.ENOENT;
        } catch (IOException e) {
            return Errno.EINVAL;
        }
    }

    /** Decrypts a ticket with the server key; null (and the errno in err) when it cannot. */
    public static Ticket DecryptTicket(byte[] encryptedTicket, MutableInt err) {
        Key key = serverKey();
        if (key == null) {
            err.SetValue(Errno.ENOENT);
            return null;
        }
        byte[] clear = Decrypt(key, encryptedTicket, err);
        if (clear == null) return null;
        try {
            return Ticket.parseFrom(clear);
        } catch (InvalidProtocolBufferException e) {
            err.SetValue(Errno.EINVAL);
            return null;
        }
    }

    public static byte[] Decrypt(Key key, byte[] data, MutableInt err) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getKey().toByteArray(), "AES"),
                    new GCMParameterSpec(128, data, 0, 12));
            byte[] clear = cipher.doFinal(data, 12, data.length - 12);
            err.SetValue(0);
            return clear;
        } catch (GeneralSecurityException | RuntimeException e) {
            err.SetValue(Errno.EACCES);
            return null;
        }
    }

    public static byte[] Encrypt(Key key, byte[] data, MutableInt err) {
        try {
            byte[] nonce = new byte[12];
            RANDOM.nextBytes(nonce);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getKey().toByteArray(), "AES"),
                    new GCMParameterSpec(128, nonce));
            byte[] sealed = cipher.doFinal(data);
            byte[] out = Arrays.copyOf(nonce, 12 + sealed.length);
            System.arraycopy(sealed, 0, out, 12, sealed.length);
            err.SetValue(0);
            return out;
        } catch (GeneralSecurityException | RuntimeException e) {
            err.SetValue(Errno.EINVAL);
            return null;
        }
    }

    /** A fresh random 256-bit key. */
    static Key newKey() {
        byte[] bytes = new byte[32];
        RANDOM.nextBytes(bytes);
        return Key.newBuilder().setKey(ByteString.copyFrom(bytes)).build();
    }

    /** The server key, read from MAPR_HOME/conf/cluster-server.key unless set; null when there is none. */
    static Key serverKey() {
        if (serverKey == null) {
            try {
                Path file = Paths.get(BaseUtilsHelper.getPathToMaprHome() + SERVER_KEY_FILE);
                byte[] bytes = Base64.getDecoder().decode(new String(Files.readAllBytes(file), StandardCharsets.US_ASCII).trim());
                serverKey = Key.newBuilder().setKey(ByteString.copyFrom(bytes)).build();
            } catch (IOException | IllegalArgumentException e) {
                return null;
            }
        }
        return serverKey;
    }

    static void setServerKey(Key key) {
        serverKey = key;
    }

    static Map<String, TicketAndKey> readTicketFile(Path path) throws IOException {
        Map<String, TicketAndKey> tickets = new LinkedHashMap<>();
        for (String line : Files.readAllLines(path, StandardCharsets.US_ASCII)) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length != 2) continue;
            try {
                tickets.put(parts[0], TicketAndKey.parseFrom(Base64.getDecoder().decode(parts[1])));
            } catch (IllegalArgumentException e) {
                throw new IOException("Bad ticket for " + parts[0] + " in " + path, e);
            }
        }
        return tickets;
    }

    static String ticketFileLine(String clusterName, TicketAndKey ticket) {
        return clusterName + " " + Base64.getEncoder().encodeToString(ticket.toByteArray()) + "\n";
    }
}
