// Stand-in for the game: an entity with health, status effects and attributes. Being hurt posts the
// incoming damage event, takes the damage and, at no health left, dies: the death event, then removal.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {

    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    private LivingEntity lastHurtByMob;
    private Entity lastHurtMob;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        type.getAttributes().forEach((attribute, base) -> attributes.put(attribute, new AttributeInstance(attribute, base)));
        health = getMaxHealth();
    }

    /** Null when this type has no such attribute. */
    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.get(attribute);
    }

    public Collection<AttributeInstance> getAttributes() { return attributes.values(); }

    public float getMaxHealth() { return (float) getAttribute(Attributes.MAX_HEALTH).getValue(); }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = health; }

    @Override
    public boolean isAlive() { return super.isAlive() && health > 0; }

    /** A weaker or shorter instance of an effect already on the entity changes nothing. */
    public boolean addEffect(MobEffectInstance effect) {
        MobEffectInstance old = effects.get(effect.getEffect());
        if (old != null && (effect.getAmplifier() < old.getAmplifier()
                || effect.getAmplifier() == old.getAmplifier() && effect.getDuration() <= old.getDuration())) {
            return false;
        }
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public MobEffectInstance getEffect(MobEffect effect) { return effects.get(effect); }
    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }

    public void setLastHurtByMob(LivingEntity attacker) { this.lastHurtByMob = attacker; }
    public void setLastHurtMob(Entity victim) { this.lastHurtMob = victim; }

    public boolean hurt(DamageSource source, float amount) {
        if (!isAlive()) return false;
        // A cancelled event still lets the damage through here, whereas the game's hurt returns
        // false without damage when the incoming damage event is cancelled.
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (source.getEntity() instanceof LivingEntity attacker) setLastHurtByMob(attacker);
        health = Math.max(0, health - event.getAmount());
        if (health <= 0) die(source);
        return true;
    }

    protected void die(DamageSource source) {
        // Unlike the game, a cancelled death event does not stop the death, and the entity is
        // discarded at once rather than after its death animation.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        discard();
    }

    @Override
    public void tick() {
        effects.values().removeIf(effect -> !effect.tick());
    }
}
