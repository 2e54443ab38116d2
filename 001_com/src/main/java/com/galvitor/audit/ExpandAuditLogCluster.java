/*
 * Expands the JSON audit logs of one volume across the nodes of a cluster. It replaces file ids
 * with full paths, uids with user names and permission bits with words. initialize resolves the
 * volume id or name through a CLI command and builds caches that every worker thread shares.
 * Phase1Expand then runs one task per node audit directory, and one per instance subdirectory, on
 * a fixed thread pool, writing .json or .pending.json output. Phase2Expand revisits the pending
 * files using the create and delete records gathered in phase one. initialize must run first and
 * Phase1Expand before Phase2Expand; ShutDown stops the pool.
 */
package com.galvitor.audit;

import com.galvitor.fs.MapRFileStatus;
import com.galvitor.fs.MapRFileSystem;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import net.minidev.json.JSONValue;
import net.minidev.json.parser.ContainerFactory;
import net.minidev.json.parser.JSONParser;
import net.minidev.json.parser.ParseException;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FSDataInputStream;
import org.apache.hadoop.fs.FSDataOutputStream;
import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileUtil;
import org.apache.hadoop.fs.Path;
import org.apache.log4j.Logger;

public class ExpandAuditLogCluster {

	private static final String MAPRFS_URI = "maprfs:///";
	private MapRFileSystem fs;
	private int volId;
	/**
	 * Text form of volId, used both for a quick substring test on each raw line and for an exact
	 * match against each record's volumeId value.
	 */
	private String volIdStr;
	private String volName;
	private String cluster;
	/**
	 * When set, an input log is skipped unless its sibling Vollist_ file lists volId (see
	 * checkVolListFile).
	 */
	private boolean vollistCheck;
	/**
	 * When set, files starting with the ExpandAudit prefix are expanded along with FSAudit and
	 * DBAudit files.
	 */
	private boolean expandToolLogs;
	/**
	 * Marks a volume that is gone from the cluster. initialize then accepts the user's volume
	 * name, and phase one no longer skips inputs whose output already exists.
	 */
	private boolean deleted;
	private boolean verbose;
	private String inputDir;
	private String outputDir;
	private ExecutorService expandAuditLogClusterPool;
	/**
	 * Set by Phase1Expand to <outputDir>/<volId>/ and listed by Phase2Expand, so Phase2Expand
	 * needs a prior Phase1Expand call.
	 */
	private Path outputPath;
  /**
   * Shared cache from fid to mounted path, sized in initialize. It is filled from successful
   * filesystem lookups and is also handed to the delete handling.
   */
  private ConcurrentFIFOHashMap<String, String> fidPathMap = null; 
  /**
   * Fids whose lookup gave no path or threw; later records skip the filesystem call for them. Only
   * the key matters, and the stored value is always "1".
   */
  private ConcurrentHashMap<String, String> failedAttrFid = null; 
  /**
   * Shared uid-to-name cache. Only non-empty names are stored, so a uid with no passwd entry is
   * looked up again on every record.
   */
  private ConcurrentHashMap<Integer, String> userMap = new ConcurrentHashMap<Integer, String>();

	private static final Logger LOG = Logger.getLogger(ExpandAuditLogCluster.class);

	/**
	 * Input file name prefixes accepted by phase one; a name must also end in JSONSUFFIX.
	 */
	static final String FSAUDITPREFIX = "FSAudit";
	static final String DBAUDITPREFIX = "DBAudit";
	static final String EXPANDAUDITLOGPREFIX = "ExpandAudit";
	static final String JSONSUFFIX = ".json";

	/**
	 * JSON keys read from audit records. Separately, any key ending in "Fid" is a candidate for
	 * path expansion.
	 */
	static final String VOLUMEID = "volumeId";
  static final String CHILDFID = "childFid";
  static final String TABLEFID = "tableFid";
  static final String PARENTFID = "parentFid";
  static final String CHILDNAME = "childName";
  static final String SRCNAME = "srcName";
  
  /**
   * Outcome for one record in phase one; ExpandAuditLogFilePhase1 folds these into a
   * FileParseResult.
   */
  private enum LogParseResult {
    JSONPARSEFAILED, 
    VOLIDMISMATCH, 
    FIDEXPANDED, 
    FIDEXPANDFAILED, 
    READONLY
  }

  /**
   * NONE means no output file is kept. PENDING means at least one fid stayed unexpanded. COMPLETED
   * means every written record was fully expanded.
   */
  private enum FileParseResult {
    NONE,
    PENDING,
    COMPLETED
  }
  /**
   * Makes the parser build LinkedHashMap objects and LinkedList arrays. Output records therefore
   * keep the key order of the input, and each added Path key lands just before its Fid key.
   */
  ContainerFactory orderedKeyFactory = new ContainerFactory(){
	  public List createArrayContainer() {
		  return new LinkedList();
	  }
		public Map createObjectContainer() {
			return new LinkedHashMap();
		}
	};
  CreateRecordHandling createRecordHandling;
  DeleteRecordHandling deleteRecordHandling;

  /**
   * Counters kept by a single node worker: nCount counts lines read and nSize sums their character
   * lengths. They are added to the shared totals under the instance lock.
   */
  private class Metrics {
    long nCount = 0L;
    long nSize = 0L;

    Metrics() {
    }
  }

  /**
   * Totals across all node workers, reset at the end of Phase1Expand. parsingTime grows with the
   * parse time of every record that gets parsed.
   */
  long numRecords = 0L;
  long processingTime = 0L;
  long convertedSize = 0L;
  long parsingTime = 0L;
  
	/**
	 * Writes to both the logger and stdout, then ends the JVM with status 1, so a caller never
	 * continues past it.
	 */
	void LogErrorAndExit(String message) {
		LOG.error(message);
		System.out.println(message);
		System.exit(1);
	}

	void LogErrorAndContinue(String message) {
		LOG.error(message);
		System.out.println(message);
	}

	void LogInfo(String message) {
		LOG.info(message);
		System.out.println(message);
	}

	/**
	 * Builds the filesystem client, the caches, the record handlers and the pool, then resolves
	 * the volume. With a nonzero volId it looks up the volume name; otherwise it looks up the id
	 * for volName. Failing to resolve the volume in the cases below exits the process.
	 */
	public void initialize ( String outputDir,
			                  String inputDir,
			                  int volId,
			                  String volName,
			                  boolean vollistCheck,
			                  String cluster,
			                  int threadCount,
			                  boolean deleted,
			                  boolean verbose,
			                  boolean expandToolLogs) throws Exception {

		Configuration conf = new Configuration();
		String uri =  MAPRFS_URI;
		if (cluster.length() > 0) {
			uri = uri + "mapr/" + cluster;
		}
		// The default filesystem and the client both use the same URI, so unqualified paths
		// resolve against the chosen cluster.
		conf.set("fs.default.name", uri);		
		fs = new MapRFileSystem();
		fs.initialize(URI.create(uri), conf, true);

		this.volId = volId;
		this.volName = volName;
		this.outputDir = outputDir;
		this.inputDir  = inputDir;
		this.vollistCheck = vollistCheck;
		this.deleted = deleted;
		this.verbose = verbose;
		this.cluster = cluster;
		this.expandToolLogs = expandToolLogs;

		LogInfo("ExpandAuditLogs with args:");
		if (volId != 0) {
		  LogInfo("volId = " + volId);
		}

		if (volName != null) {
		    LogInfo("volumeName = " + volName);
		}

		LogInfo("Output Directory for expanded audit logs = " + outputDir);
		LogInfo("Input Directory for audit logs = " + inputDir);

		String hostName = null;
		// A host name that cannot be resolved is only reported; it does not stop the run.
		try {
			InetAddress myIP;
			myIP = InetAddress.getLocalHost();
			if (myIP != null) {
				hostName = myIP.getHostName();
			}
		} catch (UnknownHostException e) {
		}

		if (hostName != null) {
			LogInfo("HostName = " + hostName);
		} else {
			LogInfo("Unable to retrieve HostName");
		}

		LogInfo("Please look in mapr logs location for errlog");

		if (verbose) {
			LOG.info("Number of threads = " + threadCount);
		}
		// fidPathMap size is 64K (65536) entries
		int fidPathMapSize = 65536;
		Runtime runtime = Runtime.getRuntime();
		// every 4K bytes can hold an entry
		if (((int)(runtime.freeMemory() >> 12)) > fidPathMapSize) {
			fidPathMapSize = (int) (runtime.freeMemory() >> 12);
		}
		if (verbose) {
			LOG.info("Setting fidcache size = " + fidPathMapSize);
		}
		fidPathMap = new ConcurrentFIFOHashMap<String, String>(fidPathMapSize);
		// The failed-fid map starts with ten times the fid cache's capacity.
		failedAttrFid = new ConcurrentHashMap<String, String>(fidPathMapSize * 10);
		createRecordHandling = new CreateRecordHandling(fs);
		deleteRecordHandling = new DeleteRecordHandling(fidPathMap, fs);
		// All node tasks of both phases share this one pool; threadCount sets how many directories
		// are processed at once.
		expandAuditLogClusterPool = Executors.newFixedThreadPool(threadCount);

		StringBuilder sb;
		// User has specified volume Id. Extract volume name from cldb.
		// If volume is not present in cldb and -d option is specified,
		// use user specified volume name
		if (volId != 0) {
		  sb = new StringBuilder();
			sb.append("maprcli volume list");
			if (cluster.length() > 0) {
				sb.append(" -cluster " + cluster);
			}
			sb.append(" -filter volumeid==" + this.volId);
			sb.append(" -columns volumename -noheader");
			// ExecuteCommand gives the first stdout line, trimmed, or an empty string on any
			// failure, so an empty result means the id is not known to the cluster.
			String cldbVolName = ExecuteCommand(sb.toString());

			// A name found while -d is given exits, and a name found without -d replaces the
			// user's name. When nothing is found and neither branch below matches (for example, a
			// name given without -d), this.volName stays as passed in.
			if (cldbVolName.length() > 0) {
		  		if (deleted) {
					LogErrorAndExit("-d option specified, but volumeid = " +
								    volId + " exists with volumename = " + 
							        cldbVolName);
				}
				LogInfo("Using CLDB Extracted VolumeName = " + cldbVolName);
				this.volName = cldbVolName;
			}
			else if (this.volName.length() > 0 && deleted) {
 				LogInfo("Using user specified volumeName = " + this.volName + 
						"for VolumeId = " + this.volId);
			} else if (this.volName.length() == 0 && !deleted) {
				LogErrorAndExit("Unable to Extract VolumeName for specified VolumeId = " +
				                 volId + ". If deleted volume, please re-run the tool with -d option");
			}
			// volIdStr is the decimal text of the id, e.g. 42 gives "42", matching how volumeId is
			// printed in records.
			this.volIdStr = String.valueOf(volId);

		} else {
		  // User has specified volume name. Extract volumeid from cldb.
		  sb = new StringBuilder();
			sb.append("maprcli volume info");
			if (cluster.length() > 0) {
				sb.append(" -cluster " + cluster);
			}
			sb.append(" -name " + this.volName);
			sb.append(" -columns volumeid -noheader");

			// An empty or non-numeric reply fails parseInt, which logs and exits.
			String volIdStr = ExecuteCommand(sb.toString());
			try {
				this.volId = Integer.parseInt(volIdStr);
			}
			catch (NumberFormatException e) {
				String userMsg = "Unable to convert specified VolumeName = " +
				                 this.volName + " to VolumeId. Probably volume is deleted" + 
				                 " or cldb not accessible. VolumeName from CLDB = " + 
						         volIdStr + "\n";
				LogErrorAndExit(userMsg);
			}
			this.volIdStr = volIdStr;
			LogInfo("Using CLDB Extracted VolumeId = " + this.volIdStr);
		}
	}

	/**
	 * Stops the pool from taking new tasks; tasks already submitted still run.
	 */
	void ShutDown() {
		expandAuditLogClusterPool.shutdown();
	}

	/**
	 * Checks both directories and creates <outputDir>/<volId>/, then schedules the phase-one tasks
	 * and waits for them. future.get rethrows a task's failure as an ExecutionException, which
	 * ends the wait at that task.
	 */
	public void Phase1Expand() throws Exception {
		long beginTime = System.currentTimeMillis();
		Path outputDirPath = new Path(outputDir);
		if (!fs.exists(outputDirPath) || !fs.isDirectory(outputDirPath)) {
			LogErrorAndExit("Output Directory = " + outputDir +  " is invalid");
		}

		outputPath = new Path(outputDir + "/" + volId + "/");

		if (!fs.exists(outputPath)) {
			if (!fs.mkdirs(outputPath)) {
				LogErrorAndExit("create output directory = " +
						        outputPath.toString() + " failed");
			}
		}

		Path clusterNodesDir = new Path(inputDir);
		if (!fs.exists(clusterNodesDir) || !fs.isDirectory(clusterNodesDir)) {
			LogErrorAndExit("Invalid Input cluster audit log location = " + inputDir);
		}

		Path[] paths = FileUtil.stat2Paths(fs.listStatus(clusterNodesDir));
		Collection<Future<Void>> futures = new LinkedList<Future<Void>>();
	
		for (Path path: paths) {
			String pathStr = path.toString();
			// The node name is the last segment of the entry path, e.g. ".../nodes/n1" gives "n1".
			String nodeName = pathStr.substring (pathStr.lastIndexOf('/') + 1, 
					                             pathStr.length());

			// Audit logs of a node are under <node>/audit; subdirectories
			// of it hold the audit logs of further instances
	        Path auditPath = new Path (path + "/audit/");
	        if (fs.exists(auditPath)) {
	          LogInfo("Processing audit logs from Node = " + nodeName +
	                         "\naudit logs path = " + auditPath);
	          Callable<Void> workItem = new ExpandAuditLogNodePhase1ExecutorService(this, nodeName, auditPath);
	          futures.add(expandAuditLogClusterPool.submit(workItem));
	          // Only the direct subdirectories of audit are scheduled. Deeper directories are not
	          // visited, and the files in audit itself are handled by the node task above.
	          MapRFileStatus[] statuses = fs.listStatus(auditPath);
	          for (FileStatus s : statuses) {
	              if (s.isDirectory()) {
	                  Path[] instancePathArr = FileUtil.stat2Paths(new FileStatus[] { s });
	                  Path instancePath = instancePathArr[0];
	                  LogInfo("Processing audit logs from Node = " + nodeName +
	                        "\naudit logs path = " + instancePath);
	                  // An instance task writes under a matching nested output directory, e.g.
	                  // node "n1" with instance directory "i2" writes to
	                  // <outputDir>/<volId>/n1/i2/.
	                  String instanceNodeName = nodeName + "/" + instancePath.getName();
	                  Callable<Void> instanceWorkItem = new ExpandAuditLogNodePhase1ExecutorService(this, instanceNodeName, 
	                  		                                                                      instancePath);
	                  futures.add(expandAuditLogClusterPool.submit(instanceWorkItem));
	              } 
	          }
	        } 
	        else {
	            LOG.info("Missing audit log directory for node = " + nodeName);
	        }
		}

		// Blocks until every scheduled task has finished, so the totals below include every node.
		for (Future<Void> future: futures) {
			future.get();
		}

		long endTime = System.currentTimeMillis();
		if (verbose) {
			// processingTime stays at its previous value if the clock did not move forward.
			if (endTime > beginTime) {
				processingTime = endTime - beginTime;
			}
			LogInfo ("Phase1 Summary:\n" +
					 "Processing time (secs) = " + processingTime/1000 + "\n" +
					 "Converted size = " + convertedSize + "\n" +
					 "NumRecords = " + numRecords);
			LogInfo("Phase1 JsonParsing time (secs) = " + parsingTime/1000);
		}

		// Resets the totals so that Phase2Expand starts from zero; phase two only adds to
		// parsingTime and sets processingTime.
		processingTime = 0L;
		convertedSize = 0L;
		numRecords = 0L;
		parsingTime = 0L;
	}

	/**
	 * Handles every eligible log in one directory. It filters by length, prefix, suffix and the
	 * optional vollist, skips inputs already expanded, writes each result to a temporary .inPhase1
	 * file and renames it according to the result. It then takes the greatest input path of each
	 * prefix and may give that file's output a .part name.
	 */
	void ExpandAuditLogNodePhase1(Path auditPath, String nodeName)
			throws Exception {

		// Shadows the outputDir field. nodeName may contain a slash for an instance, which gives a
		// nested output directory.
		String outputDir = this.outputPath.toString() + "/" + nodeName + "/";
		Path outputNodePath = new Path(outputDir);
		
		MapRFileStatus[] statuses = fs.listStatus(auditPath);
		String curDayFSLogFile = "";
		Path curDayFSLogFileOutPath = null;
		String curDayDBLogFile = "";
		Path curDayDBLogFileOutPath = null;
		String curDayExpandAuditLogFile = "";
		Path curDayExpandAuditLogFileOutPath = null;
		Metrics metrics = new Metrics();
		long beginTime = System.currentTimeMillis();

		for (int i=0; i < statuses.length; i++) {
		  // if log size is 0, no need to process
		  if (statuses[i].getLen() == 0L) {
		    continue;
		  }
		  Path ipath = statuses[i].getPath();

		  String pathStr = ipath.toString();
		  String fileName = pathStr.substring (pathStr.lastIndexOf('/') + 1, pathStr.length());
		  if ((!fileName.startsWith(ExpandAuditLogCluster.FSAUDITPREFIX)) &&
		      (!fileName.startsWith(ExpandAuditLogCluster.DBAUDITPREFIX)) &&
		      (!(expandToolLogs && fileName.startsWith(ExpandAuditLogCluster.EXPANDAUDITLOGPREFIX)))) {
		    continue;
		  }
		  if (!fileName.endsWith(ExpandAuditLogCluster.JSONSUFFIX)) {
		    continue;
		  }

		  // ".json" is the suffix, remove that to get the real filename
		  fileName = fileName.substring(0, fileName.lastIndexOf(ExpandAuditLogCluster.JSONSUFFIX)); 
		  String vollistPathStr = pathStr.substring (0, pathStr.lastIndexOf('/')) + "/Vollist_" + fileName;
		  if (vollistCheck) {
			  if (!checkVolListFile(vollistPathStr, volId)) {
				  continue;
			  }
		  }
		  
		  Path opath = null;
		  Path opathp = null;
		  boolean readOnly = false;
          opath = new Path(outputDir + "/" + fileName + ExpandAuditLogCluster.JSONSUFFIX );
		  opathp = new Path(outputDir + "/" + fileName + ".pending.json");
		  // !deleted means volume is existing in cldb
	      // fs.exists is checking for an already expanded .json or .pending.json output file
		  if ((fs.exists(opath) || fs.exists(opathp)) && !deleted) {
		      if (!deleted) {
                if (verbose) {
                  LOG.info("Skipping Expanding AuditLog = " + pathStr);
                }
                continue;
              }
              else {
                readOnly = true;
              }
          }

          // Check if unusual scenario of partial files exist
          Path opathpart = new Path (outputDir + "/" + fileName + ".part" + ExpandAuditLogCluster.JSONSUFFIX);
          Path opathpartp = new Path (outputDir + "/" + fileName + ".part.pending" + ExpandAuditLogCluster.JSONSUFFIX);
          if (fs.exists(opathpart)) {
              fs.delete(opathpart, false);
          }
          if (fs.exists(opathpartp)) {
              fs.delete(opathpartp, false);
          }
          // use inprogress to perform operation
          Path otpath = new Path(opath.toString()+ ".inPhase1");
          LOG.info("Processing Audit Log File = " + pathStr);
		  FileParseResult res = ExpandAuditLogFilePhase1(ipath, 
				                                         otpath,
				                                         readOnly,
				                                         metrics);
  		  // NONE means no output was kept, so the file takes no part in the newest-file choice
  		  // below.
  		  if (res != FileParseResult.NONE) {
		      if (res == FileParseResult.PENDING) {
		        fs.rename(otpath, opathp);
		        opath = opathp;
		      } else {
		        fs.rename(otpath, opath);
		      }
		      if (fileName.startsWith(ExpandAuditLogCluster.FSAUDITPREFIX)) {
                // Compares full input paths as text. The empty starting string sorts first, so the
                // first kept file is taken and after that the greatest path wins.
                if (curDayFSLogFile.compareTo(ipath.toString()) < 0) {
                  curDayFSLogFile = ipath.toString();
                  curDayFSLogFileOutPath = opath;
                }
              }
		      if (fileName.startsWith(ExpandAuditLogCluster.DBAUDITPREFIX)) {
		        if (curDayDBLogFile.compareTo(ipath.toString()) < 0) {
                  curDayDBLogFile = ipath.toString();
                  curDayDBLogFileOutPath = opath;
                }
		      }

		      if (fileName.startsWith(ExpandAuditLogCluster.EXPANDAUDITLOGPREFIX)) {
		        if (curDayExpandAuditLogFile.compareTo(ipath.toString()) < 0) {
		           curDayExpandAuditLogFile = ipath.toString();
		           curDayExpandAuditLogFileOutPath = opath;
		        }
		      }
  		  }
		}

        String strippedCurDayFSLogFile = "";
        String strippedCurDayDBLogFile = ""; 
        String strippedCurDayExpandAuditLogFile = "";
        
		// Keeps the part after the last prefix, e.g. ".../FSAudit_X.json" gives "_X.json", so FS
		// and DB names can be compared without their different prefixes.
		if (curDayFSLogFile.length() > 0) {
		  strippedCurDayFSLogFile = curDayFSLogFile.substring (
				                       curDayFSLogFile.
				                          lastIndexOf(ExpandAuditLogCluster.FSAUDITPREFIX) + 
				                       ExpandAuditLogCluster.FSAUDITPREFIX.length(), 
				                       curDayFSLogFile.length());
		}

        if (curDayDBLogFile.length() > 0) {
          strippedCurDayDBLogFile = curDayDBLogFile.substring (
        		                       curDayDBLogFile. 
                                          lastIndexOf(ExpandAuditLogCluster.DBAUDITPREFIX) +
                                       ExpandAuditLogCluster.DBAUDITPREFIX.length(), 
		                               curDayDBLogFile.length());
        }
        
        if (curDayExpandAuditLogFile.length() > 0) {
          strippedCurDayExpandAuditLogFile = curDayExpandAuditLogFile.substring (
                                                curDayExpandAuditLogFile.
                                                   lastIndexOf(ExpandAuditLogCluster.EXPANDAUDITLOGPREFIX) +
                                                ExpandAuditLogCluster.EXPANDAUDITLOGPREFIX.length(), 
                                                curDayExpandAuditLogFile.length());
        }
        
		// for finding the curday file, compare the parts of the file names
		// that follow the audit log prefix
		boolean renameFSFile = true;
		boolean renameDBFile = true;
		boolean renameExpandAuditFile = true;
		// A greater FS part drops only the DB mark; a smaller one drops the FS and ExpandAudit
		// marks; equal parts keep all three. The ExpandAudit choice follows the FS comparison and
		// is not compared on its own. E.g. FS "_B.json" and DB "_A.json" renames the FS output but
		// not the DB one.
		if (strippedCurDayFSLogFile.compareTo(strippedCurDayDBLogFile) > 0) {
		  renameDBFile = false;
		} else
		if (strippedCurDayFSLogFile.compareTo(strippedCurDayDBLogFile) < 0) {
		  renameFSFile = false;
		  renameExpandAuditFile = false;
		}

		// A type with no kept file has an empty stripped name and a null output path, so it is
		// never renamed.
		if (strippedCurDayFSLogFile.length() == 0) {
		  renameFSFile = false;
		}

		if (strippedCurDayDBLogFile.length() == 0) {
		  renameDBFile = false;
		}
		if(strippedCurDayExpandAuditLogFile.length() == 0) {
		  renameExpandAuditFile = false;
		}
		if (renameFSFile) {
		  RenameCurDayFile(curDayFSLogFileOutPath);
		}
        
		if (renameDBFile) {
		  RenameCurDayFile(curDayDBLogFileOutPath);
		}
		
		if (renameExpandAuditFile) {
	      RenameCurDayFile(curDayExpandAuditLogFileOutPath);
		}

		long endTime = System.currentTimeMillis();

		if (verbose && endTime > beginTime) {
			LOG.info("Phase1 Summary for NodeName = " + nodeName + "\n" +
					"ProcessingTime (in ms) = " + (endTime - beginTime) +
					"\nNumber of audit logs read = " + metrics.nCount +
					"\nSize of audit logs processed = " + metrics.nSize);
		}

		// Several node tasks add to these shared totals at once, so the update is done under the
		// instance lock.
		synchronized (this) {
			convertedSize += metrics.nSize;
			numRecords += metrics.nCount;
		}
	}

	/**
	 * Renames "X.pending.json" to "X.part.pending.json" or "X.json" to "X.part.json", and does
	 * nothing if the file is missing. A .part.pending.json name still ends in .pending.json, so
	 * phase two picks it up.
	 */
	void RenameCurDayFile(Path opath) throws Exception {
	  if (!fs.exists(opath)) {
	    return;
	  }
          int last;
          Path newopath;
          if (opath.toString().endsWith(".pending.json")) {
            last = opath.toString().lastIndexOf(".pending.json");
            newopath = new Path(opath.toString().substring(0, last) + ".part.pending.json");
          } else {
            last = opath.toString().lastIndexOf(JSONSUFFIX);
            newopath = new Path(opath.toString().substring(0, last) + ".part.json");
          }
          fs.rename(opath, newopath);
	}

	/**
	 * Returns false only when the file exists, has lines, and every line parses as an int without
	 * any equaling volId. A missing file, an empty file, a non-numeric line or an IOException all
	 * return true, so the log is processed.
	 */
	boolean checkVolListFile(String pathStr, int volId) {
		Path volListPath = new Path(pathStr);
		try {
			if (fs.exists(volListPath) && fs.isFile(volListPath)) {
				FSDataInputStream in = fs.open(volListPath);
				BufferedReader reader = 
						new BufferedReader(new InputStreamReader(in));
				String line;
				boolean res = false;
				int fileVolId = 0;
				long lineNumber = 0;
				// Reading stops at the first matching id or the first bad line.
				while ((line = reader.readLine())!= null) {
					lineNumber++;
					try {
					   fileVolId = Integer.parseInt(line);
					}
					catch (NumberFormatException e) {				
						LOG.error("Found Invalid VolId = " + line + " in vollist file = " +
					               volListPath + " at line number = " + lineNumber);
						res = true;
						break;
					}
					if (volId == fileVolId) {
						res = true;
						break;
					}
				}
				reader.close();
				in.close();
				if (lineNumber == 0) {
					LOG.error("Found Invalid vollist file = " + 
								volListPath + " with zero size");
					return true;
				}
				return res;
			} else {
				return true;
			}
		} catch (IOException e) {
			LOG.error("IOException" , e);
			return true;
		}
	}

	/**
	 * Streams the input one line at a time through ExpandAuditLogPhase1 into opath. A failure to
	 * open the input returns NONE without creating output. In read-only mode no output is created
	 * and NONE is returned, though create records are still collected.
	 */
	FileParseResult ExpandAuditLogFilePhase1(Path ipath, 
			                                Path opath, 
			                                boolean readOnly,
			                                Metrics metrics) throws Exception {
	  FSDataInputStream in = null;
	  FSDataOutputStream out = null;
	  
	  try {
		  in = fs.open(ipath);
	  } catch (IOException e) {
		  LOG.error("Audit Log File Open Exception" , e);
	      return FileParseResult.NONE;
	  }
	  
	  // A 4 MiB read buffer here and a 2 MiB write buffer below cut filesystem calls on large
	  // logs.
	  BufferedReader reader = new BufferedReader(new InputStreamReader(in), 4194304);
	  BufferedWriter writer = null;
	  if (!readOnly) {
		  out = fs.create(opath);
	      writer = new BufferedWriter(new OutputStreamWriter(out), 2097152);
	  }

	  String line;
	  boolean logsWritten = false;
	  boolean pending = false;
	  long linenum = 0;
	  JSONParser jsonParser = new JSONParser();
	  while ((line = reader.readLine())!= null) {
		  // Every line is counted, including ones later rejected for another volume or bad JSON.
		  metrics.nCount++;
		  metrics.nSize += line.length();
		  linenum++;
		  LogParseResult res = ExpandAuditLogPhase1(writer,
				                                    jsonParser, 
				                                    line,
				                                    readOnly, 
				                                    ipath.toString(),
				                                    linenum);
		  // VOLIDMISMATCH and READONLY leave both flags unchanged.
		  if (res == LogParseResult.FIDEXPANDED) {
			  logsWritten = true;
		  } else if (res == LogParseResult.FIDEXPANDFAILED) {
			  logsWritten = true;
			  pending = true;
		  } else if (res == LogParseResult.JSONPARSEFAILED) {
			  LOG.error("Failure Json Decode: Log file = " + 
			            ipath.toString() + "\nLog = " + line);
		  }
	  }

	  reader.close();
	  in.close();

	  if (!readOnly) {
	    writer.close();
	    out.close();
		// A log holding no record of this volume leaves no output file behind.
		if (!logsWritten) {
			// clean up output file created
			fs.delete(opath, false);
			return FileParseResult.NONE;
		}
		if (pending) {
		  return FileParseResult.PENDING;
		}

		return FileParseResult.COMPLETED;
	  }
	  return FileParseResult.NONE;
	}

	/**
	 * Filters, parses and rewrites one record, then writes it as one JSON line. Create and delete
	 * records are passed to the handlers, and fids are resolved from the cache, then from
	 * deleteRecordHandling, then from the filesystem.
	 */
	LogParseResult ExpandAuditLogPhase1(BufferedWriter writer,
			                            JSONParser parser,
			                            String line,
			                            boolean readOnly,
			                            String ipathStr, long linenum) throws Exception {

		// A quick substring test before parsing. It can pass lines that only contain the digits
		// elsewhere, e.g. "12" within "123", which the exact check after parsing then rejects.
		if (line.length() == 0 || !line.contains(volIdStr)) {
		    // It can come here if log records contain multiple volumeIds, but
		    // none of them match the one we are interested in. This is
		    // expected.
			return LogParseResult.VOLIDMISMATCH;
		}

		long beginTime = System.currentTimeMillis();
		LinkedHashMap ijsonObj;
		try {
		  // A top-level JSON array parses into a LinkedList, so the cast throws ClassCastException
		  // and is reported as a parse failure.
		  ijsonObj = (LinkedHashMap) parser.parse(line, orderedKeyFactory);
		} catch (ParseException e) {
		  LogErrorAndContinue("JsonParse Exception in Log File = " + 
	                       ipathStr + ":" + linenum + "\nposition = " +
				           e.getPosition());
		  return LogParseResult.JSONPARSEFAILED;
		} catch (ClassCastException e) {
		  LogErrorAndContinue("Unexpected Exception during json parse\n" + 
				            "Log file = " + ipathStr + ":" + linenum + 
				            "\nmessage = " + e.toString());
		  return LogParseResult.JSONPARSEFAILED;
		}
		long endTime = System.currentTimeMillis();
		if (endTime > beginTime) {
			// parsingTime is shared by all node tasks, so the update is done under the instance
			// lock.
			synchronized(this) {
				parsingTime = parsingTime + (endTime - beginTime);
			}
		}

		// Requires an exact match between the text of the volumeId value and volIdStr; a record
		// without volumeId is rejected.
		if (!ijsonObj.containsKey(ExpandAuditLogCluster.VOLUMEID) ||
			!volIdStr.equals(ijsonObj.get(ExpandAuditLogCluster.VOLUMEID).toString())) {
		  // It can come here if log records contain multiple volumeIds, but
		  // none of them match the one we are interested in. This is
		  // expected.
			return LogParseResult.VOLIDMISMATCH;
		}
		
		String operation = null;
		if(ijsonObj.get("operation")!=null) {
			operation = ijsonObj.get("operation").toString();
		}
		// current log record is a create entry
		if (operation != null &&
				(operation.equals("CREATE") || 
				 operation.equals("CREATESYM") ||
				 operation.equals("MKDIR") || 
				 operation.equals("DB_TABLECREATE"))) {
			HandleCreateRecord(ijsonObj, ipathStr);
		}

		if (readOnly) {
		   return LogParseResult.READONLY;
		}

		// current log record is a delete entry
		if (operation!=null && (operation.equals("DELETE") || operation.equals("RMDIR")))  {
		   HandleDeleteRecord(ijsonObj, ipathStr);
		}

		boolean expFailed = false;
		LinkedHashMap ojsonObj = new LinkedHashMap();
		Iterator iter = ijsonObj.entrySet().iterator();
		// expand fid to full path
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry)iter.next();
			String key = entry.getKey().toString();
			String value = entry.getValue().toString();	
			// Every key ending in "Fid" is expanded; a fid that is cached, known to the delete
			// handler, or resolvable by the filesystem gets a path.
			if (key.endsWith("Fid")) {
              String expandedFid = null;
              if (fidPathMap.get(value) != null) {
                expandedFid = fidPathMap.get(value);
			  }
              else if (deleteRecordHandling.get(value) != null) {
                expandedFid = deleteRecordHandling.get(value);
              }
              else {
                try {
                	expandedFid = null;
                	// A fid that already failed is not sent to the filesystem again, so
                	// expandedFid stays null.
                	if (failedAttrFid.get(value) == null) {
                		expandedFid = fs.getMountPathFid(value);
                	}
                }catch (IOException e) {
                  LogErrorAndContinue("getMountPath failed for invalid fid = " + value + 
                                      " in log file = " + ipathStr +
                                      "\naudit log = " + line);
                  expandedFid = null;
                }
                if (expandedFid != null) {
                  fidPathMap.put(value, expandedFid);
                }
                else {
                	failedAttrFid.putIfAbsent(value, "1");
                }
              }
          
              // add the expanded path next to the fid
              if (expandedFid != null) {
                // replace changes every "Fid" in the key, e.g. "parentFid" gives "parentPath". The
                // path is put before the fid.
                ojsonObj.put(key.replace("Fid", "Path"), expandedFid);
                ojsonObj.put(key, value);
                continue;
              }

              // The fid is kept without a path and the whole record is marked pending, so its file
              // becomes .pending.json.
              expFailed = true;
			  ojsonObj.put(key, value);
			  continue;
		    } 
	  
		// process volume name
		if (volName.length() != 0 && key.equals(VOLUMEID)) {
			  ojsonObj.put("VolumeName", volName);
			  ojsonObj.put(VOLUMEID, entry.getValue());
			  continue;
		}

		//Process uid for username
		if (key.equals("uid")) {
				String userName = "";
				try {
					int uidInt = Integer.parseInt(value);
					if (userMap.get(uidInt) != null) {
						userName = userMap.get(uidInt);
					}
					else {  
						// getent passwd prints "name:x:uid:gid:...", so e.g.
						// "svc:x:1001:1001::/home/svc:/bin/sh" gives "svc". A failed lookup gives
						// "" and nothing is cached.
						userName = ExecuteCommand("getent passwd " + value);
						// keep only the user name field of the passwd entry
						if (userName.indexOf(':') != -1) {
							userName = userName.substring(0, userName.indexOf(':'));
						}
						if (userName.length() > 0) {
							userMap.putIfAbsent(uidInt, userName );
						}
					}
				}
				catch (NumberFormatException e) {
					LOG.error("Found Invalid userId = " + value);
				}
				// With a name, "user" is written before "uid"; without one, only "uid" is copied.
				if (userName.length() > 0) {
					ojsonObj.put("user", userName);
					ojsonObj.put("uid", entry.getValue());
					continue;
				}
				ojsonObj.put("uid", entry.getValue());
				continue;
			 }
	  
		// process permissions
		if (key.equals("accessReq") || key.equals("accessResp") ) {
			StringBuilder expandedPerm = new StringBuilder();
			try { 
				// The value is read as octal. "7" sets bits 1, 2 and 4 and gives
				// "read,lookup,modify", while "41" sets 040 and 001 and gives "read,execute". The
				// trailing comma is then trimmed.
				int nfsPerm = Integer.parseInt(value, 8);
				if((nfsPerm & 0001) == 0001 ) { expandedPerm.append("read,"); }
				if((nfsPerm & 0002) == 0002 ) { expandedPerm.append("lookup,"); }
				if((nfsPerm & 0004) == 0004 ) { expandedPerm.append("modify,"); }
				if((nfsPerm & 0010) == 0010 ) { expandedPerm.append("extend,"); }
				if((nfsPerm & 0020) == 0020) { expandedPerm.append("delete,"); }
				if((nfsPerm & 0040) == 0040) { expandedPerm.append("execute,"); }
				if (expandedPerm.length() > 0) {
					expandedPerm.setLength(expandedPerm.length() -1);
				}
			}
			catch (NumberFormatException e) {
				LOG.error("Found Invalid accessReq or accessResp = " + value);
			}
			// The text form is added only when at least one known bit is set; the original value
			// is always kept.
			if (expandedPerm.length() > 0) {
			   ojsonObj.put(key + "InText", expandedPerm.toString());
			}
			ojsonObj.put(key, value);
			continue;
		}
		ojsonObj.put(key, entry.getValue());
		}

		// Replace escape character -> '\', with '' to avoid processing issues
		String expandedLog = JSONValue.toJSONString(ojsonObj);
		expandedLog = expandedLog.replace("\\", "");
		writer.write(expandedLog + "\n");
		// A record is still written when some fid stayed unresolved; the result only tells the
		// caller to mark the file pending.
		if (expFailed) {
		   return LogParseResult.FIDEXPANDFAILED;
		}
		
		return LogParseResult.FIDEXPANDED;
	}

	/**
	 * Gathers the parent fid, child fid and child name and passes them to createRecordHandling.
	 * tableFid overrides childFid and srcName overrides childName when present.
	 */
	void HandleCreateRecord(LinkedHashMap ijsonObj, String ipathStr) throws Exception {
		
	    String cFid = null;
	    String pFid = null; 
	    String cName = null;
	    if (ijsonObj.get(ExpandAuditLogCluster.CHILDFID) != null) {
	      cFid = ijsonObj.get(ExpandAuditLogCluster.CHILDFID).toString();
	    }
	    
	    // In case of table create, set cFid with the table fid.
	    if (ijsonObj.get(ExpandAuditLogCluster.TABLEFID) != null) {
	        cFid = ijsonObj.get(ExpandAuditLogCluster.TABLEFID).toString();
	    }
	    
	    if (ijsonObj.get(ExpandAuditLogCluster.PARENTFID) != null) {
	      pFid = ijsonObj.get(ExpandAuditLogCluster.PARENTFID).toString();
	    }
	    
	    if (ijsonObj.get(ExpandAuditLogCluster.CHILDNAME) != null) {
	      cName= ijsonObj.get(ExpandAuditLogCluster.CHILDNAME).toString();
	    }
	    
	    // If a source name is present, set cName with srcName.
	    if (ijsonObj.get(ExpandAuditLogCluster.SRCNAME) != null) {
	        cName = ijsonObj.get(ExpandAuditLogCluster.SRCNAME).toString();
	    }

	    if (cFid == null || pFid == null || cName == null) {
	      // It can come here if log records contain multiple volumeIds same as
	      // one we are interested in, but stream of messages for those
	      // volumeId doesn't contain a create event. This is expected.
	      return;
	    }
	            
	    // Both fids must have valid fid syntax, or the record is logged and ignored.
	    if (!MapRFileSystem.isFidString(cFid)) {
	      LOG.error("Invalid Child Fid = " + cFid + " in log file = " + ipathStr);
	      return;
	    }
	            
	    if (!MapRFileSystem.isFidString(pFid)) {
	      LOG.error("Invalid parent Fid = " + pFid + " in log file = " + ipathStr);
	      return;
	    }

		createRecordHandling.ProcessCreateRecord(pFid,cFid,cName);
	}
	
	/**
	 * Gathers the parent fid, child fid and child name for deleteRecordHandling, with no table or
	 * srcName override and no fid syntax check here. The input path goes along with them.
	 */
	void HandleDeleteRecord(LinkedHashMap ijsonObj, String ipathStr) throws Exception {

		String cFid = null;
		String pFid = null; 
		String cName = null;
		if (ijsonObj.get(ExpandAuditLogCluster.CHILDFID) != null) {
			cFid = ijsonObj.get(ExpandAuditLogCluster.CHILDFID).toString();
		}
		if (ijsonObj.get(ExpandAuditLogCluster.PARENTFID) != null) {
			pFid = ijsonObj.get(ExpandAuditLogCluster.PARENTFID).toString();
		}
		if (ijsonObj.get(ExpandAuditLogCluster.CHILDNAME) != null) {
			cName = ijsonObj.get(ExpandAuditLogCluster.CHILDNAME).toString();
		}
		
		if (cFid == null || pFid == null || cName == null) {
		    // It can come here if log records contain multiple volumeIds same as
		    // one we are interested in, but stream of messages for those
		    // volumeId doesn't contain a delete event. This is expected.
			return;
		}
		
		deleteRecordHandling.ProcessDeleteRecord(pFid, cFid, cName, ipathStr);

	}
	
	/**
	 * Resolves all collected create fids first, then schedules one task per node output directory
	 * and one per direct subdirectory, matching the layout phase one wrote. It needs outputPath
	 * from Phase1Expand.
	 */
	public void Phase2Expand() throws Exception {
		long beginTime = System.currentTimeMillis();

		// resolve pending fids in createRecordHandling using deleteRecordHandling
		createRecordHandling.ResolveAllFids();

		Path[] paths = FileUtil.stat2Paths(fs.listStatus(outputPath));
		Collection<Future<Void>> futures = new LinkedList<Future<Void>>();

		for (Path path: paths) {
			// Only directories are expected directly under outputPath; other entries are logged
			// and skipped.
			if (!fs.isDirectory(path)) {
			  // we should not come here
			  LOG.error("Unexpected non directory path at = " + path.toString());
			  continue;
			}

			Callable<Void> workItem = new ExpandAuditLogNodePhase2ExecutorService(this, path);
			futures.add(expandAuditLogClusterPool.submit(workItem));
			// subdirectories hold the expanded logs of further instances
			MapRFileStatus[] statuses = fs.listStatus(path);
			for (FileStatus s : statuses) {
			    if (s.isDirectory()) {
			        Path[] instancePathArr = FileUtil.stat2Paths(new FileStatus[] { s });
			        Path instancePath = instancePathArr[0];
			        Callable<Void> instanceWorkItem = new ExpandAuditLogNodePhase2ExecutorService(this,
			        		                                                                      instancePath);
			        futures.add(expandAuditLogClusterPool.submit(instanceWorkItem));
			    }
			}
		}

		// Waits for every task; a failed task's exception is rethrown here.
		for (Future<Void> future: futures) {
			future.get();
		}

		long endTime = System.currentTimeMillis();
		// convertedSize and numRecords are not updated in phase two, so after the phase-one reset
		// they print 0.
		if (verbose) {
			if (endTime > beginTime) {
				processingTime = endTime - beginTime;
			}
			LOG.info ("Phase2 Summary:\n" +
					 "Procesing time (secs) = " + processingTime/1000 + "\n" +
					 "Converted size = " + convertedSize + "\n" +
					 "NumRecords = " + numRecords);
		}
	}

	/**
	 * Rewrites each non-empty .pending.json file into a temporary .inPhase2 file. It then deletes
	 * the pending file and renames the temporary file back to the pending name if fids are still
	 * unresolved, or to the final .json name otherwise. E.g. "X.part.pending.json" gives final
	 * "X.part.json" and temporary "X.part.inPhase2".
	 */
	void ExpandAuditLogNodePhase2(Path nodePath)
			throws Exception {
	    MapRFileStatus[] statuses = fs.listStatus(nodePath);
	    boolean res;
	 
		int i;
		for (i=0; i < statuses.length; i++) {
			Path ipath = statuses[i].getPath();
			
			if (!fs.isFile(ipath) ||
				(statuses[i].getLen() == 0L)) {
				continue;
			}

			if (!ipath.toString().endsWith(".pending" + ExpandAuditLogCluster.JSONSUFFIX)) {
			   continue;
			}
			
			LOG.info("ExpandAuditLogNodePhase2: Processing pending file = "
					+ ipath.toString());
			// get path for permanent audit log file names   
			// (<xxx>.json <-- <xxx>.pending.json)
			int last = ipath.toString().lastIndexOf(".pending" + 
					                                   ExpandAuditLogCluster.JSONSUFFIX);
			Path opath = new Path(ipath.toString().substring(0, last) + 
					              ExpandAuditLogCluster.JSONSUFFIX );
			// use inprogress to perform operation
	        Path otpath = new Path(ipath.toString().substring(0, last) + ".inPhase2");
            res = ExpandAuditLogFilePhase2(ipath, otpath);
            // delete pending
            fs.delete(ipath, false);
            if (res) {
            	fs.rename(otpath, ipath);
            	LogInfo("Pending fids after phase2 in file = " + ipath.toString());
            }
            else {
              fs.rename(otpath, opath);
            }
		}
	}
	
	/**
	 * Returns true when any line still has an unresolved fid. A parse error propagates and ends
	 * this node's task.
	 */
	boolean ExpandAuditLogFilePhase2(Path ipath, Path opath) throws Exception {

		FSDataInputStream in = fs.open(ipath);
		BufferedReader reader = 
						new BufferedReader(new InputStreamReader(in));

		FSDataOutputStream out = fs.create(opath);
		BufferedWriter writer = 
						new BufferedWriter(new OutputStreamWriter(out));

		String line;
		boolean pending = false;
		JSONParser jsonParser = new JSONParser();
	
		while ((line = reader.readLine())!= null) {
			if (ExpandAuditLogPhase2(writer, jsonParser, line)) {
				pending = true;
			}
		}

		reader.close();
		in.close();

		writer.close();
		out.close();
		return pending;
	}

	/**
	 * Retries only Fid keys with no Path key in the same record. The path is taken from the delete
	 * and create handlers; when both give one, the longer wins, and a tie goes to the create
	 * result, e.g. "/a/b" and "/a/bc" give "/a/bc".
	 */
	boolean ExpandAuditLogPhase2(BufferedWriter writer,
	                          JSONParser parser, String line) throws Exception {

	      boolean pending = false;

		  long beginTime = System.currentTimeMillis();
		  LinkedHashMap ijsonObj = null;
	      try {
	    	  ijsonObj = (LinkedHashMap)parser.parse(line, orderedKeyFactory);
	      } catch (ParseException e){
	          LOG.info("Phase2: JsonParse Exception Line = " + line +
	                   " position = " + e.getPosition());
	          throw e;
	      }
	      long endTime = System.currentTimeMillis();
	      if (endTime > beginTime) {
	    	  parsingTime = parsingTime + (endTime - beginTime);
	      }

		  LinkedHashMap ojsonObj = new LinkedHashMap();

		  Iterator iter = ijsonObj.entrySet().iterator();
		  String fidExp = null;
		  // expand fid to full path from delete/createRecordHandling
		  while (iter.hasNext()) {
		     Map.Entry entry = (Map.Entry)iter.next();
		     String key = entry.getKey().toString();
		     String value = entry.getValue().toString();		
		     // Path keys already written by phase one are copied unchanged by the final put below.
		     if (key.endsWith("Fid") && !ijsonObj.containsKey(key.replace("Fid", "Path"))) {
		        String fidExpD = deleteRecordHandling.get(value);
		        String fidExpC = createRecordHandling.GetFullPathForFid(value);
		        fidExp = null;

		       	if (fidExpD == null) {
		       		fidExp = fidExpC;
		       	} else if (fidExpC == null) {
		       		fidExp = fidExpD;
		       	} else if (fidExpD.length() > fidExpC.length()) {
		       		fidExp = fidExpD;
		       	} else {
		       		fidExp = fidExpC;
		       	}
		       	if (fidExp != null) {
		          ojsonObj.put(key.replace("Fid", "Path"), fidExp);
		          ojsonObj.put(key, value);
		          continue;
		          }
		        // An unresolved fid gets the "UnResolved Path" placeholder and marks the record
		        // pending, so its file keeps the .pending.json name.
		        fidExp = "UnResolved Path";
		        pending = true;
		        ojsonObj.put(key.replace("Fid", "Path"), fidExp);
		        ojsonObj.put(key, value);
		        LOG.error("Path resolution failed for Fid " + value);
		        continue;
		     }
		     ojsonObj.put(key, entry.getValue());
		  }
		  // Replace escape character -> '\', with '' to avoid processing issues
	      String expandedLog = JSONValue.toJSONString(ojsonObj);
	      expandedLog = expandedLog.replace("\\", "");
	   	  writer.write(expandedLog + "\n");
	      return pending;
	}

	/**
	 * Runs the command through Runtime.exec, which splits it on whitespace and uses no shell, and
	 * waits for it to exit. It returns only the first stdout line, trimmed, or an empty string
	 * after a non-zero exit or any exception.
	 */
	String ExecuteCommand(String command) {
		StringBuffer output = new StringBuffer();
		try {
			Process p = Runtime.getRuntime().exec(command);
			int status = p.waitFor();
			BufferedReader reader =
					new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line = "";

			if (status == 0) {
				if ((line = reader.readLine())!= null) {
					output.append(line);
				}
			} else {
				LOG.error("execute Command = " + command + 
					     " status = " + status);
			}
		} catch (Exception e) {
			LOG.error("ExecuteCommand Exception", e);
		}

		return output.toString().trim();
	}

	/**
	 * Pool task that runs phase one for one node or instance directory on the cluster instance.
	 */
	class ExpandAuditLogNodePhase1ExecutorService implements Callable<Void> {
		ExpandAuditLogCluster expandAuditLogCluster;
		Path auditPath;
		String nodeName;

		ExpandAuditLogNodePhase1ExecutorService(ExpandAuditLogCluster expandAuditLogCluster,
				                                String nodeName, Path auditPath) {
			this.expandAuditLogCluster = expandAuditLogCluster;
			this.nodeName = nodeName;
			this.auditPath = auditPath;
		}

		public Void call() throws Exception {
			expandAuditLogCluster.ExpandAuditLogNodePhase1(auditPath, nodeName);
			return null;
		}
	}

	/**
	 * Pool task that runs phase two for one node or instance output directory.
	 */
	class ExpandAuditLogNodePhase2ExecutorService implements Callable<Void> {
		ExpandAuditLogCluster expandAuditLogCluster;
		Path nodePath;

		ExpandAuditLogNodePhase2ExecutorService(ExpandAuditLogCluster expandAuditLogCluster,
				                                Path nodePath) {
			this.expandAuditLogCluster = expandAuditLogCluster;
			this.nodePath = nodePath;
		}

		public Void call() throws Exception {
			expandAuditLogCluster.ExpandAuditLogNodePhase2(nodePath);
			return null;
		}
	}

}
