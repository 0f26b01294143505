// Stand-in for the game: a connected player, with a permission level. What reaches it (chat, sounds,
// particles) is kept; chat is also printed on standard output.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {

    private final String name;
    private int permissionLevel;
    private final List<String> messages = new ArrayList<>();
    private final List<SoundEvent> sounds = new ArrayList<>();
    private final List<ParticleOptions> particles = new ArrayList<>();

    public ServerPlayer(ServerLevel level, String name) {
        super(level);
        this.name = name;
    }

    /**
     * Returns a plain String here; the game's getName returns a Component.
     */
    public String getName() { return name; }

    /**
     * Set directly here, not read from the server's operator list.
     */
    public int getPermissionLevel() { return permissionLevel; }
    public void setPermissionLevel(int permissionLevel) { this.permissionLevel = permissionLevel; }

    public void sendSystemMessage(Component message) {
        messages.add(message.getString());
        System.out.println("[to " + name + "] " + message.getString());
    }

    public void hear(SoundEvent sound) { sounds.add(sound); }

    public void see(ParticleOptions particle) { particles.add(particle); }

    public List<String> getMessages() { return messages; }
    public List<SoundEvent> getSounds() { return sounds; }
    public List<ParticleOptions> getParticles() { return particles; }
}
