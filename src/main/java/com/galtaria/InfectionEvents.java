package com.galtaria;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.animal.Dolphin;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.PolarBear;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

@EventBusSubscriber(modid = GaltaRiaMod.MOD_ID, bus = EventBusSubscriber.Bus.GAME)
public class InfectionEvents {

    /** Chance for an infected attacker to infect the mob it hits (0.0 - 1.0) */
    private static final float INFECTION_SPREAD_CHANCE = 0.8f;

    /** Initial delay before Patient Zero is created (ticks) */
    private static final int PATIENT_ZERO_DELAY_TICKS = 6000;

    /** Range in which an infected mob looks for a new target (blocks) */
    private static final double RAGE_DETECTION_RANGE = 24.0;

    /** Delay after all mobs die before a new strain begins (ticks) */
    private static final int TICKS_UNTIL_NEW_STRAIN = 6000;

    // Attribute modifier IDs
    private static final ResourceLocation RAGE_SPEED_ID = ResourceLocation.fromNamespaceAndPath(GaltaRiaMod.MOD_ID, "rage_speed");
    private static final ResourceLocation RAGE_DAMAGE_ID = ResourceLocation.fromNamespaceAndPath(GaltaRiaMod.MOD_ID, "rage_damage");
    private static final ResourceLocation RAGE_KNOCKBACK_ID = ResourceLocation.fromNamespaceAndPath(GaltaRiaMod.MOD_ID, "rage_knockback");

    /**
     * Blocks the Boss Rager can break through to reach the player.
     * Natural terrain only: stone, soil, ores, leaves and vegetation.
     */
    private static final Set<Block> BOSS_BREAKABLE_BLOCKS =
            Set.of(
                    // Stone variants
                    Blocks.STONE, Blocks.COBBLESTONE, Blocks.DEEPSLATE, Blocks.COBBLED_DEEPSLATE,
                    // Dirt/soil
                    Blocks.GRASS_BLOCK, Blocks.DIRT, Blocks.COARSE_DIRT, Blocks.ROOTED_DIRT,
                    Blocks.GRAVEL, Blocks.SAND, Blocks.RED_SAND, Blocks.SANDSTONE, Blocks.RED_SANDSTONE,
                    Blocks.CLAY, Blocks.DIRT_PATH, Blocks.PODZOL, Blocks.MYCELIUM, Blocks.MUD,
                    Blocks.MUDDY_MANGROVE_ROOTS, Blocks.PACKED_MUD,
                    // Cave blocks
                    Blocks.GRANITE, Blocks.DIORITE, Blocks.ANDESITE, Blocks.TUFF,
                    Blocks.CALCITE, Blocks.DRIPSTONE_BLOCK,
                    // Nether blocks
                    Blocks.NETHERRACK, Blocks.BASALT, Blocks.BLACKSTONE, Blocks.SOUL_SAND, Blocks.SOUL_SOIL,
                    // Ores
                    Blocks.COAL_ORE, Blocks.DEEPSLATE_COAL_ORE,
                    Blocks.IRON_ORE, Blocks.DEEPSLATE_IRON_ORE,
                    Blocks.COPPER_ORE, Blocks.DEEPSLATE_COPPER_ORE,
                    Blocks.GOLD_ORE, Blocks.DEEPSLATE_GOLD_ORE,
                    Blocks.DIAMOND_ORE, Blocks.DEEPSLATE_DIAMOND_ORE,
                    Blocks.EMERALD_ORE, Blocks.DEEPSLATE_EMERALD_ORE,
                    Blocks.LAPIS_ORE, Blocks.DEEPSLATE_LAPIS_ORE,
                    Blocks.REDSTONE_ORE, Blocks.DEEPSLATE_REDSTONE_ORE,
                    // Leaves
                    Blocks.OAK_LEAVES, Blocks.SPRUCE_LEAVES, Blocks.BIRCH_LEAVES,
                    Blocks.JUNGLE_LEAVES, Blocks.ACACIA_LEAVES, Blocks.DARK_OAK_LEAVES,
                    Blocks.MANGROVE_LEAVES, Blocks.CHERRY_LEAVES,
                    Blocks.AZALEA_LEAVES, Blocks.FLOWERING_AZALEA_LEAVES,
                    // Vegetation & natural surface
                    Blocks.SHORT_GRASS, Blocks.TALL_GRASS, Blocks.FERN, Blocks.LARGE_FERN,
                    Blocks.DEAD_BUSH, Blocks.SNOW
            );

    private static boolean patientZeroCreated = false;
    /**
     * This counter is decremented once per overworld tick. 6000 ticks is 5 minutes at 20 ticks per
     * second.
     */
    private static int ticksUntilPatientZero = PATIENT_ZERO_DELAY_TICKS;
    /**
     * This grows in steps of 100 per check, so it reaches TICKS_UNTIL_NEW_STRAIN after 60 checks
     * in a row with no infected mob.
     */
    private static int ticksWithNoInfection = 0;

    // Global pause — stops all infection progression
    private static boolean paused = false;

    /**
     * Pause is checked only in the per-entity tick and the damage handler. The Patient Zero
     * countdown and the extinction check keep running.
     */
    public static boolean isPaused() { return paused; }
    public static void setPaused(boolean value) { paused = value; }

    /**
     * Resets the outbreak cycle so that a new Patient Zero will be selected.
     */
    public static void resetOutbreak() {
        // Mobs that are already infected keep their state. Only the global cycle restarts, and any
        // pause is lifted.
        patientZeroCreated = false;
        ticksUntilPatientZero = PATIENT_ZERO_DELAY_TICKS;
        ticksWithNoInfection = 0;
        paused = false;
        sentWarning25 = false;
        sentWarning50 = false;
    }

    /** Milestone tracking for infection percentage warnings. */
    private static boolean sentWarning25 = false;
    private static boolean sentWarning50 = false;

    /** Number of failed target checks after which an infected mob hunts the nearest player. */
    public static final int SECONDS_UNTIL_PLAYER_HUNT = 30;

    /** Public accessor for clearing all infection attribute modifiers. */
    public static void clearBuffsPublic(LivingEntity entity) {
        if (entity instanceof Mob mob) {
            clearInfectionModifiers(mob);
        }
    }

    /** Clears AI combat state so the mob stops targeting entities. */
    public static void clearCombatMemory(Mob mob) {
        mob.setTarget(null);
        mob.setLastHurtByMob(null);
        mob.setLastHurtMob(null);
    }

    /**
     * Returns true if this mob type can be infected by the Rage Virus.
     */
    public static boolean canBeInfected(LivingEntity entity) {
        if (entity instanceof Player) return false;
        // All hostile monsters can infect and be infected
        if (entity instanceof Monster) return true;
        // Specific neutral mobs that can join the rage swarm
        if (entity instanceof Wolf) return true;
        if (entity instanceof PolarBear) return true;
        if (entity instanceof IronGolem) return true;
        if (entity instanceof Piglin) return true;
        if (entity instanceof Bee) return true;
        if (entity instanceof Dolphin) return true;
        if (entity instanceof Goat) return true;
        if (entity instanceof Guardian) return true;
        if (entity instanceof ElderGuardian) return true;
        // Everything else is immune — not in any whitelist above
        return false;
    }

    // ==================== SERVER START ====================
    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        // The outbreak state is not saved with the world, so each world starts its own cycle. A
        // saved rager marks its outbreak as begun when it loads again (onEntityJoinLevel).
        resetOutbreak();
    }

    // ==================== TICK LOGIC ====================
    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // Only the overworld drives the outbreak clock, the extinction check and Patient Zero
        // selection. Mobs elsewhere still tick and spread through the per-entity handlers.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!level.dimension().equals(ServerLevel.OVERWORLD)) return;

        if (!patientZeroCreated) {
            // Waiting for Patient Zero creation
            ticksUntilPatientZero--;
            if (ticksUntilPatientZero <= 0) {
                createPatientZero(level);
            }
        } else {
            // Only check every 100 ticks (5 seconds) to avoid performance issues
            if (level.getGameTime() % 100 != 0) return;

            // Check if ANY mob is still infected
            int infectedCount = 0;
            // Every Mob is counted, including immune ones, so the percentage is of all loaded
            // overworld mobs. Example: 30 infected out of 120 mobs is 25%, which fires the first
            // warning.
            int totalMobs = 0;
            for (Entity entity : level.getAllEntities()) {
                if (entity instanceof Mob m) {
                    totalMobs++;
                    InfectionData data = m.getData(ModAttachments.INFECTION);
                    if (data.isInfected()) {
                        infectedCount++;
                    }
                }
            }

            if (infectedCount == 0) {
                // On extinction, the warnings are re-armed before a new Patient Zero is chosen, so
                // the new strain announces itself again.
                ticksWithNoInfection += 100;
                if (ticksWithNoInfection >= TICKS_UNTIL_NEW_STRAIN) {
                    ticksWithNoInfection = 0;
                    sentWarning25 = false;
                    sentWarning50 = false;
                    GaltaRiaMod.LOGGER.info("[GaltaRia] Extinction detected. New strain emerging...");
                    createPatientZero(level);
                }
            } else {
                ticksWithNoInfection = 0;

                // Infection spread milestone warnings
                if (totalMobs > 0) {
                    float percent = (infectedCount / (float) totalMobs) * 100f;
                    // Both warnings can fire on the same check if the share jumps past 50% at
                    // once. Each fires only once per outbreak, until extinction or resetOutbreak
                    // clears the flag.
                    if (!sentWarning25 && percent >= 25f) {
                        sentWarning25 = true;
                        level.players().forEach(p -> p.sendSystemMessage(
                                Component.literal("§8The world feels heavier. Something is spreading.")));
                    }
                    if (!sentWarning50 && percent >= 50f) {
                        sentWarning50 = true;
                        level.players().forEach(p -> p.sendSystemMessage(
                                Component.literal("§4It's everywhere now. There's no stopping it.")));
                    }
                }
            }
        }
    }

    /**
     * Selects a random valid, uninfected mob to become Patient Zero.
     */
    private static void createPatientZero(ServerLevel level) {
        // Candidates must be alive, infectable and not yet infected. The pick below is uniform
        // over them.
        List<LivingEntity> candidates = new ArrayList<>();

        for (Entity entity : level.getAllEntities()) {
            if (entity instanceof Mob mob && mob.isAlive() && canBeInfected(mob)) {
                InfectionData data = mob.getData(ModAttachments.INFECTION);
                if (!data.isInfected()) {
                    candidates.add(mob);
                }
            }
        }

        if (candidates.isEmpty()) {
            // This retry delay is only read while patientZeroCreated is false. When creation fails
            // after an extinction, the counter is already 0, so the next attempt waits a full
            // TICKS_UNTIL_NEW_STRAIN.
            ticksUntilPatientZero = 40;
            GaltaRiaMod.LOGGER.warn("[GaltaRia] No eligible mobs for Patient Zero. Retrying...");
            return;
        }

        LivingEntity patientZero = candidates.get(level.random.nextInt(candidates.size()));

        // Patient Zero IS the Boss
        InfectionData data = patientZero.getData(ModAttachments.INFECTION);
        // The boss flag must be set before infectEntity, because infectEntity reads isBoss to pick
        // buffs and the name. Reversed, Patient Zero would get regular stage 1 buffs and a plain
        // name.
        data.setBoss(true);

        // Patient Zero starts at stage 1
        infectEntity(patientZero, 1);

        // This is set only after a successful pick, so a failed attempt keeps the countdown path
        // active.
        patientZeroCreated = true;

        // Mysterious announcement
        level.players().forEach(player ->
            player.sendSystemMessage(Component.literal("§7Something doesn't feel right, but you can't quite tell what it is..."))
        );

        GaltaRiaMod.LOGGER.info("[GaltaRia] *** PATIENT ZERO (BOSS): {} at {} ***",
                patientZero.getType().getDescriptionId(),
                patientZero.blockPosition().toShortString());
    }

    // ==================== PER-ENTITY TICK ====================
    @SubscribeEvent
    public static void onLivingTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof LivingEntity entity)) return;
        if (entity.level().isClientSide()) return;

        // Skip all infection processing when paused
        if (isPaused()) return;

        // Non-Mob living entities are dropped before any attachment lookup, because every step
        // below needs Mob methods.
        if (!(entity instanceof Mob mob)) return;

        InfectionData data = entity.getData(ModAttachments.INFECTION);
        if (!data.isInfected()) return;

        data.tick();
        // All schedules below key off ticks infected rather than game time, so each mob's cycle is
        // offset from the moment it was infected.
        int totalTicks = data.getTicksInfected();

        // Handle infected creeper explosion prevention
        if (mob instanceof Creeper creeper) {
            handleInfectedCreeper(creeper);
        }

        // Stage progression:
        // Stage 1: all mobs (default on infect)
        // Stage 2: 10 min (12000 ticks)
        // Stage 3: 25 min (30000 ticks)
        if (data.getStage() < 3 && totalTicks >= InfectionData.TICKS_TO_STAGE_3) {
            data.setStage(3);
            applyStageBuffs(mob, 3, data.isBoss());
            applyRagerName(mob, data.isBoss(), 3);
            // Dramatic stage 3 arrival for Boss
            if (data.isBoss() && mob.level() instanceof ServerLevel sl) {
                sl.playSound(null, mob.getX(), mob.getY(), mob.getZ(),
                        SoundEvents.ENDER_DRAGON_GROWL, SoundSource.HOSTILE, 1.0f, 1.2f);
                // Apply confusion to nearby players (screen wobble)
                sl.getPlayers(p -> p.distanceToSqr(mob) < 64 * 64).forEach(p -> {
                    p.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 60, 0, false, false));
                    p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 40, 0, false, false));
                });
            }
            GaltaRiaMod.LOGGER.info("[GaltaRia] {} reached STAGE 3{}!", mob.getType().getDescriptionId(),
                    data.isBoss() ? " (BOSS - FULL RAGE)" : " (Full Rage)");
        } else if (data.getStage() < 2 && totalTicks >= InfectionData.TICKS_TO_STAGE_2) {
            data.setStage(2);
            applyStageBuffs(mob, 2, data.isBoss());
            applyRagerName(mob, data.isBoss(), 2);
            if (data.isBoss() && mob.level() instanceof ServerLevel sl) {
                sl.playSound(null, mob.getX(), mob.getY(), mob.getZ(),
                        SoundEvents.RAVAGER_ROAR, SoundSource.HOSTILE, 1.0f, 0.9f);
                sl.getPlayers(p -> p.distanceToSqr(mob) < 64 * 64).forEach(p ->
                        p.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 40, 0, false, false)));
            }
            GaltaRiaMod.LOGGER.info("[GaltaRia] {} reached STAGE 2{}!", mob.getType().getDescriptionId(),
                    data.isBoss() ? " (BOSS - Deepening Rage)" : " (Deepening Rage)");
        }

        // Boss Rager perpetual regeneration, refreshed every 3 seconds, stronger per stage
        if (data.isBoss() && totalTicks % 60 == 0) {
            mob.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 80, data.getStage() - 1, false, false));
        }

        // Ambient particles every 10 ticks
        if (totalTicks % 10 == 0 && mob.level() instanceof ServerLevel sl) {
            spawnRagerParticles(sl, mob, data.isBoss(), data.getStage());
        }

        // World & Player VFX: proximity effects for Stage 3 or Boss
        if (totalTicks % 20 == 0 && mob.level() instanceof ServerLevel level) {
            applyProximityEffects(level, mob, data.isBoss(), data.getStage());
        }

        // Actively find targets if mob has none, and track time without targets
        if (totalTicks % 20 == 0) {
            // One target check runs every 20 ticks of infection. A success clears the no-target
            // timer and a failure advances it toward SECONDS_UNTIL_PLAYER_HUNT.
            if (forceRageTarget(mob)) {
                data.resetNoTargetTimer();
            } else {
                data.incrementNoTargetTimer();
            }
        }

        // After 30 failed target checks (one per second): hunt nearest player
        // Hunts by nearest player, not random.
        if (totalTicks % 100 == 0 && data.getSecondsWithNoTarget() >= SECONDS_UNTIL_PLAYER_HUNT) {
            huntNearestPlayer(mob);
        }
    }

    // ==================== ENTITY JOIN (RESTORE BUFFS) ====================
    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof Mob mob)) return;
        InfectionData data = mob.getData(ModAttachments.INFECTION);
        if (data.isInfected()) {
            // The buffs are transient modifiers and the goals are rebuilt from the mob's defaults,
            // so neither is saved with the entity. Both are re-applied from the stored stage and
            // boss flag each time the mob joins a level.
            applyStageBuffs(mob, data.getStage(), data.isBoss());
            injectRageAI(mob);
            patientZeroCreated = true;
        }
    }

    // ==================== COMBAT INFECTION ====================
    @SubscribeEvent
    public static void onLivingHurt(LivingIncomingDamageEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.level().isClientSide()) return;
        if (isPaused()) return;
        if (victim instanceof Player) return;
        // The victim is checked before the attacker, so immune or player victims never cost an
        // attachment lookup on the attacker.
        if (!canBeInfected(victim)) return;

        // getEntity is the entity responsible for the damage, so a hit from a projectile counts
        // for its shooter.
        Entity sourceEntity = event.getSource().getEntity();
        if (!(sourceEntity instanceof LivingEntity attacker)) return;

        InfectionData attackerData = attacker.getData(ModAttachments.INFECTION);
        if (!attackerData.isInfected()) return;

        InfectionData victimData = victim.getData(ModAttachments.INFECTION);
        // Already infected victims are left alone. This matters because infectEntity resets ticks
        // infected to 0, so re-infecting would restart stage progression whenever ragers hit each
        // other.
        if (victimData.isInfected()) return;

        // 80% of qualifying hits infect. The damage itself is never cancelled here and still
        // lands.
        if (victim.level().random.nextFloat() < INFECTION_SPREAD_CHANCE) {
            //ensure the victim is still alive and can be infected
            if (!victim.isAlive()) return;
            //guards against a mob dying in the same tick it is being infected
            try {
                infectEntity(victim, 1);
            } catch (Exception e) {
                GaltaRiaMod.LOGGER.warn("[GaltaRia] Could not infect {} - skipping ({})",
                        victim.getType().getDescriptionId(), e.getMessage());
                return;
            }
            // Force the attacker to immediately stop targeting the victim
            if (attacker instanceof Mob attackerMob) {
                // This drops the now-infected victim as a target, so the next forceRageTarget
                // check picks someone else.
                attackerMob.setTarget(null);
            }
            GaltaRiaMod.LOGGER.info("[GaltaRia] {} infected {} at {}",
                    attacker.getType().getDescriptionId(),
                    victim.getType().getDescriptionId(),
                    victim.blockPosition().toShortString());
        }
    }

    // ==================== DEATH TRIGGERS ====================
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.level().isClientSide()) return;

        if (!(entity.level() instanceof ServerLevel level)) return;

        // Universal death particles for infected mobs
        InfectionData data = entity.getData(ModAttachments.INFECTION);
        if (!data.isInfected()) return;

        // Crimson Spore burst on death
        level.sendParticles(ParticleTypes.CRIMSON_SPORE,
                entity.getX(), entity.getY() + entity.getBbHeight() / 2, entity.getZ(),
                30, 0.5, 0.5, 0.5, 0.15);

        if (data.isBoss()) {
            // Extra dramatic particles for Boss Rager death
            level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                    entity.getX(), entity.getY() + entity.getBbHeight() / 2, entity.getZ(),
                    20, 0.6, 0.6, 0.6, 0.1);
            level.sendParticles(ParticleTypes.EXPLOSION,
                    entity.getX(), entity.getY() + entity.getBbHeight() / 2, entity.getZ(),
                    5, 0.3, 0.3, 0.3, 0.05);
            level.playSound(null, entity.getX(), entity.getY(), entity.getZ(),
                    SoundEvents.WITHER_DEATH, SoundSource.HOSTILE, 1.0f, 1.2f);
        }

        if (!data.isBoss()) return;

        // Only fires for Boss — succession begins
        GaltaRiaMod.LOGGER.info("[GaltaRia] The Boss Rager has fallen. Succession beginning...");

        // The search covers only the dying boss's level, and the dead boss itself is excluded.
        Mob successor = null;
        int highestTicks = 0;

        for (Entity e : level.getAllEntities()) {
            if (e instanceof Mob m && m != entity) {
                InfectionData mData = m.getData(ModAttachments.INFECTION);
                // The comparison is strictly greater and starts from 0. A rager infected this very
                // tick can never succeed, and on a tie the first one found wins.
                if (mData.isInfected() && mData.getTicksInfected() > highestTicks) {
                    highestTicks = mData.getTicksInfected();
                    successor = m;
                }
            }
        }

        // With no successor, the extinction check in the level tick eventually produces a new
        // Patient Zero.
        if (successor == null) {
            GaltaRiaMod.LOGGER.info("[GaltaRia] No successor found. Next strain will produce a new Boss.");
            return;
        }

        // Promote the successor
        InfectionData successorData = successor.getData(ModAttachments.INFECTION);
        successorData.setBoss(true);
        // Re-applying buffs with the boss flag swaps the regular modifiers for boss values,
        // because applyStageBuffs clears the old ones first.
        applyStageBuffs(successor, successorData.getStage(), true);
        applyRagerName(successor, true, successorData.getStage());
        // Succession healing, scaled by stage
        successor.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 80, successorData.getStage() - 1, false, false));

        // Succession announcement
        level.players().forEach(player ->
            player.sendSystemMessage(Component.literal("§8Something feels different... like the sickness has found a new will."))
        );

        GaltaRiaMod.LOGGER.info("[GaltaRia] New Boss Rager: {} (infected for {} ticks)",
                successor.getType().getDescriptionId(), highestTicks);
    }

    // ==================== INFECTION HELPERS ====================

    /**
     * Infects a mob: marks it, sets its stage, injects combat AI, and applies buffs.
     */
    public static void infectEntity(LivingEntity entity, int startingStage) {
        // Non-infectable entities are silently ignored. Infectable ones always restart at 0 ticks,
        // so callers must skip entities that are already infected.
        if (!canBeInfected(entity)) return;
        InfectionData data = entity.getData(ModAttachments.INFECTION);
        data.setInfected(true);
        data.setStage(startingStage);
        data.setTicksInfected(0);

        if (entity instanceof Mob mob) {
            injectRageAI(mob);
            applyStageBuffs(mob, startingStage, data.isBoss());
            applyRagerName(mob, data.isBoss(), startingStage);
        }

        // Brief regeneration on infection
        entity.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 80, 0));

        if (entity.level() instanceof ServerLevel sl) {
            sl.playSound(null, entity.getX(), entity.getY(), entity.getZ(),
                    SoundEvents.SCULK_BLOCK_SPREAD, SoundSource.HOSTILE, 0.6f,
                    0.6f + entity.level().random.nextFloat() * 0.4f);
        }
    }

    /**
     * Builds the display name for an infected mob.
     */
    public static String buildRagerName(Mob mob, boolean isBoss, int stage) {
        //converts "entity.minecraft.zombie" -> "Zombie"
        String descId = mob.getType().getDescriptionId();
        String[] parts = descId.split("\\.");
        // Only the last segment of the description id is used. For
        // "entity.minecraft.zombie_villager" this gives "zombie_villager", which becomes "Zombie
        // Villager".
        String rawName = parts[parts.length - 1];
        // zombie_villager -> Zombie Villager
        String mobName = Arrays.stream(rawName.split("_"))
                .map(word -> Character.toUpperCase(word.charAt(0)) + word.substring(1))
                .collect(Collectors.joining(" "));

        String stageColor = switch (stage) {
            case 1 -> "§a";  // green
            case 2 -> "§e";  // yellow
            case 3 -> "§c";  // red
            default -> "§f"; // white fallback
        };

        // The boss name ignores the stage, so the stage colour applies only to regular ragers.
        if (isBoss) {
            return "§4[Boss] §c" + mobName + " Rager";
        } else {
            return stageColor + mobName + " Rager";
        }
    }

    /** Sets the mob's custom name to "[stage color][Mob Name] Rager". */
    public static void applyRagerName(Mob mob, boolean isBoss, int stage) {
        mob.setCustomName(Component.literal(buildRagerName(mob, isBoss, stage)));
        // The name is shown only when a player looks directly at the mob, not over its head at all
        // times.
        mob.setCustomNameVisible(false);
    }

    //injects the rage ai goals and strips flee goals and all existing target goals.
    private static void injectRageAI(Mob mob) {
        // strip flee AI; a running goal is stopped first, so it lets go of the controls it holds
        mob.goalSelector.getAvailableGoals().removeIf(wrapped -> {
            boolean flee = wrapped.getGoal() instanceof PanicGoal ||
                    wrapped.getGoal() instanceof AvoidEntityGoal;
            if (flee && wrapped.isRunning()) wrapped.stop();
            return flee;
        });

        // strip existing target goals so ours take priority
        mob.targetSelector.getAvailableGoals().removeIf(wrapped -> {
            if (wrapped.isRunning()) wrapped.stop();
            return true;
        });

        // Only PathfinderMobs get new goals. Ranged attackers keep their own attack goal and get
        // no melee goal.
        if (mob instanceof PathfinderMob pathfinder) {
            if (!(mob instanceof RangedAttackMob)) {
                mob.goalSelector.addGoal(1, new MeleeAttackGoal(pathfinder, 1.3, true));
            }

            // Target any nearby living entity that passes the rage filter
            mob.targetSelector.addGoal(1, new NearestAttackableTargetGoal<LivingEntity>(
                    pathfinder, LivingEntity.class, 10, false, false,
                    // predicate: anyone except self and infected entities
                    (target, conditions) -> target != mob
                            && isValidTarget(target)
            ) {
                // Overriding canAttack bypasses the vanilla targeting conditions, so a target only
                // needs to be alive and uninfected.
                @Override
                protected boolean canAttack(LivingEntity target, TargetingConditions conditions) {
                    return target.isAlive() && InfectionEvents.isValidTarget(target);
                }
            });
        }
    }

    /**
     * Enforces Rage Mob targeting: switches to the nearest valid entity within 8 blocks,
     * otherwise keeps a valid current target, otherwise picks the nearest valid entity
     * within the rage detection range. Any uninfected, living, non-self target is valid.
     */
    private static boolean forceRageTarget(Mob mob) {
        if (!(mob.level() instanceof ServerLevel serverLevel)) return false;

        LivingEntity currentTarget = mob.getTarget();
        LivingEntity closeTarget = serverLevel.getNearestEntity(LivingEntity.class,
                TargetingConditions.forCombat().ignoreLineOfSight().range(8.0)
                        .selector((target, level) -> isValidTarget(target)),
                mob, mob.getX(), mob.getY(), mob.getZ(),
                mob.getBoundingBox().inflate(8.0));

        // A valid entity within 8 blocks pre-empts any current target, even a valid one. Line of
        // sight is ignored at both ranges.
        if (closeTarget != null && closeTarget != mob && isValidTarget(closeTarget)) {
            // If a super close target is found, switch immediately
            mob.setTarget(closeTarget);
            return true;
        }

        // Keep the current target if it's still valid
        if (currentTarget != null && currentTarget.isAlive() && isValidTarget(currentTarget)) {
            return true;
        }

        LivingEntity newTarget = serverLevel.getNearestEntity(LivingEntity.class,
                TargetingConditions.forCombat().ignoreLineOfSight().range(RAGE_DETECTION_RANGE)
                        .selector((target, level) -> isValidTarget(target)),
                mob, mob.getX(), mob.getY(), mob.getZ(),
                mob.getBoundingBox().inflate(RAGE_DETECTION_RANGE));

        if (newTarget != null && newTarget != mob && isValidTarget(newTarget)) {
            mob.setTarget(newTarget);
            return true;
        }

        // A false result here is what advances the no-target timer.
        return false;
    }

    /**
     * Returns true if the target is a valid attack target for a infected mob
     */
    private static boolean isValidTarget(LivingEntity entity) {
        // This does not exclude the mob itself, so callers compare the target against self.
        if (!entity.isAlive()) return false;
        // Any uninfected entity is valid (hostile or neutral — rage ignores allegiance)
        InfectionData data = entity.getData(ModAttachments.INFECTION);
        if (data.isInfected()) return false; // Don't fight other infected
        return true;
    }

    /**
     * Sends the mob toward the nearest player within 256 blocks; the Boss also breaks terrain on its path.
     */
    private static void huntNearestPlayer(Mob mob) {
        if (!(mob.level() instanceof ServerLevel level)) return;

        // Returns null when no player is within 256 blocks, and then the mob keeps wandering.
        Player nearest = level.getNearestPlayer(mob, 256.0);
        if (nearest == null) return;

        // The mob only walks toward the player; no target is set here.
        mob.getNavigation().moveTo(nearest, 1.0);

        InfectionData data = mob.getData(ModAttachments.INFECTION);
        if (data.isBoss()) {
            // Block breaking happens only on hunt calls, at most two blocks per call.
            bossTryBreakBlocks(mob);
        }

        GaltaRiaMod.LOGGER.debug("[GaltaRia] {} lost all targets, hunting player at {}",
                mob.getType().getDescriptionId(), nearest.blockPosition().toShortString());
    }

    /**
     * The Boss Rager breaks terrain toward the player while hunting.
     * Checks the next node on its path, or the block past it when the path falls short of the
     * player, and the block above it.
     * Only breaks blocks in {@link #BOSS_BREAKABLE_BLOCKS}, without drops.
     */
    private static void bossTryBreakBlocks(Mob boss) {
        if (!(boss.level() instanceof ServerLevel level)) return;
        if (boss.getNavigation().isDone()) return;
        var path = boss.getNavigation().getPath();
        if (path == null) return;

        int nextIndex = path.getNextNodeIndex();
        if (nextIndex >= path.getNodeCount()) return;

        // Check the next node on the path for blocking terrain. Nodes are passable, so when the
        // path falls short of the player the terrain in the way is one step past the node, toward
        // the path's target.
        var nextNode = path.getNode(nextIndex);
        BlockPos nextPos = new BlockPos(
                nextNode.x, nextNode.y, nextNode.z);
        if (!path.canReach()) {
            BlockPos target = path.getTarget();
            nextPos = nextPos.offset(Integer.signum(target.getX() - nextPos.getX()), 0,
                    Integer.signum(target.getZ() - nextPos.getZ()));
        }

        // Check the block there and the one above it
        for (int yOffset = 0; yOffset <= 1; yOffset++) {
            BlockPos checkPos = nextPos.above(yOffset);
            BlockState state = level.getBlockState(checkPos);
            if (BOSS_BREAKABLE_BLOCKS.contains(state.getBlock())) {
                // Passing false means the broken block drops nothing.
                level.destroyBlock(checkPos, false); // no drop
                GaltaRiaMod.LOGGER.debug("[GaltaRia] Boss broke {} at {}",
                        state.getBlock().getDescriptionId(), checkPos.toShortString());
            }
        }
    }

    // ==================== STAGE BUFFS ====================

    /**
     * Applies stat boosts based on infection stage, replacing any previous infection modifiers.
     * Regular Ragers use "Small" values. Boss Ragers use "Inhuman" values.
     *
     * Regular Ragers:
     *   Stage 1: +5% speed
     *   Stage 2: +15% speed, +25% damage
     *   Stage 3: +30% speed, +60% damage, +0.3 knockback resistance
     *
     * Boss Rager:
     *   Stage 1: +50% speed
     *   Stage 2: +100% speed, +100% damage
     *   Stage 3: +150% speed, +200% damage, +0.6 knockback resistance
     */
    public static void applyStageBuffs(Mob mob, int stage, boolean isBoss) {
        // Clearing first lets a stage change or boss promotion replace the old modifiers instead
        // of stacking on them. Vanilla also rejects adding a modifier whose id is already present
        // on the attribute.
        clearInfectionModifiers(mob);

        // Each attribute is null when the mob type lacks it, and those buffs are skipped.
        AttributeInstance speed = mob.getAttribute(Attributes.MOVEMENT_SPEED);
        AttributeInstance damage = mob.getAttribute(Attributes.ATTACK_DAMAGE);
        AttributeInstance knockbackRes = mob.getAttribute(Attributes.KNOCKBACK_RESISTANCE);

        if (isBoss) {
            // Boss Rager (Inhuman)
            switch (stage) {
                case 1 -> {
                    // +50% speed
                    if (speed != null) speed.addTransientModifier(new AttributeModifier(RAGE_SPEED_ID, 0.5, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
                }
                case 2 -> {
                    // Deepening Boss Rager
                    if (speed != null) speed.addTransientModifier(new AttributeModifier(RAGE_SPEED_ID, 1.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
                    if (damage != null) damage.addTransientModifier(new AttributeModifier(RAGE_DAMAGE_ID, 1.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
                }
                case 3 -> {
                    // Full Boss Rager
                    if (speed != null) speed.addTransientModifier(new AttributeModifier(RAGE_SPEED_ID, 1.5, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
                    // This is a +200% multiplier, so attack damage 3 becomes 9.
                    if (damage != null) damage.addTransientModifier(new AttributeModifier(RAGE_DAMAGE_ID, 2.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
                    // Knockback resistance is added as a flat value, and the attribute cannot
                    // exceed 1.0.
                    if (knockbackRes != null) knockbackRes.addTransientModifier(new AttributeModifier(RAGE_KNOCKBACK_ID, 0.6, AttributeModifier.Operation.ADD_VALUE));
                }
            }
        } else {
            // Regular Rager (Small)
            switch (stage) {
                case 1 -> {
                    // +5% movement speed
                    if (speed != null) speed.addTransientModifier(new AttributeModifier(RAGE_SPEED_ID, 0.05, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
                }
                case 2 -> {
                    // DEEPENING RAGE
                    // +15% speed, +25% damage
                    if (speed != null) speed.addTransientModifier(new AttributeModifier(RAGE_SPEED_ID, 0.15, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
                    if (damage != null) damage.addTransientModifier(new AttributeModifier(RAGE_DAMAGE_ID, 0.25, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
                }
                case 3 -> {
                    // FULL RAGE
                    // +30% speed, +60% damage, +0.3 knockback resistance
                    if (speed != null) speed.addTransientModifier(new AttributeModifier(RAGE_SPEED_ID, 0.30, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
                    if (damage != null) damage.addTransientModifier(new AttributeModifier(RAGE_DAMAGE_ID, 0.60, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
                    if (knockbackRes != null) knockbackRes.addTransientModifier(new AttributeModifier(RAGE_KNOCKBACK_ID, 0.30, AttributeModifier.Operation.ADD_VALUE));
                }
            }
        }
    }

    // ==================== HELPER METHODS ====================

    /** Removes all infection-related attribute modifiers from a mob. */
    private static void clearInfectionModifiers(Mob mob) {
        AttributeInstance speed = mob.getAttribute(Attributes.MOVEMENT_SPEED);
        AttributeInstance damage = mob.getAttribute(Attributes.ATTACK_DAMAGE);
        AttributeInstance knockbackRes = mob.getAttribute(Attributes.KNOCKBACK_RESISTANCE);
        if (speed != null) speed.removeModifier(RAGE_SPEED_ID);
        if (damage != null) damage.removeModifier(RAGE_DAMAGE_ID);
        if (knockbackRes != null) knockbackRes.removeModifier(RAGE_KNOCKBACK_ID);
    }
    // Creepers:
    // -hold the explosion if nothing uninfected (player or infectable mob) is within 4.5 blocks
    // -also hold it if any rager is within 4.5 blocks
    private static void handleInfectedCreeper(Creeper creeper) {
        // This only acts while the fuse is counting up. The check repeats every tick until the
        // fuse is released or winds down.
        if (creeper.getSwellDir() != 1) return; // Not about to explode

        // The area is the bounding box grown by 4.5 on every side, a cuboid rather than a sphere.
        var nearbyEntities = creeper.level().getEntitiesOfClass(
                LivingEntity.class, creeper.getBoundingBox().inflate(4.5),
                e -> e != creeper && e.isAlive());

        boolean uninfectedNearby = false;
        boolean ragerNearby = false;

        for (LivingEntity nearby : nearbyEntities) {
            if (nearby instanceof Player) {
                uninfectedNearby = true;
                continue; // players are never infected; a rager further on still holds the fuse
            }

            InfectionData nearbyData = nearby.getData(ModAttachments.INFECTION);
            if (nearbyData.isInfected()) {
                ragerNearby = true;
            } else if (canBeInfected(nearby)) {
                //canbeinfected to prevent explosions when only non-infectable entities are nearby
                uninfectedNearby = true;
            }
        }

        // The creeper explodes only when an uninfected target is in range and no rager was
        // counted.
        if (!uninfectedNearby || ragerNearby) {
            // reverse the swell so the fuse winds back down
            creeper.setSwellDir(-1);
            GaltaRiaMod.LOGGER.debug("[GaltaRia] Infected creeper held explosion (uninfected: {}, ragers: {})",
                    uninfectedNearby, ragerNearby);
        }
    }

    // ==================== VFX ====================

    /**
     * ambient particles on every infected mob.
     * - Stage 1+: Crimson Spore, count scales with stage
     * - Stage 2+: also Dripping Obsidian Tear
     * - Boss: also Soul Fire Flame
     */
    private static void spawnRagerParticles(ServerLevel level, Mob mob, boolean isBoss, int stage) {
        double ox = mob.getX();
        double oy = mob.getY() + mob.getBbHeight() / 2.0;
        double oz = mob.getZ();

        // Stage 1+: ambient crimson spore (light, sparse)
        level.sendParticles(ParticleTypes.CRIMSON_SPORE,
                ox, oy, oz, stage, 0.3, 0.4, 0.3, 0.02);

        // Stage 2+: cracked skin drip
        if (stage >= 2) {
            level.sendParticles(ParticleTypes.DRIPPING_OBSIDIAN_TEAR,
                    ox, oy + mob.getBbHeight(), oz, 1, 0.2, 0.1, 0.2, 0.01);
        }

        // Boss: Soul Fire Flame aura
        if (isBoss) {
            level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                    ox, oy + 0.3, oz, 1, 0.25, 0.35, 0.25, 0.01);
        }
    }

    /**
     * proximity-based environmental VFX at Stage 3 / Boss.
     * - Player gets darkness when near a Stage 3 or Boss mob, plus confusion near the Boss
     * - Player hears heartbeat when Boss is in range
     */
    private static void applyProximityEffects(ServerLevel level, Mob mob, boolean isBoss, int stage) {
        // Regular ragers below stage 3 cause no proximity effects.
        if (stage < 3 && !isBoss) return;

        // The range is compared squared: 16 blocks for the boss and 10 otherwise.
        double checkRange = isBoss ? 16.0 : 10.0;

        // Nearby players get darkness (and confusion near the Boss)
        level.getPlayers(p -> p.distanceToSqr(mob) < checkRange * checkRange).forEach(player -> {
            if (isBoss) {
                player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 30, 0, false, false));
                player.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 20, 0, false, false));
            } else {
                player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 20, 0, false, false));
            }
        });

        // Boss plays a heartbeat sound for nearby players every 3 seconds of its infection
        if (isBoss && mob.getData(ModAttachments.INFECTION).getTicksInfected() % 60 == 0) {
            level.playSound(null, mob.getX(), mob.getY(), mob.getZ(),
                    SoundEvents.WARDEN_HEARTBEAT, SoundSource.HOSTILE,
                    0.8f, 0.9f + level.random.nextFloat() * 0.2f);
        }
    }
}
