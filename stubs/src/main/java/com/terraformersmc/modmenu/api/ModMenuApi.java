// Stand-in for com.terraformersmc.modmenu.api.ModMenuApi, so this mod runs here; not the real library's code.
package com.terraformersmc.modmenu.api;

public class ModMenuApi {
}
