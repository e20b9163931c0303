// Stand-in for Minecraft's NbtElement (intermediary class_2520), a node of the NBT tree, so this mod runs here; not the game's code.
package net.minecraft;

public interface class_2520 {
    // Type ids as the game numbers them: 1 byte, 3 int, 4 long, 6 double, 8 string, 9 list, 10 compound, 11 int array, 12 long array.
    byte method_10711();

    // A leaf: a number, a string or an array, with its type id.
    record Value(byte type, Object value) implements class_2520 {
        @Override
        public byte method_10711() { return type; }

        // Arrays compare by content.
        @Override
        public boolean equals(Object o) { return o instanceof Value v && v.type == type && java.util.Objects.deepEquals(v.value, value); }

        @Override
        public int hashCode() { return java.util.Arrays.deepHashCode(new Object[]{type, value}); }
    }
}
