// Stand-in for the game: one behaviour of a mob, run each tick.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
    public void tick() {}
}
