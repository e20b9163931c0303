/*
 * Carries one batch of structure catalog entries, where reset marks the first batch and complete
 * marks the last. batches splits a full entry list into payloads of at most 128 entries and about
 * 512,000 estimated bytes each. write and read encode the same fields in the same order, and read
 * checks every count before it allocates.
 */
package fr.ec2.cobblemon.distortion.network;

import fr.ec2.cobblemon.distortion.worldgen.StructureCatalog;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record StructureCatalogPayload(boolean reset, boolean complete,
                                      List<StructureCatalog.Entry> entries) implements class_8710 {
    public static final class_8710.class_9154<StructureCatalogPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("legendarysinnoh", "structure_catalog"));
    public static final class_9139<class_9129, StructureCatalogPayload> CODEC =
            class_9139.method_56438((payload, buffer) -> payload.write(buffer), StructureCatalogPayload::read);

    private static final int MAX_ENTRIES = 128;

    /**
     * Keeps an unmodifiable copy, so later edits to the caller's list do not reach the payload.
     * The 128-entry cap applies to payloads built by batches and by read alike.
     */
    public StructureCatalogPayload {
        entries = List.copyOf(entries);
        if (entries.size() > MAX_ENTRIES) {
            throw new IllegalArgumentException("Too many structures in one catalog packet");
        }
    }

    @Override
    public class_8710.class_9154<StructureCatalogPayload> method_56479() {
        return ID;
    }

    /**
     * The field order must match read exactly: both flags, the entry count, then for each entry
     * three strings, a dimension count and the dimension strings.
     */
    private void write(class_9129 buffer) {
        buffer.method_52964(reset);
        buffer.method_52964(complete);
        buffer.method_10804(entries.size());
        for (StructureCatalog.Entry entry : entries) {
            buffer.method_10814(entry.id());
            buffer.method_10814(entry.modId());
            buffer.method_10814(entry.modName());
            buffer.method_10804(entry.dimensions().size());
            for (String dimension : entry.dimensions()) {
                buffer.method_10814(dimension);
            }
        }
    }

    private static StructureCatalogPayload read(class_9129 buffer) {
        boolean reset = buffer.readBoolean();
        boolean complete = buffer.readBoolean();
        // Counts come from the buffer, so they are checked before they are used as list
        // capacities. A negative or oversized count fails decoding instead of allocating.
        int count = checkedCount(buffer.method_10816(), MAX_ENTRIES);
        List<StructureCatalog.Entry> entries = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            String id = buffer.method_19772();
            String modId = buffer.method_19772();
            String modName = buffer.method_19772();
            int dimensionCount = checkedCount(buffer.method_10816(), 4096);
            List<String> dimensions = new ArrayList<>(dimensionCount);
            for (int j = 0; j < dimensionCount; j++) {
                dimensions.add(buffer.method_19772());
            }
            entries.add(new StructureCatalog.Entry(id, modId, modName, dimensions));
        }
        return new StructureCatalogPayload(reset, complete, entries);
    }

    private static int checkedCount(int count, int maximum) {
        if (count < 0 || count > maximum) {
            throw new IllegalArgumentException("Invalid structure catalog size: " + count);
        }
        return count;
    }

    /**
     * Keeps entries in input order. If every entry is estimated at 1,000 bytes, 300 entries give
     * batches of 128, 128 and 44, flagged reset only, neither, and complete only.
     */
    public static List<StructureCatalogPayload> batches(List<StructureCatalog.Entry> entries) {
        List<List<StructureCatalog.Entry>> parts = new ArrayList<>();
        List<StructureCatalog.Entry> batch = new ArrayList<>();
        int bytes = 0;

        for (StructureCatalog.Entry entry : entries) {
            int size = estimatedSize(entry);
            // The current batch is closed before an entry that would take it past 128 entries or
            // 512,000 estimated bytes. The non-empty check stops a large first entry from
            // producing an empty batch.
            if (!batch.isEmpty()
                    && (batch.size() == MAX_ENTRIES || bytes + size > 512_000)) {
                parts.add(List.copyOf(batch));
                batch = new ArrayList<>();
                bytes = 0;
            }
            // An entry estimated between 512,000 and 900,000 bytes is still accepted but always
            // ends up alone in its batch.
            if (size > 900_000) {
                throw new IllegalArgumentException("Structure catalog entry is too large: " + entry.id());
            }
            batch.add(entry);
            bytes += size;
        }
        // An empty input still yields one empty payload with both flags set.
        if (!batch.isEmpty() || parts.isEmpty()) {
            parts.add(List.copyOf(batch));
        }

        List<StructureCatalogPayload> result = new ArrayList<>(parts.size());
        for (int i = 0; i < parts.size(); i++) {
            result.add(new StructureCatalogPayload(i == 0, i == parts.size() - 1, parts.get(i)));
        }
        return List.copyOf(result);
    }

    // Upper bound on the encoded size: up to 3 bytes per character plus varint headers.
    private static int estimatedSize(StructureCatalog.Entry entry) {
        int characters = entry.id().length() + entry.modId().length() + entry.modName().length();
        for (String dimension : entry.dimensions()) {
            characters += dimension.length();
        }
        // For an id of 20 characters, a mod id of 10, a mod name of 15 and two dimensions of 19
        // and 20, characters is 84 and the estimate is 32 + 252 + 10 = 294.
        return 32 + characters * 3 + entry.dimensions().size() * 5;
    }
}
