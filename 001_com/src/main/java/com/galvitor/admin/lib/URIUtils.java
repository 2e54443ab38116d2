/*
 * URL-encodes strings in UTF-8; @SneakyThrows lets the checked encoding exception escape
 * undeclared.
 */
package com.galvitor.admin.lib;

import java.net.URLEncoder;

import lombok.SneakyThrows;

public final class URIUtils {

    private URIUtils() {

    }

    @SneakyThrows
    public static String encode(String str) {

        // For example, "a b/c" becomes a%20b/c.
        return URLEncoder.encode(str, "UTF-8").replaceAll("\\+", "%20").replaceAll("\\%2F", "/");
    }

    @SneakyThrows
    public static String encodeWithUTF8(String str) {
        return URLEncoder.encode(str, "UTF-8");
    }
}
