// Stand-in for Minecraft's ConstantLootNumberProvider (intermediary class_44), a record, so this mod runs here; not the game's code.
package net.minecraft;

public record class_44(float value) implements class_5658 {
    public static class_44 method_32448(float value) {
        return new class_44(value);
    }

    @Override
    public float nextFloat(class_47 context) {
        return value;
    }
}
