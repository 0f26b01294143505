// Stand-in for the game: a list of block nodes, the next one to reach first, the block it was made
// for and whether its last node reaches that block.
package net.minecraft.world.level.pathfinder;

import java.util.List;

import net.minecraft.core.BlockPos;

public class Path {

    private final List<Node> nodes;
    private final BlockPos target;
    private final boolean reached;

    public Path(List<Node> nodes, BlockPos target, boolean reached) {
        this.nodes = nodes;
        this.target = target;
        this.reached = reached;
    }

    /** The mob does not walk here, so the next node is always the first. */
    public int getNextNodeIndex() { return 0; }
    public int getNodeCount() { return nodes.size(); }
    public Node getNode(int index) { return nodes.get(index); }
    public BlockPos getTarget() { return target; }
    public boolean canReach() { return reached; }
}
