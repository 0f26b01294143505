// Stand-in for the game: who may be chosen as a target: alive, not the chooser, within range when one
// is set. No block blocks sight here, so line of sight is never checked.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.world.entity.LivingEntity;

public final class TargetingConditions {

    private double range = -1.0;

    private TargetingConditions() {}

    public static TargetingConditions forCombat() { return new TargetingConditions(); }

    public static TargetingConditions forNonCombat() { return new TargetingConditions(); }

    public TargetingConditions range(double range) {
        this.range = range;
        return this;
    }

    public TargetingConditions ignoreLineOfSight() { return this; }

    public boolean test(LivingEntity chooser, LivingEntity target) {
        if (chooser == target || !target.isAlive()) return false;
        return range < 0 || chooser == null || chooser.distanceToSqr(target) <= range * range;
    }
}
