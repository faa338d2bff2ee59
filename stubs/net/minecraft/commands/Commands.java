// Stand-in for the game's Commands.
package net.minecraft.commands;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

public class Commands {
    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    /**
     * The game also has ALL and INTEGRATED.
     */
    public enum CommandSelection {
        DEDICATED
    }
}
