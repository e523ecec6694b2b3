// Stand-in for the game's launcher: builds the world and the player, loads the mod as Forge does,
// then plays one action a line from standard input and prints every result.
package net.minecraft.client.main;

import com.example.voicemod.VoiceListener;
import com.example.voicemod.VoiceMod;
import com.example.voicemod.VoiceModClient;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.Input;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RangedBowAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public final class Main {
    private static final AABB WORLD = new AABB(-1.0E4, -1.0E4, -1.0E4, 1.0E4, 1.0E4, 1.0E4);
    private static final CommandDispatcher<CommandSourceStack> COMMANDS = new CommandDispatcher<>();
    private static List<KeyMapping> keys;
    private static ServerPlayer player;

    private Main() {}

    public static void main(String[] args) throws IOException {
        boot();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line.trim());
            try {
                run(line.trim());
            } catch (RuntimeException e) {
                System.out.println("Error: " + e.getMessage());
            }
        }
    }

    /** Builds the world and the player Steve at 0 0 0, and loads the mod. Only the first call does it. */
    public static ServerPlayer boot() {
        if (player != null) return player;
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel();
        Minecraft mc = new Minecraft(new File("."));
        player = new ServerPlayer(server, level, "Steve");
        level.addFreshEntity(player);
        mc.player = player;
        mc.level = level;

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
                KeyMapping key = keys.stream().filter(k -> k.getName().endsWith(a[1])).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("No key " + a[1]));
                key.click();
                System.out.println("[key] " + key.getName() + " pressed");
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
        if (entity == null) throw new IllegalArgumentException("No entity #" + id);
        return entity;
    }

    private static void spawn(String name, double x, double y, double z) {
        EntityType<?> type = EntityType.byString(name).orElseThrow(() -> new IllegalArgumentException("No entity type " + name));
        Entity entity = type.create(player.level());
        entity.setPos(x, y, z);
        if (entity instanceof Mob mob && entity instanceof Enemy) {
            mob.goalSelector.addGoal(2, type == EntityType.SKELETON ? new RangedBowAttackGoal() : new MeleeAttackGoal());
            mob.targetSelector.addGoal(1, new NearestAttackableTargetGoal());
            mob.setTarget(player);
        }
        if (type == EntityType.SKELETON) ((Mob) entity).setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BOW));
        if (type == EntityType.ZOMBIE) ((Mob) entity).setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
        player.level().addFreshEntity(entity);
        System.out.println("[spawn] " + describe(entity));
    }

    /** The player moves by its movement input, which the mod may hold back. */
    private static void move(Entity entity, double x, double y, double z) {
        if (entity == player) {
            Input input = new Input();
            input.forwardImpulse = 1.0F;
            MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(input));
            if (input.forwardImpulse == 0) {
                System.out.println("[move] " + player.getName().getString() + " cannot move");
                return;
            }
        }
        entity.setPos(x, y, z);
        System.out.println("[move] #" + entity.getId() + " to " + entity.position());
    }

    private static void frame() {
        for (LivingEntity living : player.level().getEntitiesOfClass(LivingEntity.class, WORLD, e -> e != player)) {
            RenderNameTagEvent tag = new RenderNameTagEvent(living, living.getDisplayName(), new PoseStack());
            MinecraftForge.EVENT_BUS.post(tag);
            if (tag.getResult() == Event.Result.ALLOW) {
                System.out.printf("[name tag] #%d x%.2f %s%n", living.getId(), tag.getPoseStack().getScale(), tag.getContent().getString());
            }
        }
        ViewportEvent.ComputeFov fov = new ViewportEvent.ComputeFov(70.0);
        MinecraftForge.EVENT_BUS.post(fov);
        System.out.printf("[fov] %.1f%n", fov.getFOV());
        Minecraft.getInstance().gui.render(new GuiGraphics(), runsNormally -> 1.0F);
    }

    private static String describe(Entity e) {
        StringBuilder out = new StringBuilder("#" + e.getId() + " " + e.getName().getString() + " (" + e.getType() + ") at " + e.position());
        if (e == player) out.append(String.format(" look %.1f/%.1f", e.getYRot(), e.getXRot()));
        if (e instanceof LivingEntity living) {
            out.append(" hp ").append(living.getHealth()).append('/').append(living.getMaxHealth());
            var team = player.getServer().getScoreboard().getPlayersTeam(e.getStringUUID());
            if (team != null) out.append(" team ").append(team.getName());
            if (!living.getActiveEffects().isEmpty()) out.append(" effects ").append(living.getActiveEffects());
            AttributeInstance speed = living.getAttribute(Attributes.MOVEMENT_SPEED), damage = living.getAttribute(Attributes.ATTACK_DAMAGE);
            out.append(" speed ").append(speed.getBaseValue());
            if (damage != null) out.append(" damage ").append(damage.getBaseValue());
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                if (!living.getItemBySlot(slot).isEmpty()) out.append(' ').append(slot).append(' ').append(living.getItemBySlot(slot));
            }
        }
        if (e instanceof Mob mob) {
            out.append(" goals ").append(mob.goalSelector).append(" targets ").append(mob.targetSelector);
            if (mob.getTarget() != null) out.append(" target #").append(mob.getTarget().getId());
            if (mob.isNoAi()) out.append(" noAI");
            if (mob.getNavigation().isDone()) out.append(" navigation stopped");
        }
        if (e.isSilent()) out.append(" silent");
        if (e.isNoGravity()) out.append(" noGravity");
        if (e.getDeltaMovement().length() > 0) out.append(" motion ").append(e.getDeltaMovement());
        if (!e.getPersistentData().isEmpty()) out.append(" data ").append(e.getPersistentData());
        return out.toString();
    }
}
