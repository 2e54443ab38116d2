package com.galvitor.admin.model;

import com.galvitor.admin.service.FileSystemService;

import java.io.InputStream;
import java.nio.file.FileAlreadyExistsException;

import javax.ws.rs.core.MultivaluedMap;

import lombok.SneakyThrows;

import org.apache.commons.lang.StringUtils;
import org.apache.hadoop.fs.FSDataInputStream;
import org.apache.hadoop.fs.PathExistsException;

/**
 * Files and directories of the cluster file system, handled on behalf of one user.
 * <p>
 * An existing target that may not be replaced raises {@link FileAlreadyExistsException}.
 */
public class FSResources {
    /**
     * Every call passes this user to the service.
     */
    private final String user;
    private final FileSystemService fileSystemService;

    public FSResources(String user, FileSystemService fileSystemService) {
        this.user = user;
        this.fileSystemService = fileSystemService;
    }

    /**
     * Creates a file from {@code is}, or a directory.
     */
    public void add(final InputStream is, final String path, final boolean directory, final boolean overwrite, final String permission) {
        // Only the create is wrapped, and the reported path is the one being created.
        refuseExisting(path, () -> {
            if (directory) {
                fileSystemService.createDirectory(user, path, permission);
            } else {
                fileSystemService.createFile(user, is, path, permission, overwrite);
            }
        });
    }

    /**
     * Writes {@code is} to a file, then sets its permission when one is given.
     */
    public void upload(final InputStream is, final String path, final boolean overwrite, final String permission) {
        // The permission is set in a second step after the upload succeeds. If that step fails,
        // the file stays written.
        refuseExisting(path, () -> fileSystemService.uploadFile(user, is, path, permission, overwrite));
        if (StringUtils.isNotBlank(permission)) {
            update(path, null, null, null, null, permission);
        }
    }

    public void copy(final String path, final String destination, final boolean deleteSource, final boolean overwrite) {
        // The reported path is the destination, since that is what already exists.
        refuseExisting(destination, () -> fileSystemService.copyFile(user, path, destination, deleteSource, overwrite));
    }

    /**
     * Not wrapped, so a rename onto an existing path fails with whatever the service throws. Its
     * checked exceptions pass on undeclared.
     */
    @SneakyThrows
    public void rename(final String path, final String destination) {
        fileSystemService.renameFile(user, path, destination);
    }

    public void delete(final String path, final boolean directory, final boolean recursive) {
        // recursive matters only for directories. A file is deleted on its own.
        if (directory) {
            fileSystemService.deleteDirectory(user, path, recursive);
        } else {
            fileSystemService.deleteFile(user, path);
        }
    }

    /**
     * Null or blank arguments leave the matching attribute as it is.
     */
    public void update(final String path, final Long accessTime, final Long modificationTime, final String owner,
            final String group, final String permission) {
        fileSystemService.updateMetadata(user, path, accessTime, modificationTime, owner, group, permission);
    }

    /**
     * The caller owns the returned stream and must close it.
     */
    public FSDataInputStream getFileInputStream(final String path) {
        return fileSystemService.getFileInputStream(user, path);
    }

    public FSResourceList<FSResource> getList(final String path, final MultivaluedMap<String, String> query, final long offset, final int limit) {
        return fileSystemService.listStatus(user, path, query, offset, limit);
    }

    /**
     * Runs {@code operation}, turning the file system's "target exists" failures into
     * {@link FileAlreadyExistsException}.
     */
    @SneakyThrows
    private static void refuseExisting(final String target, final Runnable operation) {
        // Catches Exception because the operations can throw checked exceptions undeclared past
        // Runnable.
        try {
            operation.run();
        } catch (Exception ex) {
            if (ex instanceof org.apache.hadoop.fs.FileAlreadyExistsException || ex instanceof PathExistsException) {
                throw new FileAlreadyExistsException(target);
            }
            // Any other failure is rethrown unchanged.
            throw ex;
        }
    }
}
