// Stand-in for the game: a player. A player that dies respawns where it stood.
package net.minecraft.world.entity.player;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public abstract class Player extends LivingEntity {

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    @Override
    protected void die(DamageSource source) {
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        setHealth(getMaxHealth());
    }
}
