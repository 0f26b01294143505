/*
 * Mutable infection record kept on one entity as a data attachment. The infected flag, stage, tick
 * counter and boss flag are saved through CODEC, while a count of seconds without a target lives
 * only in memory. Commands read and overwrite the fields directly through the setters, and tick()
 * moves the counter forward by one per call.
 */
package com.galtaria;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Holds all infection state for a single entity.
 *
 * stage:
 *   0 = clean
 *   1 to 3 = infection stages
 *
 * Stage 2 is reached after 12000 ticks infected (10 minutes), Stage 3 after 30000 ticks (25 minutes).
 */
public class InfectionData {

    /**
     * The advance command writes these values into ticksInfected when it moves a mob to stage 2 or
     * 3, so the counter matches the new stage.
     */
    public static final int TICKS_TO_STAGE_2 = 12000; // 10 minutes
    public static final int TICKS_TO_STAGE_3 = 30000; // 25 minutes total
    public static final int TICKS_UNTIL_PLAYER_HUNT = 600; // 30 seconds

    private boolean infected;
    private int stage;
    private int ticksInfected;
    private boolean boss;
    /**
     * This field is left out of CODEC, so it is not saved with the attachment and starts again at
     * 0 whenever the data is loaded. The transient keyword itself only matters for Java
     * serialization.
     */
    private transient int secondsWithNoTarget;

    public InfectionData() {
        this.infected = false;
        this.stage = 0;
        this.ticksInfected = 0;
        this.boss = false;
        this.secondsWithNoTarget = 0;
    }

    /**
     * The field names here are the keys written to saved data, so renaming one breaks reading data
     * saved under the old key.
     */
    public static final Codec<InfectionData> CODEC = RecordCodecBuilder.create(inst -> inst.group(
        Codec.BOOL.fieldOf("infected").forGetter(d -> d.infected),
        Codec.INT.fieldOf("stage").forGetter(d -> d.stage),
        Codec.INT.fieldOf("ticksInfected").forGetter(d -> d.ticksInfected),
        Codec.BOOL.fieldOf("boss").forGetter(d -> d.boss)
    ).apply(inst, (infected, stage, ticksInfected, boss) -> {
        // Built through the no-arg constructor, so secondsWithNoTarget keeps its default of 0
        // instead of being read.
        InfectionData d = new InfectionData();
        d.infected = infected;
        d.stage = stage;
        d.ticksInfected = ticksInfected;
        d.boss = boss;
        return d;
    }));

    public boolean isInfected() { return infected; }
    public void setInfected(boolean infected) { this.infected = infected; }

    public int getStage() { return stage; }
    public void setStage(int stage) { this.stage = stage; }

    public int getTicksInfected() { return ticksInfected; }
    public void setTicksInfected(int ticksInfected) { this.ticksInfected = ticksInfected; }

    public boolean isBoss() { return boss; }
    public void setBoss(boolean boss) { this.boss = boss; }

    public int getSecondsWithNoTarget() { return secondsWithNoTarget; }
    public void setSecondsWithNoTarget(int t) { this.secondsWithNoTarget = t; }
    public void incrementNoTargetTimer() { secondsWithNoTarget++; }
    public void resetNoTargetTimer() { secondsWithNoTarget = 0; }

    /**
     * The counter goes up by one per call with no cap, and nothing here changes the stage when a
     * threshold is passed.
     */
    public void tick() { ticksInfected++; }
}
