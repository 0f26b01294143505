// Stand-in for the game: who runs a command: a player with its permission level, or the console (no
// player). Feedback goes to the player's chat, or to standard output for the console; a failure is red.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class CommandSourceStack {

    private final Level level;
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(Level level, ServerPlayer player, int permissionLevel) {
        this.level = level;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public Level getLevel() { return level; }

    /** Null for the console. */
    public ServerPlayer getPlayer() { return player; }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    /** With one player on the server there is no other operator to tell, so {@code broadcast} changes nothing. */
    public void sendSuccess(Supplier<Component> message, boolean broadcast) {
        send(message.get());
    }

    public void sendFailure(Component message) {
        send(Component.literal("§c" + message.getString()));
    }

    private void send(Component message) {
        if (player != null) player.sendSystemMessage(message);
        else System.out.println("[to console] " + message.getString());
    }
}
