package com.mitetec.smartping;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Client entry point: key bindings, tick/render wiring, lifecycle hooks. */
public class SmartPingClient implements ClientModInitializer {

	public static final String MOD_ID = "smartping";
	public static final Logger LOGGER = LoggerFactory.getLogger("Smart Ping");

	/** Build an identifier for this mod. */
	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}

	private static KeyMapping pingKey;
	private static KeyMapping settingsKey;

	@Override
	public void onInitializeClient() {
		SmartPingConfig.load();

		// The category and both mappings are registered once, at client init; players can rebind
		// the default keys.
		KeyMapping.Category category = KeyMapping.Category.register(id("main"));
		pingKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
				"key.smartping.ping", GLFW.GLFW_KEY_P, category));
		settingsKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
				"key.smartping.settings", GLFW.GLFW_KEY_ENTER, category));

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// Loops so every press queued since the last tick is handled, not just one.
			while (pingKey.consumeClick()) {
				PingManager.onPingPressed();
			}
			// Each press opens a fresh screen with no parent.
			while (settingsKey.consumeClick()) {
				// Always open; the screen itself saves config/pings on close.
				ScreenOpener.open(new SettingsScreen(null));
			}
			// Runs after input handling, so a ping created by this tick's key press is ticked in
			// the same tick.
			PingManager.tick(client);
		});

		HudElementRegistry.addLast(id("pings"), PingHud::render);

		// Per-world ping state follows joining and leaving a server or singleplayer world.
		ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> PingManager.onWorldJoin(client));
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> PingManager.onWorldLeave());

		LOGGER.info("Smart Ping loaded");
	}
}
