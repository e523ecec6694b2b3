/*
 * Runs client-only setup from the mod event bus: loads the config, initializes ClientEvents and
 * VoiceListener, registers the game-event handlers, and attaches one HUD layer to the vanilla Gui
 * by reflection. Key mappings are registered through KeyBindings when Forge fires the key-mapping
 * event.
 */
package com.example.voicemod;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "voicemod", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class VoiceModClient {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the block on the main client thread; the config loads first, so the
        // fields hold file values before anything after it starts.
        event.enqueueWork(() -> {
            VoiceConfig.load();
            ClientEvents.initFromConfig();
            VoiceListener.init(Minecraft.getInstance().gameDirectory);

            // The same ClientEvents instance goes on the event bus and into the HUD layer, so both
            // paths share its state.
            ClientEvents clientEvents = new ClientEvents();
            MinecraftForge.EVENT_BUS.register(clientEvents);
            // Handlers go on the game event bus, not the mod bus this class listens on;
            // SenseOverlayRenderer's handlers are instance methods, so an instance is registered.
            MinecraftForge.EVENT_BUS.register(new SenseOverlayRenderer());

            registerHudLayers(Minecraft.getInstance(), clientEvents);

            System.out.println("[VoiceMod] Client setup complete.");
        });
    }

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        KeyBindings.register(event);
    }

    private static void registerHudLayers(Minecraft mc, ClientEvents clientEvents) {
        try {
            // Hook into Gui's private `layers` list
            Field layersField = Gui.class.getDeclaredField("layers");
            // The field is private, so access must be opened; a renamed or missing field surfaces
            // as an IllegalStateException from setup.
            layersField.setAccessible(true);
            LayeredDraw layers = (LayeredDraw) layersField.get(mc.gui);

            layers.add((g, tick) -> {
                if (mc.player == null || mc.level == null) return;
                // Draws with no screen open, or with a screen while the game is paused; any other
                // open screen hides the layer.
                if (mc.screen != null && !mc.isPaused()) return;

                float pt = tick.getGameTimeDeltaPartialTick(false);
                // Call order sets the stacking: the danger dim first, the ability HUD over it, and
                // the Sense panel last, on top.
                clientEvents.renderDangerDim(g);
                clientEvents.renderDeathAbilityHud(g, pt);
                SenseOverlayRenderer.renderSenseInspectHud(g);
            });
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("[VoiceMod] Failed to register HUD layers on Forge 1.21.1", exception);
        }
    }
}
