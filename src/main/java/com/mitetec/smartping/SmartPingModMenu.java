package com.mitetec.smartping;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/** Exposes the in-game options screen through Mod Menu's "Config" button. */
public class SmartPingModMenu implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Mod Menu passes its current screen, which becomes the parent that Done returns to.
        return SettingsScreen::new;
    }
}
