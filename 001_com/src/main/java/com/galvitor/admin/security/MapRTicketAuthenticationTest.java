/*
 * Command-line client that performs a MapR ticket login against a web server. It builds a SASL
 * client from MaprSaslClient's factory and takes its first response bytes. It sends them in the
 * Authorization header of an empty POST to the login URL, requires status 201 and prints the
 * response body.
 */
package com.galvitor.admin.security;

import com.galvitor.security.maprsasl.MaprSaslClient;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.sasl.SaslClient;

import lombok.SneakyThrows;

import org.springframework.util.Assert;

public final class MapRTicketAuthenticationTest {

        /** The server's login page; the setting mapr.login.url points it elsewhere. */
        public final static String HOST_URL=System.getProperty("mapr.login.url", "http://203.0.113.10:8081/login");

        private MapRTicketAuthenticationTest() {}

        @SneakyThrows
        public static void main(final String... args) {

            final MaprSaslClient.SaslMaprClientFactory maprClientFactory = new MaprSaslClient.SaslMaprClientFactory();
            // The callback handler rejects every callback, so the client must get its credentials
            // without asking; any callback request ends in UnsupportedCallbackException.
            final SaslClient saslClient = maprClientFactory.createSaslClient(maprClientFactory.getMechanismNames(new HashMap<>()),
                    null, null, null,
                    new HashMap<>(), new CallbackHandler() { @Override public void handle(Callback[] callbacks)
                    throws UnsupportedCallbackException {
                        throw new UnsupportedCallbackException(callbacks[0]);
                    }
                    });

            // Called with no server challenge; the returned bytes form the request sent below.
            final byte[] authRequestBytes = saslClient.evaluateChallenge(null);


            final URL url = new URL(HOST_URL);
            final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // optional default is GET
            connection.setRequestMethod("POST");
            //add request header
            connection.setDoOutput(true);
            // The bytes are decoded as UTF-8 text and placed after the MAPR-Negotiate scheme name.
            connection.setRequestProperty("Authorization", "MAPR-Negotiate " + new String(authRequestBytes, StandardCharsets.UTF_8));
            try (final DataOutputStream wr = new DataOutputStream(connection.getOutputStream())) {
                // Nothing is written, so the POST body is empty; opening and flushing the stream
                // only starts the request.
                wr.flush();
            }


            // getResponseCode sends the request and waits for the reply; any status other than 201
            // makes Spring's Assert throw IllegalArgumentException.
            Assert.isTrue(connection.getResponseCode() == 201, "The response code must be 201");
            try(final BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                StringBuilder response = new StringBuilder();
                String inputLine;
                while ((inputLine = br.readLine()) != null) {
                    // Lines are joined without separators, so line breaks in the body are lost in
                    // the printed text.
                    response.append(inputLine);
                }
                System.out.println(response);
            }
        }
}
