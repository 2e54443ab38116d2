/*
 * Round-trips protobuf messages from three RPC schemas through toByteArray and parseFrom and
 * checks that the fields come back. Covered are scalars, a 64-bit sequence, a repeated int list
 * with a negative entry, nested Key messages and repeated nested commands.
 */
package mapr.fs;

import static org.junit.Assert.assertEquals;

import com.galvitor.fs.cldb.proto.CLDBProto;
import com.galvitor.fs.proto.Security;
import com.google.protobuf.ByteString;

import java.util.Arrays;

import org.junit.Test;

public class MessagesRoundTripTest {
    /**
     * A fixed 16-byte key, shared by the tests that carry a nested Key.
     */
    private static final Security.Key KEY = Security.Key.newBuilder().setKey(ByteString.copyFromUtf8("0123456789abcdef")).build();

    @Test
    public void rpcadminserverMessageKeepsItsFields() throws Exception {
        Rpcadminserver.RpcTraceResponse m = Rpcadminserver.RpcTraceResponse.parseFrom(
                Rpcadminserver.RpcTraceResponse.newBuilder().setStatus(5).setLevel(2).build().toByteArray());
        assertEquals(5, m.getStatus());
        assertEquals(2, m.getLevel());
    }

    @Test
    public void rpcheaderMessageKeepsItsFieldsAndSessionKey() throws Exception {
        Rpcheader.RpcHeader m = Rpcheader.RpcHeader.parseFrom(Rpcheader.RpcHeader.newBuilder()
                .setVersion(1).setEpoch(2).setProgramProc(3).setSequence(1L << 40).setCallid(4).setRequest(true)
                .setAuthData("ticket").addIpaddr(7).addIpaddr(-9).setSessionKey(KEY).build().toByteArray());
        assertEquals(1L << 40, m.getSequence());
        assertEquals("ticket", m.getAuthData());
        assertEquals(Arrays.asList(7, -9), m.getIpaddrList());
        // Keys compare by their bytes, since the nested message is rebuilt when parsed.
        assertEquals(KEY.getKey(), m.getSessionKey().getKey());
    }

    @Test
    public void nfsmonMessageKeepsItsCommandsAndServerKey() throws Exception {
        Nfsmon.NFSMonRequest m = Nfsmon.NFSMonRequest.parseFrom(Nfsmon.NFSMonRequest.newBuilder()
                .addFileServerCmds(CLDBProto.FileServerCommand.PARSER.parseFrom(ByteString.EMPTY))
                .addFileServerCmds(CLDBProto.FileServerCommand.PARSER.parseFrom(ByteString.EMPTY))
                .setServerKey(KEY).build().toByteArray());
        assertEquals(2, m.getFileServerCmdsCount());
        assertEquals(KEY.getKey(), m.getServerKey().getKey());
    }
}
