package com.mitetec.smartping;

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/**
 * Version-safe screen opening.
 *
 * Resolves by reflection whichever of {@code setScreenAndShow} or
 * {@code setScreen} the running version exposes, on either {@link Minecraft}
 * itself or its {@code gui} field, and caches the result.
 */
public final class ScreenOpener {

    private static Object cachedTarget;
    private static Method cachedMethod;

    private ScreenOpener() {
    }

    public static void open(Screen screen) {
        Minecraft mc = Minecraft.getInstance();
        try {
            // resolve either sets both fields or throws, so a failed lookup is retried on every
            // later call.
            if (cachedMethod == null) {
                resolve(mc);
            }
            cachedMethod.invoke(cachedTarget, screen);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Never crash the game over a menu transition.
            SmartPingClient.LOGGER.error("Could not open Smart Ping screen", e);
        }
    }

    private static void resolve(Minecraft mc) {
        // Minecraft is searched before gui, and within each target setScreenAndShow comes before
        // setScreen; the first match wins.
        Object[] targets = {mc, mc.gui};
        // setScreenAndShow is preferred over setScreen when both exist.
        String[] names = {"setScreenAndShow", "setScreen"};
        for (Object target : targets) {
            for (String name : names) {
                for (Method m : target.getClass().getMethods()) {
                    if (m.getName().equals(name)
                            && m.getParameterCount() == 1
                            && m.getParameterTypes()[0].isAssignableFrom(Screen.class)) {
                        cachedTarget = target;
                        cachedMethod = m;
                        return;
                    }
                }
            }
        }
        // Thrown inside open's try block, so it is logged rather than propagated.
        throw new IllegalStateException("No setScreen method found on Minecraft or Gui");
    }
}
