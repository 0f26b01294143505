// Stand-in for the game: a kind of particle; no renderer draws it here.
package net.minecraft.core.particles;

public record ParticleOptions(String name) {
}
