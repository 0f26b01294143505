// Stand-in for the game server that loads the mod. It does the loader's part once per run (constructs
// GaltaRiaMod on a mod bus, posts the registration event, registers the mod's subscribers on the game
// bus) and the server's part for each host (its start, its commands, an overworld and a nether, one op
// player at 0 64 0), then reads console lines. Tests build it the same way.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.galtaria.GaltaRiaMod;
import com.galtaria.InfectionEvents;
import com.galtaria.ModCommands;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ExampleHost {

    private static boolean modLoaded;

    public final ServerLevel overworld = new ServerLevel(Level.OVERWORLD, 0L);
    public final ServerLevel nether = new ServerLevel(Level.NETHER, 0L);
    public final ServerPlayer player = new ServerPlayer(overworld, "Player");
    public final Commands commands = new Commands();

    public ExampleHost() {
        loadMod();
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent());
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        player.setPos(0, 64, 0);
        // Level 2 here. A dedicated server gives its operators level 4 by default, through its
        // op-permission-level setting.
        player.setPermissionLevel(2);
        overworld.addFreshEntity(player);
    }

    private static synchronized void loadMod() {
        if (modLoaded) return;
        IEventBus modBus = BusBuilder.builder().build();
        new GaltaRiaMod(modBus);
        modBus.post(new RegisterEvent());
        NeoForge.EVENT_BUS.register(InfectionEvents.class);
        NeoForge.EVENT_BUS.register(ModCommands.class);
        modLoaded = true;
    }

    /** A command typed by the player. */
    public int command(String line) {
        return commands.performCommand(new CommandSourceStack(overworld, player, player.getPermissionLevel()), line);
    }

    /** A command typed at the server console. */
    public int console(String line) {
        return commands.performCommand(new CommandSourceStack(overworld, null, 4), line);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            overworld.tick();
            nether.tick();
        }
    }

    public <T extends Entity> T summon(EntityType<T> type, double x, double y, double z) {
        T entity = type.create(overworld);
        entity.setPos(x, y, z);
        overworld.addFreshEntity(entity);
        return entity;
    }

    /** Saves every mob and takes it out, then loads each back into the overworld; returns how many. */
    public int reload() {
        List<Map<String, Object>> saved = new ArrayList<>();
        for (Entity entity : overworld.getAllEntities()) {
            if (entity instanceof Mob) {
                saved.add(entity.save());
                entity.discard();
            }
        }
        saved.forEach(this::load);
        return saved.size();
    }

    /** Loads a saved entity into the overworld, as a world does when its chunk loads. */
    public Entity load(Map<String, Object> tag) {
        Entity entity = EntityType.byName((String) tag.get("id")).create(overworld);
        entity.load(tag);
        overworld.addFreshEntity(entity);
        return entity;
    }

    public void run(String line) {
        if (line.isEmpty()) return;
        if (line.startsWith("/")) {
            command(line);
            return;
        }
        String[] w = line.split("\\s+");
        try {
            switch (w[0]) {
                case "summon" -> {
                    EntityType<?> type = EntityType.byName(w[1]);
                    if (type == null || type == EntityType.PLAYER) throw new IllegalArgumentException("no entity type " + w[1]);
                    Entity e = summon(type, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
                    print("Summoned #" + e.getId() + " " + type.getDescriptionId() + " at " + e.blockPosition().toShortString());
                }
                case "setblock" -> {
                    Block block = Blocks.byName(w[4]);
                    if (block == null) throw new IllegalArgumentException("no block " + w[4]);
                    BlockPos pos = new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
                    overworld.setBlock(pos, block.defaultBlockState());
                    print("Set " + block.getName() + " at " + pos.toShortString());
                }
                case "tick" -> {
                    tick(Integer.parseInt(w[1]));
                    print("Game time " + overworld.getGameTime());
                }
                case "damage" -> {
                    LivingEntity victim = living(w[1]);
                    LivingEntity attacker = living(w[3]);
                    AttributeInstance damage = attacker.getAttribute(Attributes.ATTACK_DAMAGE);
                    victim.hurt(new DamageSource(attacker, attacker), damage == null ? 1.0f : (float) damage.getValue());
                    print("#" + victim.getId() + " health " + victim.getHealth());
                }
                case "kill" -> {
                    LivingEntity victim = living(w[1]);
                    victim.hurt(new DamageSource(null, null), Float.MAX_VALUE);
                    print("Killed #" + victim.getId());
                }
                case "op", "deop" -> {
                    player.setPermissionLevel(w[0].equals("op") ? 2 : 0);
                    print(player.getName() + " has permission level " + player.getPermissionLevel());
                }
                case "reload" -> print("Saved and loaded " + reload() + " mobs");
                case "data" -> printData();
                default -> print("Unknown console command: " + w[0]
                        + " (/<command>, summon, setblock, tick, damage, kill, op, deop, reload, data)");
            }
        } catch (RuntimeException e) {
            print("Could not run '" + line + "': " + e.getMessage());
        }
    }

    private LivingEntity living(String id) {
        return overworld.getAllEntities().stream()
                .filter(e -> e instanceof LivingEntity && String.valueOf(e.getId()).equals(id))
                .map(e -> (LivingEntity) e).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no living entity #" + id));
    }

    private void printData() {
        for (Entity e : overworld.getAllEntities()) {
            StringBuilder s = new StringBuilder("#" + e.getId() + " " + e.getType().getDescriptionId()
                    + " at " + e.getX() + " " + e.getY() + " " + e.getZ());
            if (e.getCustomName() != null) s.append(" name \"").append(e.getCustomName().getString()).append('"');
            if (e instanceof LivingEntity living) {
                s.append(" health ").append(living.getHealth());
                if (living instanceof Mob mob && mob.getTarget() != null) s.append(" target #").append(mob.getTarget().getId());
                for (AttributeInstance a : living.getAttributes()) {
                    s.append(String.format(" %s %.4f (base %.4f)", a.getAttribute().name(), a.getValue(), a.getBaseValue()));
                }
                if (!living.getActiveEffects().isEmpty()) s.append(" effects ").append(living.getActiveEffects());
            }
            print(s.append(" saved ").append(e.saveAttachments()).toString());
        }
        overworld.getBlocks().forEach((pos, state) -> print("block " + pos.toShortString() + " " + state.getBlock().getName()));
    }

    private static void print(String line) {
        System.out.println(line);
    }

    public static void main(String[] args) throws IOException {
        ExampleHost host = new ExampleHost();
        print("Server ready: " + host.player.getName() + " (op) at 0 64 0. Type /galtaria help, or summon <type> <x> <y> <z>,"
                + " setblock <x> <y> <z> <block>, tick <n>, damage <id> by <id>, kill <id>, op, deop, reload, data.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            host.run(line.trim());
        }
    }
}
