// Stand-in for the game: anything in a level, with its id, type, position, custom name and attached
// data. Saving writes the data attachments that have a codec; loading reads them back.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class Entity {

    private static int nextId = 1;

    private final int id = nextId++;
    private final EntityType<?> type;
    private final Level level;
    private double x, y, z;
    private boolean removed;
    private Component customName;
    private boolean customNameVisible;
    private final Map<AttachmentType<?>, Object> attachments = new LinkedHashMap<>();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public int getId() { return id; }
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public double distanceToSqr(double px, double py, double pz) {
        return (x - px) * (x - px) + (y - py) * (y - py) + (z - pz) * (z - pz);
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.x, other.y, other.z);
    }

    public float getBbHeight() { return type.getHeight(); }

    public AABB getBoundingBox() {
        double half = type.getWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
    }

    public boolean isAlive() { return !removed; }

    /** Takes the entity out of its level, with no death. */
    public void discard() {
        removed = true;
        level.removeEntity(this);
    }

    public Component getCustomName() { return customName; }
    public void setCustomName(Component name) { this.customName = name; }
    public void setCustomNameVisible(boolean visible) { this.customNameVisible = visible; }

    /** The entity's own instance of the attachment, made from the type's default on first use. */
    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return (T) attachments.computeIfAbsent(type.get(), AttachmentType::createDefault);
    }

    /**
     * Does nothing here; the game's entity tick runs its base tick, which handles fire, air and
     * portals.
     */
    public void tick() {}

    public Map<String, Object> saveAttachments() {
        Map<String, Object> saved = new LinkedHashMap<>();
        attachments.forEach((attachment, value) -> {
            if (attachment.isSerializable()) {
                saved.put(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(attachment).toString(), attachment.write(value));
            }
        });
        return saved;
    }

    public Map<String, Object> save() {
        Map<String, Object> tag = new LinkedHashMap<>();
        // The bare name is saved here, while the game saves the namespaced id, such as
        // minecraft:zombie.
        tag.put("id", type.getName());
        tag.put("pos", List.of(x, y, z));
        if (customName != null) tag.put("CustomName", customName.getString());
        tag.put("attachments", saveAttachments());
        return tag;
    }

    public void load(Map<String, Object> tag) {
        List<?> pos = (List<?>) tag.get("pos");
        setPos((Double) pos.get(0), (Double) pos.get(1), (Double) pos.get(2));
        if (tag.get("CustomName") instanceof String name) customName = Component.literal(name);
        ((Map<?, ?>) tag.get("attachments")).forEach((key, data) -> {
            // A key with no registered attachment type gives null here, and the read then fails;
            // NeoForge logs unknown attachment types and skips them.
            AttachmentType<?> attachment = NeoForgeRegistries.ATTACHMENT_TYPES.get((String) key);
            attachments.put(attachment, attachment.read(data));
        });
    }
}
