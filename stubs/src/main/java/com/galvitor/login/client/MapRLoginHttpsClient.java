// Stand-in for the platform's login client (see README): checks that a secure cluster has a ticket (no login server here).
package com.galvitor.login.client;

import com.galvitor.fs.proto.Security.ServerKeyType;
import com.galvitor.security.JNISecurity;
import com.galvitor.security.MaprSecurityException;
import com.galvitor.security.MutableInt;
import com.galvitor.security.Security;

public class MapRLoginHttpsClient {

    /** Nothing to do for a cluster without security; a secure cluster needs a ticket (see Security). */
    public void quietAuthenticateIfNeeded(String clusterName) throws MaprSecurityException {
        if (JNISecurity.IsSecurityEnabled(clusterName)
                && Security.GetTicketAndKeyForCluster(ServerKeyType.ServerKey, clusterName, new MutableInt()) == null) {
            throw new MaprSecurityException("No ticket for cluster " + clusterName);
        }
    }
}
