// Stand-in for the game: what dealt damage, directly (a projectile, a fist) and who is responsible.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(Entity directEntity, Entity causingEntity) {

    /** The entity responsible: the shooter of a projectile, the attacker of a hit. */
    public Entity getEntity() { return causingEntity; }
}
