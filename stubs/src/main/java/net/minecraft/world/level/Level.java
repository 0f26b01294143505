// Stand-in for the game: a dimension with its clock, a seeded random, its entities and a map of blocks
// (air where none is set). No physics and no chunks: every entity is loaded and ticked.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public abstract class Level {

    public static final ResourceLocation OVERWORLD = ResourceLocation.fromNamespaceAndPath("minecraft", "overworld");
    public static final ResourceLocation NETHER = ResourceLocation.fromNamespaceAndPath("minecraft", "the_nether");

    public final RandomSource random;
    private final ResourceLocation dimension;
    private long gameTime;
    private final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();

    protected Level(ResourceLocation dimension, long seed) {
        this.dimension = dimension;
        this.random = RandomSource.create(seed);
    }

    public ResourceLocation dimension() { return dimension; }

    public boolean isClientSide() { return false; }

    public long getGameTime() { return gameTime; }

    /** One game tick: the clock moves, each entity ticks and its tick event is posted, then the level's. */
    public void tick() {
        gameTime++;
        for (Entity entity : getAllEntities()) {
            if (!entity.isAlive()) continue;
            entity.tick();
            if (entity.isAlive()) NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
        }
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this));
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public List<Entity> getAllEntities() {
        return List.copyOf(entities);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        return entities.stream().filter(type::isInstance).map(type::cast)
                .filter(e -> e.getBoundingBox().intersects(box) && filter.test(e)).toList();
    }

    /** The entity of the class in the box nearest to the point that passes the conditions, never {@code self}. */
    public <T extends LivingEntity> T getNearestEntity(Class<T> type, TargetingConditions conditions, LivingEntity self,
                                                       double x, double y, double z, AABB box) {
        return nearest(getEntitiesOfClass(type, box, e -> e != self && conditions.test(self, e)), x, y, z);
    }

    public Player getNearestPlayer(Entity entity, double range) {
        return nearest(getEntitiesOfClass(Player.class, entity.getBoundingBox().inflate(range),
                p -> p != entity && p.distanceToSqr(entity) <= range * range), entity.getX(), entity.getY(), entity.getZ());
    }

    private static <T extends Entity> T nearest(List<T> candidates, double x, double y, double z) {
        T nearest = null;
        double best = Double.MAX_VALUE;
        for (T candidate : candidates) {
            double distance = candidate.distanceToSqr(x, y, z);
            if (distance < best) {
                best = distance;
                nearest = candidate;
            }
        }
        return nearest;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public void setBlock(BlockPos pos, BlockState state) {
        if (state.getBlock() == Blocks.AIR) blocks.remove(pos);
        else blocks.put(pos, state);
    }

    /** Sets air; {@code drop} would spill the block's items, and there are none here. */
    public boolean destroyBlock(BlockPos pos, boolean drop) {
        return blocks.remove(pos) != null;
    }

    public Map<BlockPos, BlockState> getBlocks() {
        return Map.copyOf(blocks);
    }
}
