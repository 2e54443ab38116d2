/*
 * Spring authentication provider that checks a MapR ticket token and builds the encrypted
 * challenge answer. It Base64-decodes the token into a protobuf AuthenticationReqFull and decrypts
 * the ticket inside it. It refuses impersonation the ticket does not allow, decrypts an 8-byte
 * random secret with the ticket's user key and adds one. The result is encrypted with that key,
 * Base64-encoded and returned inside a new authenticated token, which is also stored in the
 * thread's SecurityContextHolder.
 */
package com.galvitor.admin.security;

import com.galvitor.fs.proto.Security;
import com.galvitor.security.MutableInt;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.codec.binary.Base64;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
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
    private static final Logger log = LogManager.getLogger(MapRTicketAuthenticationProvider.class);


    @Override
    @SneakyThrows
    public Authentication authenticate(Authentication authentication) {
        try {
            // Spring's ProviderManager calls supports before authenticate, so only MapRTicketToken
            // instances arrive here.
            final MapRTicketToken token = (MapRTicketToken) authentication;
            // The token bytes hold the Base64 text of the serialized request.
            byte[] t = Base64.decodeBase64(token.getToken());
            Security.AuthenticationReqFull authReq;

            log.debug("MapRTicket authentication started");

            authReq = Security.AuthenticationReqFull.parseFrom(t);
            if (authReq == null || authReq.getEncryptedTicket() == null) {
                final String clientRequestError = "Malformed client request";
                log.error(clientRequestError);
                throw new AuthenticationServiceException(clientRequestError);
            }


            byte[] encryptedTicket = authReq.getEncryptedTicket().toByteArray();
            // err receives the error code from DecryptTicket and is then reused by the Decrypt and
            // Encrypt calls below.
            MutableInt err = new MutableInt();
            Security.Ticket decryptedTicket = com.galvitor.security.Security.DecryptTicket(encryptedTicket, err);

            // A nonzero code is put into the message; for example, code 5 gives "Error while
            // decrypting ticket and key 5".
            if (decryptedTicket == null || err.GetValue() != 0) {
                final String errorMessage = "Error while decrypting ticket and key " + err.GetValue();
                log.error(errorMessage);
                throw new AuthenticationServiceException(errorMessage);
            }

            Security.CredentialsMsg creds = decryptedTicket.getUserCreds();
            boolean canImpersonate = decryptedTicket.getCanUserImpersonate();
            Security.Key userKey = decryptedTicket.getUserKey();

            String userName = creds.getUserName();

            // Rejects only when the client asked to impersonate and the ticket forbids it; a
            // request without impersonation passes either way.
            if (!canImpersonate && token.isImpersonateUser()) {
                final String msg = "User " + userName + " doesn't have permissions to impersonate other users";
                log.error(msg);
                throw new AuthenticationServiceException(msg);
            }

            byte[] secretNum = authReq.getEncryptedRandomSecret().toByteArray();
            byte[] secretNumDecrypted = com.galvitor.security.Security.Decrypt(userKey, secretNum, err);

            // Exactly 8 bytes are required because they are read below as one 64-bit number.
            if (secretNumDecrypted.length != 8) {
                final String msg = "Bad random secret";
                log.error(msg);
                throw new AuthenticationServiceException(msg);
            }

            // big-endian decoding of the 8-byte random secret
            long returnLong =
                    ((long) secretNumDecrypted[0] << 56) +
                            ((long) (secretNumDecrypted[1] & 0xFF) << 48) +
                            ((long) (secretNumDecrypted[2] & 0xFF) << 40) +
                            ((long) (secretNumDecrypted[3] & 0xFF) << 32) +
                            ((long) (secretNumDecrypted[4] & 0xFF) << 24) +
                            ((secretNumDecrypted[5] & 0xFF) << 16) +
                            ((secretNumDecrypted[6] & 0xFF) << 8) +
                            ((secretNumDecrypted[7] & 0xFF) << 0);

            log.debug("Received secret number");

            // The answer is the secret plus one. For example, bytes 00 00 00 00 00 00 00 29 decode
            // to 41 and are answered with 42, and Long.MAX_VALUE wraps to Long.MIN_VALUE.
            returnLong++;


            Security.AuthenticationResp.Builder authResp = Security.AuthenticationResp.newBuilder();
            authResp.setChallengeResponse(returnLong);
            authResp.setStatus(0);

            byte[] resp = authResp.build().toByteArray();

            byte[] respEncrypted = com.galvitor.security.Security.Encrypt(userKey, resp, err);

            // A line length of 0 makes commons-codec emit the Base64 text on one line, with no
            // line breaks.
            Base64 base64 = new Base64(0);
            String authenticate = base64.encodeToString(respEncrypted);

            List<GrantedAuthority> grantedAuths = new ArrayList<>();


            log.debug("MaprRTicket Authentication is completed on server side");

            // Every successful login gets exactly one authority, ROLE_ADMIN.
            grantedAuths.add(new SimpleGrantedAuthority("ROLE_ADMIN"));
            // The authenticated token keeps the user name as principal along with the encoded
            // response, and drops the raw ticket. It records the ticket's impersonation
            // permission, not what the client requested.
            MapRTicketToken mapRTicketToken = new MapRTicketToken(userName, grantedAuths, null, authenticate, canImpersonate);
            // The token is installed in the current thread's security context as well as being
            // returned.
            SecurityContextHolder.getContext().setAuthentication(mapRTicketToken);
            return mapRTicketToken;
        } catch (AuthenticationException ex) {
            final String serverKeyError = "Bad server key";
            log.error(serverKeyError, ex);
            throw new AuthenticationServiceException(serverKeyError);
        }
    }

    @Override
    public boolean supports(Class<?> authentication) {
        // Accepts MapRTicketToken and its subclasses.
        return MapRTicketToken.class.isAssignableFrom(authentication);
    }

}
