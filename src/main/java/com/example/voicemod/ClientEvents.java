/*
 * Turns ability phrases into server packets and client state, and draws the HUD panels that report
 * that state. onAbility acts at once on toggles, clears and the Sense list. For a targeted phrase
 * it stores the phrase in pendingAbility with a tick countdown; the client tick handler counts it
 * down and calls fireTargeted, which aims at the entity nearest the crosshair and sends the
 * matching packet. The same tick handler reads the range keys into changeRange, counts down the
 * text bar and freeze timers, repeats the Danger Sense scan and asks for inspect data on the
 * entity being looked at. Every field is static, shared by the event handlers and the render
 * methods, which only read it.
 */
package com.example.voicemod;

import com.example.voicemod.network.ClearEffectsPacket;
import com.example.voicemod.network.ClearMarksPacket;
import com.example.voicemod.network.DangerSenseDisablePacket;
import com.example.voicemod.network.DangerSenseScanPacket;
import com.example.voicemod.network.DeathMarkPacket;
import com.example.voicemod.network.DeathMarkPreviewPacket;
import com.example.voicemod.network.DieSelectedPacket;
import com.example.voicemod.network.DisablePartPacket;
import com.example.voicemod.network.KillEntityPacket;
import com.example.voicemod.network.KillMovementPacket;
import com.example.voicemod.network.ModNetwork;
import com.example.voicemod.network.ReflexTogglePacket;
import com.example.voicemod.network.SenseDisablePacket;
import com.example.voicemod.network.SenseGlowPacket;
import com.example.voicemod.network.SenseInspectRequestPacket;
import com.example.voicemod.network.SenseReturnPacket;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.Input;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Client side of the abilities: runs the spoken phrases, the range keys, the aim delay, the
 * freeze after a kill and the Sense list, and draws the HUD. The state is static; the instance
 * registered on the Forge bus receives the events.
 */
public class ClientEvents {

    /** Every ability phrase, as VoiceListener matches them. */
    public static final List<String> PHRASES = List.of("sense", "danger sense", "death mark", "die", "clear marks",
            "kill", "kill movement", "legs", "arms", "eyes", "wings", "voice", "reflex", "cleanse", "return", "sense list");
    /** DisablePartPacket parts 1..5, in order. */
    private static final List<String> PARTS = List.of("legs", "arms", "eyes", "wings", "voice");
    /**
     * Metres added or removed per press of a range key; changeRange clamps the result, so one step
     * down from 20 stays at 20.
     */
    private static final int RANGE_STEP = 10;
    /**
     * Entities per Sense list chat page; with 17 entities openSensePage counts (17 + 7) / 8 = 3
     * pages.
     */
    private static final int PAGE_SIZE = 8;
    /**
     * Ticks the text bar stays drawn after showText: 3 seconds at 20 ticks a second.
     */
    private static final int TEXT_BAR_TICKS = 60;
    /**
     * Ticks between repeated Danger Sense scan packets while it is on, so the scan is resent once
     * a second.
     */
    private static final int DANGER_SCAN_TICKS = 20;

    /**
     * Flipped by their phrases and sent to the server by packets; the tick handler and the HUD
     * read them.
     */
    private static boolean sensingActive, dangerSenseActive, reflexActive;
    /** The ability whose range the keys change: "sense", "danger sense" or "death mark". */
    private static String rangeAbility = "sense";
    /** A targeted ability waiting for the aim delay, and the ticks left. */
    private static String pendingAbility;
    /**
     * Counts down once per client tick; fireTargeted runs when it reaches 0 or below.
     */
    private static int pendingTicks;
    /**
     * Each counts down once per client tick while positive: freezeTicks blocks movement input,
     * dangerScanTicks times the rescan and textBarTicks keeps the text bar drawn.
     */
    private static int freezeTicks, dangerScanTicks, textBarTicks;
    /**
     * -1 means none. teleportTargetId comes from the server's teleport ack, and inspectRequestedId
     * remembers which entity inspect data was last asked for, so it is not requested every tick.
     */
    private static int teleportTargetId = -1, inspectRequestedId = -1;
    private static String textBar = "";

    /** Current ranges come from VoiceConfig, each held within 20..its *Max. */
    public static void initFromConfig() {
        // Saved values outside the range are pulled back in before any packet uses them, e.g. a
        // saved 5 becomes 20.
        VoiceConfig.senseRadiusCurrent = Mth.clamp(VoiceConfig.senseRadiusCurrent, 20, VoiceConfig.senseRadiusMax);
        VoiceConfig.dangerSenseRadiusCurrent = Mth.clamp(VoiceConfig.dangerSenseRadiusCurrent, 20, VoiceConfig.dangerSenseRadiusMax);
        VoiceConfig.deathMarkRadiusCurrent = Mth.clamp(VoiceConfig.deathMarkRadiusCurrent, 20, VoiceConfig.deathMarkRadiusMax);
    }

    public static boolean isSensingActive() { return sensingActive; }

    public static double getSenseRadius() { return VoiceConfig.senseRadiusCurrent; }

    /** Runs one ability phrase (one of PHRASES) on the game thread. */
    public static void onAbility(String phrase) {
        Minecraft mc = Minecraft.getInstance();
        // Without a player no phrase is acted on, not even the text bar.
        if (mc.player == null) return;
        // The phrase is shown first; for a targeted ability fireTargeted may later replace it with
        // a no-target message.
        showText(phrase);
        switch (phrase) {
            case "sense" -> {
                sensingActive = !sensingActive;
                // Using Sense also makes it the ability the range keys change.
                rangeAbility = phrase;
                if (sensingActive) {
                    // Turning on sends the current radius. Turning off also drops the inspect data
                    // and resets inspectRequestedId, so the next look at the same entity asks
                    // again.
                    ModNetwork.sendToServer(new SenseGlowPacket(VoiceConfig.senseRadiusCurrent));
                } else {
                    ModNetwork.sendToServer(SenseDisablePacket.INSTANCE);
                    SenseOverlayRenderer.clearInspectData();
                    inspectRequestedId = -1;
                }
            }
            case "danger sense" -> {
                dangerSenseActive = !dangerSenseActive;
                rangeAbility = phrase;
                // Resetting the counter puts the next automatic rescan a full DANGER_SCAN_TICKS
                // after this immediate scan or disable.
                dangerScanTicks = 0;
                ModNetwork.sendToServer(dangerSenseActive
                        ? new DangerSenseScanPacket(VoiceConfig.dangerSenseRadiusCurrent) : DangerSenseDisablePacket.INSTANCE);
            }
            case "die" -> {
                // Kills the marked entities on the server, clears the preview glow with radius 0
                // and freezes the player, as a kill does.
                ModNetwork.sendToServer(DieSelectedPacket.INSTANCE);
                ModNetwork.sendToServer(new DeathMarkPreviewPacket(0));
                freeze();
            }
            case "clear marks" -> {
                ModNetwork.sendToServer(ClearMarksPacket.INSTANCE);
                // Radius 0 clears the preview as well as the marks.
                ModNetwork.sendToServer(new DeathMarkPreviewPacket(0));
            }
            case "reflex" -> {
                reflexActive = !reflexActive;
                // The new state is sent, not a toggle command, so the server holds the same value
                // as the client.
                ModNetwork.sendToServer(new ReflexTogglePacket(reflexActive));
            }
            case "cleanse" -> {
                // Cleanse uses the exact crosshair ray within the Sense range rather than aimAt,
                // and sends -1 when nothing living is hit.
                Entity target = raycastSenseTarget(mc);
                ModNetwork.sendToServer(new ClearEffectsPacket(target instanceof LivingEntity ? target.getId() : -1));
            }
            case "return" -> ModNetwork.sendToServer(SenseReturnPacket.INSTANCE);
            // Always opens the first page; the footer line points to '/sense <page>' for the next
            // one.
            case "sense list" -> openSensePage(0);
            default -> {
                // Among the targeted abilities, only Death Mark takes over the range keys.
                if (phrase.equals("death mark")) rangeAbility = phrase;
                pendingAbility = phrase;
                // Aim delay rounded up to whole 50 ms ticks: 120 ms gives (120 + 49) / 50 = 3
                // ticks, and 0 ms gives 0, which fires at once.
                pendingTicks = (VoiceConfig.textAbilityAimDelayMs + 49) / 50;
                if (pendingTicks == 0) fireTargeted();
            }
        }
    }

    /** Aims at the target and sends the pending ability: death mark, kill, kill movement or a body part. */
    private static void fireTargeted() {
        String ability = pendingAbility;
        // Cleared first so the tick handler does not fire the same ability again.
        pendingAbility = null;
        // Death Mark aims within its adjustable range; every other targeted ability uses
        // killRadiusMax.
        double range = ability.equals("death mark") ? VoiceConfig.deathMarkRadiusCurrent : VoiceConfig.killRadiusMax;
        LivingEntity target = aimAt(Minecraft.getInstance().player, range);
        if (target == null) {
            // With no target the ability is dropped, not retried.
            showText("No target for " + ability);
            return;
        }
        int id = target.getId();
        switch (ability) {
            case "death mark" -> ModNetwork.sendToServer(new DeathMarkPacket(id));
            case "kill" -> {
                ModNetwork.sendToServer(new KillEntityPacket(id));
                // A kill freezes the player's movement for the configured time.
                freeze();
            }
            case "kill movement" -> ModNetwork.sendToServer(new KillMovementPacket(id));
            // Body parts map to 1..5 by their place in PARTS, so legs is 1 and voice is 5.
            default -> ModNetwork.sendToServer(new DisablePartPacket(id, PARTS.indexOf(ability) + 1));
        }
    }

    /** Turns the view to the living entity nearest the crosshair within the range, and returns it. */
    private static LivingEntity aimAt(Player player, double range) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getViewVector(1.0F);
        LivingEntity best = null;
        // The dot product of two unit vectors lies in -1..1, so -2 lets the first candidate win.
        // The largest dot is the smallest angle from the look direction, whatever the distance.
        // Because nearby sorts nearest first and the test is strict, the nearer entity wins a tie.
        double bestDot = -2;
        for (LivingEntity living : nearby(player, range)) {
            double dot = living.getBoundingBox().getCenter().subtract(eye).normalize().dot(look);
            if (dot > bestDot) {
                bestDot = dot;
                best = living;
            }
        }
        // Aiming also turns the player's view to the chosen entity's box centre.
        if (best != null) player.lookAt(EntityAnchorArgument.Anchor.EYES, best.getBoundingBox().getCenter());
        return best;
    }

    /** Living entities other than the player within the range, nearest first. */
    private static List<LivingEntity> nearby(Player player, double range) {
        // The inflated box is only a coarse query; the distanceTo filter cuts it down to a sphere
        // of the range. The result is copied into an ArrayList so it can be sorted.
        List<LivingEntity> found = new ArrayList<>(player.level().getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(range), e -> e != player && e.isAlive() && player.distanceTo(e) <= range));
        found.sort(Comparator.comparingDouble(player::distanceTo));
        return found;
    }

    /**
     * Seconds to ticks at 20 a second; a new kill restarts the freeze rather than adding to it.
     */
    private static void freeze() { freezeTicks = VoiceConfig.killMovementFreezeSeconds * 20; }

    private static void showText(String text) {
        textBar = text;
        textBarTicks = TEXT_BAR_TICKS;
    }

    /** The living entity under the crosshair within the Sense range, by the game's ray test. */
    public static Entity raycastSenseTarget(Minecraft mc) {
        Player player = mc.player;
        if (player == null) return null;
        double range = getSenseRadius();
        Vec3 eye = player.getEyePosition();
        // The ray runs from the eyes along the look direction for exactly the Sense range.
        Vec3 end = eye.add(player.getViewVector(1.0F).scale(range));
        // The last argument is the squared range, so hits beyond the Sense range are ignored.
        EntityHitResult hit = ProjectileUtil.getEntityHitResult(player, eye, end, player.getBoundingBox().inflate(range),
                e -> e instanceof LivingEntity && e.isAlive(), range * range);
        return hit == null ? null : hit.getEntity();
    }

    /** Prints one page of the Sense list in chat: the living entities within the Sense range, nearest first. */
    public static void openSensePage(int page) {
        Player player = Minecraft.getInstance().player;
        if (player == null) return;
        List<LivingEntity> found = nearby(player, getSenseRadius());
        // Ceiling division, kept at least 1 so an empty list still prints page 1/1.
        int pages = Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        // A page past the end is clamped, so a request for page 9 of 3 shows the last page.
        int p = Mth.clamp(page, 0, pages - 1);
        player.displayClientMessage(Component.literal("Sense list: " + found.size() + " within "
                + (int) getSenseRadius() + "m, page " + (p + 1) + "/" + pages), false);
        // With 17 entities, index 2 shows only entry 16, because the end is capped at the list
        // size.
        for (LivingEntity e : found.subList(p * PAGE_SIZE, Math.min(found.size(), (p + 1) * PAGE_SIZE))) {
            player.displayClientMessage(Component.literal(e.getName().getString() + " [" + SenseOverlayRenderer.classify(e)
                    + "] " + (int) player.distanceTo(e) + "m " + (int) e.getHealth() + "/" + (int) e.getMaxHealth()
                    + " HP  /sense tp " + e.getId()), false);
        }
        // Pages in the command are 0-based while the header shows them 1-based.
        if (p + 1 < pages) player.displayClientMessage(Component.literal("Next page: /sense " + (p + 1)), false);
    }

    /** The server's answer to /sense tp (active) and to a return (not active). */
    public static void onSenseTeleportAck(int entityId, boolean active) {
        // A false ack clears the target even if the id differs.
        teleportTargetId = active ? entityId : -1;
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        while (KeyBindings.RANGE_UP.consumeClick()) changeRange(RANGE_STEP);
        while (KeyBindings.RANGE_DOWN.consumeClick()) changeRange(-RANGE_STEP);
        if (textBarTicks > 0) textBarTicks--;
        if (freezeTicks > 0) freezeTicks--;
        // Pre-decrement: with 3 pending ticks the ability fires on the third tick after the
        // phrase.
        if (pendingAbility != null && --pendingTicks <= 0) fireTargeted();
        // The counter only runs while Danger Sense is on, so the scan is resent every 20 ticks to
        // follow entities that enter or leave.
        if (dangerSenseActive && ++dangerScanTicks >= DANGER_SCAN_TICKS) {
            dangerScanTicks = 0;
            ModNetwork.sendToServer(new DangerSenseScanPacket(VoiceConfig.dangerSenseRadiusCurrent));
        }
        // Runs every tick, but requestInspect sends only when the target changes.
        requestInspect(mc);
    }

    /** Asks the server for the looked-at entity's data when it is beyond senseNearDistance and has changed. */
    private static void requestInspect(Minecraft mc) {
        Entity target = sensingActive ? raycastSenseTarget(mc) : null;
        // Entities within senseNearDistance already appear in the near HUD panel, so no request is
        // sent for them. Losing the target resets the id so the same entity is asked for again
        // later.
        if (target == null || mc.player.distanceTo(target) <= VoiceConfig.senseNearDistance) {
            inspectRequestedId = -1;
            return;
        }
        // Same target as the last request: nothing is sent until the player looks at another
        // entity.
        if (target.getId() == inspectRequestedId) return;
        inspectRequestedId = target.getId();
        ModNetwork.sendToServer(new SenseInspectRequestPacket(inspectRequestedId, getSenseRadius()));
    }

    /** The range keys: change, save and resend the range of the last of Sense, Danger Sense and Death Mark. */
    private static void changeRange(int delta) {
        // rangeAbility holds whichever of the three was used last, so the keys follow the latest
        // ability.
        switch (rangeAbility) {
            case "sense" -> {
                VoiceConfig.senseRadiusCurrent = Mth.clamp(VoiceConfig.senseRadiusCurrent + delta, 20, VoiceConfig.senseRadiusMax);
                // Glow and scan radii are resent only while their ability is on; otherwise only
                // the stored value changes.
                if (sensingActive) ModNetwork.sendToServer(new SenseGlowPacket(VoiceConfig.senseRadiusCurrent));
                showText("Sense range " + VoiceConfig.senseRadiusCurrent + "m");
            }
            case "danger sense" -> {
                VoiceConfig.dangerSenseRadiusCurrent = Mth.clamp(VoiceConfig.dangerSenseRadiusCurrent + delta, 20, VoiceConfig.dangerSenseRadiusMax);
                if (dangerSenseActive) ModNetwork.sendToServer(new DangerSenseScanPacket(VoiceConfig.dangerSenseRadiusCurrent));
                showText("Danger Sense range " + VoiceConfig.dangerSenseRadiusCurrent + "m");
            }
            default -> {
                VoiceConfig.deathMarkRadiusCurrent = Mth.clamp(VoiceConfig.deathMarkRadiusCurrent + delta, 20, VoiceConfig.deathMarkRadiusMax);
                // The Death Mark preview is always resent, so pressing a range key shows the
                // preview; 'die' and 'clear marks' send 0 to clear it.
                ModNetwork.sendToServer(new DeathMarkPreviewPacket(VoiceConfig.deathMarkRadiusCurrent));
                showText("Death Mark range " + VoiceConfig.deathMarkRadiusCurrent + "m");
            }
        }
        // Saved after each press, whichever radius changed.
        VoiceConfig.saveCurrentRadii();
    }

    /** Reflex narrows the field of view. */
    @SubscribeEvent
    public void onComputeFov(ViewportEvent.ComputeFov event) {
        // 0.8 narrows the view by a fifth, so 70 degrees becomes 56.
        if (reflexActive && VoiceConfig.enableReflexFov) event.setFOV(event.getFOV() * 0.8);
    }

    /** After a kill the player cannot move for killMovementFreezeSeconds. */
    @SubscribeEvent
    public void onMovementInput(MovementInputUpdateEvent event) {
        if (freezeTicks <= 0) return;
        Input input = event.getInput();
        // Only forward and sideways movement and jumping are cancelled; other inputs pass through.
        input.forwardImpulse = 0;
        input.leftImpulse = 0;
        input.jumping = false;
    }

    public void renderDangerDim(GuiGraphics g) {
        // A translucent black fill over the whole screen, drawn only while Danger Sense is on.
        if (dangerSenseActive && VoiceConfig.enableScreenDarkening) g.fill(0, 0, g.guiWidth(), g.guiHeight(), 0x66000000);
    }

    public void renderDeathAbilityHud(GuiGraphics g, float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        Font font = mc.font;

        // The status panel is always drawn; the other panels appear only while their ability is on
        // or, for Death Mark, while it holds the range keys.
        List<String> status = new ArrayList<>();
        status.add("Sense: " + (sensingActive ? "ON " + (int) getSenseRadius() + "m" : "OFF"));
        status.add("Reflex: " + (reflexActive ? "ON" : "OFF"));
        // Rounds up to whole seconds, so 21 ticks shows 2s.
        if (freezeTicks > 0) status.add("Frozen: " + (freezeTicks + 19) / 20 + "s");
        if (teleportTargetId != -1) status.add("Teleport target: #" + teleportTargetId);
        drawPanel(g, font, VoiceConfig.statusHudX, VoiceConfig.statusHudY, status, 0xFF55FFFF);

        if (dangerSenseActive) {
            // Counted from the client's entities on every frame; only Enemy types count as
            // threats.
            long threats = nearby(player, VoiceConfig.dangerSenseRadiusCurrent).stream().filter(e -> e instanceof Enemy).count();
            drawPanel(g, font, VoiceConfig.dangerHudX, VoiceConfig.dangerHudY, List.of(
                    "Danger Sense: " + VoiceConfig.dangerSenseRadiusCurrent + "m", "Threats: " + threats), 0xFFFF5555);
        }
        if (rangeAbility.equals("death mark")) {
            drawPanel(g, font, VoiceConfig.deathMarkHudX, VoiceConfig.deathMarkHudY, List.of(
                    "Death Mark: " + VoiceConfig.deathMarkRadiusCurrent + "m", "Max marks: " + VoiceConfig.maxDeathMarks), 0xFFAA0000);
        }
        if (sensingActive) {
            List<String> near = new ArrayList<>();
            near.add("Near (" + VoiceConfig.senseNearDistance + "m):");
            // Uses the smaller of the Sense range and senseNearDistance, so a short Sense range
            // also shortens this list.
            for (LivingEntity e : nearby(player, Math.min(getSenseRadius(), VoiceConfig.senseNearDistance))) {
                near.add(e.getName().getString() + " " + (int) player.distanceTo(e) + "m " + (int) e.getHealth() + "/" + (int) e.getMaxHealth());
            }
            drawPanel(g, font, VoiceConfig.senseNearHudX, VoiceConfig.senseNearHudY, near, 0xFF88FF88);
        }
        if (textBarTicks > 0) {
            int width = font.width(textBar);
            // An X position of -1 centres the bar horizontally.
            int x = VoiceConfig.textBarHudX == -1 ? (g.guiWidth() - width) / 2 : VoiceConfig.textBarHudX;
            int y = VoiceConfig.textBarHudY;
            // The background box pads the text by 4 px at the sides.
            g.fill(x - 4, y - 3, x + width + 4, y + font.lineHeight + 2, 0x88000000);
            g.drawString(font, textBar, x, y, 0xFFFFFFFF);
        }
    }

    /** A dark box with one line of text a row. */
    private static void drawPanel(GuiGraphics g, Font font, int x, int y, List<String> lines, int color) {
        int width = 0;
        for (String line : lines) width = Math.max(width, font.width(line));
        // The box is as wide as the widest line plus 3 px on each side, and each row takes
        // lineHeight + 2.
        g.fill(x - 3, y - 3, x + width + 3, y + lines.size() * (font.lineHeight + 2) + 1, 0x88000000);
        for (String line : lines) {
            g.drawString(font, line, x, y, color);
            y += font.lineHeight + 2;
        }
    }
}
