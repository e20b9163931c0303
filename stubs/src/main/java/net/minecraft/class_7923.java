// Stand-in for Minecraft's Registries (intermediary class_7923), the static registries the mod fills, so this mod runs here; not the game's code.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public final class class_7923 {
    public static final class_2378<class_2248> field_41175 = create("block");
    public static final class_2378<class_1792> field_41178 = create("item");
    public static final class_2378<class_1761> field_44687 = create("item_group");
    public static final class_2378<class_1299<?>> field_41177 = create("entity_type");
    public static final class_2378<class_2396<?>> field_41180 = create("particle_type");
    public static final class_2378<class_5339<?>> field_41134 = create("loot_function_type");
    public static final class_2378<class_3773> field_41146 = create("worldgen/structure_piece");
    public static final class_2378<class_7151<?>> field_41147 = create("worldgen/structure_type");
    public static final class_2378<class_3828<?>> field_41161 = create("worldgen/structure_processor");
    public static final class_2378<MapCodec<? extends class_2794>> field_41157 = create("worldgen/chunk_generator");
    public static final class_2378<class_9428> field_50078 = create("map_decoration_type");

    private class_7923() {
    }

    /**
     * Plain registries with no default entry, while the game's block and item registries fall back
     * to air for unknown ids.
     */
    private static <T> class_2378<T> create(String name) { return new class_2370<>(class_5321.method_29180(class_2960.method_60656(name))); }
}
