// Stand-in for the game's launcher: builds the world and the player, loads the mod as Forge does,
// then plays one action a line from standard input and prints every result.
package net.minecraft.client.main;

import com.example.voicemod.*;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.*;
import java.util.List;

import net.minecraft.client.*;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.Input;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.*;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.*;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.client.event.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.*;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public final class Main {
    private static final AABB WORLD = new AABB(-1.0E5, -1.0E5, -1.0E5, 1.0E5, 1.0E5, 1.0E5);
    private static final CommandDispatcher<CommandSourceStack> COMMANDS = new CommandDispatcher<>();
    private static List<KeyMapping> keys;
    private static ServerPlayer player;

    public static void main(String[] args) throws IOException {
        boot();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line.trim());
            try {
                run(line.trim());
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
        }
    }

    /** Builds the world with the player Steve at 0 0 0 and loads the mod; only the first call does. */
    public static ServerPlayer boot() {
        if (player != null) return player;
        Minecraft mc = new Minecraft(new File("."));
        player = new ServerPlayer(new MinecraftServer(), new ServerLevel(), "Steve");
        player.level().addFreshEntity(player);
        mc.player = player;
        mc.level = player.level();

        new VoiceMod();
        EventBus modBus = new EventBus();
        modBus.register(VoiceModClient.class);
        RegisterKeyMappingsEvent keyEvent = new RegisterKeyMappingsEvent();
        modBus.post(keyEvent);
        keys = keyEvent.mappings;
        modBus.post(new FMLClientSetupEvent());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(COMMANDS));
        return player;
    }

    public static void run(String line) {
        String[] a = line.split(" +");
        switch (a[0]) {
            case "spawn" -> spawn(a[1], Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
            case "move" -> move(entity(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
            case "look" -> {
                player.lookAt(EntityAnchorArgument.Anchor.EYES, entity(a[1]).getBoundingBox().getCenter());
                System.out.printf("[look] yaw %.1f pitch %.1f%n", player.getYRot(), player.getXRot());
            }
            case "say" -> VoiceListener.onHeard(line.substring(4));
            case "key" -> {
                KeyMapping key = keys.stream().filter(k -> k.getName().endsWith(a[1])).findFirst().orElseThrow();
                key.click();
                System.out.println("[key] " + key.getName());
            }
            case "chat" -> {
                try {
                    COMMANDS.execute(line.substring(line.indexOf('/') + 1), new CommandSourceStack(player));
                } catch (CommandSyntaxException e) {
                    System.out.println("[chat] " + e.getMessage());
                }
            }
            case "tick" -> {
                int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                for (int i = 0; i < n; i++) {
                    // Client and server ticks run one after the other on this one thread, while
                    // the game runs its integrated server on a thread of its own.
                    MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent.Post());
                    MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent.Post());
                }
                System.out.println("[tick] " + n);
            }
            case "frame" -> frame();
            case "list" -> player.level().getEntities(null, WORLD, e -> true).forEach(e -> System.out.println(describe(e)));
            default -> System.out.println("Unknown action: " + a[0]);
        }
    }

    private static Entity entity(String id) {
        Entity entity = player.level().getEntity(Integer.parseInt(id));
        if (entity == null) throw new IllegalArgumentException("no entity #" + id);
        return entity;
    }

    /** Hostile mobs spawn hunting the player; a skeleton holds a bow, a zombie wears a helmet. */
    private static void spawn(String name, double x, double y, double z) {
        EntityType<?> type = EntityType.byString(name).orElseThrow();
        Entity entity = type.create(player.level());
        entity.setPos(x, y, z);
        if (entity instanceof Mob mob && entity instanceof Enemy) {
            mob.goalSelector.addGoal(2, type == EntityType.SKELETON ? new RangedBowAttackGoal() : new MeleeAttackGoal());
            mob.targetSelector.addGoal(1, new NearestAttackableTargetGoal());
            mob.setTarget(player);
            if (type == EntityType.SKELETON) mob.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.BOW));
            if (type == EntityType.ZOMBIE) mob.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
        }
        player.level().addFreshEntity(entity);
        System.out.println("[spawn] " + describe(entity));
    }

    /** The player moves by its movement input, which the mod may hold back. */
    private static void move(Entity entity, double x, double y, double z) {
        Input input = new Input();
        input.forwardImpulse = 1.0F;
        if (entity == player) MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(input));
        if (input.forwardImpulse == 0) {
            System.out.println("[move] the player cannot move");
            return;
        }
        entity.setPos(x, y, z);
        System.out.println("[move] #" + entity.getId() + " to " + entity.position());
    }

    private static void frame() {
        for (LivingEntity living : player.level().getEntitiesOfClass(LivingEntity.class, WORLD, e -> e != player)) {
            PoseStack pose = new PoseStack();
            RenderNameTagEvent tag = new RenderNameTagEvent(living, living.getDisplayName(), pose);
            MinecraftForge.EVENT_BUS.post(tag);
            if (tag.getResult() == Event.Result.ALLOW) {
                System.out.printf("[name tag] #%d x%.2f %s%n", living.getId(), pose.getScale(), tag.getContent().getString());
            }
            MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(pose));
            System.out.printf("[shadow] #%d x%.2f%n", living.getId(), pose.getScale());
        }
        ViewportEvent.ComputeFov fov = new ViewportEvent.ComputeFov(70.0);
        MinecraftForge.EVENT_BUS.post(fov);
        System.out.printf("[fov] %.1f%n", fov.getFOV());
        // The partial tick is fixed at 1.0 here; the game passes the fraction of a tick that has
        // passed.
        Minecraft.getInstance().gui.render(new GuiGraphics(), runsNormally -> 1.0F);
    }

    private static String describe(Entity e) {
        String out = "#" + e.getId() + " " + e.getName().getString() + " (" + e.getType() + ") at " + e.position();
        if (e == player) out += String.format(" look %.1f/%.1f", e.getYRot(), e.getXRot());
        if (e instanceof LivingEntity living) {
            PlayerTeam team = player.getServer().getScoreboard().getPlayersTeam(e.getStringUUID());
            out += " hp " + living.getHealth() + "/" + living.getMaxHealth() + (team == null ? "" : " team " + team.getName())
                    + " effects " + living.getActiveEffects() + " speed " + living.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue();
            if (living.getAttribute(Attributes.ATTACK_DAMAGE) != null) out += " damage " + living.getAttribute(Attributes.ATTACK_DAMAGE).getBaseValue();
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                if (!living.getItemBySlot(slot).isEmpty()) out += " " + slot + " " + living.getItemBySlot(slot);
            }
        }
        if (e instanceof Mob mob) {
            out += " goals " + mob.goalSelector + " targets " + mob.targetSelector
                    + (mob.getTarget() == null ? "" : " target #" + mob.getTarget().getId())
                    + (mob.isNoAi() ? " noAI" : "") + (mob.getNavigation().isDone() ? " navigation stopped" : "");
        }
        return out + (e.isSilent() ? " silent" : "") + (e.getDeltaMovement().length() > 0 ? " motion " + e.getDeltaMovement() : "")
                + (e.getPersistentData().isEmpty() ? "" : " data " + e.getPersistentData());
    }
}
