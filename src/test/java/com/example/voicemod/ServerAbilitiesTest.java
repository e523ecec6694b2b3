/*
 * Sends each ability's payload straight through ModNetwork.sendToServer and checks what the server
 * handler does to entities, to the scoreboard teams that colour glowing, and to the player. Each
 * test spawns mobs, and also another player, around a fresh area. It checks both the targets that
 * are hit and those left alone: players, entities out of reach and entities already marked. Death
 * marks add a team and a glow that outlast sense scans, so the tests that mark something send
 * ClearMarksPacket.
 */
package com.example.voicemod;

import static com.example.voicemod.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.voicemod.network.*;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ServerAbilitiesTest {
    @BeforeEach
    void newArea() { Game.newArea(); }

    @Test
    void senseColoursEachKindWithinTheClampedRadiusAndLeavesMarksAlone() {
        // Zombie, cow, wither, dragon and player show the five colours. The marked skeleton shows
        // that a mark wins over sense, and the cows at 200 and 300 show the radius cap.
        LivingEntity zombie = spawn("zombie", 5, 0, 0), cow = spawn("cow", 0, 0, 15), wither = spawn("wither", -10, 0, 0);
        LivingEntity dragon = spawn("ender_dragon", 0, 0, -40), alex = spawn("player", 3, 0, 3);
        LivingEntity marked = spawn("skeleton", 0, 0, 5), far = spawn("cow", 200, 0, 0), beyond = spawn("cow", 300, 0, 0);
        ModNetwork.sendToServer(new DeathMarkPacket(marked.getId()));

        // A radius of 5 still colours the cow 15 blocks away but not the dragon at 40, so small
        // radii are raised.
        ModNetwork.sendToServer(new SenseGlowPacket(5));
        assertEquals("voicemod_green", team(cow));
        assertNull(team(dragon));
        // A radius of 1000 reaches the cow at 200 but not the one at 300, so large radii are
        // capped between those two distances.
        ModNetwork.sendToServer(new SenseGlowPacket(1000));
        assertEquals("voicemod_red", team(zombie));
        assertEquals("voicemod_purple", team(wither));
        assertEquals("voicemod_purple", team(dragon));
        assertEquals("voicemod_aqua", team(alex));
        assertEquals("voicemod_green", team(far));
        assertEquals("voicemod_mark", team(marked));
        assertNull(team(beyond));
        assertTrue(glowing(zombie) && glowing(far) && !glowing(beyond));

        // Disabling sense takes each scanned entity out of its team and removes its glow, but the
        // marked skeleton keeps glowing.
        ModNetwork.sendToServer(SenseDisablePacket.INSTANCE);
        assertNull(team(zombie));
        assertFalse(glowing(zombie) || glowing(dragon) || glowing(alex));
        assertTrue(glowing(marked));
        ModNetwork.sendToServer(ClearMarksPacket.INSTANCE);
    }

    @Test
    void deathMarksKeepTheLimitPreviewClearAndDie() {
        // With a limit of two, a is marked first and b second; c and the player are refused.
        VoiceConfig.maxDeathMarks = 2;
        LivingEntity a = spawn("zombie", 5, 0, 0), b = spawn("cow", -5, 0, 0), c = spawn("zombie", 0, 0, 10), alex = spawn("player", 0, 0, -5);
        assertTrue(Game.capture(() -> ModNetwork.sendToServer(new DeathMarkPacket(a.getId()))).contains("[action bar] Marked Zombie"));
        // Marking an entity that is already marked prints nothing and takes no extra place, since
        // b still fits afterwards.
        assertEquals("", Game.capture(() -> ModNetwork.sendToServer(new DeathMarkPacket(a.getId()))));
        ModNetwork.sendToServer(new DeathMarkPacket(b.getId()));
        ModNetwork.sendToServer(new DeathMarkPacket(c.getId()));
        ModNetwork.sendToServer(new DeathMarkPacket(alex.getId()));
        assertEquals("voicemod_mark", team(b));
        assertNull(team(c));
        assertNull(team(alex));

        // A preview puts the unmarked zombie c in the preview team and leaves the marks as they
        // are; a radius of 0 ends the preview.
        ModNetwork.sendToServer(new DeathMarkPreviewPacket(30));
        assertEquals("voicemod_preview", team(c));
        assertEquals("voicemod_mark", team(a));
        ModNetwork.sendToServer(new DeathMarkPreviewPacket(0));
        assertFalse(glowing(c));

        // Clearing the marks frees the limit, so c can be marked, and the die payload then kills
        // only c.
        ModNetwork.sendToServer(ClearMarksPacket.INSTANCE);
        assertFalse(glowing(a) || glowing(b));
        ModNetwork.sendToServer(new DeathMarkPacket(c.getId()));
        ModNetwork.sendToServer(DieSelectedPacket.INSTANCE);
        assertFalse(c.isAlive());
        assertTrue(a.isAlive() && b.isAlive());
        // A higher limit is written back for the other tests.
        VoiceConfig.maxDeathMarks = 10;
    }

    @Test
    void dangerSenseGlowsEnemiesInRangeUntilTheyLeaveOrItEnds() {
        // The zombie, which is hostile and 15 blocks away, is the only entity caught by a scan
        // with radius 5, so this radius is raised too. The passive cow and the skeleton at 60 stay
        // dark.
        LivingEntity zombie = spawn("zombie", 15, 0, 0), cow = spawn("cow", 5, 0, 0), skeleton = spawn("skeleton", 0, 0, 60);
        LivingEntity marked = spawn("zombie", -5, 0, 0);
        ModNetwork.sendToServer(new DeathMarkPacket(marked.getId()));
        ModNetwork.sendToServer(new DangerSenseScanPacket(5));
        assertEquals("voicemod_danger", team(zombie));
        assertEquals("voicemod_mark", team(marked));
        assertTrue(glowing(zombie));
        assertFalse(glowing(cow) || glowing(skeleton));

        // A later scan with radius 80 drops the zombie once it is 100 blocks out and picks up the
        // skeleton at 60.
        Game.moveTo(zombie, 100, 0, 0);
        ModNetwork.sendToServer(new DangerSenseScanPacket(80));
        assertFalse(glowing(zombie));
        assertTrue(glowing(skeleton));
        // Disabling danger sense ends the glow and the team of the scanned enemies, but not of the
        // marked zombie.
        ModNetwork.sendToServer(DangerSenseDisablePacket.INSTANCE);
        assertFalse(glowing(skeleton));
        assertNull(team(skeleton));
        assertTrue(glowing(marked));
        ModNetwork.sendToServer(ClearMarksPacket.INSTANCE);
    }

    @Test
    void killTakesBossesWithEffectsButNoPlayerAndNothingOutOfReach() {
        LivingEntity wither = spawn("wither", 10, 0, 0), zombie = spawn("zombie", 0, 0, 10), far = spawn("zombie", 300, 0, 0);
        LivingEntity alex = spawn("player", -10, 0, 0);
        // Killing a boss is allowed, and it prints particles while enableDeathEffects is on.
        assertTrue(Game.capture(() -> ModNetwork.sendToServer(new KillEntityPacket(wither.getId()))).contains("[particles]"));
        assertFalse(wither.isAlive());

        VoiceConfig.enableDeathEffects = false;
        // With death effects off, the kill still happens but prints no particles.
        String out = Game.capture(() -> ModNetwork.sendToServer(new KillEntityPacket(zombie.getId())));
        VoiceConfig.enableDeathEffects = true;
        assertFalse(zombie.isAlive());
        assertFalse(out.contains("[particles]"));

        // The zombie 300 blocks away and the other player both survive their kill packets; a kill
        // is also sent for the wither, which is already dead.
        ModNetwork.sendToServer(new KillEntityPacket(far.getId()));
        ModNetwork.sendToServer(new KillEntityPacket(wither.getId()));
        ModNetwork.sendToServer(new KillEntityPacket(alex.getId()));
        assertTrue(far.isAlive() && alex.isAlive());
    }

    @Test
    void killMovementKillsAMarkedEntityOnceItMoves() {
        LivingEntity zombie = spawn("zombie", 5, 0, 0), alex = spawn("player", -5, 0, 0);
        // Both the zombie and the player are marked for kill movement, and three ticks of standing
        // still leave the zombie alive.
        ModNetwork.sendToServer(new KillMovementPacket(zombie.getId()));
        ModNetwork.sendToServer(new KillMovementPacket(alex.getId()));
        Game.run("tick 3");
        assertTrue(zombie.isAlive());
        // Moving each of them one block and then ticking once kills the zombie but spares the
        // player.
        Game.moveTo(zombie, 6, 0, 0);
        Game.moveTo(alex, -6, 0, 0);
        Game.run("tick");
        assertFalse(zombie.isAlive());
        assertTrue(alex.isAlive());
    }

    @Test
    void disabledPartsChangeTheTargetInReach() {
        Mob skeleton = (Mob) spawn("skeleton", 5, 0, 0), phantom = (Mob) spawn("phantom", 0, 5, 5);
        Mob cow = (Mob) spawn("cow", -5, 0, 0), far = (Mob) spawn("zombie", 300, 0, 0);
        LivingEntity alex = spawn("player", 0, 0, -5);
        // Parts 1 to 5 together stop movement, leave two effects, empty the main hand, clear both
        // goal selectors, zero the attack damage, drop the target and silence the skeleton.
        for (int part = 1; part <= 5; part++) ModNetwork.sendToServer(new DisablePartPacket(skeleton.getId(), part));
        assertEquals(0.0, skeleton.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue());
        assertEquals(2, skeleton.getActiveEffects().size());
        assertTrue(skeleton.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
        assertEquals("[] []", skeleton.goalSelector + " " + skeleton.targetSelector);
        assertEquals(0.0, skeleton.getAttribute(Attributes.ATTACK_DAMAGE).getBaseValue());
        assertNull(skeleton.getTarget());
        assertTrue(skeleton.isSilent());

        // Part 4 turns off the flying phantom's AI, ends its path and sets it falling at -0.5 a
        // tick, but it leaves the cow's AI on. Part 1 does nothing to the zombie 300 blocks away
        // or to the player.
        ModNetwork.sendToServer(new DisablePartPacket(phantom.getId(), 4));
        ModNetwork.sendToServer(new DisablePartPacket(cow.getId(), 4));
        ModNetwork.sendToServer(new DisablePartPacket(far.getId(), 1));
        ModNetwork.sendToServer(new DisablePartPacket(alex.getId(), 1));
        assertTrue(phantom.isNoAi() && phantom.getNavigation().isDone());
        assertEquals(-0.5, phantom.getDeltaMovement().y);
        assertFalse(cow.isNoAi());
        assertTrue(far.getActiveEffects().isEmpty() && alex.getActiveEffects().isEmpty());
    }

    @Test
    void cleanseClearsTheTargetButNoOtherPlayerOrWithIdMinusOneTheSender() {
        LivingEntity zombie = spawn("zombie", 5, 0, 0), alex = spawn("player", -5, 0, 0);
        ModNetwork.sendToServer(new DisablePartPacket(zombie.getId(), 1));
        // Both players get weakness, so the test can see whose effects cleanse removes.
        PLAYER.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 200, 0, false, false));
        alex.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 200, 0, false, false));
        // Cleanse clears the zombie's effects but not those of the other player.
        ModNetwork.sendToServer(new ClearEffectsPacket(zombie.getId()));
        ModNetwork.sendToServer(new ClearEffectsPacket(alex.getId()));
        assertTrue(zombie.getActiveEffects().isEmpty());
        assertFalse(PLAYER.getActiveEffects().isEmpty() || alex.getActiveEffects().isEmpty());
        // An id of -1 stands for the sender, whose weakness is then cleared.
        ModNetwork.sendToServer(new ClearEffectsPacket(-1));
        assertTrue(PLAYER.getActiveEffects().isEmpty());
    }

    @Test
    void senseCommandTeleportsBesideTheEntityAndReturns() {
        LivingEntity cow = spawn("cow", 0, 0, 50);
        assertTrue(Game.run("chat /sense").contains("[chat] Sense list: 1 within 80m"));
        // Teleporting puts the player at the cow's z of 50, and the HUD frame names the target.
        Game.run("chat /sense tp " + cow.getId());
        assertEquals(50.0, PLAYER.getZ());
        assertTrue(Game.run("frame").contains("Teleport target: #" + cow.getId()));

        // Return puts the player back at z 0 and clears the target, and a second return has
        // nowhere to go.
        ModNetwork.sendToServer(SenseReturnPacket.INSTANCE);
        assertEquals(0.0, PLAYER.getZ());
        assertFalse(Game.run("frame").contains("Teleport target"));
        assertTrue(Game.capture(() -> ModNetwork.sendToServer(SenseReturnPacket.INSTANCE)).contains("Nothing to return to."));
        // An unknown id is reported in chat.
        assertTrue(Game.run("chat /sense tp 999999").contains("No living entity with id 999999"));

        // Killing the target after a teleport also returns the player to z 0.
        Game.run("chat /sense tp " + cow.getId());
        ModNetwork.sendToServer(new KillEntityPacket(cow.getId()));
        assertEquals(0.0, PLAYER.getZ());
    }
}
