// Stand-in for Minecraft's StructureTemplateManager (intermediary class_3485), so this mod runs here; not the game's code.
package net.minecraft;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.zip.GZIPInputStream;

/**
 * Templates by id: the ones the host or a test puts in, else data/NS/structure/PATH.nbt read from the class path, in
 * the game's template format: gzipped NBT {size:[x,y,z], palette:[{Name:"ns:block"}], blocks:[{pos:[x,y,z], state:i, nbt:{..}}]}.
 */
public class class_3485 {
    private final ClassLoader resources;
    private final Map<class_2960, Optional<class_3499>> templates = new HashMap<>();

    public class_3485(ClassLoader resources) {
        this.resources = resources;
    }

    public void put(class_2960 id, class_3499 template) {
        templates.put(id, Optional.of(template));
    }

    public Optional<class_3499> method_15094(class_2960 id) {
        return templates.computeIfAbsent(id, this::load);
    }

    private Optional<class_3499> load(class_2960 id) {
        String path = "data/" + id.method_12836() + "/structure/" + id.method_12832() + ".nbt";
        try (InputStream in = resources.getResourceAsStream(path)) {
            if (in == null) return Optional.empty();
            DataInputStream data = new DataInputStream(new GZIPInputStream(in));
            if (data.readByte() != 10) throw new IOException("Root tag is not a compound");
            data.readUTF();
            return Optional.of(parse((class_2487) read(data, 10)));
        } catch (IOException e) {
            // A file that cannot be read throws here, whereas the game logs the error and treats
            // the template as missing.
            throw new UncheckedIOException("Could not read template " + path, e);
        }
    }

    // One NBT payload of the given type id (names are modified UTF-8, as DataInput reads them).
    private static class_2520 read(DataInputStream in, int type) throws IOException {
        switch (type) {
            case 9 -> {
                int elementType = in.readByte(), length = in.readInt();
                class_2499 list = new class_2499();
                for (int i = 0; i < length; i++) list.add(read(in, elementType));
                return list;
            }
            case 10 -> {
                class_2487 compound = new class_2487();
                for (int t; (t = in.readByte()) != 0; ) compound.method_10566(in.readUTF(), read(in, t));
                return compound;
            }
            default -> {
                Object value = switch (type) {
                    case 1 -> in.readByte();
                    case 2 -> in.readShort();
                    case 3 -> in.readInt();
                    case 4 -> in.readLong();
                    case 5 -> in.readFloat();
                    case 6 -> in.readDouble();
                    case 7 -> in.readNBytes(in.readInt());
                    case 8 -> in.readUTF();
                    case 11 -> { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); yield a; }
                    case 12 -> { long[] a = new long[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readLong(); yield a; }
                    default -> throw new IOException("Unknown NBT tag type " + type);
                };
                return new class_2520.Value((byte) type, value);
            }
        }
    }

    private static class_2338 ints(class_2499 list) {
        int[] v = new int[3];
        for (int i = 0; i < 3; i++) v[i] = ((Number) ((class_2520.Value) list.get(i)).value()).intValue();
        return new class_2338(v[0], v[1], v[2]);
    }

    static class_3499 parse(class_2487 nbt) {
        List<class_2680> palette = new ArrayList<>();
        // Only the single "palette" list is read. The template's entities and a "palettes" list of
        // alternatives, both of which the game reads, are skipped.
        for (class_2520 entry : nbt.method_10554("palette", 10)) {
            class_2960 name = class_2960.method_60654(((class_2487) entry).method_10558("Name"));
            class_2248 block = class_7923.field_41175.method_10223(name);
            // An unknown block name throws here, whereas the game's reader uses air for it.
            if (block == null) throw new IllegalStateException("Unknown block " + name + " in template palette");
            // Only the block's default state is kept, so the Properties of a palette entry are
            // ignored, unlike in the game.
            palette.add(block.method_9564());
        }
        List<class_3499.class_3501> blocks = new ArrayList<>();
        for (class_2520 element : nbt.method_10554("blocks", 10)) {
            class_2487 block = (class_2487) element;
            blocks.add(new class_3499.class_3501(ints(block.method_10554("pos", 3)), palette.get(block.method_10550("state")),
                    block.method_10545("nbt") ? block.method_10562("nbt") : null));
        }
        return new class_3499(ints(nbt.method_10554("size", 3)), blocks);
    }
}
