// Stand-in for the game: the goat.
package net.minecraft.world.entity.animal.goat;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/**
 * Unlike the game's goat, it never rams.
 */
public class Goat extends PathfinderMob {
    public Goat(EntityType<? extends Goat> type, Level level) {
        super(type, level);
    }
}
