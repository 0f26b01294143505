// Stand-in for the game: the position of a block.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {

    public BlockPos above(int steps) {
        return new BlockPos(x, y + steps, z);
    }

    public String toShortString() { return x + ", " + y + ", " + z; }
}
