/*
 * Base for servlet WriteListener implementations that stream from a Hadoop FSDataInputStream. It
 * keeps the stream, the file length and a caller-supplied buffer for subclasses, which supply
 * onWritePossible.
 */
package com.galvitor.admin.lib;

import javax.servlet.WriteListener;

import org.apache.hadoop.fs.FSDataInputStream;

public abstract class DataStreamWriteListener implements WriteListener {

    protected final FSDataInputStream content;
    protected final long fileLength;
    protected final byte[] buf;

    @Override
    public abstract void onWritePossible();

    public DataStreamWriteListener(FSDataInputStream content, long fileLength, byte[] buf) {
        this.content = content;
        this.fileLength = fileLength;
        this.buf = buf;
    }

    public FSDataInputStream getContent() {
        return content;
    }

    public long getFileLength() {
        return fileLength;
    }

    public byte[] getBuf() {
        return buf;
    }
}
