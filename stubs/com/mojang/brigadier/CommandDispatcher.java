// Stand-in for the command library the game uses, which no registry here serves: a plain
// dispatcher from a command's first word to its handler.
package com.mojang.brigadier;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    /** A command's handler: takes the source and the words after the command's name. */
    public interface Command<S> {
        int run(S source, String[] args);
    }

    private final Map<String, Command<S>> commands = new HashMap<>();

    public void register(String name, Command<S> command) {
        commands.put(name, command);
    }

    public int execute(String input, S source) {
        String[] words = input.trim().split("\\s+");
        Command<S> command = commands.get(words[0]);
        if (command == null) {
            throw new IllegalArgumentException("Unknown command: " + words[0]);
        }
        return command.run(source, Arrays.copyOfRange(words, 1, words.length));
    }
}
