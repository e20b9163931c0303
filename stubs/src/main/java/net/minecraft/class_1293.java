// Stand-in for Minecraft's StatusEffectInstance (intermediary class_1293), so this mod runs here; not the game's code.
package net.minecraft;

// An effect type with its remaining duration (-1 for infinite) and amplifier.
public class class_1293 {
    private final class_6880<class_1291> type;
    private int duration;
    private final int amplifier;
    private final boolean ambient, showParticles, showIcon;

    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.showParticles = showParticles;
        this.showIcon = showIcon;
    }

    public class_6880<class_1291> method_5579() { return type; }

    public int method_5584() { return duration; }

    public int method_5578() { return amplifier; }

    public boolean method_48559() { return duration == -1; }

    // One tick less; false once it ran out.
    boolean tick() {
        if (method_48559()) return true;
        return --duration > 0;
    }
}
