// Stand-in for the platform's audit library (see README): appends records to MAPR_HOME/logs/audit.log.json.
package com.galvitor.baseutils.audit;

import com.galvitor.baseutils.BaseUtilsHelper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AuditRecordLogger {
    private static final Logger LOG = Logger.getLogger(AuditRecordLogger.class.getName());
    private static final AuditRecordLogger INSTANCE = new AuditRecordLogger();

    public static AuditRecordLogger getInstance() {
        return INSTANCE;
    }

    /** Appends the record as one JSON line; a record that cannot be written is logged and dropped. */
    public synchronized void logAuditRecord(AuditRecord record) {
        Path file = Paths.get(BaseUtilsHelper.getPathToMaprHome(), "logs", "audit.log.json");
        try {
            Files.createDirectories(file.getParent());
            Files.write(file, (record.toJson() + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            LOG.log(Level.WARNING, "Cannot write audit record to " + file, e);
        }
    }
}
