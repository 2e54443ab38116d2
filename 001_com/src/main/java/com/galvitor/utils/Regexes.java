/*
 * Derives the literal text that every match of a regular expression must begin with, so it can be
 * used as a plain prefix. getRegexPrefix first returns an empty prefix for patterns with a
 * top-level alternation, found by hasTopLevelAlternation. It then scans the characters, copying
 * literals, escaped specials and \Q...\E quoted text until it reaches an unescaped metacharacter
 * or a shorthand escape.
 */
package com.galvitor.utils;

public class Regexes {

    private static final String REGEX_OPTIONAL_CHARS = "?*";
    private static final String REGEX_SPECIAL_CHARS = "^.+*?()[{\\|$";

    /*
     * best effort at stripping a regex back to a prefix that's equivalent
     */
    public static String getRegexPrefix(String regexString) {
        // For example ^abc.* yields abc, abc? yields ab, and a\.b yields a.b.
        boolean lastEscaped = false;
        boolean inRegexQuote = false;
        StringBuilder prefixSB = new StringBuilder();
        if (regexString.length() == 0) {
            return prefixSB.toString();
        }
        // With a top-level alternation no literal prefix is shared by every alternative.
        if (hasTopLevelAlternation(regexString)) {
            return prefixSB.toString();
        }
        if (regexString.charAt(0) == '^') {
            regexString = regexString.substring(1);
        }
        for (int i = 0; i < regexString.length(); i++ ) {
            char ch = regexString.charAt(i);
            if (inRegexQuote) {
                prefixSB.append(ch);
            }
            // Inside \Q...\E every character, including the backslash and E of the terminator, was
            // already appended above; for \Qa.b\E the buffer holds a.b\E, and the two-character
            // trim below leaves a.b.
            if (lastEscaped) {
                lastEscaped = false;
                if (ch == 'Q') {
                    inRegexQuote = true;
                } else if (ch == 'E') {
                    if (inRegexQuote) {
                        // Delete the \E
                        prefixSB.setLength(prefixSB.length() - 2);
                    }
                    inRegexQuote = false;
                } else if (REGEX_SPECIAL_CHARS.indexOf(ch) != -1) {
                    // e.g. \( is a literal, just append it
                    prefixSB.append(ch);
                } else {
                    // no processing for shorthand matchers like \d etc
                    break;
                }
            } else {
                if (ch == '\\') {
                    lastEscaped = true;
                } else if (inRegexQuote) {
                    /* just append */
                } else if (REGEX_OPTIONAL_CHARS.indexOf(ch) != -1) {
                    // If the previous character is optional, we need to remove it
                    if (prefixSB.length() > 0) {
                        prefixSB.setLength(prefixSB.length() - 1);
                    }
                    // '*' is also among the special characters, but this branch is tested first,
                    // so it always drops the preceding character.
                    break;
                } else if (REGEX_SPECIAL_CHARS.indexOf(ch) != -1) {
                    // Found a special character (not escaped), so stop
                    break;
                } else {
                    prefixSB.append(ch);
                }
            }
        }
        return prefixSB.toString();
    }

    /**
     * Reports whether a | lies outside all parentheses, character classes and \Q...\E sections;
     * any backslash skips the following character, so \| does not count. For example ab|cd gives
     * true, while (a|b)c and [|]x give false.
     */
    private static boolean hasTopLevelAlternation(String regex) {
        int depth = 0;
        int classDepth = 0;
        boolean inQuote = false;
        for (int i = 0; i < regex.length(); i++) {
            char ch = regex.charAt(i);
            if (inQuote) {
                if (ch == '\\' && i + 1 < regex.length() && regex.charAt(i + 1) == 'E') {
                    inQuote = false;
                    i++;
                }
            } else if (ch == '\\') {
                if (i + 1 < regex.length() && regex.charAt(i + 1) == 'Q') {
                    inQuote = true;
                }
                i++;
            } else if (ch == '[') {
                classDepth++;
            } else if (classDepth > 0) {
                if (ch == ']') {
                    classDepth--;
                }
            } else if (ch == '(') {
                depth++;
            } else if (ch == ')') {
                depth--;
            } else if (ch == '|' && depth == 0) {
                return true;
            }
        }
        return false;
    }

}
