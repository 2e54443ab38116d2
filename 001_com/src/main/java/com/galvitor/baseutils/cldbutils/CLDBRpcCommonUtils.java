/*
 * Reads the cluster configuration file into a map from cluster name to groups of CLDB addresses,
 * and sends protobuf RPCs to a cluster's CLDBs one group at a time until one answers. init() fills
 * the shared clustersMap and the default cluster name; sendRequest() walks a cluster's groups,
 * builds a native binding for each through the private init(), and drops groups that fail.
 * getIPTypeForCluster() probes a cluster once to learn whether its configured addresses are
 * internal, external or both, and that result drives both request contents and binding flags. A
 * single instance is built when the class loads, after the native library is loaded.
 */
package com.galvitor.baseutils.cldbutils;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.galvitor.baseutils.BaseUtilsHelper;
import com.galvitor.baseutils.Errno;
import com.galvitor.fs.Rpc;
import com.galvitor.fs.ShimLoader;
import com.galvitor.fs.cldb.proto.CLDBProto;
import com.galvitor.fs.proto.Common;
import com.galvitor.fs.proto.Security;
import com.galvitor.login.client.MapRLoginHttpsClient;
import com.galvitor.security.JNISecurity;
import com.galvitor.security.MaprSecurityException;
import com.galvitor.security.MutableInt;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class CLDBRpcCommonUtils {
	//Flags for Rpc.createBindingForIps2 / Rpc.createBindingForIpsWithSrcPort2.
	private int RPC_INTERNAL = 0x01;
	private int RPC_EXTERNAL = 0x02;
	//used by client
	private int RPC_CLIENT   = 0x08;
	//Disables reuse of the last successful connection when multiple IPs are passed in while creating a binding.
	private int RPC_DISABLE_MERGE_IPS = 0x20;

	private static final Logger LOG = Logger.getLogger(CLDBRpcCommonUtils.class);
	private static final String MAPR_CLUSTER_FILE_NAME = "/conf/mapr-clusters.conf";
	private static final String MAPR_SERVER_TICKET_FILE_NAME = "/conf/maprserverticket";
	private static final int CLDB_PORT_DEFAULT = 7222;
	private static final String CLDB_LOCAL_HOST = "127.0.0.1";

	static Pattern patternIP = Pattern.compile ("[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}" );
	/**
	 * Each list holds one IpPort per whitespace-separated address token of a cluster line;
	 * sendRequest replaces a list with a shorter copy when CLDBs fail, and init() replaces lists
	 * when the file is reread.
	 */
	private Map<String, List<IpPort>> clustersMap = new ConcurrentHashMap<String, List<IpPort>>();	//Map to hold all the clusters name to its list of IpPorts configured
	private static CLDBRpcCommonUtils s_instance;	//Singleton instance
	/**
	 * Cache of detected IP types, filled only when a root lookup reply was parsed, so failed
	 * probes are retried on the next call.
	 */
	private Map<String, Common.IPType> clusterIpTypes = new ConcurrentHashMap<String, Common.IPType>();
	//Default cluster should be the first cluster in mapr-clusters.conf.
	//If not found any, then "default" name will be used
	private volatile String defaultClusterName = "default";
	/**
	 * Cluster name in effect before the first setCurrentClusterName call; resetCurrentClusterName
	 * restores it, and it is never cleared.
	 */
	private String origClusterName;
	/**
	 * Plain HashMap, touched only inside the synchronized getZkConnect(String), which serialises
	 * access to it.
	 */
	private Map<String, String> zkConnectStringMap = new HashMap<String, String>();

	/**
	 * We need to load libMapRClient.so loaded before calling functions from JNISecurity.
	 */
	static {
		ShimLoader.load();
		s_instance =  new CLDBRpcCommonUtils();
	}

	/**
	 * Private default constructor
	 */
	private CLDBRpcCommonUtils() {
		// The constructor parses the configuration file immediately, so getInstance() callers
		// always find clustersMap populated, at worst with the localhost "default" entry.
		this.init();
	}

	/**
	 * Returns the instance of this singleton class
	 * @return
	 */
	public static CLDBRpcCommonUtils getInstance() {
		return s_instance;
	}

	/**
	 * Returns ZK string from the default cluster
	 * @return
	 */
	public synchronized String getZkConnect() {

		if(null == defaultClusterName) {
			LOG.error("Default cluster name is null. Can not get ZK string");
			return null;
		}

		return getZkConnect(defaultClusterName);

	}
	public synchronized String getZkConnect(String clusterName)
	{
		// An unknown name is refused here without rereading the file, unlike sendRequest and
		// isValidClusterName.
		if (clusterName == null || !clustersMap.containsKey(clusterName)) {
			LOG.error("Invalid cluster name specified: "+clusterName);
			return null;
		}

		// The ZK string is cached per cluster and never cleared. It is cached only when the reply
		// status is zero.
		String zkConnectString = zkConnectStringMap.get(clusterName);
		if (zkConnectString != null) {
			return zkConnectString;
		}
		try {
			// Goes through sendRequest, so the IsCLDBMaster call fails over across the cluster's
			// CLDB groups like any other request.
			byte retval[] = sendRequest(clusterName,
					Common.MapRProgramId.CldbProgramId.getNumber(),
					CLDBProto.CLDBProg.IsCLDBMasterProc.getNumber(),
					CLDBProto.isCLDBMasterRequest.newBuilder().build(),
					CLDBProto.isCLDBMasterResponse.class);
			if (null == retval) {
				LOG.error("No data is received from any cldb");
				return null;
			}
			try {
				CLDBProto.isCLDBMasterResponse response = CLDBProto.isCLDBMasterResponse
						.parseFrom(retval);
				if (response.getStatus() != 0) {
					LOG.error("Non-valid status received from isCLDBMasterResponse: "
							+ Errno.toString(response.getStatus()));
					return null;
				}
				zkConnectString = response.getZkconnect();
				zkConnectStringMap.put(clusterName, zkConnectString);
				LOG.info("ZKConnect: " + zkConnectString);
				return zkConnectString;
			} catch (InvalidProtocolBufferException e) {
				LOG.error(
						"Exception while parsing response from isCLDBMasterResponse",
						e);
				return null;
			}

		} catch (Throwable t) {
			LOG.error("Exception while trying to send RPC to CLDB", t);
			return null;
		}
	}

	/**
	 * Used to get the list of configured CLDBs for all the clusters from mapr-clusters.conf
	 */
	public synchronized void init() {

		if(LOG.isDebugEnabled()) {
			LOG.debug("init");
		}

		String tempClusterName = null;
		// Results are gathered in a local map first so clustersMap is updated only after the whole
		// file has been read.
		Map<String,List<IpPort>> tempMap = new HashMap<String,List<IpPort>>();

		String maprHome = BaseUtilsHelper.getPathToMaprHome();
		String clusterConfFile = maprHome + MAPR_CLUSTER_FILE_NAME;
		try (BufferedReader bfr = new BufferedReader(new FileReader(clusterConfFile))) {
			String strLine =null;
			while( (strLine = bfr.readLine()) != null) {
				if(strLine.matches("^\\s*#.*")) {
					//Skipping the comment line
					continue;
				}

				String []tokens = strLine.split("[\\s]+");
				// A blank line splits to a single empty token and is skipped here, as is a cluster
				// name with no addresses.
				if( tokens.length < 2 ) {
					//Invalid entry
					continue;
				}
				String clusterName = tokens[0];
				List<IpPort> ipList  = new ArrayList<IpPort>();
				for (int i = 1; i< tokens.length; i++) {
					if (tokens[i].contains("=")) {
						String []arr = tokens[i].split("=");
						if (arr.length == 2) {
							if (JNISecurity.SetClusterOption(clusterName, arr[0], arr[1]) != 0) {
								LOG.error("Invalid Conf options:" + tokens[i] + " for cluster " + clusterName);
							}
						} else {
							LOG.error("Invalid Conf options:" + tokens[i] + " for cluster " + clusterName);
						}
						continue;
					}
					// Addresses joined by ';' share one IpPort, so one binding is created over all
					// of them; separate tokens become separate IpPorts tried in turn by
					// sendRequest.
					String cldbIps[] = tokens[i].split(";");
					IpPort ipPort = new IpPort();

					for (int j = 0; j < cldbIps.length; j++) {
						int port = CLDB_PORT_DEFAULT;
						String arr[] = cldbIps[j].split(":");
						String host = arr[0];
                        /* In case of VIP configuration a host may contain a ",".
                           Only one of the comma separated addresses is kept. */
						int index = host.indexOf(',');
						// "a,b" keeps "b", while "a," (comma last) keeps "a".
						if (index != -1) {
							if (index < host.length() - 1) {
								host = host.substring(index + 1);
							} else {
								host = host.substring(0, index);
							}
						}
						if (arr.length >= 2) {
							try {
								// A non-numeric port is logged and the default 7222 is kept; only
								// a parsed value outside 0..65535 skips the address.
								port = Integer.valueOf(arr[1]);
							} catch (NumberFormatException nfe) {
								LOG.error("Port is not Integer: " + arr[1] +
										". Using default CLDB port: " + CLDB_PORT_DEFAULT);
							}
							if (port < 0 || port > 65535) {
								LOG.error("Port is invalid number: " + port + ". Skipping " +
										cldbIps[j]);
								continue;
							}
						}
						ipPort.addIPOrHost(host, port);	
					}
					// Tokens whose addresses all failed to resolve produce no IpPort.
					if (ipPort.getNumIPs() > 0) {
						ipList.add(ipPort);
					}
				}
				if (ipList.isEmpty()) {
					LOG.error("No CLDBs defined for cluster: "+clusterName);
					continue;
				}
				tempMap.put(clusterName, ipList);
				//Set the default cluster name to the first cluster in mapr-clusters.conf
				if(null == tempClusterName) {
					defaultClusterName = clusterName;
					tempClusterName = clusterName;
				}
			}

			// Adding first and pruning afterwards means a cluster present in both old and new data
			// is never absent from the map; clusters no longer in the file are removed, which
			// ConcurrentHashMap allows while iterating its entry set.
			clustersMap.putAll(tempMap);
			for(Map.Entry<String, List<IpPort>> entry : clustersMap.entrySet()) {
				if (!tempMap.containsKey(entry.getKey())) {
					clustersMap.remove(entry.getKey());
				}
			}
		} catch (FileNotFoundException fnfe) {
            // Cluster conf file may be missing, the "default" localhost
            // cluster is set up below.
		} catch (Throwable t) {
			LOG.error("Exception during init", t);
		}

		// At this point everything should be initialised ready to get Security options passed to libMapRClient
		JNISecurity.SetParsingDone();

		//Default "default" cluster to localhost
		if(0 == clustersMap.size()) {
			defaultClusterName = "default";
			List<IpPort> ipList = new ArrayList<IpPort>();
			IpPort ipPort = new IpPort();
			ipPort.addIPOrHost(CLDB_LOCAL_HOST, CLDB_PORT_DEFAULT);
			ipList.add(ipPort);
			clustersMap.put(defaultClusterName, ipList);
		}
	}

	public static int ipToInt(String addr) {
		//Hack for the hosts which gets ip as localhost
		if(addr.equals("localhost"))
			addr="127.0.0.1";
		String[] addrArray = addr.split("\\.");
		long num = 0;
		for (int i=0;i<addrArray.length;i++) {
			int power = 3-i;

			num += ((Integer.parseInt(addrArray[i])%256 * Math.pow(256,power)));
		}
		return (int)num;
	}

	/**
	 * Initialize RPC layer and create a CLDB binding
	 */
	private long init(int cldbPort, List<String> cldbHostString, String clusterName, Security.ServerKeyType keyType, int srcPort) throws CLDBRpcCommonUtilsException {
		
		if (null == cldbHostString || 0 == cldbHostString.size()) {
			return 0;
		}
		
		//Iterating through the CLDB hosts and putting ip ints to array
		int cldbIps[] = new int[cldbHostString.size()];
		int idx = 0;
		for (String cldbIp : cldbHostString) {
			cldbIps[idx] = ipToInt(cldbIp);
			idx++;
		}

		try {
			// Failure here surfaces as CLDBRpcCommonUtilsException, which getDataForParticularCLDB
			// logs before moving on to the next CLDB group.
			int port = Rpc.initialize(0, 0, clusterName);
			if (0 > port) {
				throw new IOException("Error in RPC init");
			}
		} catch (Exception e) {
            throw new CLDBRpcCommonUtilsException("Exception in Rpc.initialize " +
                e);
		}
		if (JNISecurity.IsSecurityEnabled(clusterName)) {
			MutableInt mutableerr = new MutableInt();
			// The server ticket file under MapR home is loaded only when no ticket is already
			// available for this key type and cluster.
			Security.TicketAndKey ticket = com.galvitor.security.Security.GetTicketAndKeyForCluster(keyType, clusterName, mutableerr);
			if (null == ticket) {
				//No ticket found. Load the server ticket file and try again.
				int err = com.galvitor.security.Security.SetTicketAndKeyFile(getPathToServerTicketFile());
                if (err != 0) {
                    LOG.error("Error " + err + " in loading " +
                        getPathToServerTicketFile());
                }
                ticket = com.galvitor.security.Security.GetTicketAndKeyForCluster(
                    keyType, clusterName, mutableerr);
			}
		}

		/*
		 * Create a single binding over all the given CLDB IPs.
		 */ 

		int flags = getFlagsForBinding(clusterName, false);
		long binding = 0;
		if (srcPort > 0) {
			binding = Rpc.createBindingForIpsWithSrcPort2(cldbIps, cldbPort, srcPort, clusterName, keyType.getNumber(), flags);
		} else {
			binding = Rpc.createBindingForIps2(cldbIps, cldbPort, clusterName, keyType.getNumber(), flags);
		}
		return binding;
	}

	/**
	 * The overloads fill in defaults (defaultClusterName, ServerKey, source port 0, CLDB port 0)
	 * and end in the eight-argument form.
	 */
	public byte[] sendRequest (int programId,int procedureId, MessageLite request, Class<? extends MessageLite> responseClass) throws Exception {
		return sendRequest(defaultClusterName, programId, procedureId, request, responseClass, Security.ServerKeyType.ServerKey);
	}

	public byte[] sendRequest (int programId,int procedureId, MessageLite request, Class<? extends MessageLite> responseClass, int cldbPort) throws Exception {
		return sendRequest(defaultClusterName, programId, procedureId, request, responseClass, Security.ServerKeyType.ServerKey, 0, cldbPort);
	}

	public byte[] sendRequest(String clusterName,int programId,int procedureId, MessageLite request,
							  Class<? extends MessageLite> responseClass) throws Exception {
		return sendRequest(clusterName, programId, procedureId, request, responseClass,Security.ServerKeyType.ServerKey);
	}

	public byte[] sendRequest(String clusterName,int programId,int procedureId, MessageLite request,
							  Class<? extends MessageLite> responseClass, Security.ServerKeyType keyType) throws Exception {
		return sendRequest(clusterName, programId, procedureId, request, responseClass, keyType, 0);
	}
	public byte[] sendRequest(String clusterName,int programId,int procedureId, MessageLite request,
							  Class<? extends MessageLite> responseClass, Security.ServerKeyType keyType, int srcPort) throws Exception {
		return sendRequest(clusterName,programId,procedureId,request,responseClass,keyType,srcPort,0);
	}
	public byte[] sendRequest(String clusterName,int programId,int procedureId, MessageLite request,
							  Class<? extends MessageLite> responseClass, Security.ServerKeyType keyType, int srcPort,
							  int cldbPort)
	throws Exception {
		if (clustersMap.get(clusterName) == null) {
			//if cluster is not valid, try to re-init by parsing cluster file again.
			init();
			if (clustersMap.get(clusterName) == null) {
				//cluster is not found, fail the request with status 133
				try {
					// Builds an instance of responseClass through reflection with status 133, so
					// callers that parse the reply see an error status instead of null; this needs
					// responseClass to have static newBuilder() and a builder with setStatus(int)
					// and build().
					Method newBuilder = responseClass.getMethod("newBuilder");
					Object returnObject = newBuilder.invoke(null);
					Method statusMethod = returnObject.getClass().getMethod("setStatus", int.class);
					returnObject = statusMethod.invoke(returnObject, 133);
					Method build = returnObject.getClass().getMethod("build");
					MessageLite buildObject = (MessageLite)build.invoke(returnObject);
					byte [] bytes = buildObject.toByteArray();
					LOG.error("Unable to reach cluster with name: " + clusterName + ". No entry found in file " + MAPR_CLUSTER_FILE_NAME +
							" for cluster " + clusterName + ". Failing the CLDB RPC with status " + 133);
					return bytes;
				} catch (Exception e) {
					LOG.error("Error while trying to construct erroneous response", e);
					LOG.error("Cluster with name: " + clusterName + " is not found. Can not proceed with CLDB RPC");
					return null;
				}
			}
		}

		// An empty list means every group failed on an earlier call; rereading restores the full
		// configured list.
		if (clustersMap.get(clusterName).isEmpty()) {
			init();
		}

		if (cldbPort > 0) {
			IpPort cldbCredentials = new IpPort();
			cldbCredentials.addIPOrHost(CLDB_LOCAL_HOST, cldbPort);
			return getDataForParticularCLDB(clusterName, cldbCredentials,
					programId, procedureId, request, responseClass, keyType, srcPort);
		}
		// Iterates a copy so groups can be removed while other threads keep reading the shared
		// list.
		List<IpPort> clusterCredentials = new ArrayList<IpPort>(clustersMap.get(clusterName));
		int origSize = clusterCredentials.size();

		Iterator<IpPort> iter = clusterCredentials.iterator();

		while(iter.hasNext()) {
			IpPort cldbCredentials = iter.next();
			byte [] retBytes = getDataForParticularCLDB(clusterName, cldbCredentials,
					programId, procedureId, request, responseClass, keyType, srcPort);
			if(null != retBytes) {
				// After dropping failed groups ahead of the responder, the responder becomes the
				// first entry, which is what getCurrentValidIpPort returns.
				if (clusterCredentials.size() != origSize) {
					//Some CLDB have been removed from the credentials, reinserting into clusters Map.
					clustersMap.put(clusterName, clusterCredentials);
				}
				return retBytes; //Sending back the response from the successful CLDB
			} else {
				// A CLDB that returns null is dropped from this cluster's list until the next
				// init(). If every entry fails, the cluster maps to an empty list, which the isEmpty()
				// check above then handles by rereading the file.
				iter.remove();
				LOG.info("Bad CLDB credentials removed: " + cldbCredentials);
			}
		}
		
		//At this point, we had removed/ignored all the bad CLDB credentials.
		clustersMap.put(clusterName, clusterCredentials);
		// We could not find any working CLDB.
		return null;
	}

	/**
	 * A miss triggers a full reread of the file before returning false.
	 */
	public boolean isValidClusterName(String clusterName) {
		if (clustersMap.get(clusterName) != null) {
			return true;
		}
		//Maybe mapr-clusters.conf is updated with the new cluster.
		//Trying to get the clusters List again
		init();

		if (clustersMap.get(clusterName) != null) {
			return true;
		} 
		LOG.error("Cluster with name: " + clusterName + " not found");
		return false;
	}

	public String getPathToClustersConfFile() {
		String maprHome = BaseUtilsHelper.getPathToMaprHome();
		return maprHome + MAPR_CLUSTER_FILE_NAME;
	}
	
	public String getPathToServerTicketFile() {
		String maprHome = BaseUtilsHelper.getPathToMaprHome();
		return maprHome + MAPR_SERVER_TICKET_FILE_NAME;
	}

	/**
	 * Returns the raw reply bytes, or null when this group cannot bind, sends nothing back, or
	 * reports status 30 or a persistent 3; security exceptions are rethrown and any other
	 * exception is logged and turned into null. A new binding is created on every call.
	 */
	private byte[] getDataForParticularCLDB(String clusterName, IpPort cldbCredentials,
			int programId,int procedureId, MessageLite request, Class<? extends MessageLite> responseClass, Security.ServerKeyType keyType, int srcPort) throws Exception {

		try {
			//Call to get the CLDB binding
			MapRLoginHttpsClient loginClient = new MapRLoginHttpsClient();
			loginClient.quietAuthenticateIfNeeded(clusterName);
			long binding = this.init(cldbCredentials.getPort(), cldbCredentials.getAddr(), clusterName, keyType, srcPort);
			if ( 0 == binding ) {
				return null;
			}
			// ContainerRootLookupProc is skipped because getIPTypeForCluster itself sends that
			// procedure through sendRequest, so embedding the IP type for it would call back into
			// the detection it depends on.
			if(procedureId != CLDBProto.CLDBProg.ContainerRootLookupProc.getNumber()) {
				//Embed the IP type for all the APIs except for the ContainerRootLookupRequest,
				//which is itself used to determine the IP type.
				Common.IPType ipType = getIPTypeForCluster(clusterName);
				LOG.error("Got iptype " + ipType + " for procid " + procedureId);
				request = embedIpTypeInRequest(procedureId, request, ipType);
			}

			// Replies are decoded through responseClass's static parseFrom(ByteString) only to
			// read their status; the caller still gets the raw bytes.
			Method parseFromMethod= responseClass.getMethod("parseFrom", ByteString.class);
			int MAX_ATTEMPTS =6;
			int nAttempt=0;
			Integer status=0;
			byte[] retBytes = null;
			// Status 3 is retried up to six attempts, sleeping (2n+1) seconds after attempt n for
			// n = 1..5, i.e. 3, 5, 7, 9 and 11 seconds; the sixth attempt does not sleep and the
			// loop then exits with null.
			do {
				//Call to send RPC to the cldb node
				retBytes = Rpc.sendRequest(binding, programId, procedureId, request);
				if(null != retBytes) {
					Object returnObject = parseFromMethod.invoke(null, ByteString.copyFrom(retBytes));
					Method statusMethod = returnObject.getClass().getMethod("getStatus");
					status = (Integer)statusMethod.invoke(returnObject);
					if(null == status){
						LOG.error("Return Status is not Integer: " + status);
					} else if(status == 30){
						LOG.error(cldbCredentials.toString() + " is READ_ONLY CLDB. Trying another one");
					} else if(status == 3){
						if(++nAttempt == 1 ) {
							LOG.error(cldbCredentials.toString() + " is attempting to become a master. Retrying !");
						}
						if(nAttempt < MAX_ATTEMPTS ) {
							Thread.sleep(( (2 * nAttempt) + 1) * 1000);
						}
					}else {
						//We have the CLDB which is normal !
						return retBytes;
					}
				}else {
					LOG.error("No data returned in RPC: " + cldbCredentials.toString() + ". Continue searching for correct CLDB");
				}
			}while(null != retBytes && status == 3 &&  nAttempt < MAX_ATTEMPTS  );
			return null;
		} catch (CLDBRpcCommonUtilsException e) {
			LOG.error("Exception while trying to bind on: " + cldbCredentials.toString());
		} catch (MaprSecurityException se) {
			LOG.error(se);
			throw se; //rethrow the security exception
		} catch (Exception ex) {
			LOG.error("Exception while trying to send RPC to CLDB: " + cldbCredentials.toString() + ". Trying another host/port", ex);
		}
		return null;
	}

	/**
	 * Returns the first group of the cluster, or null for an unknown cluster.
	 */
	public synchronized IpPort getCurrentValidIpPort(String clusterName) {
		// Returns null when the list is empty, which happens after every CLDB has failed.
		List<IpPort> ipPorts = clustersMap.get(clusterName);
		if (ipPorts != null && !ipPorts.isEmpty()) {
			return ipPorts.get(0); // Return first entry
		}
		return null;
	}
	
	public IpPort getCurrentValidIpPort() {
		return getCurrentValidIpPort(defaultClusterName);
	}
	public String getCurrentClusterName() {
		return defaultClusterName;
	}
	/**
	 * Only clusters already in clustersMap are accepted; the first switch records the prior name
	 * in origClusterName.
	 */
	public synchronized void setCurrentClusterName(String clusterName) {
		if (clustersMap.containsKey(clusterName)) {
			if (origClusterName == null) {
				origClusterName = defaultClusterName;
			}
			defaultClusterName =  clusterName;
		} else {
			throw new IllegalArgumentException("Cluster " + clusterName +
					" is not known");
		}
	}
	/**
	 * Restores the name from before the first switch, however many switches came after it.
	 */
	public synchronized void resetCurrentClusterName() {
		if (origClusterName != null) {
			defaultClusterName = origClusterName;
		}
	}
	/**
	 * Returns the live map, so callers see later rereads and failover pruning.
	 */
	public Map<String, List<IpPort>> getClusterMap() {
		return clustersMap;
	}
	public List<IpPort> getDefaultClusterIpPort() {
		return clustersMap.get(defaultClusterName);
	}

	/////////////////////////////////
	/// Inner Class : IpPort
	/////////////////////////////////
	public static class IpPort {
		/**
		 * ips and originalAddr grow together and stay the same length, since an address is added
		 * to both only when it resolves.
		 */
		private List<String> ips ;                 //Resolved IPs of the configured CLDBs
		private List<String> originalAddr;         //IP or hostname as configured
		/**
		 * Holds the port of the most recently added address, so for "h1:7000;h2:7001" the group
		 * uses 7001 for both IPs.
		 */
		private int port = CLDB_PORT_DEFAULT;      //The port configured along with the IP

		public IpPort() {
			ips = new ArrayList<String>();
			originalAddr = new ArrayList<String>();
		}

		public void addIPOrHost(String addr, int port) {
			String ip = addr;
			//check if we have to convert hostname to IP address
			if (!patternIP.matcher(addr).matches()) {
				ip = convertHostToIp(addr);
				if (ip == null) {
					LOG.error("Can not find non-local IP based on provided hostname: " + addr);
				}
			}
			if (ip != null) {
				ips.add(ip);
				originalAddr.add(addr);
				this.port = port;
			}
		}

		public int getNumIPs() {
			return ips.size();
		}

		public List<String> getAddr() {
			return ips;
		}
		public List<String> getOriginalAddr() {
			return originalAddr;
		}
		public int getPort() {
			return port;
		}
		
		public String toString()
		{
			String ipStr = "";
			for ( String ip : ips ) {
				ipStr += ip+"-";
			}
			return "CLDB Ips: " + ipStr + ", Port: " + port;
		}
	}

	/**
	 * Uses InetAddress.getByName, so an IP-literal input comes back unchanged and a hostname
	 * yields its first resolved address; returns null when resolution fails.
	 */
	public static String convertHostToIp(String host) {
		InetAddress ia = null;
		String ip = null;
		try {
			ia = InetAddress.getByName(host);
			ip = ia.getHostAddress();
		} catch (UnknownHostException e) {
			LOG.error("Can not find IP for host: "+host, e);
		}
		return ip;
	}

	/**
	 * Returns one binding per CLDB group of the cluster, in list order, each with ServerKey and no
	 * fixed source port; an unknown or emptied cluster causes one reread, and null is returned if
	 * it is still absent.
	 */
	public synchronized long[] getCldbBindings(String clusterName) throws CLDBRpcCommonUtilsException{
		List<IpPort> ipPorts = clustersMap.get(clusterName);
		if(null == ipPorts || ipPorts.isEmpty()) {
			init();
		}

		ipPorts =  clustersMap.get(clusterName);
		if(null == ipPorts ||  ipPorts.isEmpty()) {
			LOG.error("Unable to get CLDB bindings for cluster "+clusterName);
			return null;
		}else {
			long[] cldbBindings = new long[ipPorts.size()];
			Iterator<IpPort>itr = ipPorts.iterator();
			int index=0;
			while(itr.hasNext()) {
				IpPort ipPort = itr.next();
				cldbBindings[index++]=init(ipPort.getPort(), ipPort.getAddr(), clusterName, Security.ServerKeyType.ServerKey, 0);
			}
			return cldbBindings;
		}
	}

	/**
	 * The default cluster and null are treated as internal without any RPC. For other clusters, a
	 * root container lookup asks for CLDB addresses, and the configured addresses are compared
	 * against the internal and external lists in the reply.
	 */
	public Common.IPType getIPTypeForCluster(String clusterName) {
		if(null == clusterName || clusterName.equals(defaultClusterName)) {
			return Common.IPType.INTERNAL_ONLY;
		}

		Common.IPType clusterIpType = clusterIpTypes.get(clusterName);
		if (clusterIpType != null) {
			return clusterIpType;
		}
		CLDBProto.ContainerRootLookupResponse resp = null;

		CLDBProto.ContainerRootLookupRequest req = CLDBProto.ContainerRootLookupRequest.newBuilder().
		setRootPath("mapr.cluster.root").setWantCldbIps(true).build();
		byte data[] = null;
		try {
			data = sendRequest(clusterName,
					Common.MapRProgramId.CldbProgramId.getNumber(),
					CLDBProto.CLDBProg.ContainerRootLookupProc.getNumber(),
					req, CLDBProto.ContainerRootLookupResponse.class);
		} catch (Exception e) {
			LOG.error("getIPTypeForCluster : Exception during container root lookup for " + clusterName + " exception : " + e.getMessage());
		}

		if(null == data) {
			LOG.error("getIPTypeForCluster : Could not get container root lookup response for " + clusterName);
			// A failed or unparsable lookup yields EXTERNAL_ONLY without caching it.
			return Common.IPType.EXTERNAL_ONLY;
		}
		try {
			resp = CLDBProto.ContainerRootLookupResponse.parseFrom(data);
		} catch (InvalidProtocolBufferException e) {
			LOG.error("getIPTypeForCluster : Could not parse container root lookup response for " + clusterName);
			return Common.IPType.EXTERNAL_ONLY;
		}

		boolean internalOnly = false;
		boolean externalOnly = false;

		List<IpPort> configuredIps = clustersMap.get(clusterName);
		List<String> configuredHosts = new ArrayList<String>();
		for (IpPort ipPort : configuredIps) {
			List<String> ips = ipPort.getAddr();
			int port = ipPort.getPort();
			for (String ip : ips) {
				configuredHosts.add(ipToInt(ip) + ":" + port);
			}
		}

		LOG.debug("Configured host:port for cluster " + clusterName + " are " +
				configuredHosts);
		
		List<Common.IPPort> internalIpsGotten = resp.getIpPortsList();
		LOG.info("RootContainerLookup response to cluster " + clusterName + " returned internal host:port as " + printIPPortList(internalIpsGotten));
		for (Common.IPPort internalIpPort : internalIpsGotten) {
			List<Integer> internalHostsGotten = internalIpPort.getHostsList();
			int port = internalIpPort.getPort();
			for (Integer host : internalHostsGotten) {
				if (configuredHosts.contains(host.toString() + ":" + port)) {
					internalOnly = true;
					// This break leaves only the inner host loop; remaining IPPort entries are
					// still scanned, which does not change the result.
					break;
				}
			}
		}
		
		List<Common.IPPort> externalIpsGotten = resp.getExternalIPPortsList();
		LOG.info("RootContainerLookup response to cluster " + clusterName + " returned external host:port as " + printIPPortList(externalIpsGotten));
		for (Common.IPPort externalIpPort : externalIpsGotten) {
			List<Integer> externalHostsGotten = externalIpPort.getHostsList();
			int port = externalIpPort.getPort();
			for (Integer host : externalHostsGotten) {
				if (configuredHosts.contains(host.toString() + ":" + port)) {
					externalOnly = true;
					break;
				}
			}
		}

		// A match in both lists gives INTERNAL_EXTERNAL_BOTH, a match only in the external list
		// gives EXTERNAL_ONLY, and an internal-only match or no match at all gives INTERNAL_ONLY.
		Common.IPType ipType = Common.IPType.INTERNAL_ONLY;
		if (internalOnly && externalOnly) {
			ipType = Common.IPType.INTERNAL_EXTERNAL_BOTH;
		} else if (externalOnly) {
			ipType = Common.IPType.EXTERNAL_ONLY;
		}

		LOG.info("Detected cluster " + clusterName + " as " + ipType);
		clusterIpTypes.put(clusterName, ipType);
		return ipType;
	}
	
	/**
	 * Formats hosts in their raw integer form, e.g. "[167772165:7222, ]", matching the keys built
	 * in getIPTypeForCluster.
	 */
	private String printIPPortList(List<Common.IPPort> ipPorts)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		for (Common.IPPort ipPort : ipPorts) {
			List<Integer> hostsGotten = ipPort.getHostsList();
			int port = ipPort.getPort();
			for (Integer host : hostsGotten) {
				sb.append(host);
				sb.append(":");
				sb.append(port);
				sb.append(", ");
			}
		} 
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Only five CLDB procedures get the IP type; every other request is returned unchanged. The
	 * cast assumes the request matches the procedure id; a mismatch throws ClassCastException,
	 * which getDataForParticularCLDB turns into a null reply.
	 */
	private MessageLite embedIpTypeInRequest(int procId, MessageLite request, Common.IPType ipType) {
		//List of CLDB APIs to which the iptype is added
		if(procId == CLDBProto.CLDBProg.ContainerLookupProc.getNumber()) {
			CLDBProto.ContainerLookupRequest oldReq = (CLDBProto.ContainerLookupRequest)request;
			request = CLDBProto.ContainerLookupRequest.newBuilder(oldReq).setIpType(ipType).build();
		}else if(procId == CLDBProto.CLDBProg.ContainerOnFileServerFailProc.getNumber()) {
			CLDBProto.ContainerOnFileServerFailRequest oldReq = (CLDBProto.ContainerOnFileServerFailRequest)request;
			request = CLDBProto.ContainerOnFileServerFailRequest.newBuilder(oldReq).setIpType(ipType).build();
		}else if(procId == CLDBProto.CLDBProg.VolumeLookupProc.getNumber()) {
			CLDBProto.VolumeLookupRequest oldReq = (CLDBProto.VolumeLookupRequest)request;
			request = CLDBProto.VolumeLookupRequest.newBuilder(oldReq).setIpType(ipType).build();
		}else if(procId == CLDBProto.CLDBProg.VolumeContainersMapProc.getNumber()) {
			CLDBProto.VolumeContainersMapRequest oldReq = (CLDBProto.VolumeContainersMapRequest)request;
			request = CLDBProto.VolumeContainersMapRequest.newBuilder(oldReq).setIpType(ipType).build();
		}else if(procId == CLDBProto.CLDBProg.SnapshotContainersMapProc.getNumber()) {
			CLDBProto.SnapshotContainersMapRequest oldSCMReq = (CLDBProto.SnapshotContainersMapRequest)request;
			request = CLDBProto.SnapshotContainersMapRequest.newBuilder(oldSCMReq).setIpType(ipType).build();
		}
		return request;
	}

	/**
	 * Every result includes RPC_CLIENT. For MFS connections the default cluster gets RPC_INTERNAL
	 * and other clusters follow their detected type, e.g. an EXTERNAL_ONLY cluster gives 0x08|0x02
	 * = 0x0A.
	 */
	public int getFlagsForBinding(String clusterName, boolean isConnectionToMfs) {
		int flags = RPC_CLIENT;

		if (false == isConnectionToMfs) {
			//Not a connection to MFS: use both internal and external ports.
			flags |= (RPC_INTERNAL | RPC_EXTERNAL | RPC_DISABLE_MERGE_IPS);
			return flags;
		}

		//The default cluster is always internal; other clusters use their detected IP type.
		if (clusterName.equals(defaultClusterName)) {
			flags |= RPC_INTERNAL;
		} else {
			// May send a root lookup RPC the first time a non-default cluster is seen.
			Common.IPType ipType = getIPTypeForCluster(clusterName);
			switch(ipType) {
				case INTERNAL_EXTERNAL_BOTH:flags |= (RPC_INTERNAL | RPC_EXTERNAL);
											break;
				case EXTERNAL_ONLY:         flags |= RPC_EXTERNAL;
											break;
				default:                    flags |= RPC_INTERNAL;
											break;
			}
		}
		return flags;
	}
}
