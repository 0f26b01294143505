/*
 * Registers the /galtaria command tree on the game event bus. Any source can use the read-only
 * help and status report, while sources at permission level 2 can infect, cure, promote or advance
 * mobs and pause or reset the outbreak. Each handler reads or rewrites the InfectionData
 * attachment on mobs it finds in one of two ways: by scanning every loaded entity in the source's
 * level, or by a 32-block nearest-entity search around the calling player. Buffs, names, outbreak
 * state and the pause flag are handed to InfectionEvents. Handlers return 1 on success and 0 on
 * any refusal.
 */
package com.galtaria;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Admin commands for testing and managing the Rage Virus.
 * All commands except help and status require op level 2.
 *
 * /galtaria help                — show this help
 * /galtaria status              — show infection status
 * /galtaria infect [stage]      — infect nearest mob (default stage 1, max 3)
 * /galtaria fullrage            — infect nearest mob at Stage 3
 * /galtaria cure                — cure the nearest infected mob
 * /galtaria reset               — clear all infection and restart outbreak
 * /galtaria pause               — pause infection progression
 * /galtaria resume              — resume infection progression
 * /galtaria spawnboss           — promote the oldest Rager to boss, or create fresh one
 * /galtaria advance             — advance nearest Rager to next stage
 */
@EventBusSubscriber(modid = GaltaRiaMod.MOD_ID, bus = EventBusSubscriber.Bus.GAME)
public class ModCommands {

    /**
     * Runs when the server builds its command dispatcher. Every subcommand hangs under one literal
     * root, so each can carry its own permission check under the shared galtaria prefix.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // Subcommands without a requires clause are open to any source; the rest are gated at
        // permission level 2, which hides them from lower sources along with their arguments.
        dispatcher.register(
            Commands.literal("galtaria")

                // /galtaria help — public, shows all available commands
                .then(Commands.literal("help")
                    .executes(ctx -> {
                        // The text lists the admin entries to everyone, though non-operators
                        // cannot run them. Passing false sends the message only to the caller, not
                        // to other operators.
                        CommandSourceStack source = ctx.getSource();
                        source.sendSuccess(() -> Component.literal(
                            "§6=== Rage Virus Commands ===\n" +
                            "§e/galtaria help §7- Show this message\n" +
                            "§c[Admin] §e/galtaria spawnboss §7- Create or promote a Boss Rager\n" +
                            "§c[Admin] §e/galtaria advance §7- Advance nearest Rager to next stage\n" +
                            "§e/galtaria status §7- Show current infection status\n" +
                            "§c[Admin] §e/galtaria infect §7- Infect nearest mob (Stage 1)\n" +
                            "§c[Admin] §e/galtaria infect <1-3> §7- Infect nearest mob at stage\n" +
                            "§c[Admin] §e/galtaria fullrage §7- Infect nearest mob at Stage 3\n" +
                            "§c[Admin] §e/galtaria cure §7- Cure the nearest infected mob\n" +
                            "§c[Admin] §e/galtaria reset §7- Clear all infection and restart outbreak\n" +
                            "§c[Admin] §e/galtaria pause §7- Freeze infection progression\n" +
                            "§c[Admin] §e/galtaria resume §7- Resume infection progression"
                        ), false);
                        return 1;
                    })
                )

                // /galtaria status — public
                .then(Commands.literal("status")
                    .executes(ctx -> {
                        CommandSourceStack source = ctx.getSource();
                        // If the source's level is not a server level, the command ends with
                        // result 0 and no message.
                        if (!(source.getLevel() instanceof ServerLevel level)) return 0;

                        int total = 0, stage1 = 0, stage2 = 0, stage3 = 0, totalMobs = 0, bossAlive = 0;

                        // getAllEntities covers only loaded entities in the source's dimension, so
                        // the report describes one level, not the whole server or unloaded chunks.
                        for (var entity : level.getAllEntities()) {
                            // Only Mob instances are counted, so players and other non-mob living
                            // entities fall outside both the infected count and the mob total.
                            if (entity instanceof Mob mob) {
                                totalMobs++;
                                InfectionData data = mob.getData(ModAttachments.INFECTION);
                                if (data.isInfected()) {
                                    total++;
                                    // An infected mob whose stage is outside 1 to 3 still counts
                                    // toward total but lands in no stage bucket, since the switch
                                    // has no default.
                                    switch (data.getStage()) {
                                        case 1 -> stage1++;
                                        case 2 -> stage2++;
                                        case 3 -> stage3++;
                                    }
                                }
                                // The boss is counted from its own flag, whether or not the mob is
                                // infected.
                                if (data.isBoss()) bossAlive++;
                            }
                        }

                        // The guard is needed because 0 / 0 in float gives NaN. For example, 3
                        // infected out of 40 mobs gives 3 / 40 * 100 = 7.5, printed as 7.5%.
                        final String percentage = totalMobs > 0
                            ? String.format("%.1f%%", (float) total / totalMobs * 100f)
                            : "0%";

                        String statusColor;
                        String statusLabel;
                        // The checks run in order and the first match wins. 4 infected with none
                        // at stage 3 is EARLY OUTBREAK. 6 infected with none at stage 3, or any
                        // outbreak with 1 or 2 at stage 3, is SPREADING. 3 or more at stage 3 is
                        // CRITICAL.
                        if (total == 0) { statusColor = "§a"; statusLabel = "CLEAN"; }
                        else if (stage3 == 0 && total < 5) { statusColor = "§e"; statusLabel = "EARLY OUTBREAK"; }
                        else if (stage3 < 3) { statusColor = "§6"; statusLabel = "SPREADING"; }
                        else { statusColor = "§c"; statusLabel = "CRITICAL"; }

                        // This reads the same flag that the pause and resume commands toggle.
                        final String pausedNote = InfectionEvents.isPaused() ? " §7[PAUSED]" : "";
                        // The counters were changed inside the loop, so the message lambda needs
                        // effectively final copies before it can capture them.
                        final int finalTotal = total, finalTotalMobs = totalMobs;
                        final int finalStage1 = stage1, finalStage2 = stage2, finalStage3 = stage3;
                        final int finalBossAlive = bossAlive;

                        source.sendSuccess(() -> Component.literal(
                            "§6=== Rage Virus Status ===\n" +
                            "Outbreak: " + statusColor + statusLabel + pausedNote + "\n" +
                            "§7Infected: §f" + finalTotal + " §7of §f" + finalTotalMobs + " §7loaded mobs §8(" + percentage + ")\n" +
                            "§7Boss: " + (finalBossAlive > 0 ? "§cALIVE" : "§aDEAD") + "\n" +
                            "§7Stage 1: §a" + finalStage1 +
                            " §7| Stage 2: §e" + finalStage2 +
                            " §7| Stage 3: §c" + finalStage3
                        ), false);
                        return 1;
                    })
                )

                // /galtaria infect [stage] — admin only
                .then(Commands.literal("infect")
                    .requires(src -> src.hasPermission(2))
                    .executes(ctx -> infectNearest(ctx.getSource(), 1))
                    .then(Commands.argument("stage", IntegerArgumentType.integer(1, 3))
                        .executes(ctx -> infectNearest(ctx.getSource(),
                            IntegerArgumentType.getInteger(ctx, "stage")))
                    )
                )

                // /galtaria fullrage — admin only
                .then(Commands.literal("fullrage")
                    .requires(src -> src.hasPermission(2))
                    .executes(ctx -> infectNearest(ctx.getSource(), 3))
                )

                // /galtaria cure — admin only
                .then(Commands.literal("cure")
                    .requires(src -> src.hasPermission(2))
                    .executes(ctx -> {
                        // Cure looks at every loaded mob in the level with no distance limit,
                        // unlike infect, which searches only within 32 blocks.
                        CommandSourceStack source = ctx.getSource();
                        if (!(source.getLevel() instanceof ServerLevel level)) return 0;
                        ServerPlayer player = source.getPlayer();
                        // Console and command-block sources have no player, so they get result 0
                        // with no feedback.
                        if (player == null) return 0;

                        Mob nearestInfected = null;
                        // Squared distances keep the same order as real distances without taking
                        // square roots. The strict < keeps the first mob found when two are tied.
                        double closestDist = Double.MAX_VALUE;

                        for (var entity : level.getAllEntities()) {
                            if (entity instanceof Mob mob) {
                                InfectionData data = mob.getData(ModAttachments.INFECTION);
                                if (data.isInfected()) {
                                    double dist = mob.distanceToSqr(player);
                                    if (dist < closestDist) {
                                        closestDist = dist;
                                        nearestInfected = mob;
                                    }
                                }
                            }
                        }

                        if (nearestInfected == null) {
                            source.sendFailure(Component.literal("[GaltaRia] No infected mobs found nearby."));
                            return 0;
                        }

                        // Clears the infected flag, stage, ticks and boss flag.
                        InfectionData data = nearestInfected.getData(ModAttachments.INFECTION);
                        data.setInfected(false);
                        data.setStage(0);
                        data.setTicksInfected(0);
                        data.setBoss(false);
                        // Clearing the name also removes any custom name the mob carried before it
                        // was infected.
                        nearestInfected.setCustomName(null);
                        nearestInfected.setCustomNameVisible(false);
                        // Both helpers receive the mob only after its attachment data has already
                        // been zeroed.
                        InfectionEvents.clearBuffsPublic(nearestInfected);
                        InfectionEvents.clearCombatMemory(nearestInfected);

                        // getDescriptionId returns the translation key, such as
                        // entity.minecraft.zombie, rather than the displayed name.
                        String mobName = nearestInfected.getType().getDescriptionId();
                        // Passing true also sends the feedback to other operators and the server
                        // log, which help, status and infect do not do.
                        source.sendSuccess(() -> Component.literal("§a[GaltaRia] Cured: " + mobName), true);
                        GaltaRiaMod.LOGGER.info("[GaltaRia] Admin cured {}", mobName);
                        return 1;
                    })
                )

                // /galtaria reset — clear all infection across loaded mobs
                .then(Commands.literal("reset")
                    .requires(src -> src.hasPermission(2))
                    .executes(ctx -> {
                        CommandSourceStack source = ctx.getSource();
                        if (!(source.getLevel() instanceof ServerLevel level)) return 0;

                        int curedCount = 0;
                        // Only mobs flagged as infected are rewritten and counted, so curedCount
                        // equals the number of infected mobs loaded in this dimension.
                        for (var entity : level.getAllEntities()) {
                            if (entity instanceof Mob mob) {
                                InfectionData data = mob.getData(ModAttachments.INFECTION);
                                if (data.isInfected()) {
                                    data.setInfected(false);
                                    data.setStage(0);
                                    data.setTicksInfected(0);
                                    data.setBoss(false);
                                    mob.setCustomName(null);
                                    mob.setCustomNameVisible(false);
                                    InfectionEvents.clearBuffsPublic(mob);
                                    InfectionEvents.clearCombatMemory(mob);
                                    curedCount++;
                                }
                            }
                        }

                        // This runs once per command, after every mob is cleared and whatever
                        // curedCount is, so a reset with nothing infected still resets the
                        // outbreak state.
                        InfectionEvents.resetOutbreak();
                        final int finalCuredCount = curedCount;
                        source.sendSuccess(() -> Component.literal(
                            "§a[GaltaRia] Outbreak reset. Cured " + finalCuredCount +
                            " mobs. New outbreak will begin in ~5 minutes."), true);
                        // level.players() holds only the players in the source's dimension, so
                        // players elsewhere get no notice.
                        level.players().forEach(p -> p.sendSystemMessage(
                            Component.literal("§7The air feels cleaner now... but for how long?")));
                        GaltaRiaMod.LOGGER.info("[GaltaRia] Outbreak reset by admin. {} mobs cured.", finalCuredCount);
                        return 1;
                    })
                )

                // /galtaria pause — freeze progression without clearing existing infections
                .then(Commands.literal("pause")
                    .requires(src -> src.hasPermission(2))
                    .executes(ctx -> {
                        CommandSourceStack source = ctx.getSource();
                        // A second pause is refused with result 0, so the flag only changes on a
                        // real state change; resume mirrors this rule.
                        if (InfectionEvents.isPaused()) {
                            source.sendFailure(Component.literal("[GaltaRia] Infection is already paused. Use /galtaria resume."));
                            return 0;
                        }
                        InfectionEvents.setPaused(true);
                        source.sendSuccess(() -> Component.literal(
                            "§e[GaltaRia] Infection progression PAUSED. " +
                            "Existing infected mobs remain but won't progress or spread."), true);
                        GaltaRiaMod.LOGGER.info("[GaltaRia] Infection paused by admin.");
                        return 1;
                    })
                )

                // /galtaria resume — resume progression
                .then(Commands.literal("resume")
                    .requires(src -> src.hasPermission(2))
                    .executes(ctx -> {
                        CommandSourceStack source = ctx.getSource();
                        // Resuming when not paused is refused with result 0, matching the guard in
                        // pause.
                        if (!InfectionEvents.isPaused()) {
                            source.sendFailure(Component.literal("[GaltaRia] Infection is not paused."));
                            return 0;
                        }
                        InfectionEvents.setPaused(false);
                        source.sendSuccess(() -> Component.literal("§c[GaltaRia] Infection progression RESUMED."), true);
                        GaltaRiaMod.LOGGER.info("[GaltaRia] Infection resumed by admin.");
                        return 1;
                    })
                )

                // /galtaria spawnboss — admin only
                .then(Commands.literal("spawnboss")
                    .requires(src -> src.hasPermission(2))
                    .executes(ctx -> {
                        CommandSourceStack source = ctx.getSource();
                        if (!(source.getLevel() instanceof ServerLevel level)) return 0;

                        // Check if a boss already exists
                        for (var entity : level.getAllEntities()) {
                            if (entity instanceof Mob mob) {
                                InfectionData data = mob.getData(ModAttachments.INFECTION);
                                if (data.isInfected() && data.isBoss()) {
                                    source.sendFailure(Component.literal(
                                        "[GaltaRia] A Boss Rager already exists: " +
                                        mob.getType().getDescriptionId() +
                                        " at " + mob.blockPosition().toShortString()));
                                    return 0;
                                }
                            }
                        }

                        // No boss exists — promote the oldest infected mob
                        Mob oldest = null;
                        // Because the search starts at 0 and uses a strict >, an infected mob with
                        // 0 ticks is never picked. If every infected mob has 0 ticks, oldest stays
                        // null and the command goes on to create a fresh boss. When tick counts
                        // are equal, the first mob scanned wins.
                        int highestTicks = 0;
                        for (var entity : level.getAllEntities()) {
                            if (entity instanceof Mob mob) {
                                InfectionData data = mob.getData(ModAttachments.INFECTION);
                                if (data.isInfected() && data.getTicksInfected() > highestTicks) {
                                    highestTicks = data.getTicksInfected();
                                    oldest = mob;
                                }
                            }
                        }

                        if (oldest != null) {
                            InfectionData data = oldest.getData(ModAttachments.INFECTION);
                            data.setBoss(true);
                            // Buffs and name are reapplied at the mob's current stage with the
                            // boss flag on, so promotion leaves stage and ticks unchanged.
                            InfectionEvents.applyStageBuffs(oldest, data.getStage(), true);
                            InfectionEvents.applyRagerName(oldest, true, data.getStage());
                            oldest.addEffect(new MobEffectInstance(
                                MobEffects.REGENERATION, 80, data.getStage() - 1, false, false));

                            String mobName = oldest.getType().getDescriptionId();
                            source.sendSuccess(() -> Component.literal(
                                "§c[GaltaRia] Promoted existing Rager to Boss: " + mobName), true);
                            return 1;
                        }

                        // No infected mobs at all — create a fresh boss from nearest eligible mob
                        ServerPlayer player = source.getPlayer();
                        // This branch is reached only when no infected mob with more than 0 ticks
                        // is loaded, and it needs a player as the centre of the search.
                        if (player == null) return 0;

                        // The search covers a box grown by 32 blocks on every side of the player's
                        // bounding box, trimmed to 32 blocks by the targeting conditions. The
                        // result is compared against the player before use.
                        LivingEntity nearest = level.getNearestEntity(
                            LivingEntity.class,
                            TargetingConditions.forNonCombat().range(32.0),
                            player,
                            player.getX(), player.getY(), player.getZ(),
                            player.getBoundingBox().inflate(32.0)
                        );

                        // canBeInfected is checked on this path but not in infectNearest. If the
                        // nearest entity is the player or fails that check, the command ends with
                        // the 32-block failure message.
                        if (nearest != null && nearest != player && InfectionEvents.canBeInfected(nearest)) {
                            InfectionData data = nearest.getData(ModAttachments.INFECTION);
                            // The boss flag is set before infectEntity runs, so the attachment it
                            // finds already marks the mob as a boss; the new boss starts at stage
                            // 1.
                            data.setBoss(true);
                            InfectionEvents.infectEntity(nearest, 1);
                            String mobName = nearest.getType().getDescriptionId();
                            source.sendSuccess(() -> Component.literal(
                                "§c[GaltaRia] Created new Boss Rager: " + mobName), true);
                            return 1;
                        }

                        source.sendFailure(Component.literal("[GaltaRia] No eligible mob found within 32 blocks."));
                        return 0;
                    })
                )

                // /galtaria advance — advance nearest Rager to next stage
                .then(Commands.literal("advance")
                    .requires(src -> src.hasPermission(2))
                    .executes(ctx -> {
                        CommandSourceStack source = ctx.getSource();
                        if (!(source.getLevel() instanceof ServerLevel level)) return 0;
                        ServerPlayer player = source.getPlayer();
                        if (player == null) return 0;

                        // This is the same nearest-infected scan as cure: the whole loaded level,
                        // squared distances, first mob kept on ties.
                        Mob nearestInfected = null;
                        double closestDist = Double.MAX_VALUE;

                        for (var entity : level.getAllEntities()) {
                            if (entity instanceof Mob mob) {
                                InfectionData data = mob.getData(ModAttachments.INFECTION);
                                if (data.isInfected()) {
                                    double dist = mob.distanceToSqr(player);
                                    if (dist < closestDist) {
                                        closestDist = dist;
                                        nearestInfected = mob;
                                    }
                                }
                            }
                        }

                        if (nearestInfected == null) {
                            source.sendFailure(Component.literal("[GaltaRia] No infected mobs found."));
                            return 0;
                        }

                        InfectionData data = nearestInfected.getData(ModAttachments.INFECTION);
                        int currentStage = data.getStage();

                        // Stage 3 is the ceiling, and any stored stage above it is refused as
                        // well.
                        if (currentStage >= 3) {
                            source.sendFailure(Component.literal("[GaltaRia] That Rager is already at Stage 3 (maximum)."));
                            return 0;
                        }

                        int newStage = currentStage + 1;
                        data.setStage(newStage);
                        // The tick counter jumps to the threshold for the new stage so the two
                        // match. Going from 1 to 2 sets 12000 and from 2 to 3 sets 30000; a move
                        // from 0 to 1 also sets 12000.
                        data.setTicksInfected(newStage >= 3 ? InfectionData.TICKS_TO_STAGE_3 : InfectionData.TICKS_TO_STAGE_2);
                        // The mob keeps its boss status, so buffs and name are reapplied with its
                        // existing boss flag.
                        InfectionEvents.applyStageBuffs(nearestInfected, newStage, data.isBoss());
                        InfectionEvents.applyRagerName(nearestInfected, data.isBoss(), newStage);

                        String mobName = nearestInfected.getType().getDescriptionId();
                        String bossNote = data.isBoss() ? " §4[BOSS]" : "";
                        source.sendSuccess(() -> Component.literal(
                            "§e[GaltaRia] Advanced " + mobName + " to Stage " + newStage + bossNote), true);
                        GaltaRiaMod.LOGGER.info("[GaltaRia] Admin advanced {} to stage {}", mobName, newStage);
                        return 1;
                    })
                )

        );
    }

    /**
     * Shared by infect, with its optional stage, and by fullrage, which passes 3. The bare infect
     * passes 1 and the parser limits the argument to 1 to 3, so stage is always in that range
     * here.
     */
    private static int infectNearest(CommandSourceStack source, int stage) {
        if (!(source.getLevel() instanceof ServerLevel level)) return 0;
        ServerPlayer player = source.getPlayer();
        if (player == null) return 0;

        // The search type is LivingEntity, not Mob, so results are not limited to mobs. Only the
        // caller is excluded afterwards.
        LivingEntity nearest = level.getNearestEntity(
            LivingEntity.class,
            TargetingConditions.forNonCombat()
                .range(32.0),
            player,
            player.getX(), player.getY(), player.getZ(),
            player.getBoundingBox().inflate(32.0)
        );

        // If the caller is the closest match, the command fails instead of looking for the next
        // entity.
        if (nearest == null || nearest == player) {
            source.sendFailure(Component.literal("[GaltaRia] No mob found within 32 blocks."));
            return 0;
        }

        InfectionData data = nearest.getData(ModAttachments.INFECTION);
        // An already infected target is refused, so this path cannot change an existing
        // infection's stage; advance does that.
        if (data.isInfected()) {
            source.sendFailure(Component.literal("[GaltaRia] That mob is already infected."));
            return 0;
        }

        // canBeInfected is not checked on this path, unlike the spawnboss creation path.
        InfectionEvents.infectEntity(nearest, stage);

        String mobName = nearest.getType().getDescriptionId();
        source.sendSuccess(() ->
            Component.literal("§c[GaltaRia] Infected: " + mobName + " (Stage " + stage + ")"), false);
        return 1;
    }
}
