// Stand-in for the game: a sound; nothing plays it here, players only keep what reached them.
package net.minecraft.sounds;

public record SoundEvent(String name) {
}
