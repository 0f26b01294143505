// Stand-in for the game: the creeper. Its fuse (swell) moves by its swell direction each tick; its own
// tick then sets the direction to 1 when its target is within 3 blocks, else -1. A full fuse explodes:
// what is within 3 blocks is hurt and the creeper is gone.
package net.minecraft.world.entity.monster;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {

    private static final int MAX_SWELL = 30;

    private int swell;
    private int swellDir = -1;

    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }

    public int getSwell() { return swell; }
    public int getSwellDir() { return swellDir; }
    public void setSwellDir(int swellDir) { this.swellDir = swellDir; }

    @Override
    public void tick() {
        swell = Math.max(0, swell + swellDir);
        if (swell >= MAX_SWELL) {
            level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(3.0), e -> e != this)
                    .forEach(e -> e.hurt(new DamageSource(this, this), 10.0f));
            discard();
            return;
        }
        super.tick();
        LivingEntity target = getTarget();
        setSwellDir(target != null && target.isAlive() && distanceToSqr(target) < 3.0 * 3.0 ? 1 : -1);
    }
}
