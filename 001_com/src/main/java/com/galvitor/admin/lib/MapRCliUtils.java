/*
 * Builds command lines from a command name, a '/'-separated sub-command path and a parameter map.
 * It either runs them through the CLI command factory or returns them as text. The static
 * initializer registers the commands with the registry when the class is first used, so that the
 * lookup in executeCLI can find them. executeCLI and getCommand lay out the same word sequence for
 * the same arguments.
 */
package com.galvitor.admin.lib;

import com.galvitor.cli.MapRCLIRegistry;
import com.galvitor.cliframework.base.CLICommandFactory;
import com.galvitor.cliframework.base.CLIInterface;
import com.galvitor.cliframework.base.CommandOutput;
import com.galvitor.cliframework.base.ProcessedInput;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class MapRCliUtils {

  static {
    // Registration has to come before any factory lookup; doing it in the static initializer ties
    // it to the first use of this class.
    MapRCLIRegistry.getInstance().register();
  }
  
  private static final Logger log = LogManager.getLogger(MapRCliUtils.class);

  private MapRCliUtils() {
  }

  @SneakyThrows
  public static CommandOutput executeCLI(String command, String subCommand, Map<String, String> parameters, String user) {
    List<String> cliCommand = new ArrayList<>();
    cliCommand.add(command);
    // Each segment of the path becomes its own word. For example, ("tier", "rule/list", {name:
    // r1}) gives tier rule list -name r1, and parameters follow in the map's iteration order.
    cliCommand.addAll(Arrays.asList(subCommand.split("/")));
    for (Map.Entry<String, String> entry : parameters.entrySet()) {
      cliCommand.add('-' + entry.getKey());
      cliCommand.add(entry.getValue());
    }
    StringBuilder sb = new StringBuilder();
    for (String cmd : cliCommand) {
      sb.append(cmd).append(' ');
    }
    log.debug("cmd: " + sb.toString());
    
    CLIInterface commandIFace = CLICommandFactory.getInstance().getCLI(new ProcessedInput(cliCommand.toArray(new String[cliCommand.size()])));
		// An unrecognised command makes the factory return null, and the error reports it as
		// command:subCommand, for example tier:rule/list.
		if (commandIFace == null) {
		  throw new IllegalArgumentException(command + ':' + subCommand);
		}

		// Before the command runs, it is flagged as a server call and given the caller's user.
		commandIFace.setServerCall(true);
		commandIFace.setUserCredentials(user);

		return commandIFace.executeCommand();
  }

  public static String getCommand(String command, String subCommand) {
    // With an empty parameter map, only the command and sub-command words appear, each followed by
    // a blank.
    return getCommand(command, subCommand, Collections.emptyMap());
  }

  /**
   * The command line that executeCLI runs for the same arguments, each word followed by a blank,
   * e.g. "tier rule list " for ("tier", "rule/list").
   */
  public static String getCommand(String command, String subCommand, Map<String, String> parameters) {
    StringBuilder sb = new StringBuilder(command).append(' ');
    for (String word : subCommand.split("/")) {
      sb.append(word).append(' ');
    }
    for (Map.Entry<String, String> entry : parameters.entrySet()) {
      sb.append('-').append(entry.getKey()).append(' ').append(entry.getValue()).append(' ');
    }
    return sb.toString();
  }
}
