// Stand-in for the game: a mob that attacks from range.
package net.minecraft.world.entity.monster;

public interface RangedAttackMob {
}
