// Stand-in for the game: the sounds the mod plays.
package net.minecraft.sounds;

/**
 * Plain named records here, unlike the game, which registers each sound.
 */
public final class SoundEvents {

    public static final SoundEvent ENDER_DRAGON_GROWL = new SoundEvent("entity.ender_dragon.growl");
    public static final SoundEvent RAVAGER_ROAR = new SoundEvent("entity.ravager.roar");
    public static final SoundEvent WITHER_DEATH = new SoundEvent("entity.wither.death");
    public static final SoundEvent SCULK_BLOCK_SPREAD = new SoundEvent("block.sculk.spread");
    public static final SoundEvent WARDEN_HEARTBEAT = new SoundEvent("entity.warden.heartbeat");

    private SoundEvents() {}
}
