// Stand-in for Brigadier: holds the command tree and runs a line through it.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S>> roots = new ArrayList<>();

    public void register(ArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S>> nodes = roots;
        ArgumentBuilder<S> found = null;
        // Each space-separated word matches exactly one node, unlike Brigadier, which reads from a
        // string reader so that an argument can take quotes or several words.
        for (String word : input.trim().split(" +")) {
            CommandSyntaxException error = new CommandSyntaxException("Unknown or incomplete command");
            found = nodes.stream().filter(n -> n.type == null && n.name.equals(word) && n.requirement.test(source))
                    .findFirst().orElse(null);
            for (ArgumentBuilder<S> node : nodes) {
                if (found == null && node.type != null && node.requirement.test(source)) {
                    try {
                        arguments.put(node.name, node.type.parse(word));
                        found = node;
                    } catch (CommandSyntaxException e) {
                        error = e;
                    }
                }
            }
            if (found == null) {
                throw error;
            }
            nodes = found.arguments;
        }
        if (found.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return found.command.run(new CommandContext<>(source, arguments));
    }
}
