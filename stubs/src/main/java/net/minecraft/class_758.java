// Stand-in for Minecraft's BackgroundRenderer (intermediary class_758), so this mod runs here; not the game's code.
package net.minecraft;

// Works out the fog range the client draws with (fogStart to fogEnd, in blocks from the camera).
public class class_758 {
    public static float fogStart;
    public static float fogEnd;

    // Thick fog (as in the nether's basalt deltas) starts right at the camera and ends at half the
    // view distance; sky fog covers the whole view; terrain fog thins out over the last tenth.
    public static void method_3211(class_4184 camera, class_4596 fogType, float viewDistance, boolean thickFog, float tickDelta) {
        if (thickFog) {
            fogStart = viewDistance * 0.05F;
            fogEnd = viewDistance * 0.5F;
        } else if (fogType == class_4596.field_20945) {
            fogStart = 0.0F;
            fogEnd = viewDistance;
        } else {
            // Always the last tenth; the game clamps that margin to 4 to 64 blocks.
            fogStart = viewDistance * 0.9F;
            fogEnd = viewDistance;
        }
    }

    public enum class_4596 {
        field_20945, // sky
        field_20946  // terrain
    }
}
