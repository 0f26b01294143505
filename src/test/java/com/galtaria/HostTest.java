/*
 * Shared setup and lookups for the mod's tests. Before each test a new host is built and its
 * player is kept. Subclasses then read a mob's attached infection data, its current movement speed
 * and attack damage, and the chat the player has received.
 */
package com.galtaria;

import org.junit.jupiter.api.BeforeEach;

import host.ExampleHost;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;

/** Starts the example host as the game would load the mod, with a fresh outbreak and world for each test. */
abstract class HostTest {

    ExampleHost host;
    ServerPlayer player;

    @BeforeEach
    void startHost() {
        host = new ExampleHost();
        player = host.player;
    }

    static InfectionData data(Entity entity) {
        return entity.getData(ModAttachments.INFECTION);
    }

    static double speed(LivingEntity entity) {
        return entity.getAttribute(Attributes.MOVEMENT_SPEED).getValue();
    }

    static double damage(LivingEntity entity) {
        return entity.getAttribute(Attributes.ATTACK_DAMAGE).getValue();
    }

    Monster zombie(double x) {
        // Zombies all stand at y 64 and z 0, so only x sets how far apart they are.
        return host.summon(EntityType.ZOMBIE, x, 64, 0);
    }

    String lastMessage() {
        // Returns the newest chat line; with no messages this calls get(-1), which throws
        // IndexOutOfBoundsException.
        return player.getMessages().get(player.getMessages().size() - 1);
    }

    long messagesContaining(String text) {
        return player.getMessages().stream().filter(m -> m.contains(text)).count();
    }
}
