// Stand-in for the platform's SASL ticket mechanism (see README): a client proving it holds a ticket's user key.
package com.galvitor.security.maprsasl;

import com.galvitor.baseutils.BaseUtilsHelper;
import com.galvitor.fs.proto.Security.AuthenticationReqFull;
import com.galvitor.fs.proto.Security.AuthenticationResp;
import com.galvitor.fs.proto.Security.ServerKeyType;
import com.galvitor.fs.proto.Security.TicketAndKey;
import com.galvitor.security.MutableInt;
import com.galvitor.security.Security;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.security.auth.callback.CallbackHandler;
import javax.security.sasl.SaslClient;
import javax.security.sasl.SaslClientFactory;
import javax.security.sasl.SaslException;

/**
 * The first message is the base64 of an AuthenticationReqFull: the ticket as issued and a random 8-byte secret
 * encrypted with the ticket's user key. The server answers (base64) an AuthenticationResp encrypted with the same
 * key holding the secret plus one. The ticket is the current cluster's entry of the ticket file named by the
 * system property ticket.file or the environment variable TICKET_FILE, by default the server's own ticket file
 * MAPR_HOME/conf/maprserverticket.
 */
public class MaprSaslClient implements SaslClient {
    public static final String MECHANISM = "TICKET";

    private TicketAndKey ticket;
    private long secret;
    private boolean complete;

    public static class SaslMaprClientFactory implements SaslClientFactory {
        public SaslClient createSaslClient(String[] mechanisms, String authorizationId, String protocol,
                                           String serverName, Map<String, ?> props, CallbackHandler cbh) {
            return Arrays.asList(mechanisms).contains(MECHANISM) ? new MaprSaslClient() : null;
        }

        public String[] getMechanismNames(Map<String, ?> props) {
            return new String[] {MECHANISM};
        }
    }

    public String getMechanismName() {
        return MECHANISM;
    }

    public boolean hasInitialResponse() {
        return true;
    }

    public byte[] evaluateChallenge(byte[] challenge) throws SaslException {
        MutableInt err = new MutableInt();
        if (ticket == null) {
            ticket = readTicket();
            secret = new SecureRandom().nextLong();
            byte[] sealed = Security.Encrypt(ticket.getUserKey(), ByteBuffer.allocate(8).putLong(secret).array(), err);
            AuthenticationReqFull req = AuthenticationReqFull.newBuilder().setEncryptedTicket(ticket.getEncryptedTicket())
                    .setEncryptedRandomSecret(ByteString.copyFrom(sealed)).build();
            return Base64.getEncoder().encode(req.toByteArray());
        }
        byte[] clear = Security.Decrypt(ticket.getUserKey(), Base64.getDecoder().decode(challenge), err);
        try {
            if (clear == null || AuthenticationResp.parseFrom(clear).getChallengeResponse() != secret + 1) {
                throw new SaslException("The server did not answer the challenge");
            }
        } catch (InvalidProtocolBufferException e) {
            throw new SaslException("Bad server response", e);
        }
        complete = true;
        return null;
    }

    private static TicketAndKey readTicket() throws SaslException {
        String file = System.getProperty("ticket.file", System.getenv("TICKET_FILE"));
        if (file == null) {
            file = BaseUtilsHelper.getPathToMaprHome() + "/conf/maprserverticket";
        }
        if (Security.SetTicketAndKeyFile(file) != 0) {
            throw new SaslException("Cannot read the ticket file " + file);
        }
        List<String> cluster = BaseUtilsHelper.getCurrentClusterEntry();
        TicketAndKey t = Security.GetTicketAndKeyForCluster(ServerKeyType.ServerKey, cluster.isEmpty() ? "default" : cluster.get(0), new MutableInt());
        if (t == null) throw new SaslException("No ticket for the current cluster in " + file);
        return t;
    }

    public boolean isComplete() {
        return complete;
    }

    public byte[] unwrap(byte[] incoming, int offset, int len) throws SaslException {
        throw new SaslException("No security layer");
    }

    public byte[] wrap(byte[] outgoing, int offset, int len) throws SaslException {
        throw new SaslException("No security layer");
    }

    public Object getNegotiatedProperty(String propName) {
        return null;
    }

    public void dispose() {
    }
}
