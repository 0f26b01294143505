// Stand-in for the game: who may be chosen as a target: alive, not the chooser, within range when one
// is set, passing the selector when one is set. No block blocks sight here, so line of sight is never
// checked.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public final class TargetingConditions {

    public interface Selector {
        boolean test(LivingEntity target, ServerLevel level);
    }

    private double range = -1.0;
    private Selector selector;

    private TargetingConditions() {}

    public static TargetingConditions forCombat() { return new TargetingConditions(); }

    public static TargetingConditions forNonCombat() { return new TargetingConditions(); }

    public TargetingConditions range(double range) {
        this.range = range;
        return this;
    }

    public TargetingConditions ignoreLineOfSight() { return this; }

    public TargetingConditions selector(Selector selector) {
        this.selector = selector;
        return this;
    }

    public boolean test(LivingEntity chooser, LivingEntity target) {
        if (chooser == target || !target.isAlive()) return false;
        if (selector != null && !selector.test(target, (ServerLevel) target.level())) return false;
        return range < 0 || chooser == null || chooser.distanceToSqr(target) <= range * range;
    }
}
