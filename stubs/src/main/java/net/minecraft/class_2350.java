// Stand-in for Minecraft's Direction (intermediary class_2350), an enum, so this mod runs here; not the game's code.
package net.minecraft;

public enum class_2350 {
    field_11033("down", 0, -1, 0), field_11036("up", 0, 1, 0), field_11043("north", 0, 0, -1),
    field_11035("south", 0, 0, 1), field_11039("west", -1, 0, 0), field_11034("east", 1, 0, 0);

    // Horizontal directions in yaw order: yaw 0 faces south, 90 west, 180 north, 270 east.
    private static final class_2350[] BY_YAW = {field_11035, field_11039, field_11043, field_11034};
    private final String name;
    private final int dx, dy, dz;

    class_2350(String name, int dx, int dy, int dz) {
        this.name = name;
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    public int method_10148() { return dx; }
    public int method_10164() { return dy; }
    public int method_10165() { return dz; }
    public String method_15434() { return name; }

    public class_2350 method_10153() {
        return switch (this) {
            case field_11033 -> field_11036;
            case field_11036 -> field_11033;
            case field_11043 -> field_11035;
            case field_11035 -> field_11043;
            case field_11039 -> field_11034;
            case field_11034 -> field_11039;
        };
    }

    public class_2351 method_10166() { return dx != 0 ? class_2351.field_11048 : dy != 0 ? class_2351.field_11052 : class_2351.field_11051; }

    public class_2350 method_10170() {
        return switch (this) {
            case field_11043 -> field_11034;
            case field_11034 -> field_11035;
            case field_11035 -> field_11039;
            case field_11039 -> field_11043;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    public float method_10144() {
        // Up and down give 0 here, unlike Minecraft, where their horizontal index of -1 masks to 3
        // and gives 270.
        for (int i = 0; i < 4; i++) if (BY_YAW[i] == this) return i * 90.0F;
        return 0.0F;
    }

    public static class_2350 method_10150(double yaw) { return BY_YAW[(int) Math.floor(yaw / 90.0 + 0.5) & 3]; }

    public static class_2350 method_10168(String name) {
        for (class_2350 d : values()) if (d.name.equals(name)) return d;
        return null;
    }

    @Override
    public String toString() { return name; }

    public enum class_2351 {
        field_11048("x"), field_11052("y"), field_11051("z");

        private final String name;

        class_2351(String name) { this.name = name; }

        public boolean method_10178() { return this == field_11052; }
        public String method_15434() { return name; }

        @Override
        public String toString() { return name; }
    }
}
