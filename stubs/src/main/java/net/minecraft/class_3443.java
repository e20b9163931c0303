// Stand-in for Minecraft's StructurePiece (intermediary class_3443), so this mod runs here; not the game's code.
package net.minecraft;

public abstract class class_3443 {
    private final class_3773 type;
    private final int chainLength;
    protected class_3341 field_15315;

    protected class_3443(class_3773 type, int chainLength, class_3341 boundingBox) {
        this.type = type;
        this.chainLength = chainLength;
        this.field_15315 = boundingBox;
    }

    // Reads the bounds and chain length written by toNbt.
    protected class_3443(class_3773 type, class_2487 nbt) {
        this(type, nbt.method_10550("GD"), new class_3341(nbt.method_10550("MinX"), nbt.method_10550("MinY"),
                nbt.method_10550("MinZ"), nbt.method_10550("MaxX"), nbt.method_10550("MaxY"), nbt.method_10550("MaxZ")));
    }

    public class_3341 getBoundingBox() {
        return field_15315;
    }

    public final class_2487 toNbt(class_6625 context) {
        class_2487 nbt = new class_2487();
        nbt.method_10582("id", class_7923.field_41146.method_10221(type).toString());
        nbt.method_10569("GD", chainLength);
        // Bounds go under six int keys here, while the game stores them as one "BB" entry and also
        // saves the orientation under "O".
        nbt.method_10569("MinX", field_15315.method_35415());
        nbt.method_10569("MinY", field_15315.method_35416());
        nbt.method_10569("MinZ", field_15315.method_35417());
        nbt.method_10569("MaxX", field_15315.method_35418());
        nbt.method_10569("MaxY", field_15315.method_35419());
        nbt.method_10569("MaxZ", field_15315.method_35420());
        method_14943(context, nbt);
        return nbt;
    }

    // Rebuilds a saved piece through the piece type registered under its "id".
    public static class_3443 fromNbt(class_6625 context, class_2487 nbt) {
        return class_7923.field_41146.method_10223(class_2960.method_60654(nbt.method_10558("id"))).load(context, nbt);
    }

    protected abstract void method_14943(class_6625 context, class_2487 nbt);

    // Places the part of this piece that lies inside box (the chunk being generated).
    public abstract void method_14931(class_5281 world, class_5138 structureAccessor, class_2794 chunkGenerator,
            class_5819 random, class_3341 box, class_1923 chunkPos, class_2338 pivot);
}
