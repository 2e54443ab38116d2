// Stand-in for the platform's security layer (see README): makes the cluster's server key and this server's ticket.
package com.galvitor.security;

import com.galvitor.baseutils.BaseUtilsHelper;
import com.galvitor.fs.proto.Security.CredentialsMsg;
import com.galvitor.fs.proto.Security.Key;
import com.galvitor.fs.proto.Security.Ticket;
import com.galvitor.fs.proto.Security.TicketAndKey;
import com.google.protobuf.ByteString;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Base64;
import java.util.List;

public class ClusterServerTicketGeneration {
    private static final ClusterServerTicketGeneration INSTANCE = new ClusterServerTicketGeneration();

    public static ClusterServerTicketGeneration getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the server key from MAPR_HOME/conf/cluster-server.key, making a new key there when there is none, and loads
     * this server's ticket for the current cluster from MAPR_HOME/conf/maprserverticket, adding one there (for
     * the process user, allowed to impersonate) when it has none.
     */
    public synchronized void generateTicketAndSetServerKey() throws IOException {
        String home = BaseUtilsHelper.getPathToMaprHome();
        Key key = Security.serverKey();
        if (key == null) {
            key = Security.newKey();
            write(Paths.get(home + Security.SERVER_KEY_FILE),
                    Base64.getEncoder().encodeToString(key.getKey().toByteArray()) + "\n", false);
        }
        Security.setServerKey(key);

        List<String> cluster = BaseUtilsHelper.getCurrentClusterEntry();
        String clusterName = cluster.isEmpty() ? "default" : cluster.get(0);
        Path ticketFile = Paths.get(home + Security.SERVER_TICKET_FILE);
        if (!Files.exists(ticketFile) || !Security.readTicketFile(ticketFile).containsKey(clusterName)) {
            String user = System.getProperty("user.name");
            CredentialsMsg creds = CredentialsMsg.newBuilder()
                    .setUserName(user).setUid(new UnixUserGroupHelper().getUserId(user)).build();
            Key userKey = Security.newKey();
            Ticket ticket = Ticket.newBuilder().setUserCreds(creds).setUserKey(userKey).setCanUserImpersonate(true).build();
            byte[] sealed = Security.Encrypt(key, ticket.toByteArray(), new MutableInt());
            TicketAndKey ticketAndKey = TicketAndKey.newBuilder().setEncryptedTicket(ByteString.copyFrom(sealed))
                    .setUserKey(userKey).setUserCreds(creds).build();
            write(ticketFile, Security.ticketFileLine(clusterName, ticketAndKey), true);
        }
        if (Security.SetTicketAndKeyFile(ticketFile.toString()) != 0) {
            throw new IOException("Cannot read " + ticketFile);
        }
    }

    /** Writes (or appends to) a file only its owner may read. */
    private static void write(Path file, String text, boolean append) throws IOException {
        Files.createDirectories(file.getParent());
        if (!Files.exists(file)) {
            Files.createFile(file, PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rw-------")));
        }
        Files.write(file, text.getBytes(StandardCharsets.US_ASCII),
                append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
    }
}
