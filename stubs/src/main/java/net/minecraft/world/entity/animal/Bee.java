// Stand-in for the game: the bee.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/**
 * Registers no goals, unlike the game's bee.
 */
public class Bee extends PathfinderMob {
    public Bee(EntityType<? extends Bee> type, Level level) {
        super(type, level);
    }
}
