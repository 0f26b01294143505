// Stand-in for the game: the kinds of entity the mod names and the host can summon, with their size,
// base attributes and a factory.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Dolphin;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.PolarBear;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {

    private static final Map<String, EntityType<?>> BY_NAME = new LinkedHashMap<>();

    // name, factory, width, height, max health, movement speed, attack damage (null: none), knockback resistance
    public static final EntityType<Player> PLAYER = register("player", null, 0.6f, 1.8f, 20, 0.1, 1.0, 0);
    /**
     * The zombie type builds a plain Monster here, not a Zombie, so zombie behaviour such as
     * burning in daylight is absent.
     */
    public static final EntityType<Monster> ZOMBIE = register("zombie", Monster::new, 0.6f, 1.95f, 20, 0.23, 3.0, 0);
    public static final EntityType<Creeper> CREEPER = register("creeper", Creeper::new, 0.6f, 1.7f, 20, 0.25, null, 0);
    public static final EntityType<Piglin> PIGLIN = register("piglin", Piglin::new, 0.6f, 1.95f, 16, 0.35, 5.0, 0);
    public static final EntityType<Guardian> GUARDIAN = register("guardian", Guardian::new, 0.85f, 0.85f, 30, 0.5, 6.0, 0);
    /**
     * Here the elder guardian measures 2.0; the game sizes it at 1.9975 blocks.
     */
    public static final EntityType<ElderGuardian> ELDER_GUARDIAN = register("elder_guardian", ElderGuardian::new, 2.0f, 2.0f, 80, 0.3, 8.0, 0);
    public static final EntityType<Wolf> WOLF = register("wolf", Wolf::new, 0.6f, 0.85f, 8, 0.3, 4.0, 0);
    public static final EntityType<PolarBear> POLAR_BEAR = register("polar_bear", PolarBear::new, 1.4f, 1.4f, 30, 0.25, 6.0, 0);
    public static final EntityType<IronGolem> IRON_GOLEM = register("iron_golem", IronGolem::new, 1.4f, 2.7f, 100, 0.25, 15.0, 1.0);
    public static final EntityType<Bee> BEE = register("bee", Bee::new, 0.7f, 0.6f, 10, 0.3, 2.0, 0);
    public static final EntityType<Dolphin> DOLPHIN = register("dolphin", Dolphin::new, 0.9f, 0.6f, 10, 1.2, 3.0, 0);
    public static final EntityType<Goat> GOAT = register("goat", Goat::new, 0.9f, 1.3f, 10, 0.2, 2.0, 0);
    public static final EntityType<Cow> COW = register("cow", Cow::new, 0.9f, 1.4f, 10, 0.2, null, 0);

    private final String name;
    private final Factory<T> factory;
    private final float width;
    private final float height;
    private final Map<Attribute, Double> attributes;

    private EntityType(String name, Factory<T> factory, float width, float height, Map<Attribute, Double> attributes) {
        this.name = name;
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.attributes = attributes;
    }

    private static <T extends Entity> EntityType<T> register(String name, Factory<T> factory, float width, float height,
                                                             double maxHealth, double speed, Double attackDamage,
                                                             double knockbackResistance) {
        // Only these four attributes are given here; the game's types also carry others, such as
        // armor and follow range.
        Map<Attribute, Double> attributes = new LinkedHashMap<>();
        attributes.put(Attributes.MAX_HEALTH, maxHealth);
        attributes.put(Attributes.MOVEMENT_SPEED, speed);
        if (attackDamage != null) attributes.put(Attributes.ATTACK_DAMAGE, attackDamage);
        attributes.put(Attributes.KNOCKBACK_RESISTANCE, knockbackResistance);
        EntityType<T> type = new EntityType<>(name, factory, width, height, attributes);
        BY_NAME.put(name, type);
        return type;
    }

    /** Null for a name no type has. */
    public static EntityType<?> byName(String name) {
        // Takes bare names and gives null when absent; the game's byString takes a namespaced id
        // and returns an Optional.
        return BY_NAME.get(name);
    }

    public String getName() { return name; }
    public String getDescriptionId() { return "entity.minecraft." + name; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public Map<Attribute, Double> getAttributes() { return attributes; }

    /**
     * PLAYER's factory is null here, so create throws NullPointerException; the game's player type
     * returns null from create.
     */
    public T create(Level level) {
        return factory.create(this, level);
    }

    @FunctionalInterface
    public interface Factory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
