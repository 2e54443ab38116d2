package com.galvitor.admin.lib;

import lombok.SneakyThrows;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.util.EntityUtils;

public final class HttpUtils {
    private HttpUtils() {
    }

    /**
     * Reads the body of a Http response as a string.
     * @param response the http response to read the body from
     * @return the body of the http response as a string
     */
    @SneakyThrows
    public static String getResponseBody(HttpResponse response) {
        // Stays empty only if reading fails, but then the exception propagates, so an empty return
        // means an empty body.
        String body = "";
        try {
            HttpEntity entity = response.getEntity();
            body = EntityUtils.toString(entity);
            // Consuming after toString releases the entity stream before the response is closed.
            EntityUtils.consume(entity);
        } finally {
            ((CloseableHttpResponse) response).close();
        }
        return body;
    }
}
