package com.example.voicemod;

import com.example.voicemod.network.ModNetwork;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

/**
 * Mod entry point: registers the payloads and the server-side handlers (the Kill Movement tick and
 * the /sense command). The client side is set up by VoiceModClient.
 */
@Mod("voicemod")
public class VoiceMod {

    public VoiceMod() {
        ModNetwork.register();
        MinecraftForge.EVENT_BUS.register(KillMovementManager.class);
        MinecraftForge.EVENT_BUS.register(SenseTeleportHandler.class);
    }
}
