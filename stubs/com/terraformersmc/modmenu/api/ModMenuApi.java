// Stand-in for Mod Menu's interface, not the real one: the entrypoint through which a mod offers its config screen.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
