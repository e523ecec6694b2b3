/*
 * Checks that the booted mod's network path works end to end: a ReflexTogglePacket from the client
 * side sets the reflex flag in the server player's persistent data, and a packet with the opposite
 * value replaces it.
 */
package com.example.voicemod;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.voicemod.network.ModNetwork;
import com.example.voicemod.network.ReflexTogglePacket;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void payloadFromTheClientReachesItsServerHandler() {
        // Game boots the example: the mod constructed, VoiceModClient run on the mod bus.
        var player = Game.PLAYER;
        ModNetwork.sendToServer(new ReflexTogglePacket(true));
        assertEquals("{voicemod_reflex=true}", player.getPersistentData().toString());
        ModNetwork.sendToServer(new ReflexTogglePacket(false));
        assertEquals("{voicemod_reflex=false}", player.getPersistentData().toString());
    }
}
