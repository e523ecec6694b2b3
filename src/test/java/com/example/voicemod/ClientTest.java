/*
 * Drives the mod through the example's text lines, as a player would: Game.run feeds "say", "key",
 * "tick", "frame", "chat" and "move" lines, and the tests check what was printed or the state of
 * the entities. Each test starts in a fresh area from newArea, which also sets the aim delay to 0.
 * Tests write VoiceConfig values back before they end, because the booted game and the static
 * config outlive each test; the aim delay is the exception, since newArea resets it.
 */
package com.example.voicemod;

import static com.example.voicemod.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import com.example.voicemod.network.ModNetwork;
import com.example.voicemod.network.SenseInspectRequestPacket;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClientTest {
    @BeforeEach
    void newArea() {
        Game.newArea();
        // With a delay of zero, targeted abilities act without extra ticks, so the say lines below
        // take effect with no tick line after them.
        VoiceConfig.textAbilityAimDelayMs = 0;
    }

    @Test
    void heardTextMatchesAPhraseByStrictness() {
        // 'kil' is one edit from 'kill', so its score is 1 - 1/4 = 0.75. Strictness 0 needs 0.5,
        // and strictness 50 needs 0.5 + 50/200 = 0.75, which it just meets.
        assertEquals("kill", VoiceListener.match("kil", 0));
        assertEquals("kill", VoiceListener.match("kil", 50));
        // At strictness 100 the needed score is 1.0, so only an exact phrase passes.
        assertNull(VoiceListener.match("kil", 100));
        // Trimming and lowering the case turn ' Danger Sense' into an exact match with a score of
        // 1.0.
        assertEquals("danger sense", VoiceListener.match(" Danger Sense", 100));
        // No phrase is within half the letters of 'hello there', so even strictness 0 rejects it.
        assertNull(VoiceListener.match("hello there", 0));
    }

    @Test
    void eachPhraseSendsItsPayload() {
        // The zombie stands six blocks along +z, where newArea points the view, so each targeted
        // phrase hits it.
        Mob zombie = (Mob) spawn("zombie", 0, 0, 6);
        run("say legs", "say voice", "say eyes");
        assertFalse(zombie.getActiveEffects().isEmpty());
        assertTrue(zombie.isSilent());
        assertNull(zombie.getTarget());
        run("say cleanse");
        assertTrue(zombie.getActiveEffects().isEmpty());
        // The zombie's scoreboard team shows which scan last coloured it: red for sense, the
        // danger team for danger sense, the mark team for death mark, and no team after clear
        // marks.
        run("say sense");
        assertEquals("voicemod_red", team(zombie));
        run("say sense", "say danger sense");
        assertEquals("voicemod_danger", team(zombie));
        run("say danger sense", "say death mark");
        assertEquals("voicemod_mark", team(zombie));
        run("say clear marks");
        assertNull(team(zombie));
        run("say death mark", "say die");
        assertFalse(zombie.isAlive());

        // The cow is ahead in view and the skeleton is six blocks behind. Kill takes the cow,
        // while kill movement ends the skeleton only after it moves one block and a tick passes.
        LivingEntity cow = spawn("cow", 0, 0, 6), skeleton = spawn("skeleton", 0, 0, -6);
        run("say kill");
        assertFalse(cow.isAlive());
        run("say kill movement");
        moveTo(skeleton, 0, 0, -7);
        run("tick");
        assertFalse(skeleton.isAlive());
        run("say reflex");
        // Reflex writes its flag into the player's persistent data.
        assertEquals("{voicemod_reflex=true}", PLAYER.getPersistentData().toString());
        run("say reflex");
        assertTrue(run("say sense list").contains("[chat] Sense list: 0 within 80m"));
        assertTrue(run("say return").contains("Nothing to return to."));
    }

    @Test
    void targetedAbilityWaitsForTheAimDelayThenTurnsTheView() {
        // 450 ms is nine ticks at Minecraft's 20 ticks a second, so the cow still has no effect
        // after eight ticks and gets it on the ninth.
        VoiceConfig.textAbilityAimDelayMs = 450;
        LivingEntity cow = spawn("cow", 10, 0, 0);
        run("say legs", "tick 8");
        assertTrue(cow.getActiveEffects().isEmpty());
        run("tick");
        assertFalse(cow.getActiveEffects().isEmpty());
        // The cow lies along +x and a yaw of -90 faces +x, so the view was turned from +z towards
        // it.
        assertEquals(-90.0F, PLAYER.getYRot(), 1.0F);
    }

    @Test
    void killFreezesThePlayerForTheConfiguredSeconds() {
        VoiceConfig.killMovementFreezeSeconds = 1;
        spawn("cow", 0, 0, 6);
        // A move line that moves the player one block along +z from the area's centre. While the
        // player is frozen, the example prints that it cannot move.
        String move = "move " + PLAYER.getId() + " " + baseX() + " 0 1";
        assertTrue(run("say kill", move).contains("cannot move"));
        // Twenty ticks make up the one configured second, after which the move goes through.
        assertFalse(run("tick 20", move).contains("cannot move"));
        // With zero seconds, kill does not freeze the player at all.
        VoiceConfig.killMovementFreezeSeconds = 0;
        spawn("cow", 0, 0, 6);
        assertFalse(run("say kill", move).contains("cannot move"));
        VoiceConfig.killMovementFreezeSeconds = 3;
    }

    @Test
    void rangeKeysHoldTheRangeWithinItsLimitsSaveAndResend() throws IOException {
        VoiceConfig.senseRadiusCurrent = 20;
        VoiceConfig.senseRadiusMax = 40;
        // The cow is 25 blocks away: outside the radius of 20 but inside 30.
        LivingEntity cow = spawn("cow", 0, 0, 25);
        run("say sense");
        assertFalse(glowing(cow));
        // One range_up takes the range from 20 to 30. It resends the sense scan, so the cow glows
        // after a tick, and it saves the new value to config.properties.
        run("key range_up", "tick");
        assertTrue(glowing(cow));
        Properties saved = new Properties();
        try (FileInputStream in = new FileInputStream("voicemod/config.properties")) { saved.load(in); }
        assertEquals("30", saved.getProperty("senseRadiusCurrent"));

        // Two more steps would reach 50, but the range stops at the maximum of 40.
        run("key range_up", "key range_up", "tick");
        assertEquals(40, VoiceConfig.senseRadiusCurrent);
        // Four steps down from 40 end at 20, so the range does not fall below 20 here.
        for (int i = 0; i < 4; i++) run("key range_down");
        run("tick", "say sense");
        assertEquals(20, VoiceConfig.senseRadiusCurrent);
        VoiceConfig.senseRadiusMax = 256;
        VoiceConfig.senseRadiusCurrent = 80;
    }

    @Test
    void hudCentresTheTextBarAndDimsDuringDangerSense() {
        String frame = run("say reflex", "frame");
        // With textBarHudX at -1, the text bar is centred, which is x 195 in this frame.
        assertTrue(frame.contains("[text] 195,28 #FFFFFFFF reflex"));
        assertTrue(frame.contains("[fov] 56.0"));
        VoiceConfig.textBarHudX = 50;
        assertTrue(run("say reflex", "frame").contains("[text] 50,28 #FFFFFFFF reflex"));
        VoiceConfig.textBarHudX = -1;

        // Danger sense dims the whole 427 by 240 frame with a translucent black fill, and setting
        // enableScreenDarkening to false leaves the fill out.
        assertTrue(run("say danger sense", "frame").contains("[fill] 0,0 to 427,240 #66000000"));
        VoiceConfig.enableScreenDarkening = false;
        assertFalse(run("frame").contains("[fill] 0,0 to 427,240"));
        VoiceConfig.enableScreenDarkening = true;
        run("say danger sense");
    }

    @Test
    void senseListPagesTheNearestFirst() {
        // Ten cows stand 3 to 30 blocks along +x and are spawned farthest first, so the list has
        // to sort them by distance.
        for (int i = 10; i > 0; i--) spawn("cow", i * 3, 0, 0);
        String first = run("chat /sense");
        // A page holds eight entries: split gives nine pieces around eight '/sense tp' links, so
        // ten cows make two pages, and the next page is numbered 1.
        assertTrue(first.contains("page 1/2") && first.contains("Next page: /sense 1"));
        assertTrue(first.indexOf(" 3m ") < first.indexOf(" 6m "));
        assertEquals(9, first.split("/sense tp").length);
        // '/sense 1' shows the second page, which holds the farthest cow at 30m.
        assertTrue(run("chat /sense 1").contains("[chat] Cow [Passive] 30m 10/10 HP"));
        // A page number past the end shows the last page.
        assertTrue(run("chat /sense 7").contains("page 2/2"));
    }

    @Test
    void nameplateShowsNearAndTheInspectPanelBeyond() {
        // The wither is 10 blocks away, the skeleton 40 blocks ahead and the zombie 90 blocks
        // behind, beyond the radius of 80.
        LivingEntity near = spawn("wither", 10, 0, 0), far = spawn("skeleton", 0, 0, 40), outside = spawn("zombie", -90, 0, 0);
        // A request with a radius that is not a number gets no answer: the panel shows the entity's own health.
        run("say sense");
        ModNetwork.sendToServer(new SenseInspectRequestPacket(far.getId(), Double.NaN));
        far.setHealth(5);
        assertTrue(run("frame").contains(" 5/20"));
        String frame = run("tick", "frame");
        run("say sense");
        // After a tick, only the near wither gets a name tag, drawn with a shadow at scale 1.00;
        // the skeleton 40 blocks away appears in the inspect panel instead.
        assertTrue(frame.contains("[name tag] #" + near.getId()));
        assertTrue(frame.contains("[shadow] #" + near.getId() + " x1.00"));
        assertFalse(frame.contains("[name tag] #" + far.getId()) || frame.contains("[name tag] #" + outside.getId()));
        assertTrue(frame.contains("Skeleton\n") && frame.contains("Distance: 40m") && frame.contains("Glowing (0s)"));
    }
}
