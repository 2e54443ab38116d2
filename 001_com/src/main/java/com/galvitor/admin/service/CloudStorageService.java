/*
 * Stores a metering report under a file name and reports whether the storage backend is reachable.
 */
package com.galvitor.admin.service;

import com.galvitor.admin.model.metering.MeteringReport;

public interface CloudStorageService {

    void putObject(String fileName, MeteringReport report);
    boolean isServiceAlive();

}
