/*
 * Wraps another IndentingStringBuilder and writes a fixed string into it just before the first
 * String, char or long is appended, so the prefix appears only if some content follows. All output
 * goes to the wrapped builder. Line, indent and comment calls are forwarded without writing the
 * prefix, and triggered() reports whether it has been written.
 */
package com.galvitor.utils;

public class PrependingStringBuilder extends IndentingStringBuilder {
    private final IndentingStringBuilder isb;
    private boolean triggered = false;
    private final String prependString;

    public PrependingStringBuilder(IndentingStringBuilder isb, String prependString) {
        // The buffer given to the superclass stays empty; toString and length below read the
        // wrapped builder instead.
        super(new StringBuilder(0));
        this.isb = isb;
        this.prependString = prependString;
    }

    public String toString() {
        return isb.toString();
    }

    public int length() {
        return isb.length();
    }

    public boolean triggered() {
        return triggered;
    }

    private void checkTrigger() {
        if (!triggered) {
            isb.append(prependString);
            triggered = true;
        }
    }

    public IndentingStringBuilder append(String v) {
        checkTrigger();
        isb.append(v);
        // Returning this rather than the wrapped builder keeps chained appends going through the
        // prefix check.
        return this;
    }

    public IndentingStringBuilder append(char v) {
        checkTrigger();
        isb.append(v);
        return this;
    }

    public IndentingStringBuilder append(long v) {
        checkTrigger();
        isb.append(v);
        return this;
    }

    public IndentingStringBuilder nextLine() {
        isb.nextLine();
        return this;
    }

    public IndentingStringBuilder pushIndent() {
        isb.pushIndent();
        return this;
    }

    public IndentingStringBuilder popIndent() {
        isb.popIndent();
        return this;
    }

    public IndentingStringBuilder addComment(String comment) {
        isb.addComment(comment);
        return this;
    }
}
