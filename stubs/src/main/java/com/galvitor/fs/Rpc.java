// Stand-in for the platform's RPC to the cluster control server (CLDB) (see README): an in-process control server.
package com.galvitor.fs;

import com.galvitor.baseutils.BaseUtilsHelper;
import com.galvitor.baseutils.Errno;
import com.galvitor.fs.cldb.proto.CLDBProto;
import com.galvitor.fs.proto.Common;
import com.google.protobuf.MessageLite;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The control server's settings are MAPR_HOME/conf/cldb-standin.properties: {@code address} (host:port it
 * listens on, default 127.0.0.1:7222) and {@code zkconnect} (the cluster's ZooKeeper connect string). A binding
 * reaches it when one of its addresses and its port are the server's; a request on any other binding, or when
 * the file is missing, gets no reply (null). The server answers IsCLDBMaster with the connect string and
 * ContainerRootLookup with its address; any other request gets the status ENOSYS (every response has its status
 * as field 1).
 */
public class Rpc {
    static final String SETTINGS = "/conf/cldb-standin.properties";
    private static final Map<List<Object>, Long> BINDING_IDS = new ConcurrentHashMap<>();
    private static final Map<Long, int[]> BINDINGS = new ConcurrentHashMap<>();
    private static final AtomicLong LAST_ID = new AtomicLong();

    /**
     * Nothing is started here and every argument goes unused, whereas the platform's call starts
     * its native RPC client.
     */
    public static int initialize(int port, int numThreads, String clusterName) {
        return 0;
    }

    public static long createBindingForIps2(int[] ips, int port, String clusterName, int keyType, int flags) {
        int[] binding = Arrays.copyOf(ips, ips.length + 1);
        binding[ips.length] = port;
        return BINDING_IDS.computeIfAbsent(Arrays.asList(Arrays.toString(binding), clusterName), k -> {
            long id = LAST_ID.incrementAndGet();
            BINDINGS.put(id, binding);
            return id;
        });
    }

    public static long createBindingForIpsWithSrcPort2(int[] ips, int port, int srcPort, String clusterName,
                                                       int keyType, int flags) {
        // The source port is ignored here, whereas the platform's call binds to it.
        return createBindingForIps2(ips, port, clusterName, keyType, flags);
    }

    public static byte[] sendRequest(long binding, int programId, int procedureId, MessageLite request) {
        int[] target = BINDINGS.get(binding);
        Properties settings = new Properties();
        try (InputStream in = Files.newInputStream(Paths.get(BaseUtilsHelper.getPathToMaprHome() + SETTINGS))) {
            settings.load(in);
        } catch (IOException e) {
            return null;
        }
        String[] address = settings.getProperty("address", "127.0.0.1:7222").split(":");
        int ip;
        try {
            ip = ByteBuffer.wrap(InetAddress.getByName(address[0]).getAddress()).getInt();
        } catch (IOException e) {
            return null;
        }
        int port = Integer.parseInt(address[1]);
        if (target == null || target[target.length - 1] != port
                || Arrays.stream(target, 0, target.length - 1).noneMatch(i -> i == ip)) {
            return null;
        }
        if (programId == Common.MapRProgramId.CldbProgramId.getNumber()) {
            if (procedureId == CLDBProto.CLDBProg.IsCLDBMasterProc.getNumber()) {
                String zk = settings.getProperty("zkconnect");
                return CLDBProto.isCLDBMasterResponse.newBuilder().setStatus(zk == null ? Errno.ENOENT : 0)
                        .setZkconnect(zk == null ? "" : zk).build().toByteArray();
            }
            if (procedureId == CLDBProto.CLDBProg.ContainerRootLookupProc.getNumber()) {
                return CLDBProto.ContainerRootLookupResponse.newBuilder().setStatus(0)
                        .addIpPorts(Common.IPPort.newBuilder().addHosts(ip).setPort(port).build()).build().toByteArray();
            }
        }
        return CLDBProto.isCLDBMasterResponse.newBuilder().setStatus(Errno.ENOSYS).build().toByteArray();
    }
}
