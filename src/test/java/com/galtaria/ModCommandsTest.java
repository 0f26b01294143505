/*
 * Runs each /galtaria command through the host as the player or as the console. Each test checks
 * the return value, the newest chat line and the mobs' infection data afterwards. A return of 1
 * means the command ran and 0 that it was refused. Permission level 0 shows which commands stay
 * open. InfectionEvents.infectEntity sets up ragers directly where a command is not the thing
 * under test.
 */
package com.galtaria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Monster;

class ModCommandsTest extends HostTest {

    /**
     * The typed line and then the actual message serve as assertion messages, so a failure shows
     * what ran and what came back.
     */
    private void assertFails(String line, String message) {
        assertEquals(0, host.command(line), line);
        assertTrue(lastMessage().contains(message), lastMessage());
    }

    @Test
    void helpListsTheCommandsForAnyPlayer() {
        player.setPermissionLevel(0);
        assertEquals(1, host.command("/galtaria help"));
        assertTrue(lastMessage().startsWith("§6=== Rage Virus Commands ==="));
        assertTrue(lastMessage().contains("/galtaria advance"));
    }

    @Test
    void statusCountsAndGradesTheOutbreak() {
        player.setPermissionLevel(0);
        host.command("/galtaria status");
        assertTrue(lastMessage().contains("§aCLEAN"));

        List<Monster> zombies = List.of(zombie(10), zombie(20), zombie(30), zombie(40), zombie(50), zombie(60),
                zombie(70), zombie(80));
        InfectionEvents.infectEntity(zombies.get(0), 1);
        host.command("/galtaria status");
        assertTrue(lastMessage().contains("Outbreak: §eEARLY OUTBREAK\n"), lastMessage());
        // One rager among eight zombies: 1 / 8 = 12.5%, graded early outbreak. The boss shows as
        // dead because none exists yet.
        assertTrue(lastMessage().contains("§f1 §7of §f8 §7loaded mobs §8(12.5%)"));
        assertTrue(lastMessage().contains("Boss: §aDEAD"));

        for (int i = 1; i < 5; i++) InfectionEvents.infectEntity(zombies.get(i), 1);
        host.command("/galtaria status");
        // Five of eight, 62.5%, is graded spreading.
        assertTrue(lastMessage().contains("§6SPREADING"));

        for (int i = 5; i < 8; i++) InfectionEvents.infectEntity(zombies.get(i), 3);
        // All eight are now infected, three of them at stage 3. Setting the boss flag straight on
        // the data is enough for status to call the boss alive, and the pause is shown beside the
        // grade.
        data(zombies.get(0)).setBoss(true);
        InfectionEvents.setPaused(true);
        host.command("/galtaria status");
        assertTrue(lastMessage().contains("§cCRITICAL §7[PAUSED]"));
        assertTrue(lastMessage().contains("Boss: §cALIVE"));
        // The first five are at stage 1, the last three at stage 3 and none at stage 2.
        assertTrue(lastMessage().contains("Stage 1: §a5 §7| Stage 2: §e0 §7| Stage 3: §c3"));
    }

    @Test
    void infectAndFullrageInfectTheNearestMob() {
        Monster zombie = zombie(5);
        assertEquals(1, host.command("/galtaria infect 2"));
        assertEquals(2, data(zombie).getStage());
        assertTrue(lastMessage().contains("Infected: entity.minecraft.zombie (Stage 2)"));

        Wolf wolf = host.summon(EntityType.WOLF, 4, 64, 0);
        // fullrage takes the new wolf to stage 3, and infect with no number gives the bee stage 1.
        assertEquals(1, host.command("/galtaria fullrage"));
        assertEquals(3, data(wolf).getStage());

        Bee bee = host.summon(EntityType.BEE, 3, 64, 0);
        assertEquals(1, host.command("/galtaria infect"));
        assertEquals(1, data(bee).getStage());
    }

    @Test
    void infectRefusals() {
        assertFails("/galtaria infect", "No mob found within 32 blocks.");
        zombie(40);
        // The zombie at x 40 lies outside the 32-block search.
        assertFails("/galtaria fullrage", "No mob found within 32 blocks.");
        Monster zombie = zombie(5);
        // The number is checked against the maximum of 3 while the line is parsed, before the
        // command runs, so the zombie stays clean.
        assertFails("/galtaria infect 4", "Integer must not be more than 3, found 4");
        assertFalse(data(zombie).isInfected());
        host.command("/galtaria infect");
        // An already infected mob is refused by fullrage and keeps stage 1.
        assertFails("/galtaria fullrage", "That mob is already infected.");
        assertEquals(1, data(zombie).getStage());
    }

    @Test
    void cureCleansTheNearestRager() {
        Monster far = zombie(20);
        Monster near = zombie(5);
        host.command("/galtaria infect 3");
        InfectionEvents.infectEntity(far, 1);
        near.setTarget(far);

        // Cure takes the rager at x 5. It drops that rager's stage and name, returns speed and
        // damage to 0.23 and 3.0 and clears its target, while the rager at x 20 stays infected.
        assertEquals(1, host.command("/galtaria cure"));
        assertFalse(data(near).isInfected());
        assertEquals(0, data(near).getStage());
        assertNull(near.getCustomName());
        assertEquals(0.23, speed(near), 1e-9);
        assertEquals(3.0, damage(near), 1e-9);
        assertNull(near.getTarget());
        assertTrue(data(far).isInfected());

        // The second cure takes the rager at x 20, so a third finds none.
        host.command("/galtaria cure");
        assertFails("/galtaria cure", "No infected mobs found nearby.");
    }

    @Test
    void resetCuresEveryRagerAndRestartsTheOutbreak() {
        Monster a = zombie(40);
        Monster b = zombie(80);
        Monster clean = zombie(120);
        InfectionEvents.infectEntity(a, 1);
        InfectionEvents.infectEntity(b, 2);
        host.command("/galtaria pause");
        host.tick(3000);

        assertEquals(1, host.command("/galtaria reset"));
        // Reset reports the two ragers it cured, returns the stage 2 rager to speed 0.23 and lifts
        // the pause.
        assertEquals(1, messagesContaining("Cured 2 mobs"));
        assertFalse(data(a).isInfected() || data(b).isInfected());
        assertEquals(0.23, speed(b), 1e-9);
        assertFalse(InfectionEvents.isPaused());

        // After reset a full 6000 ticks must pass again: no infection at 5999, patient zero at
        // 6000.
        host.tick(5999);
        assertFalse(data(a).isInfected() || data(b).isInfected() || data(clean).isInfected());
        host.tick(1);
        assertTrue(data(a).isInfected() || data(b).isInfected() || data(clean).isInfected());
    }

    @Test
    void pauseStopsProgressionAndSpreadUntilResumed() {
        Monster rager = zombie(40);
        Wolf wolf = host.summon(EntityType.WOLF, 43, 64, 0);
        InfectionEvents.infectEntity(rager, 1);
        host.tick(20);

        assertEquals(1, host.command("/galtaria pause"));
        assertFails("/galtaria pause", "Infection is already paused.");
        host.tick(20);
        // The count is 20 ticks from before the pause, plus none while paused.
        assertEquals(20, data(rager).getTicksInfected());
        host.overworld.random.setSeed(0);
        wolf.hurt(new DamageSource(rager, rager), 1.0f);
        // Seed 0 gives a roll that does spread once resumed, so here the pause alone blocks it.
        assertFalse(data(wolf).isInfected());

        assertEquals(1, host.command("/galtaria resume"));
        assertFails("/galtaria resume", "Infection is not paused.");
        host.tick(20);
        assertEquals(40, data(rager).getTicksInfected());
        host.overworld.random.setSeed(0);
        wolf.hurt(new DamageSource(rager, rager), 1.0f);
        assertTrue(data(wolf).isInfected());
    }

    @Test
    void spawnbossPromotesTheOldestRagerOrMakesANewBoss() {
        Monster fresh = zombie(10);
        assertEquals(1, host.command("/galtaria spawnboss"));
        assertTrue(data(fresh).isInfected() && data(fresh).isBoss());
        assertEquals(1, data(fresh).getStage());
        assertFails("/galtaria spawnboss", "A Boss Rager already exists: entity.minecraft.zombie at 10, 64, 0");

        // Discarding the boss frees the place. spawnboss then promotes the rager infected 100
        // ticks before the other, and as a stage 2 boss it moves at 0.23 × 2.0 = 0.46.
        fresh.discard();
        Monster oldest = zombie(40);
        InfectionEvents.infectEntity(oldest, 2);
        host.tick(100);
        Monster younger = zombie(60);
        InfectionEvents.infectEntity(younger, 1);
        host.tick(50);
        assertEquals(1, host.command("/galtaria spawnboss"));
        assertTrue(data(oldest).isBoss());
        assertFalse(data(younger).isBoss());
        assertEquals("§4[Boss] §cZombie Rager", oldest.getCustomName().getString());
        assertEquals(0.23 * 2.0, speed(oldest), 1e-9);
    }

    @Test
    void spawnbossFindsNoEligibleMob() {
        // The cow at x 5 is not eligible, and the zombie at x 40 is outside the 32 blocks.
        host.summon(EntityType.COW, 5, 64, 0);
        zombie(40);
        assertFails("/galtaria spawnboss", "No eligible mob found within 32 blocks.");
    }

    @Test
    void advanceRaisesTheNearestRagerOneStage() {
        assertFails("/galtaria advance", "No infected mobs found.");
        Monster rager = zombie(5);
        host.command("/galtaria infect");

        assertEquals(1, host.command("/galtaria advance"));
        assertEquals(2, data(rager).getStage());
        // Advancing sets ticks infected to the new stage's threshold and applies its name and
        // attributes: speed 0.23 × 1.15 = 0.2645 at stage 2, and damage 3.0 × 1.6 = 4.8 at stage
        // 3.
        assertEquals(InfectionData.TICKS_TO_STAGE_2, data(rager).getTicksInfected());
        assertEquals("§eZombie Rager", rager.getCustomName().getString());
        assertEquals(0.23 * 1.15, speed(rager), 1e-9);

        assertEquals(1, host.command("/galtaria advance"));
        assertEquals(3, data(rager).getStage());
        assertEquals(InfectionData.TICKS_TO_STAGE_3, data(rager).getTicksInfected());
        assertEquals(3.0 * 1.6, damage(rager), 1e-9);
        assertFails("/galtaria advance", "already at Stage 3");
    }

    @Test
    void withoutPermissionOnlyHelpAndStatusRun() {
        Monster rager = zombie(5);
        InfectionEvents.infectEntity(rager, 1);
        player.setPermissionLevel(0);
        // The dispatcher hides nodes whose requirement fails. Each admin command, with or without
        // its number, is therefore unknown to this player rather than refused, and the rager is
        // left untouched.
        for (String admin : List.of("infect", "infect 2", "fullrage", "cure", "reset", "pause", "resume", "spawnboss", "advance")) {
            assertFails("/galtaria " + admin, "Unknown or incomplete command");
        }
        assertEquals(1, data(rager).getStage());
        assertTrue(data(rager).isInfected());
        assertEquals(1, host.command("/galtaria help"));
        assertEquals(1, host.command("/galtaria status"));
    }

    @Test
    void commandsThatNeedAPlayerDoNothingFromTheConsole() {
        Monster zombie = zombie(5);
        // From the console, infect, spawnboss, advance and cure return 0 and leave the zombie and
        // the player's chat as they were, while status still returns 1.
        assertEquals(0, host.console("/galtaria infect"));
        assertEquals(0, host.console("/galtaria spawnboss"));
        InfectionEvents.infectEntity(zombie, 1);
        assertEquals(0, host.console("/galtaria advance"));
        assertEquals(0, host.console("/galtaria cure"));
        assertTrue(data(zombie).isInfected());
        assertEquals(1, data(zombie).getStage());
        assertTrue(player.getMessages().isEmpty());
        assertEquals(1, host.console("/galtaria status"));
    }
}
