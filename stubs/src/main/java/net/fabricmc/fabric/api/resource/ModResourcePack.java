// Stand-in for net.fabricmc.fabric.api.resource.ModResourcePack, so this mod runs here; not the real library's code.
package net.fabricmc.fabric.api.resource;

import net.fabricmc.loader.api.metadata.ModMetadata;
import net.minecraft.class_3262;

// A resource pack supplied by a mod, which knows that mod's metadata.
public interface ModResourcePack extends class_3262 {
    ModMetadata getFabricModMetadata();
}
