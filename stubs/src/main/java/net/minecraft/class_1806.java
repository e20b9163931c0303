// Stand-in for Minecraft's FilledMapItem (intermediary class_1806), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1806 extends class_1792 {
    public class_1806(class_1792.class_1793 settings) {
        super(settings);
    }

    // A new map state centred on (x, z), kept by the (server) world under a new id; returns a filled map with that id.
    public static class_1799 method_8005(class_1937 world, int x, int z, byte scale, boolean showIcons, boolean unlimitedTracking) {
        class_3218 serverWorld = (class_3218) world;
        class_9209 id = serverWorld.method_17889();
        // The state keeps the centre exactly as given and ignores showIcons, unlike Minecraft,
        // which snaps the centre to the map grid for the scale.
        serverWorld.method_17890(id, new class_22(x, z, scale, unlimitedTracking, world.method_27983()));
        class_1799 stack = new class_1799(class_1802.field_8204);
        stack.method_57379(class_9334.field_49646, id);
        return stack;
    }

    // A carried map keeps its state showing the markers of the stack.
    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        class_9209 id = stack.method_57824(class_9334.field_49646);
        if (!(world instanceof class_3218 serverWorld) || !(entity instanceof class_1657 player) || id == null) return;
        class_22 state = serverWorld.method_17891(id);
        if (state != null) state.method_102(player, stack);
    }

    public static void method_8002(class_3218 world, class_1799 stack) {
        class_9209 id = stack.method_57824(class_9334.field_49646);
        class_22 state = id == null ? null : world.method_17891(id);
        if (state != null) state.explore(world);
    }
}
