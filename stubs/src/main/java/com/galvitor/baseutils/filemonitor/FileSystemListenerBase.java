// Stand-in for the platform's file monitor (see README): a listener told of changes to the files it names.
package com.galvitor.baseutils.filemonitor;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class FileSystemListenerBase {
    private final Set<File> files = ConcurrentHashMap.newKeySet();

    /** Names a file to hear of; name them before the listener is added to the monitor. */
    public void addFile(File file) {
        files.add(file.getAbsoluteFile());
    }

    Set<File> getFiles() {
        return files;
    }

    /** The file was created or written. */
    public abstract void fileChanged(File file);

    /** The file at this path was deleted. */
    public abstract void fileRemoved(String path);
}
