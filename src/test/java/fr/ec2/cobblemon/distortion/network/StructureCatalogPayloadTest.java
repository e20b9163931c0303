/*
 * Pins the batching rules of StructureCatalogPayload. batches() splits a catalog by entry count
 * and by an estimated byte size, and marks the first batch with reset and the last with complete.
 * Both the constructor and the codec reject more than 128 entries. flags() turns each batch into
 * "reset/complete/size", so a whole split reads as one list.
 */
package fr.ec2.cobblemon.distortion.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import fr.ec2.cobblemon.distortion.worldgen.StructureCatalog.Entry;
import java.util.List;
import java.util.stream.IntStream;
import net.minecraft.class_9129;
import org.junit.jupiter.api.Test;

class StructureCatalogPayloadTest {
    private static Entry entry(int i, String modName) {
        return new Entry("other:s" + i, "other", modName, List.of("minecraft:overworld"));
    }

    private static List<String> flags(List<StructureCatalogPayload> payloads) {
        return payloads.stream().map(p -> p.reset() + "/" + p.complete() + "/" + p.entries().size()).toList();
    }

    @Test
    void batchesSplitAt128EntriesOrTheByteBudgetAndMarkFirstAndLastAndReadingKeepsTheLimit() {
        List<Entry> entries = IntStream.range(0, 300).mapToObj(i -> entry(i, "Other")).toList();
        // 300 entries split as 128 + 128 + 44. An empty catalog still yields one batch that is
        // both first and last.
        assertEquals(List.of("true/false/128", "false/false/128", "false/true/44"), flags(StructureCatalogPayload.batches(entries)));
        assertEquals(List.of("true/true/0"), flags(StructureCatalogPayload.batches(List.of())));

        // About 300 000 estimated bytes each: two do not fit one 512 000 byte batch, a small one still fits.
        String big = "n".repeat(100_000);
        assertEquals(List.of("true/false/1", "false/true/2"),
                flags(StructureCatalogPayload.batches(List.of(entry(0, big), entry(1, big), entry(2, "x")))));
        // A single entry too large for a batch on its own cannot be split and is rejected.
        assertThrows(IllegalArgumentException.class, () -> StructureCatalogPayload.batches(List.of(entry(0, "n".repeat(300_000)))));
        assertThrows(IllegalArgumentException.class, () -> new StructureCatalogPayload(true, true,
                IntStream.range(0, 129).mapToObj(i -> entry(i, "Other")).toList()));
        // A hand-built buffer holding both flags and a count of 129, one over the limit; decoding
        // must refuse it even though no entries follow.
        class_9129 forged = new class_9129().method_52964(true).method_52964(true).method_10804(129);
        assertThrows(IllegalArgumentException.class, () -> StructureCatalogPayload.CODEC.decode(forged));
    }
}
