// Stand-in for Minecraft's ParticleTypes (intermediary class_2398), so this mod runs here; not the game's code.
package net.minecraft;

public final class class_2398 {
    /**
     * Not registered here, unlike Minecraft's particle types, which sit in the particle type
     * registry.
     */
    public static final class_2400 field_11207 = new class_2400(false); // end rod
    public static final class_2400 field_28557 = new class_2400(false); // dripping dripstone water

    private class_2398() {
    }
}
