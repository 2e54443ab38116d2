/*
 * Authenticates a MapRTicketToken through a challenge exchange. The base64 client request is
 * parsed as a protobuf, and its encrypted ticket is decrypted to get the user's credentials,
 * impersonation right and key. A random secret encrypted with that key is then decrypted,
 * incremented, and returned encrypted with the same key. On success a new authenticated token is
 * stored in the security context and returned; it carries the user name, ROLE_ADMIN and the base64
 * encrypted response for the caller to send back.
 */
package com.galvitor.web.security;

import com.galvitor.fs.proto.Security;
import com.galvitor.security.MutableInt;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

@Component
public class MapRTicketAuthenticationProvider implements AuthenticationProvider {
    private static final Logger log = LoggerFactory.getLogger(MapRTicketAuthenticationProvider.class);

    @Override
    @SneakyThrows
    public Authentication authenticate(Authentication authentication) {
        MapRTicketToken token = (MapRTicketToken) authentication;
        // The token holds base64 text as bytes; decoding it gives the serialized
        // AuthenticationReqFull.
        byte[] requestBytes = Base64.decodeBase64(token.getToken());

        log.debug("MapRTicket authentication started");

        try {
            Security.AuthenticationReqFull authReq = Security.AuthenticationReqFull.parseFrom(requestBytes);
            if (authReq == null || authReq.getEncryptedTicket() == null) {
                String clientRequestError = "Malformed client request";
                log.error(clientRequestError);
                throw new AuthenticationServiceException(clientRequestError);
            }
            byte[] encryptedTicket = authReq.getEncryptedTicket().toByteArray();
            MutableInt err = new MutableInt();
            Security.Ticket decryptedTicket = com.galvitor.security.Security.DecryptTicket(encryptedTicket, err);

            if (decryptedTicket == null || err.GetValue() != 0) {
                String errorMessage = "Error while decrypting ticket and key " + err.GetValue();
                log.error(errorMessage);
                throw new AuthenticationServiceException(errorMessage);
            }

            Security.CredentialsMsg creds = decryptedTicket.getUserCreds();
            boolean canImpersonate = decryptedTicket.getCanUserImpersonate();
            Security.Key userKey = decryptedTicket.getUserKey();

            String userName = creds.getUserName();

            // A ticket without the impersonation right is refused only when the request asked to
            // impersonate; plain logins go on.
            if (!canImpersonate && token.isImpersonateUser()) {
                String msg = "User " + userName + " doesn't have permissions to impersonate other users";
                log.error(msg);
                throw new AuthenticationServiceException(msg);
            }

            byte[] encryptedSecret = authReq.getEncryptedRandomSecret().toByteArray();
            byte[] secretLong = com.galvitor.security.Security.Decrypt(userKey, encryptedSecret, err);

            // The challenge must be exactly eight bytes so that it forms one long.
            if (secretLong.length != 8) {
                String msg = "Bad random secret";
                log.error(msg);
                throw new AuthenticationServiceException(msg);
            }

            // Big-endian assembly: each byte is masked to 0-255 except the first, whose sign
            // extension is shifted out. For example bytes 00 00 00 00 00 00 01 FF give 511, so the
            // response is 512; a secret of Long.MAX_VALUE wraps to Long.MIN_VALUE on the
            // increment.
            long returnLong = ((long) secretLong[0] << 56) +
                    ((long) (secretLong[1] & 255) << 48) +
                    ((long) (secretLong[2] & 255) << 40) +
                    ((long) (secretLong[3] & 255) << 32) +
                    ((long) (secretLong[4] & 255) << 24) +
                    ((secretLong[5] & 255) << 16) +
                    ((secretLong[6] & 255) << 8) +
                    ((secretLong[7] & 255) << 0);

            log.debug("Received secret number");
            returnLong++;
            Security.AuthenticationResp.Builder authResp = Security.AuthenticationResp.newBuilder();
            // answer the challenge with the secret incremented by one
            authResp.setChallengeResponse(returnLong);
            authResp.setStatus(0);

            byte[] respBytes = authResp.build().toByteArray();
            byte[] respEncrypted = com.galvitor.security.Security.Encrypt(userKey, respBytes, err);
            // Line length 0 turns off chunking, so the encoded response contains no line breaks.
            Base64 base64 = new Base64(0);
            String encodedResponse = base64.encodeToString(respEncrypted);
            List<GrantedAuthority> grantedAuths = new ArrayList<>();
            log.debug("MaprRTicket Authentication is completed on server side");

            grantedAuths.add(new SimpleGrantedAuthority("ROLE_ADMIN"));
            // The returned token's principal is the user name and its ticket bytes are null. Its
            // flag records whether the ticket allows impersonation, not whether impersonation was
            // requested.
            MapRTicketToken mapRTicketToken = new MapRTicketToken(userName, grantedAuths, null, encodedResponse, canImpersonate);

            SecurityContextHolder.getContext().setAuthentication(mapRTicketToken);
            return mapRTicketToken;
        } catch (AuthenticationException ex) {
            String serverKeyError = "Bad server key";
            log.error(serverKeyError, ex);
            throw new AuthenticationServiceException(serverKeyError);
        }
    }

    @Override
    public boolean supports(Class<?> authentication) {
        return MapRTicketToken.class.isAssignableFrom(authentication);
    }
}
