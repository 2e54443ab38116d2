// Stand-in for the cluster's command server (see README): the maprcli command line (stubs/bin/maprcli runs it).
package com.galvitor.cli;

import com.galvitor.cliframework.base.CLICommandFactory;
import com.galvitor.cliframework.base.CLIInterface;
import com.galvitor.cliframework.base.CommandOutput;
import com.galvitor.cliframework.base.ProcessedInput;

/**
 * maprcli COMMAND WORDS [-name value ...] [-json] [-noheader]: prints the rows as a table (or the
 * JSON envelope with -json); errors go to stderr and the exit status is then 1.
 */
public final class MapRCli {

  private MapRCli() {
  }

  public static void main(String[] args) {
    ProcessedInput input;
    try {
      input = new ProcessedInput(args);
    } catch (IllegalArgumentException e) {
      System.err.println("ERROR " + e.getMessage());
      System.exit(1);
      return;
    }
    if (input.getCommandWords().isEmpty()) {
      System.err.println("usage: maprcli COMMAND [SUBCOMMAND] [-name value ...] [-json] [-noheader]");
      System.exit(1);
    }
    MapRCLIRegistry.getInstance().register();
    CLIInterface cli = CLICommandFactory.getInstance().getCLI(input);
    cli.setServerCall(false);
    cli.setUserCredentials(System.getProperty("user.name"));
    CommandOutput output = cli.executeCommand();
    if (input.hasParameter("json")) {
      System.out.println(output.toJSONString());
    } else {
      for (CommandOutput.OutputHierarchy.OutputError error : output.getOutput().getOutputErrors()) {
        System.err.println("ERROR (" + error.getErrorCode() + ") -  " + error.getErrorDescription());
      }
      System.out.print(output.toTextString(input.hasParameter("noheader")));
    }
    System.exit(output.getOutput().getOutputErrors().isEmpty() ? 0 : 1);
  }
}
