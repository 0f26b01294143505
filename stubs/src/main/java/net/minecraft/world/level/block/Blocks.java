// Stand-in for the game: the blocks the mod names, air, and two built blocks for the host to set.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds only the blocks listed here, each built from its name alone, whereas the game's Blocks
 * builds each from block properties and puts it in the game's block registry.
 */
public final class Blocks {

    private static final Map<String, Block> BY_NAME = new LinkedHashMap<>();

    public static final Block AIR = register("air");
    public static final Block STONE = register("stone");
    public static final Block COBBLESTONE = register("cobblestone");
    public static final Block DEEPSLATE = register("deepslate");
    public static final Block COBBLED_DEEPSLATE = register("cobbled_deepslate");
    public static final Block GRASS_BLOCK = register("grass_block");
    public static final Block DIRT = register("dirt");
    public static final Block COARSE_DIRT = register("coarse_dirt");
    public static final Block ROOTED_DIRT = register("rooted_dirt");
    public static final Block GRAVEL = register("gravel");
    public static final Block SAND = register("sand");
    public static final Block RED_SAND = register("red_sand");
    public static final Block SANDSTONE = register("sandstone");
    public static final Block RED_SANDSTONE = register("red_sandstone");
    public static final Block CLAY = register("clay");
    public static final Block DIRT_PATH = register("dirt_path");
    public static final Block PODZOL = register("podzol");
    public static final Block MYCELIUM = register("mycelium");
    public static final Block MUD = register("mud");
    public static final Block MUDDY_MANGROVE_ROOTS = register("muddy_mangrove_roots");
    public static final Block PACKED_MUD = register("packed_mud");
    public static final Block GRANITE = register("granite");
    public static final Block DIORITE = register("diorite");
    public static final Block ANDESITE = register("andesite");
    public static final Block TUFF = register("tuff");
    public static final Block CALCITE = register("calcite");
    public static final Block DRIPSTONE_BLOCK = register("dripstone_block");
    public static final Block NETHERRACK = register("netherrack");
    public static final Block BASALT = register("basalt");
    public static final Block BLACKSTONE = register("blackstone");
    public static final Block SOUL_SAND = register("soul_sand");
    public static final Block SOUL_SOIL = register("soul_soil");
    public static final Block COAL_ORE = register("coal_ore");
    public static final Block DEEPSLATE_COAL_ORE = register("deepslate_coal_ore");
    public static final Block IRON_ORE = register("iron_ore");
    public static final Block DEEPSLATE_IRON_ORE = register("deepslate_iron_ore");
    public static final Block COPPER_ORE = register("copper_ore");
    public static final Block DEEPSLATE_COPPER_ORE = register("deepslate_copper_ore");
    public static final Block GOLD_ORE = register("gold_ore");
    public static final Block DEEPSLATE_GOLD_ORE = register("deepslate_gold_ore");
    public static final Block DIAMOND_ORE = register("diamond_ore");
    public static final Block DEEPSLATE_DIAMOND_ORE = register("deepslate_diamond_ore");
    public static final Block EMERALD_ORE = register("emerald_ore");
    public static final Block DEEPSLATE_EMERALD_ORE = register("deepslate_emerald_ore");
    public static final Block LAPIS_ORE = register("lapis_ore");
    public static final Block DEEPSLATE_LAPIS_ORE = register("deepslate_lapis_ore");
    public static final Block REDSTONE_ORE = register("redstone_ore");
    public static final Block DEEPSLATE_REDSTONE_ORE = register("deepslate_redstone_ore");
    public static final Block OAK_LEAVES = register("oak_leaves");
    public static final Block SPRUCE_LEAVES = register("spruce_leaves");
    public static final Block BIRCH_LEAVES = register("birch_leaves");
    public static final Block JUNGLE_LEAVES = register("jungle_leaves");
    public static final Block ACACIA_LEAVES = register("acacia_leaves");
    public static final Block DARK_OAK_LEAVES = register("dark_oak_leaves");
    public static final Block MANGROVE_LEAVES = register("mangrove_leaves");
    public static final Block CHERRY_LEAVES = register("cherry_leaves");
    public static final Block AZALEA_LEAVES = register("azalea_leaves");
    public static final Block FLOWERING_AZALEA_LEAVES = register("flowering_azalea_leaves");
    public static final Block SHORT_GRASS = register("short_grass");
    public static final Block TALL_GRASS = register("tall_grass");
    public static final Block FERN = register("fern");
    public static final Block LARGE_FERN = register("large_fern");
    public static final Block DEAD_BUSH = register("dead_bush");
    public static final Block SNOW = register("snow");
    public static final Block OBSIDIAN = register("obsidian");
    public static final Block OAK_PLANKS = register("oak_planks");

    private Blocks() {}

    private static Block register(String name) {
        Block block = new Block(name);
        BY_NAME.put(name, block);
        return block;
    }

    /**
     * The game's Blocks has no lookup by name; here a name not registered above gives null.
     */
    public static Block byName(String name) {
        return BY_NAME.get(name);
    }
}
