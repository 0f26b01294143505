// Stand-in for the game: no real path finding; a path is the straight line of blocks from the mob's
// block toward the entity's, cut short before the first block (or the block above it) that a mob
// cannot pass: anything but air and the plants it walks through. The mob does not walk it here.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;

public class PathNavigation {

    private static final Set<Block> PASSABLE = Set.of(Blocks.AIR, Blocks.SHORT_GRASS, Blocks.TALL_GRASS,
            Blocks.FERN, Blocks.LARGE_FERN, Blocks.DEAD_BUSH, Blocks.SNOW);

    private final Mob mob;
    private Path path;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(Entity entity, double speedModifier) {
        BlockPos from = mob.blockPosition();
        BlockPos to = entity.blockPosition();
        int dx = to.x() - from.x(), dy = to.y() - from.y(), dz = to.z() - from.z();
        int steps = Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz)));
        List<Node> nodes = new ArrayList<>(List.of(new Node(from.x(), from.y(), from.z())));
        for (int i = 1; i <= steps; i++) {
            BlockPos pos = new BlockPos(from.x() + Math.round((float) dx * i / steps),
                    from.y() + Math.round((float) dy * i / steps), from.z() + Math.round((float) dz * i / steps));
            if (!PASSABLE.contains(mob.level().getBlockState(pos).getBlock())
                    || !PASSABLE.contains(mob.level().getBlockState(pos.above(1)).getBlock())) break;
            nodes.add(new Node(pos.x(), pos.y(), pos.z()));
        }
        path = new Path(nodes, to, nodes.size() == steps + 1);
        return steps > 0;
    }

    public boolean isDone() {
        return path == null || path.getNextNodeIndex() >= path.getNodeCount();
    }

    public Path getPath() { return path; }
}
