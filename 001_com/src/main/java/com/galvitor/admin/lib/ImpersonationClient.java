/*
 * Runs subclass work as a Hadoop proxy user: the constructor wraps the given user around the
 * current login user, invokes runAsProxyUser inside doAs and rethrows any failure unchecked.
 * Because this happens during construction, subclass field initializers have not yet run.
 */
package com.galvitor.admin.lib;

import java.security.PrivilegedExceptionAction;

import lombok.Lombok;

import org.apache.hadoop.security.UserGroupInformation;

public abstract class ImpersonationClient {
  protected ImpersonationClient(String user) {
    try {
      UserGroupInformation proxyUser = UserGroupInformation.createProxyUser(
          user, UserGroupInformation.getCurrentUser());
      proxyUser.doAs(new PrivilegedExceptionAction<Void>() {
        @Override
        public Void run() throws Exception {
          runAsProxyUser();
          return null;
        }
      });
    } catch (Throwable e) {
      throw Lombok.sneakyThrow(e);
    }
  }

  public abstract void runAsProxyUser();
}
