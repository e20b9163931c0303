// Stand-in for Minecraft's BiomeKeys (intermediary class_1972), so this mod runs here; not the game's code.
package net.minecraft;

// Keys of the vanilla biomes the mod names.
public class class_1972 {
    /**
     * Only six keys here; Minecraft's BiomeKeys names every vanilla biome.
     */
    public static final class_5321<class_1959> field_9414 = key("flower_forest");
    public static final class_5321<class_1959> field_9475 = key("dark_forest");
    public static final class_5321<class_1959> field_34470 = key("meadow");
    public static final class_5321<class_1959> field_42720 = key("cherry_grove");
    public static final class_5321<class_1959> field_28107 = key("dripstone_caves");
    public static final class_5321<class_1959> field_23859 = key("basalt_deltas");

    private static class_5321<class_1959> key(String path) {
        return class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("minecraft", path));
    }
}
