// Stand-in for the cluster's command server (see README): one command ready to run.
package com.galvitor.cliframework.base;

public interface CLIInterface {

  /** True when the command runs inside a server for a remote caller. */
  void setServerCall(boolean serverCall);

  /** The user the command runs for. */
  void setUserCredentials(String user);

  CommandOutput executeCommand();
}
