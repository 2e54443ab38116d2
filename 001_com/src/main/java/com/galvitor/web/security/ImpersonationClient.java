/*
 * Constructing a subclass at once runs its runAsProxyUser as a Hadoop proxy user for the given
 * name, acting on behalf of the current user; checked exceptions pass through undeclared via
 * SneakyThrows.
 */
package com.galvitor.web.security;

import java.security.PrivilegedExceptionAction;

import lombok.SneakyThrows;

import org.apache.hadoop.security.UserGroupInformation;

public abstract class ImpersonationClient {
    @SneakyThrows
    protected ImpersonationClient(String userName) {
        UserGroupInformation ugi = UserGroupInformation.createProxyUser(userName, UserGroupInformation.getCurrentUser());
        ugi.doAs(new PrivilegedExceptionAction<Void>() {
            @Override
            public Void run() throws Exception {
                runAsProxyUser();
                return null;
            }
        });
    }

    /**
     * Called from the superclass constructor, so the subclass's own field initializers have not
     * yet run when this executes.
     */
    public abstract void runAsProxyUser();
}
