// Stand-in for the game: a list of block nodes, the next one to reach first.
package net.minecraft.world.level.pathfinder;

import java.util.List;

public class Path {

    private final List<Node> nodes;
    public Path(List<Node> nodes) {
        this.nodes = nodes;
    }

    /** The mob does not walk here, so the next node is always the first. */
    public int getNextNodeIndex() { return 0; }
    public int getNodeCount() { return nodes.size(); }
    public Node getNode(int index) { return nodes.get(index); }
}
