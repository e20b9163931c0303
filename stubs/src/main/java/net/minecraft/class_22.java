// Stand-in for Minecraft's MapState (intermediary class_22), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// A map's centre, scale and dimension, the markers it shows and the biomes explored on it (128 x 128 pixels).
public class class_22 {
    public final int centerX;
    public final int centerZ;
    public final byte scale;
    public final boolean unlimitedTracking;
    public final class_5321<class_1937> field_118;
    private final Map<String, class_20> field_117 = new LinkedHashMap<>();
    public final List<class_6880<class_1959>> biomes = new ArrayList<>();

    public class_22(int centerX, int centerZ, byte scale, boolean unlimitedTracking, class_5321<class_1937> dimension) {
        this.centerX = centerX;
        this.centerZ = centerZ;
        this.scale = scale;
        this.unlimitedTracking = unlimitedTracking;
        this.field_118 = dimension;
    }

    public Map<String, class_20> decorations() {
        return Collections.unmodifiableMap(field_117);
    }

    // Shows the markers that the held stack carries and this state does not show yet.
    public void method_102(class_1657 player, class_1799 stack) {
        // Only the stack's markers are added here; Minecraft's update also tracks players and item
        // frames holding the map.
        class_9292 decorations = stack.method_57825(class_9334.field_49647, class_9292.field_49347);
        decorations.comp_2404().forEach((id, decoration) -> {
            if (!field_117.containsKey(id)) addDecoration(id, decoration);
        });
    }

    // World coordinates become half-pixels from the centre; markers off the map are dropped unless tracking is unlimited.
    private void addDecoration(String id, class_9292.class_9293 decoration) {
        float x = (float) (decoration.comp_2406() - centerX) / (1 << scale) * 2;
        float z = (float) (decoration.comp_2407() - centerZ) / (1 << scale) * 2;
        if (!unlimitedTracking && (Math.abs(x) > 127 || Math.abs(z) > 127)) return;
        byte rotation = (byte) (Math.round(decoration.comp_2408() * 16 / 360) & 15);
        field_117.put(id, new class_20(decoration.comp_2405(), (byte) Math.clamp(Math.round(x), -128, 127),
                (byte) Math.clamp(Math.round(z), -128, 127), rotation));
    }

    private void method_32368(String id) {
        field_117.remove(id);
    }

    // Samples the world's biome under each pixel, as an explorer map is drawn.
    void explore(class_1937 world) {
        // Biomes are kept as a list, one per pixel, unlike Minecraft, which paints their colours
        // into the map's pixels.
        biomes.clear();
        int step = 1 << scale;
        for (int pz = 0; pz < 128; pz++) {
            for (int px = 0; px < 128; px++) {
                biomes.add(world.method_23753(new class_2338(centerX + (px - 64) * step, 64, centerZ + (pz - 64) * step)));
            }
        }
    }

    public static void method_110(class_1799 stack, class_2338 pos, String id, class_6880<class_9428> type) {
        class_9292 decorations = stack.method_57825(class_9334.field_49647, class_9292.field_49347);
        stack.method_57379(class_9334.field_49647, decorations.method_57503(id,
                new class_9292.class_9293(type, pos.method_10263(), pos.method_10260(), 180.0F)));
        stack.method_57379(class_9334.field_49645, new class_9294(type.comp_349().comp_2516()));
    }
}
