/*
 * Draws Sense information about living entities in two forms, picked by their distance from the
 * local player while Sensing is active. Within the near distance it replaces the entity's name tag
 * with a colored name, up to ten hearts and health numbers. For big mobs and bosses it enlarges
 * that plate through a pose pushed in the name-tag event and popped in the matching post-render
 * event. Beyond near range but inside the sense radius, the HUD pass draws an inspect panel for
 * the entity the Sense raycast returns. The panel takes health, armor and effects from the static
 * cache filled by applyInspectData when its id matches, and from the entity otherwise.
 */
package com.example.voicemod;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class SenseOverlayRenderer {

    /**
     * Types forced into the Boss class; classify checks this set before Enemy, so these count as
     * Boss even when they would also match Hostile.
     */
    private static final Set<EntityType<?>> BOSS_TYPES = Set.of(
        EntityType.WITHER, EntityType.WARDEN, EntityType.ENDER_DRAGON, EntityType.ELDER_GUARDIAN
    );

    /**
     * Id of the entity the cached inspect values belong to, with -1 marking an empty cache; the
     * cache fields are written together and read only when the panel's entity id equals this one.
     */
    private static int cachedEntityId = -1;
    private static float cachedHealth = 0, cachedMaxHealth = 0;
    private static String cachedArmor = "";
    private static List<SenseInspectHelper.EffectInfo> cachedEffects = List.of();

    /**
     * Replaces the whole cache at once with values for one entity id; the effects list is kept as
     * passed, not copied.
     */
    public static void applyInspectData(int id, float hp, float maxHp, String armor,
                                        List<SenseInspectHelper.EffectInfo> effects) {
        cachedEntityId    = id;
        cachedHealth      = hp;
        cachedMaxHealth   = maxHp;
        cachedArmor       = armor;
        cachedEffects     = effects;
    }

    /**
     * Resets only the id and effects; the old health and armor stay in place but are read only
     * when an entity's id equals cachedEntityId.
     */
    public static void clearInspectData() { cachedEntityId = -1; cachedEffects = List.of(); }

    // --- Nameplate for nearby entities -------------------------------------

    private static boolean loggedFirstTag = false;
    /** Set while an enlarged plate's pose is pushed, until onRenderLivingPost pops it. */
    private static boolean platePosePushed = false;

    /**
     * Any failed check returns early and leaves the vanilla tag untouched. The entity must be
     * alive, must not be the local player, and must be no farther than both the sense radius and
     * senseNearDistance, so the smaller of the two is the real limit: a radius of 80 with a near
     * distance of 20 gives 20.
     */
    @SubscribeEvent
    public void onRenderNameTag(RenderNameTagEvent event) {
        if (!ClientEvents.isSensingActive()) return;
        if (!(event.getEntity() instanceof LivingEntity living)) return;
        if (!living.isAlive()) return;

        var mc = Minecraft.getInstance();
        var player = mc.player;
        if (player == null || living == player) return;

        double dist = player.distanceTo(living);
        double hardCap = ClientEvents.getSenseRadius();
        if (dist > hardCap) return;

        // The Sense nameplate is only shown within near range.
        if (dist > VoiceConfig.senseNearDistance) return;

        // Prints only once, because the flag is static and never cleared.
        if (!loggedFirstTag) { loggedFirstTag = true;
            System.out.println("[VoiceMod] Sense nameplate active for: " + living.getName().getString()); }

        // Nameplate: name, hearts and health numbers, scaled with the mob's size.
        float scale = nameplateScale(living);
        // Only a scale above 1 touches the pose, so ordinary mobs render with no push and the post
        // handler has nothing to pop; a 1.8-high mob gives 1.8 / 2 = 0.9, clamped to 1.0, and is
        // skipped.
        if (scale > 1.0F) {
            // Shift the tag so that scaling keeps its pivot ~0.5 above the bounding-box top.
            double pivotY = living.getBbHeight() + 0.5;
            PoseStack pose = event.getPoseStack();
            pose.pushPose();
            // Must be set whenever the pose is pushed, or onRenderLivingPost would not pop it and
            // the pose stack would stay one level deep.
            platePosePushed = true;
            // Translating by pivotY*(1-scale) before scaling keeps pivotY fixed, because y maps to
            // pivotY*(1-s)+s*y, which equals pivotY when y = pivotY; a box 4.0 high gives a pivot
            // of 4.5, a scale of 2 and a shift of -4.5.
            pose.translate(0.0, pivotY * (1.0 - scale), 0.0);
            pose.scale(scale, scale, scale);
        }
        event.setContent(buildSenseLabel(living));
        // ALLOW makes Forge draw the tag even for entities that would not show a name by default.
        event.setResult(Event.Result.ALLOW);
    }

    /** Pops an enlarged plate's pose after the tag, so the shadow, fire and hitbox keep their size. */
    @SubscribeEvent
    public void onRenderLivingPost(RenderLivingEvent.Post<?, ?> event) {
        // Pops only when the name-tag handler pushed for this render, so pushes and pops stay
        // paired one to one.
        if (platePosePushed) { platePosePushed = false; event.getPoseStack().popPose(); }
    }

    /**
     * Size (and boss-class) aware nameplate scale — bigger mobs get a larger plate,
     * bosses at least 1.8.
     */
    private static float nameplateScale(LivingEntity entity) {
        // Takes the larger of width and height and halves it, so a 3.0-high entity gets a scale of
        // 1.5 and a 9.0-high one is held at 3.5.
        float dim = Math.max(entity.getBbWidth(), entity.getBbHeight());
        // Clamp between 1.0 and 3.5.
        float scale = Mth.clamp(dim / 2.0F, 1.0F, 3.5F);
        // A boss with both dimensions under 3.6 would scale below 1.8, so it is raised to 1.8.
        if ("Boss".equals(classify(entity))) scale = Math.max(scale, 1.8F);
        return scale;
    }

    private static Component buildSenseLabel(LivingEntity entity) {
        // One heart per 2 health, rounded up: 20 max health gives 10 hearts and 7 health gives
        // ceil(3.5) = 4 filled. A pool of 300 is capped at 10 hearts, and filled is capped to
        // match.
        int maxHearts = Mth.ceil(entity.getMaxHealth() / 2.0f);
        int filled   = Mth.ceil(entity.getHealth()    / 2.0f);
        maxHearts    = Math.min(maxHearts, 10);
        filled       = Math.min(filled,    maxHearts);

        MutableComponent out = Component.empty();
        out.append(Component.literal(entity.getDisplayName().getString())
            .withStyle(typeChatFormatting(classify(entity))));
        out.append(Component.literal("  "));
        for (int i = 0; i < maxHearts; i++) {
            out.append(Component.literal("♥").withStyle(
                i < filled ? ChatFormatting.RED : ChatFormatting.DARK_GRAY));
        }
        // The int casts truncate, so 7.5 health out of 20 reads 7/20, while the hearts round up.
        out.append(Component.literal(" " + (int) entity.getHealth() + "/" + (int) entity.getMaxHealth())
            .withStyle(ChatFormatting.WHITE));
        return out;
    }

    // --- HUD inspect panel (shown when looking at entity beyond near range) --

    public static void renderSenseInspectHud(GuiGraphics g) {
        // Called on each HUD frame from the layer registered in VoiceModClient; shows a panel only
        // for a live target farther than senseNearDistance and no farther than the sense radius,
        // the band the name plate does not cover.
        if (!ClientEvents.isSensingActive()) return;

        var mc = Minecraft.getInstance();
        if (mc.player == null) return;

        Entity target = ClientEvents.raycastSenseTarget(mc);
        if (!(target instanceof LivingEntity living)) return;
        if (!living.isAlive()) return;

        double dist = mc.player.distanceTo(living);
        double hardCap = ClientEvents.getSenseRadius();
        if (dist > hardCap) return; // beyond the scan range — show nothing

        if (dist <= VoiceConfig.senseNearDistance) {
            // Near range: no inspect panel.
            return;
        }

        // Middle range: inspect panel.
        renderInspectPanel(g, mc.font, living, dist);
    }

    private static void renderInspectPanel(GuiGraphics g, Font font,
                                            LivingEntity entity, double dist) {
        // Negative positions are pulled to the screen edge; load already clamps these fields to 0
        // or more, but they are public and writable.
        int panelX = Math.max(0, VoiceConfig.senseInspectHudX);
        int panelY = Math.max(0, VoiceConfig.senseInspectHudY);
        int accentColor = typeColor(entity);
        String type = classify(entity);

        // Prefer cached server data for this entity, fall back to local values
        float hp     = entity.getHealth();
        float maxHp  = entity.getMaxHealth();
        String armor = SenseInspectHelper.armorSummary(entity);
        List<SenseInspectHelper.EffectInfo> effects = List.of();

        // Cached values win only for the exact entity id; for any other target the health, max
        // health, armor and effects all come from the entity and SenseInspectHelper.
        if (cachedEntityId == entity.getId()) {
            hp     = cachedHealth;
            maxHp  = cachedMaxHealth;
            armor  = cachedArmor;
            effects = cachedEffects;
        } else {
            // no server data yet — use local approximations
            effects = SenseInspectHelper.effects(entity);
        }

        // Row order is the panel layout from top to bottom; effectRows adds either a single None
        // row or a header followed by one row per effect.
        List<Component> rows = new ArrayList<>();
        rows.add(healthRow(hp, maxHp));
        rows.add(labelRow("Distance", (int) dist + "m", ChatFormatting.GREEN));
        rows.add(labelRow("Type", type, typeChatFormatting(type)));
        rows.add(armorRow(armor));
        rows.addAll(effectRows(effects));

        drawPanel(g, font, panelX, panelY, entity.getDisplayName().getString(), accentColor, rows);
    }

    private static void drawPanel(GuiGraphics g, Font font, int x, int y,
                                   String title, int accentRgb, List<Component> rows) {
        int pad = 6;
        // The title band is 10 pixels taller than a text line and each row 4 pixels taller. Width
        // is the widest of the title and rows plus 6 pixels on each side, and never below 168.
        // Five rows give totalH = (lineHeight+10) + 5*(lineHeight+4) + 6.
        int titleH = font.lineHeight + 10;
        int lineH  = font.lineHeight + 4;
        int panelW = font.width(title) + pad * 2;
        for (Component c : rows) panelW = Math.max(panelW, font.width(c) + pad * 2);
        panelW = Math.max(panelW, 168);
        int totalH = titleH + rows.size() * lineH + pad;

        // shadow + outer border + body
        g.fill(x + 2, y + 2, x + panelW + 2, y + totalH + 2, 0x66000000);
        // Draw order matters: the translucent shadow offset 2 pixels down and right goes first,
        // then a 1-pixel opaque black frame, then the body over the frame's inside, leaving the
        // frame edge and the shadow's offset strip visible.
        g.fill(x - 1, y - 1, x + panelW + 1, y + totalH + 1, 0xFF000000);
        int body = 0xE012161E;
        g.fill(x, y, x + panelW, y + totalH, body);
        // The title band is drawn over the body in the accent color. The next fill draws a 1-pixel
        // opaque line under it.
        g.fill(x, y, x + panelW, y + titleH, withAlpha(accentRgb, 0xE8));
        g.fill(x, y + titleH, x + panelW, y + titleH + 1, withAlpha(accentRgb, 0xFF));

        // The title sits 5 pixels below the panel top inside the band; rows start 4 pixels under
        // the band and advance by lineH.
        g.drawString(font, Component.literal(title).withStyle(ChatFormatting.BOLD),
            x + pad, y + 5, 0xFFFFFFFF);

        int ry = y + titleH + 4;
        for (Component row : rows) {
            g.drawString(font, row, x + pad, ry, 0xFFFFFFFF);
            ry += lineH;
        }
    }

    /**
     * Uses the same heart scale as the name plate. filled may exceed maxHearts, for example a
     * cached 30 hp with a max of 20, but the loop draws only maxHearts hearts, all red, so the
     * overflow shows only in the numbers.
     */
    private static Component healthRow(float hp, float maxHp) {
        int maxHearts = Mth.ceil(maxHp / 2.0f);
        maxHearts = Math.min(maxHearts, 10);
        int filled = Mth.ceil(hp / 2.0f);

        MutableComponent row = Component.empty();
        row.append(Component.literal("Health  ").withStyle(ChatFormatting.GRAY));
        for (int i = 0; i < maxHearts; i++) {
            boolean full = i < filled;
            row.append(Component.literal("♥").withStyle(full ? ChatFormatting.RED : ChatFormatting.DARK_GRAY));
        }
        row.append(Component.literal("  " + (int) hp + "/" + (int) maxHp)
            .withStyle(ChatFormatting.WHITE));
        return row;
    }

    private static Component labelRow(String label, String value, ChatFormatting valueColor) {
        return Component.literal(label + ": ").withStyle(ChatFormatting.GRAY)
            .append(Component.literal(value).withStyle(valueColor));
    }

    private static Component armorRow(String armor) {
        // A null or empty summary shows a gray None instead of a blank value.
        if (armor == null || armor.isEmpty()) {
            return labelRow("Armor", "None", ChatFormatting.DARK_GRAY);
        }
        return labelRow("Armor", armor, ChatFormatting.AQUA);
    }

    private static List<Component> effectRows(List<SenseInspectHelper.EffectInfo> effects) {
        if (effects.isEmpty()) {
            return List.of(labelRow("Effects", "None", ChatFormatting.DARK_GRAY));
        }
        List<Component> rows = new ArrayList<>();
        rows.add(Component.literal("Effects:").withStyle(ChatFormatting.GRAY));
        for (SenseInspectHelper.EffectInfo inst : effects) {
            String label = inst.name();
            // The amplifier counts from zero, so amplifier 1 shows as level 2 and amplifier 0 gets
            // no number.
            if (inst.amplifier() > 0) label += " " + (inst.amplifier() + 1);
            // Converts ticks to whole seconds at 20 per second, truncating: 1250 ticks is 62 s and
            // reads 1m 2s, and 59 s stays 59s.
            int durSec = inst.durationTicks() / 20;
            String dur = durSec >= 60 ? (durSec / 60) + "m " + (durSec % 60) + "s" : durSec + "s";
            ChatFormatting col = inst.beneficial() ? ChatFormatting.AQUA : ChatFormatting.LIGHT_PURPLE;
            rows.add(Component.literal("  • ").withStyle(ChatFormatting.DARK_GRAY)
                .append(Component.literal(label).withStyle(col))
                .append(Component.literal(" (" + dur + ")").withStyle(ChatFormatting.GRAY)));
        }
        return rows;
    }

    // --- Colors / classification ---------------------------------------------------

    static String classify(LivingEntity entity) {
        // The first match wins, in the order Player, the boss checks, any Enemy, then Passive.
        // These strings are also the switch keys in typeColor and typeChatFormatting, so a new
        // class needs a case in both or it falls to the Passive colors.
        if (entity instanceof Player) return "Player";
        if (entity instanceof EnderDragon || entity instanceof WitherBoss
            || BOSS_TYPES.contains(entity.getType())) return "Boss";
        if (entity instanceof Enemy) return "Hostile";
        return "Passive";
    }

    static int typeColor(LivingEntity entity) {
        return switch (classify(entity)) {
            // Plain 0xRRGGBB values with no alpha; drawPanel adds the alpha through withAlpha.
            case "Player"  -> 0x55FFFF;
            case "Boss"    -> 0xCC77FF;
            case "Hostile" -> 0xFF6666;
            default        -> 0x88FF88;
        };
    }

    private static ChatFormatting typeChatFormatting(String type) {
        return switch (type) {
            case "Player"  -> ChatFormatting.AQUA;
            case "Boss"    -> ChatFormatting.LIGHT_PURPLE;
            case "Hostile" -> ChatFormatting.RED;
            default        -> ChatFormatting.GREEN;
        };
    }

    private static int withAlpha(int rgb, int alpha) {
        // Replaces the top byte with the alpha: withAlpha(0xFF6666, 0xE8) gives 0xE8FF6666, and an
        // alpha of 0xFF makes the int negative but keeps the intended bits.
        return (alpha << 24) | (rgb & 0x00FFFFFF);
    }
}
