// Stand-in for Minecraft: builds the nodes of a command.
package net.minecraft.commands;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;

public class Commands {
    /**
     * Returns the plain node type, not Brigadier's literal builder class.
     */
    public static ArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return ArgumentBuilder.literal(name);
    }

    public static ArgumentBuilder<CommandSourceStack> m_82129_(String name, ArgumentType<?> type) {
        return ArgumentBuilder.argument(name, type);
    }
}
