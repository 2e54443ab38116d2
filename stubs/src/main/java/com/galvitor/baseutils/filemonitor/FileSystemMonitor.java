// Stand-in for the platform's file monitor (see README): watches listeners' files with Java's WatchService.
package com.galvitor.baseutils.filemonitor;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Watches the folders of the listeners' files from a daemon thread and calls the listeners of a changed file. */
public class FileSystemMonitor {
    private static final Logger LOG = Logger.getLogger(FileSystemMonitor.class.getName());
    private static FileSystemMonitor instance;

    private final WatchService watcher;
    private final List<FileSystemListenerBase> listeners = new CopyOnWriteArrayList<>();

    private FileSystemMonitor() throws IOException {
        watcher = FileSystems.getDefault().newWatchService();
        Thread t = new Thread(this::run, "FileSystemMonitor");
        t.setDaemon(true);
        t.start();
    }

    public static synchronized FileSystemMonitor getInstance() {
        if (instance == null) {
            try {
                instance = new FileSystemMonitor();
            } catch (IOException e) {
                throw new IllegalStateException("Cannot watch files", e);
            }
        }
        return instance;
    }

    public void addListener(FileSystemListenerBase listener) {
        for (File file : listener.getFiles()) {
            try {
                file.getParentFile().toPath().register(watcher, StandardWatchEventKinds.ENTRY_CREATE,
                        StandardWatchEventKinds.ENTRY_MODIFY, StandardWatchEventKinds.ENTRY_DELETE);
            } catch (IOException e) {
                LOG.log(Level.WARNING, "Cannot watch " + file, e);
            }
        }
        listeners.add(listener);
    }

    private void run() {
        while (true) {
            WatchKey key;
            try {
                key = watcher.take();
            } catch (InterruptedException e) {
                return;
            }
            for (WatchEvent<?> event : key.pollEvents()) {
                if (event.kind() == StandardWatchEventKinds.OVERFLOW) continue;
                File file = ((Path) key.watchable()).resolve((Path) event.context()).toFile().getAbsoluteFile();
                for (FileSystemListenerBase listener : listeners) {
                    if (!listener.getFiles().contains(file)) continue;
                    try {
                        if (event.kind() == StandardWatchEventKinds.ENTRY_DELETE) listener.fileRemoved(file.getPath());
                        else listener.fileChanged(file);
                    } catch (RuntimeException e) {
                        LOG.log(Level.WARNING, "Listener failed on " + file, e);
                    }
                }
            }
            key.reset();
        }
    }
}
