// Stand-in for Minecraft's MultiNoiseUtil (intermediary class_6544), so this mod runs here; not the game's code.
package net.minecraft;

public final class class_6544 {
    private class_6544() {
    }

    public record class_6546(long comp_103, long comp_104) {
    }

    public record class_4762(class_6546 comp_105, class_6546 comp_106, class_6546 comp_107, class_6546 comp_108,
            class_6546 comp_109, class_6546 comp_110, long comp_111) {
    }

    // A climate point sampled at one position.
    public record NoiseValuePoint(long temperature, long humidity, long continentalness, long erosion, long depth,
            long weirdness) {
    }

    // Samples the climate at quart (4-block) coordinates.
    @FunctionalInterface
    public interface class_6552 {
        NoiseValuePoint sample(int x, int y, int z);
    }
}
