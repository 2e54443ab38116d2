package com.galvitor.admin.lib;

import com.galvitor.admin.Constants;
import com.galvitor.baseutils.cldbutils.CLDBRpcCommonUtils;
import com.galvitor.baseutils.filemonitor.FileSystemListenerBase;
import com.galvitor.baseutils.filemonitor.FileSystemMonitor;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class registers the clusterConfig file for monitoring. Whenever changes happens to the file it will
 * trigger the fileChanged method. It will call the re-initilization of the destination cldb.
 */
public final class ClusterConfigFileMonitorListener extends FileSystemListenerBase {
    /**
     * Singleton that re-initializes the CLDB RPC utilities whenever the cluster config file
     * changes.
     */
    private static final Logger log = LogManager.getLogger(ClusterConfigFileMonitorListener.class);

    //Disabling constructor for singleton class
    private ClusterConfigFileMonitorListener() {
        addFile(new File(Constants.MAPR_CLUSTER_CFG_LOCATION));
        FileSystemMonitor.getInstance().addListener(this);
    }

    public static ClusterConfigFileMonitorListener getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        static final ClusterConfigFileMonitorListener INSTANCE = new ClusterConfigFileMonitorListener();
    }

    /**
     * Synchronized so concurrent change events never run init at the same time.
     */
    public synchronized void fileChanged(File file) {
        if (file == null) {
            //ignore
            return;
        }
        CLDBRpcCommonUtils.getInstance().init();
    }

    public void fileRemoved(String s) {
        //ignore
    }
}
