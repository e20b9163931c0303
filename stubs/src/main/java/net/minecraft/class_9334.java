// Stand-in for Minecraft's DataComponentTypes (intermediary class_9334), so this mod runs here; not the game's code.
package net.minecraft;

public final class class_9334 {
    public static final class_9331<class_9279> field_49628 = type("custom_data");
    public static final class_9331<class_2561> field_49631 = type("custom_name");
    public static final class_9331<class_2561> field_50239 = type("item_name");
    public static final class_9331<class_9290> field_49632 = type("lore");
    public static final class_9331<Boolean> field_49641 = type("enchantment_glint_override");
    public static final class_9331<class_9304> ENCHANTMENTS = type("enchantments");
    public static final class_9331<class_9209> field_49646 = type("map_id");
    public static final class_9331<class_9292> field_49647 = type("map_decorations");
    public static final class_9331<class_9294> field_49645 = type("map_color");
    public static final class_9331<class_9291> field_49614 = type("lodestone_tracker");

    private class_9334() {
    }

    private static <T> class_9331<T> type(String name) {
        // Only a name here; the game's component types are registered and carry codecs for saving
        // and sending.
        return new class_9331<>() {
            @Override
            public String toString() {
                return name;
            }
        };
    }
}
