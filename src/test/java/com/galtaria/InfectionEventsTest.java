/*
 * Drives the infection through the example host and checks what players and mobs end up with. Each
 * test places mobs along the x axis, then moves game time on, runs /galtaria commands or infects
 * mobs directly with InfectionEvents.infectEntity. It then reads stage, boss flag, attributes,
 * goals, targets, chat, sounds and effects. Expected attributes are the zombie's base speed 0.23
 * and damage 3.0 times a multiplier for stage and boss rank. Spread by hits is made repeatable by
 * seeding the world random before each hit.
 */
package com.galtaria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import host.ExampleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

class InfectionEventsTest extends HostTest {

    /**
     * Has no attacking entity, so a kill made with it has no rager as the attacker.
     */
    private static final DamageSource KILL = new DamageSource(null, null);

    /**
     * Unwraps each WrappedGoal; because isInstance is used, a subclass of the given goal class
     * also matches.
     */
    private static boolean hasGoal(Mob mob, Class<?> goal) {
        return mob.goalSelector.getAvailableGoals().stream().map(WrappedGoal::getGoal).anyMatch(goal::isInstance);
    }

    private long heard(net.minecraft.sounds.SoundEvent sound) {
        return player.getSounds().stream().filter(sound::equals).count();
    }

    @Test
    void modLoadRegistersTheInfectionAttachmentOnTheModBus() {
        // A mob the mod has not touched still reads back an attachment, clean and at stage 0.
        assertEquals("galtaria:infection", NeoForgeRegistries.ATTACHMENT_TYPES.getKey(ModAttachments.INFECTION.get()).toString());
        InfectionData data = data(zombie(10));
        assertFalse(data.isInfected());
        assertEquals(0, data.getStage());
    }

    @Test
    void infectionSurvivesSaveAndLoad() {
        zombie(10);
        host.command("/galtaria spawnboss");
        host.command("/galtaria advance");
        Entity before = host.overworld.getAllEntities().get(1);
        // The reload must not keep this nonzero idle count: it comes back as 0, while stage,
        // ticks, boss flag, attribute changes and goal changes all return.
        data(before).setSecondsWithNoTarget(7);
        InfectionEvents.infectEntity(host.summon(EntityType.WOLF, 20, 64, 0), 1);

        assertEquals(2, host.reload());

        // Index 1 holds the zombie again, now a different object rebuilt from the save, so nothing
        // checked here can come from the old instance.
        Monster after = (Monster) host.overworld.getAllEntities().get(1);
        assertFalse(after == before);
        InfectionData data = data(after);
        assertTrue(data.isInfected());
        assertEquals(2, data.getStage());
        assertEquals(InfectionData.TICKS_TO_STAGE_2, data.getTicksInfected());
        assertTrue(data.isBoss());
        assertEquals(0, data.getSecondsWithNoTarget());
        // Boss at stage 2: speed 0.23 × 2.0 = 0.46 and damage 3.0 × 2.0 = 6.0.
        assertEquals(0.23 * 2.0, speed(after), 1e-9);
        assertEquals(3.0 * 2.0, damage(after), 1e-9);
        assertFalse(hasGoal((Wolf) host.overworld.getAllEntities().get(2), PanicGoal.class));
    }

    @Test
    void patientZeroIsPickedAfter6000OverworldTicks() {
        Monster zombie = zombie(40);
        // With a cow also present, the zombie at x 40 is the one made patient zero.
        host.summon(EntityType.COW, 50, 64, 0);
        // Nothing is picked through overworld tick 5999; the 6000th tick picks patient zero.
        host.tick(5999);
        assertFalse(data(zombie).isInfected());

        host.tick(1);
        assertTrue(data(zombie).isInfected());
        assertTrue(data(zombie).isBoss());
        assertEquals(1, data(zombie).getStage());
        assertEquals("§4[Boss] §cZombie Rager", zombie.getCustomName().getString());
        // A stage 1 boss moves at 0.23 × 1.5 = 0.345.
        assertEquals(0.23 * 1.5, speed(zombie), 1e-9);
        assertNotNull(zombie.getEffect(MobEffects.REGENERATION));
        assertEquals(1, messagesContaining("Something doesn't feel right"));
    }

    @Test
    void outbreakClockIgnoresOtherDimensionsAndRetriesWithoutCandidates() {
        Monster first = zombie(40);
        for (int i = 0; i < 6000; i++) host.nether.tick();
        assertFalse(data(first).isInfected());

        first.discard();
        // At overworld tick 6000 there is no mob to infect. Once a zombie exists, the next try
        // comes 40 ticks later, not at once: nothing after 39 ticks, a boss after 40.
        host.tick(6000);
        Monster zombie = zombie(60);
        host.tick(39);
        assertFalse(data(zombie).isInfected());
        host.tick(1);
        assertTrue(data(zombie).isBoss());
    }

    @Test
    void eachWorldRunsItsOwnClockAndARestartKeepsItsOutbreak() {
        // The 3000 ticks run in the first host do not carry over; the new host still needs its
        // full 6000.
        host.tick(3000);
        host = new ExampleHost();
        Monster boss = zombie(40);
        host.tick(5999);
        assertFalse(data(boss).isInfected());
        host.tick(1);
        assertTrue(data(boss).isBoss());

        // With the saved boss loaded into a third host, 6000 ticks there make no new patient zero.
        Map<String, Object> saved = boss.save();
        host = new ExampleHost();
        host.load(saved);
        Monster other = zombie(60);
        host.tick(6000);
        assertFalse(data(other).isInfected());
    }

    @Test
    void warningsFireOncePerOutbreakAndExtinctionBringsANewStrain() {
        List<Monster> zombies = List.of(zombie(40), zombie(80), zombie(120), zombie(160));
        // By tick 6100, after patient zero at 6000, the first warning has been sent once and the
        // second not at all.
        host.tick(6100);
        assertEquals(1, messagesContaining("The world feels heavier"));
        assertEquals(0, messagesContaining("It's everywhere now"));

        // One more rager brings the second warning within 300 ticks, and the first is not sent
        // again.
        InfectionEvents.infectEntity(zombies.stream().filter(z -> !data(z).isInfected()).findFirst().orElseThrow(), 1);
        host.tick(300);
        assertEquals(1, messagesContaining("The world feels heavier"));
        assertEquals(1, messagesContaining("It's everywhere now"));

        List<Monster> survivors = zombies.stream().filter(z -> !data(z).isInfected()).toList();
        // Killing every rager ends the outbreak. The next patient zero comes 6000 ticks after the
        // kill and is one of the surviving zombies, made boss.
        zombies.stream().filter(z -> data(z).isInfected()).forEach(z -> z.hurt(KILL, Float.MAX_VALUE));
        host.tick(5999);
        assertTrue(survivors.stream().noneMatch(z -> data(z).isInfected()));
        host.tick(1);
        assertEquals(1, survivors.stream().filter(z -> data(z).isInfected() && data(z).isBoss()).count());
        // The new strain sends each warning once more, making two of each.
        host.tick(100);
        assertEquals(2, messagesContaining("The world feels heavier"));
        assertEquals(2, messagesContaining("It's everywhere now"));
    }

    @Test
    void stagesProgressWithTicksInfected() {
        Monster boss = zombie(10);
        host.tick(6000);
        Monster rager = zombie(100);
        // The rager is infected right after the clock made the boss. It reaches stage 2 after
        // 12000 ticks and stage 3 after 12000 + 18000 = 30000.
        InfectionEvents.infectEntity(rager, 1);

        host.tick(11999);
        assertEquals(1, data(rager).getStage());
        assertEquals(0, heard(SoundEvents.RAVAGER_ROAR));
        host.tick(1);
        assertEquals(2, data(rager).getStage());
        assertEquals("§eZombie Rager", rager.getCustomName().getString());
        // Stage 2 rager: speed 0.23 × 1.15 = 0.2645 and damage 3.0 × 1.25 = 3.75, while the boss
        // moves at 0.23 × 2.0 = 0.46.
        assertEquals(0.23 * 1.15, speed(rager), 1e-9);
        assertEquals(3.0 * 1.25, damage(rager), 1e-9);
        assertEquals(2, data(boss).getStage());
        assertEquals(0.23 * 2.0, speed(boss), 1e-9);
        // A single roar and a fresh 40 ticks of nausea reach the player at the move to stage 2.
        assertEquals(1, heard(SoundEvents.RAVAGER_ROAR));
        assertEquals(40, player.getEffect(MobEffects.CONFUSION).getDuration());

        host.tick(18000);
        assertEquals(3, data(rager).getStage());
        assertEquals("§cZombie Rager", rager.getCustomName().getString());
        // Stage 3 rager: speed 0.23 × 1.3 = 0.299, damage 3.0 × 1.6 = 4.8 and knockback resistance
        // 0.3. The boss hits for 3.0 × 3.0 = 9.0, and its regeneration rises to amplifier 2.
        assertEquals(0.23 * 1.3, speed(rager), 1e-9);
        assertEquals(3.0 * 1.6, damage(rager), 1e-9);
        assertEquals(0.3, rager.getAttribute(Attributes.KNOCKBACK_RESISTANCE).getValue(), 1e-9);
        assertEquals(3.0 * 3.0, damage(boss), 1e-9);
        assertEquals(1, heard(SoundEvents.ENDER_DRAGON_GROWL));
        assertEquals(40, player.getEffect(MobEffects.DARKNESS).getDuration());
        assertEquals(2, boss.getEffect(MobEffects.REGENERATION).getAmplifier());
    }

    @Test
    void playersNearAStage3RagerOrTheBossFeelIt() {
        zombie(6);
        // After 7 ticks fullrage makes the only mob a stage 3 rager that is not yet the boss.
        host.tick(7);
        host.command("/galtaria fullrage");
        host.tick(20);
        // Near a plain stage 3 rager the player gets darkness, but neither nausea nor the
        // heartbeat.
        assertNotNull(player.getEffect(MobEffects.DARKNESS));
        assertNull(player.getEffect(MobEffects.CONFUSION));
        assertEquals(0, heard(SoundEvents.WARDEN_HEARTBEAT));

        // The boss is made at game time 27, between two multiples of 20.
        host.command("/galtaria spawnboss");
        // Once that rager is also the boss, 160 more ticks add nausea and three heartbeats.
        host.tick(160);
        assertNotNull(player.getEffect(MobEffects.CONFUSION));
        assertEquals(3, heard(SoundEvents.WARDEN_HEARTBEAT));
    }

    @Test
    void ragersDropFleeGoalsAndTargetTheUninfected() {
        Wolf wolf = host.summon(EntityType.WOLF, 100, 64, 0);
        assertTrue(hasGoal(wolf, PanicGoal.class) && hasGoal(wolf, AvoidEntityGoal.class));
        InfectionEvents.infectEntity(wolf, 1);
        assertFalse(hasGoal(wolf, PanicGoal.class) || hasGoal(wolf, AvoidEntityGoal.class));
        assertTrue(hasGoal(wolf, MeleeAttackGoal.class));

        // From the wolf at x 100, the cows are 15 and 12 blocks away and the zombie 6. The wolf
        // keeps the far cow when a cow 3 blocks nearer appears, but changes to the zombie.
        Cow far = host.summon(EntityType.COW, 115, 64, 0);
        host.tick(20);
        assertSame(far, wolf.getTarget());
        host.summon(EntityType.COW, 112, 64, 0);
        host.tick(20);
        assertSame(far, wolf.getTarget());
        Monster close = zombie(106);
        host.tick(20);
        assertSame(close, wolf.getTarget());

        // Once the zombie is infected the wolf stops targeting it. A clean cow 7 blocks off, just
        // past the rager, then becomes the target.
        InfectionEvents.infectEntity(close, 1);
        host.tick(20);
        assertFalse(data(wolf.getTarget()).isInfected());
        Cow behindTheRager = host.summon(EntityType.COW, 107, 64, 0);
        host.tick(20);
        assertSame(behindTheRager, wolf.getTarget());
    }

    @Test
    void rangedRagersGetNoMeleeAndOldTargetGoalsGo() {
        Piglin piglin = host.summon(EntityType.PIGLIN, 100, 64, 0);
        InfectionEvents.infectEntity(piglin, 1);
        assertFalse(hasGoal(piglin, MeleeAttackGoal.class));

        // A zombie's own goal targets only players; after infection the rage goal takes a cow.
        Monster zombie = zombie(200);
        Cow cow = host.summon(EntityType.COW, 210, 64, 0);
        InfectionEvents.infectEntity(zombie, 1);
        // Exactly one target goal remains after infection, so the zombie's own player-only goal is
        // gone.
        assertEquals(1, zombie.targetSelector.getAvailableGoals().size());
        host.tick(1);
        assertSame(cow, zombie.getTarget());
    }

    @Test
    void aLostBossHuntsThePlayerAndBreaksOnlyNaturalBlocks() {
        BlockPos node = new BlockPos(29, 64, 0);
        host.overworld.setBlock(node, Blocks.STONE.defaultBlockState());
        host.overworld.setBlock(node.above(1), Blocks.OBSIDIAN.defaultBlockState());
        Monster boss = zombie(30);
        host.command("/galtaria spawnboss");

        // After 599 ticks the boss has no path and the stone stands. On the 600th tick it paths to
        // the player's block, breaks the stone beside it and leaves the obsidian above.
        host.tick(599);
        assertNull(boss.getNavigation().getPath());
        assertSame(Blocks.STONE, host.overworld.getBlockState(node).getBlock());
        host.tick(1);
        assertEquals(player.blockPosition(), boss.getNavigation().getPath().getTarget());
        assertSame(Blocks.AIR, host.overworld.getBlockState(node).getBlock());
        assertSame(Blocks.OBSIDIAN, host.overworld.getBlockState(node.above(1)).getBlock());
    }

    @Test
    void anInfectedCreeperExplodesAtAnUninfectedTarget() {
        // The clean wolf is 2 blocks off. Within 40 ticks the infected creeper is gone and the
        // wolf has lost health.
        Creeper creeper = host.summon(EntityType.CREEPER, 50, 64, 0);
        Wolf wolf = host.summon(EntityType.WOLF, 52, 64, 0);
        InfectionEvents.infectEntity(creeper, 1);
        host.tick(40);
        assertFalse(creeper.isAlive());
        assertTrue(wolf.getHealth() < wolf.getMaxHealth());
    }

    @Test
    void anInfectedCreeperHoldsItsFuseBesideImmuneMobsOrARager() {
        // One creeper has only a cow beside it; the other has the player and a rager 2 blocks
        // away. Both keep swell at 0 for 40 ticks, though the second does target the player.
        Creeper besideCow = host.summon(EntityType.CREEPER, 50, 64, 0);
        host.summon(EntityType.COW, 52, 64, 0);
        Creeper besidePlayer = host.summon(EntityType.CREEPER, 2, 64, 0);
        Monster rager = zombie(4);
        InfectionEvents.infectEntity(besideCow, 1);
        InfectionEvents.infectEntity(besidePlayer, 1);
        InfectionEvents.infectEntity(rager, 1);
        host.tick(40);
        assertSame(player, besidePlayer.getTarget());
        for (Creeper creeper : List.of(besideCow, besidePlayer)) {
            assertTrue(creeper.isAlive());
            assertEquals(0, creeper.getSwell());
        }
    }

    @Test
    void aHitFromARagerInfectsTheVictim() {
        Monster rager = zombie(100);
        InfectionEvents.infectEntity(rager, 2);
        Wolf wolf = host.summon(EntityType.WOLF, 103, 64, 0);
        rager.setTarget(wolf);
        host.overworld.random.setSeed(0); // first float 0.73: under the 80% chance
        wolf.hurt(new DamageSource(rager, rager), 1.0f);
        // The victim starts at stage 1 although the attacker is at stage 2, and the rager drops
        // the wolf as its target.
        assertTrue(data(wolf).isInfected());
        assertEquals(1, data(wolf).getStage());
        assertNull(rager.getTarget());
        // Full wolf health 8 minus the 1 damage, so infection neither healed the wolf nor added
        // damage.
        assertEquals(7.0f, wolf.getHealth());
    }

    @Test
    void hitsThatDoNotSpread() {
        Monster rager = zombie(100);
        InfectionEvents.infectEntity(rager, 1);
        DamageSource byRager = new DamageSource(rager, rager);
        Cow cow = host.summon(EntityType.COW, 103, 64, 0);
        Monster otherRager = zombie(106);
        InfectionEvents.infectEntity(otherRager, 1);
        host.tick(50);
        Wolf wolf = host.summon(EntityType.WOLF, 109, 64, 0);
        Monster clean = zombie(112);

        // Each hit is re-seeded so the roll alone would spread (0.73 under 0.8). Here the victim,
        // the attacker or the pause is what stops it.
        host.overworld.random.setSeed(0);
        player.hurt(byRager, 1.0f);
        host.overworld.random.setSeed(0);
        cow.hurt(byRager, 1.0f);
        host.overworld.random.setSeed(0);
        otherRager.hurt(byRager, 1.0f);
        host.overworld.random.setSeed(0);
        wolf.hurt(new DamageSource(clean, clean), 1.0f);
        host.overworld.random.setSeed(2187); // first float 0.93: the 20% that miss
        wolf.hurt(byRager, 1.0f);
        InfectionEvents.setPaused(true);
        host.overworld.random.setSeed(0);
        wolf.hurt(byRager, 1.0f);

        assertFalse(data(player).isInfected());
        assertFalse(data(cow).isInfected());
        // The other rager's 50 ticks are unchanged, so a rager's hit does not restart an infection
        // already there.
        assertEquals(50, data(otherRager).getTicksInfected());
        assertFalse(data(wolf).isInfected());
    }

    @Test
    void theLongestInfectedRagerSucceedsTheBoss() {
        Monster boss = zombie(5);
        host.command("/galtaria spawnboss");
        Monster oldest = zombie(40);
        InfectionEvents.infectEntity(oldest, 1);
        host.tick(100);
        Monster younger = zombie(60);
        InfectionEvents.infectEntity(younger, 1);
        host.tick(50);
        // Only particles from the death below are checked.
        player.getParticles().clear();

        boss.hurt(KILL, Float.MAX_VALUE);

        assertTrue(player.getParticles().containsAll(List.of(ParticleTypes.CRIMSON_SPORE, ParticleTypes.EXPLOSION)));
        assertEquals(1, heard(SoundEvents.WITHER_DEATH));
        // With 150 ticks infected against the younger rager's 50, the rager at x 40 is chosen. It
        // then takes the first boss's look and its stage 1 speed of 0.23 × 1.5 = 0.345.
        assertTrue(data(oldest).isBoss());
        assertFalse(data(younger).isBoss());
        assertEquals("§4[Boss] §cZombie Rager", oldest.getCustomName().getString());
        assertEquals(0.23 * 1.5, speed(oldest), 1e-9);
        assertNotNull(oldest.getEffect(MobEffects.REGENERATION));
        assertEquals(1, messagesContaining("the sickness has found a new will"));
    }
}
