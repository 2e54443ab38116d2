/*
 * Builds indented text in a supplied StringBuilder using a stack of space strings whose top is the
 * current indent. pushIndent and popIndent change only the stack, so a new indent shows up after
 * the next nextLine call, which writes a newline followed by the top string.
 */
package com.galvitor.utils;

import java.util.Stack;

public class PrettyStringBuilder extends IndentingStringBuilder {
    private final int indentSpaces;
    private final Stack<String> indentStack = new Stack<String>();

    private static final String EMPTY_STRING = "";

    private static String makeIndentString(int nSpaces) {
        StringBuilder indentBuilder = new StringBuilder(nSpaces);
        for (int i = 0; i < nSpaces; i++) {
            indentBuilder.append(' ');
        }
        return indentBuilder.toString();
    }

    public PrettyStringBuilder(StringBuilder sb, int indentSpaces) {
        super(sb);
        this.indentSpaces = indentSpaces;
        indentStack.push(EMPTY_STRING);
    }

    public IndentingStringBuilder nextLine() {
        sb.append('\n');
        sb.append(indentStack.peek());
        return this;
    }

    public IndentingStringBuilder pushIndent() {
        // Each level adds indentSpaces to the current width; with indentSpaces 4, two pushes from
        // the base give 4 and then 8 spaces.
        String newIndentString = makeIndentString(indentStack.peek().length() + indentSpaces);
        indentStack.push(newIndentString);
        return this;
    }

    public IndentingStringBuilder popIndent() {
        indentStack.pop();
        // Popping the base empty indent writes a marker comment into the output and restores the
        // base, so peek never meets an empty stack.
        if (indentStack.isEmpty()) {
            addComment("indentStack became empty");
            indentStack.push(EMPTY_STRING);
        }
        return this;
    }

    public IndentingStringBuilder addComment(String comment) {
        sb.append("/* ");
        sb.append(comment);
        sb.append(" */");
        return this;
    }
}
