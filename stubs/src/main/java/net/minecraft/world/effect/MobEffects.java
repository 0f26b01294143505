// Stand-in for the game: the status effects the mod gives.
package net.minecraft.world.effect;

public final class MobEffects {

    public static final MobEffect CONFUSION = new MobEffect("confusion");
    public static final MobEffect DARKNESS = new MobEffect("darkness");
    public static final MobEffect REGENERATION = new MobEffect("regeneration");

    private MobEffects() {}
}
