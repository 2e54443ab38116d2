/*
 * Appends a separator to a shared StringBuilder only when one was requested since the last write:
 * calling needSeparator and then writeSeparator twice adds it once.
 */
package com.galvitor.utils;

public class SeparatorWriter {
    private final StringBuilder sb;
    private final String separatorStr;
    private boolean needSeparator = false;

    public SeparatorWriter(StringBuilder sb, String separatorStr) {
        this.sb = sb;
        this.separatorStr = separatorStr;
    }

    public void needSeparator() {
        needSeparator = true;
    }

    public void writeSeparator() {
        if (needSeparator) {
            sb.append(separatorStr);
            needSeparator = false;
        }
    }
}
