// Stand-in for the game: a kind of block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike the game's Block, this one is built from a name alone, and getName gives a plain String
 * rather than a Component.
 */
public class Block {

    private final String name;
    private final BlockState defaultState;

    public Block(String name) {
        this.name = name;
        this.defaultState = new BlockState(this);
    }

    public String getName() { return name; }

    public String getDescriptionId() { return "block.minecraft." + name; }

    public BlockState defaultBlockState() { return defaultState; }
}
