// Stand-in for com.terraformersmc.modmenu.api.ModMenuApi, so this mod runs here; not the real library's code.
package com.terraformersmc.modmenu.api;

// The "modmenu" entrypoint: offers the factory for the mod's config screen.
public interface ModMenuApi {
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
