// Stand-in for the game: while the mob has no target it can attack, it takes the nearest entity of the
// class within 16 blocks that passes the selector and canAttack.
package net.minecraft.world.entity.ai.goal.target;

import java.util.function.BiPredicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {

    private static final double FOLLOW_RANGE = 16.0;

    protected final Mob mob;
    private final Class<T> targetType;
    private final BiPredicate<LivingEntity, TargetingConditions> selector;
    private final TargetingConditions conditions = TargetingConditions.forCombat().range(FOLLOW_RANGE);

    /** A null selector lets every entity of the class through. */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee,
                                       boolean mustReach, BiPredicate<LivingEntity, TargetingConditions> selector) {
        this.mob = mob;
        this.targetType = targetType;
        this.selector = selector;
    }

    protected boolean canAttack(LivingEntity target, TargetingConditions conditions) {
        return conditions.test(mob, target);
    }

    @Override
    public void tick() {
        LivingEntity current = mob.getTarget();
        if (current != null && canAttack(current, conditions)) return;
        LivingEntity nearest = null;
        for (T candidate : mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(FOLLOW_RANGE),
                e -> e != mob && (selector == null || selector.test(e, conditions)) && canAttack(e, conditions))) {
            if (nearest == null || mob.distanceToSqr(candidate) < mob.distanceToSqr(nearest)) nearest = candidate;
        }
        mob.setTarget(nearest);
    }
}
