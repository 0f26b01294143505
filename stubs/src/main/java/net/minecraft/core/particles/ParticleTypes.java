// Stand-in for the game: the particles the mod sends.
package net.minecraft.core.particles;

/**
 * Plain named records here, unlike the game, which registers each particle type.
 */
public final class ParticleTypes {

    public static final ParticleOptions CRIMSON_SPORE = new ParticleOptions("crimson_spore");
    public static final ParticleOptions SOUL_FIRE_FLAME = new ParticleOptions("soul_fire_flame");
    public static final ParticleOptions EXPLOSION = new ParticleOptions("explosion");
    public static final ParticleOptions DRIPPING_OBSIDIAN_TEAR = new ParticleOptions("dripping_obsidian_tear");

    private ParticleTypes() {}
}
