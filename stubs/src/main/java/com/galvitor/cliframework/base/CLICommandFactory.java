// Stand-in for the cluster's command server (see README): finds the registered command for a command line.
package com.galvitor.cliframework.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Commands are registered under their words ("volume list", "tier rule list"). Before any
 * registration getCLI answers null; afterwards an unknown command runs to an ERROR output.
 */
public final class CLICommandFactory {

  /** The work of one command: reads the input, fills the output (rows or errors). */
  public interface CommandHandler {
    void execute(ProcessedInput input, String user, CommandOutput output);
  }

  private static final CLICommandFactory INSTANCE = new CLICommandFactory();

  private final Map<String, CommandHandler> commands = new ConcurrentHashMap<>();

  private CLICommandFactory() {
  }

  public static CLICommandFactory getInstance() {
    return INSTANCE;
  }

  public void register(String command, CommandHandler handler) {
    commands.put(command, handler);
  }

  public CLIInterface getCLI(ProcessedInput input) {
    if (commands.isEmpty()) {
      return null;
    }
    String command = String.join(" ", input.getCommandWords());
    return new Command(command, commands.get(command), input);
  }

  private static final class Command implements CLIInterface {
    private final String command;
    private final CommandHandler handler;
    private final ProcessedInput input;
    private String user = System.getProperty("user.name");

    Command(String command, CommandHandler handler, ProcessedInput input) {
      this.command = command;
      this.handler = handler;
      this.input = input;
    }

    // the stand-in runs a server call and a command-line call alike
    @Override
    public void setServerCall(boolean serverCall) {
    }

    @Override
    public void setUserCredentials(String user) {
      this.user = user;
    }

    @Override
    public CommandOutput executeCommand() {
      CommandOutput output = new CommandOutput();
      if (handler == null) {
        output.addError(CommandOutput.EINVAL, "Unknown command: " + command);
        return output;
      }
      try {
        handler.execute(input, user, output);
      } catch (RuntimeException e) {
        output.addError(CommandOutput.EINVAL, e.getMessage());
      }
      return output;
    }
  }
}
