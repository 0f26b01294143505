// Stand-in for the game: a change to an attribute's value, known by its id.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.ResourceLocation;

public record AttributeModifier(ResourceLocation id, double amount, Operation operation) {

    public enum Operation {
        /** Adds the amount to the base value. */
        ADD_VALUE,
        /** Adds the amount times the base value (after ADD_VALUE). */
        ADD_MULTIPLIED_BASE,
        /** Multiplies the running total by one plus the amount. */
        ADD_MULTIPLIED_TOTAL
    }
}
