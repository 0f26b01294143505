// Stand-in for the game: no real path finding; a path is the straight line of blocks from the mob's
// block to the entity's, the mob's own block left out. The mob does not walk it here.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;

public class PathNavigation {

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
        List<Node> nodes = new ArrayList<>();
        for (int i = 1; i <= steps; i++) {
            nodes.add(new Node(from.x() + Math.round((float) dx * i / steps),
                    from.y() + Math.round((float) dy * i / steps), from.z() + Math.round((float) dz * i / steps)));
        }
        path = new Path(nodes);
        return steps > 0;
    }

    public boolean isDone() {
        return path == null || path.getNextNodeIndex() >= path.getNodeCount();
    }

    public Path getPath() { return path; }
}
