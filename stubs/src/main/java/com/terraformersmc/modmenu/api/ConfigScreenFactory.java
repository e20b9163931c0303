// Stand-in for com.terraformersmc.modmenu.api.ConfigScreenFactory, so this mod runs here; not the real library's code.
package com.terraformersmc.modmenu.api;

import net.minecraft.class_437;

// Makes a fresh config screen each time one is opened from the given parent screen.
@FunctionalInterface
public interface ConfigScreenFactory<S extends class_437> {
    S create(class_437 parent);
}
