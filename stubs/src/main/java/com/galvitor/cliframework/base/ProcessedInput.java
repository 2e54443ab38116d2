// Stand-in for the cluster's command server (see README): a command line split into command words and -name value parameters.
package com.galvitor.cliframework.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * "volume list -filter volumeid==5 -columns volumename -noheader": the words before the first
 * "-name" are the command ("volume", "list"); each "-name" takes the next word as its value, or
 * "true" when none follows (a flag such as -noheader).
 */
public class ProcessedInput {
  private final List<String> commandWords = new ArrayList<>();
  private final Map<String, String> parameters = new LinkedHashMap<>();

  public ProcessedInput(String[] args) {
    int i = 0;
    while (i < args.length && !args[i].startsWith("-")) {
      commandWords.add(args[i++]);
    }
    while (i < args.length) {
      String name = args[i++];
      if (!name.startsWith("-") || name.length() == 1) {
        throw new IllegalArgumentException("unexpected word: " + name);
      }
      String value = "true";
      if (i < args.length && !args[i].startsWith("-")) {
        value = args[i++];
      }
      parameters.put(name.substring(1), value);
    }
  }

  public List<String> getCommandWords() {
    return Collections.unmodifiableList(commandWords);
  }

  public String getParameter(String name) {
    return parameters.get(name);
  }

  public boolean hasParameter(String name) {
    return parameters.containsKey(name);
  }

  public Map<String, String> getParameters() {
    return Collections.unmodifiableMap(parameters);
  }
}
