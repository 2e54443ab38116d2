/*
 * Reads fifteen-minute CPU peaks per service and host, and YARN figures per host, from a
 * time-series store.
 */
package com.galvitor.admin.service;

import com.galvitor.admin.model.metering.ClusterYarn;
import com.galvitor.admin.model.metering.MapRProcess;

import java.util.List;

public interface TsdbService {


  Long getLast15MinMaxCpuCoreInSeconds(String serviceName, String host);

  List<MapRProcess> getAllProcessesLast15MinMaxCpuCoreInSeconds(String host);

  ClusterYarn getYarnInfoInLast15Min(String host);
}
