// Stand-in for the game: the dolphin; it keeps away from guardians.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.level.Level;

public class Dolphin extends PathfinderMob {

    public Dolphin(EntityType<? extends Dolphin> type, Level level) {
        super(type, level);
    }

    @Override
    protected void registerGoals() {
        // The game's dolphin registers more goals, such as breathing air.
        goalSelector.addGoal(1, new AvoidEntityGoal<>(this, Guardian.class, 8.0f));
    }
}
