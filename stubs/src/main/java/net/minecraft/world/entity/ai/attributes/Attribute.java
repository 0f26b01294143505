// Stand-in for the game: a kind of attribute, with the bounds its value is held within.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name, double min, double max) {
}
