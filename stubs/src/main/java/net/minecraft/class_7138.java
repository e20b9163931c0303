// Stand-in for Minecraft's NoiseConfig (intermediary class_7138), so this mod runs here; not the game's code.
package net.minecraft;

// The world seed and the climate sampler that generation reads.
public final class class_7138 {
    private final long seed;
    private final class_6544.class_6552 sampler;

    public class_7138(long seed, class_6544.class_6552 sampler) {
        this.seed = seed;
        this.sampler = sampler;
    }

    public long method_42369() {
        return seed;
    }

    public class_6544.class_6552 method_42371() {
        return sampler;
    }
}
