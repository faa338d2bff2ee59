// Stand-in for the game's CommandSourceStack: the server console, which prints each reply.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CommandSourceStack {
    /**
     * Ignores broadcastToAdmins; the game also tells operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        System.out.println(message.get().text());
    }

    public void sendFailure(Component message) {
        System.out.println(message.text());
    }
}
