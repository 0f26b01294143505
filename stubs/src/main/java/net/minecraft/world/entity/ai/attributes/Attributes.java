// Stand-in for the game: the attributes the mod and the host use.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {

    public static final Attribute MAX_HEALTH = new Attribute("max_health", 1.0, 1024.0);
    public static final Attribute MOVEMENT_SPEED = new Attribute("movement_speed", 0.0, 1024.0);
    public static final Attribute ATTACK_DAMAGE = new Attribute("attack_damage", 0.0, 2048.0);
    public static final Attribute KNOCKBACK_RESISTANCE = new Attribute("knockback_resistance", 0.0, 1.0);

    private Attributes() {}
}
