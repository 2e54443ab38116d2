/*
 * Parses the expander's command-line options, checks that they fit together, and drives
 * ExpandAuditLogCluster through initialize, the two expansion phases and shutdown, in that order.
 * A wrong or missing option prints the reason and the usage, then exits 1 before any work starts.
 * A failure thrown during the run is logged and printed, and ends the process with status 1;
 * otherwise it exits 0.
 */
package com.galvitor.audit;

import org.apache.log4j.Logger;

/**
 * The audit-log expander's start. Reads the options, then runs initialize, Phase1Expand,
 * Phase2Expand and ShutDown; exits 0 when done, 1 on a wrong option or a failure (the tool
 * itself exits 1 on the errors it finds, e.g. an unknown volume).
 */
public class ExpandAuditLogs {

	private static final Logger LOG = Logger.getLogger(ExpandAuditLogs.class);

	static final String USAGE =
			"usage: ExpandAuditLogs -outputdir <dir> -inputdir <cluster audit logs dir>\n" +
			"          (-volumeid <id> [-volumename <name> -d] | -volumename <name>)\n" +
			"          [-cluster <name>] [-threads <n>] [-verbose] [-expandtoollogs]\n" +
			"  -inputdir holds <node>/audit/ of each node; the expanded logs go to <outputdir>/<volumeid>/<node>/\n" +
			"  -d: the volume is deleted (give its id, and its name to show in the expanded logs)\n" +
			"  -expandtoollogs: also expand the tools' own ExpandAudit logs";

	/**
	 * Never returns normally: it prints the reason and the usage to standard error and exits with
	 * status 1, so callers need no return after it.
	 */
	static void Usage(String message) {
		System.err.println(message);
		System.err.println(USAGE);
		System.exit(1);
	}

	public static void main(String[] args) {
		String outputDir = null;
		String inputDir = null;
		int volId = 0;
		String volName = "";
		String cluster = "";
		int threadCount = Runtime.getRuntime().availableProcessors();
		boolean deleted = false;
		boolean verbose = false;
		boolean expandToolLogs = false;

		try {
			for (int i = 0; i < args.length; i++) {
				String arg = args[i];
				if (arg.equals("-d")) {
					deleted = true;
				} else if (arg.equals("-verbose")) {
					verbose = true;
				} else if (arg.equals("-expandtoollogs")) {
					expandToolLogs = true;
				} else if (i + 1 >= args.length) {
					// Every option left after the three flags takes a value, so one given as the
					// last argument is rejected; for example, a trailing "-threads" ends here.
					Usage("Missing value for option " + arg);
				} else if (arg.equals("-outputdir")) {
					outputDir = args[++i];
				} else if (arg.equals("-inputdir")) {
					inputDir = args[++i];
				} else if (arg.equals("-volumeid")) {
					volId = Integer.parseInt(args[++i]);
				} else if (arg.equals("-volumename")) {
					volName = args[++i];
				} else if (arg.equals("-cluster")) {
					cluster = args[++i];
				} else if (arg.equals("-threads")) {
					threadCount = Integer.parseInt(args[++i]);
				} else {
					Usage("Unknown option " + arg);
				}
			}
		} catch (NumberFormatException e) {
			// A non-numeric -volumeid or -threads value lands here.
			Usage("Invalid number: " + e.getMessage());
		}
		if (outputDir == null || inputDir == null) {
			Usage("Output Directory and Input Directory must be given");
		}
		// A volume id of 0 or below counts as not given, so a positive id or a non-empty name is
		// needed.
		if (volId <= 0 && volName.length() == 0) {
			Usage("VolumeId or VolumeName must be given");
		}
		if (deleted && volId <= 0) {
			Usage("-d option needs the VolumeId of the deleted volume");
		}
		if (threadCount <= 0) {
			Usage("Number of threads must be positive");
		}

		ExpandAuditLogCluster expander = new ExpandAuditLogCluster();
		int status = 0;
		try {
			// With a volume id the name is only used for a deleted volume, else it comes from CLDB.
			expander.initialize(outputDir, inputDir, volId, volName, true, cluster, threadCount,
					deleted, verbose, expandToolLogs);
			// ShutDown runs even when a phase throws, and the exception still reaches the outer
			// catch.
			try {
				expander.Phase1Expand();
				expander.Phase2Expand();
			} finally {
				expander.ShutDown();
			}
		} catch (Exception e) {
			LOG.error("ExpandAuditLogs failed", e);
			System.out.println("ExpandAuditLogs failed: " + e);
			status = 1;
		}
		System.exit(status);
	}
}
