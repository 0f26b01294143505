// Stand-in for the game: the mob hits its target with its attack damage when the target is within two
// blocks, at most once a second. The mob does not walk here.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MeleeAttackGoal extends Goal {

    private final PathfinderMob mob;
    private int cooldown;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob;
    }

    @Override
    public void tick() {
        if (cooldown > 0) {
            cooldown--;
            return;
        }
        LivingEntity target = mob.getTarget();
        AttributeInstance damage = mob.getAttribute(Attributes.ATTACK_DAMAGE);
        if (target == null || !target.isAlive() || damage == null || mob.distanceToSqr(target) > 2.0 * 2.0) return;
        cooldown = 20;
        mob.setLastHurtMob(target);
        target.hurt(new DamageSource(mob, mob), (float) damage.getValue());
    }
}
