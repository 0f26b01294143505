// Stand-in for the game: the position of a block.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {

    public int getX() { return x; }
    public int getZ() { return z; }

    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos above(int steps) {
        return new BlockPos(x, y + steps, z);
    }

    public String toShortString() { return x + ", " + y + ", " + z; }
}
