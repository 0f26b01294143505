// Stand-in for the game: the server's side of a level, with its players, sounds and particles. Sounds
// and particles only reach the players near them, who keep what they received; nothing renders them.
package net.minecraft.server.level;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {

    public ServerLevel(ResourceLocation dimension, long seed) {
        super(dimension, seed);
    }

    public List<ServerPlayer> players() {
        return getPlayers(p -> true);
    }

    public List<ServerPlayer> getPlayers(Predicate<? super ServerPlayer> filter) {
        return getAllEntities().stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e)
                .filter(filter).toList();
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        double range = 16.0 * Math.max(1.0f, volume);
        getPlayers(p -> p != except && p.distanceToSqr(x, y, z) < range * range).forEach(p -> p.hear(sound));
    }

    public int sendParticles(ParticleOptions type, double x, double y, double z, int count,
                             double xSpread, double ySpread, double zSpread, double speed) {
        List<ServerPlayer> near = getPlayers(p -> p.distanceToSqr(x, y, z) < 32.0 * 32.0);
        near.forEach(p -> p.see(type));
        return near.size();
    }
}
