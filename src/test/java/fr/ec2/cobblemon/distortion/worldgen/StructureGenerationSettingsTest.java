/*
 * Tests that structures switched off in the mod's config disappear from a world's structure
 * placement state. The first test disables the test mod's sky tower and rebuilds the state from
 * the server's registries. The second builds sets by hand from a private registry and checks that
 * a set losing some structures is rebuilt with the rest, while a set losing all of them is
 * dropped. Both tests rewrite cobblemon-legendary-sinnoh.json through DistortionConfig.save, so
 * its text is kept before all tests and written back after them.
 */
package fr.ec2.cobblemon.distortion.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.ec2.cobblemon.distortion.DistortionConfig;
import fr.ec2.cobblemon.distortion.TestHost;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2370;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_5321;
import net.minecraft.class_6872;
import net.minecraft.class_6880;
import net.minecraft.class_7059;
import net.minecraft.class_7869;
import net.minecraft.class_7924;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.HostStructures;
import standin.host.Main;

class StructureGenerationSettingsTest {
    /**
     * A separate registry using the structure registry's key, so the structures that entry() adds
     * land here and not in the server's registry.
     */
    private static final class_2370<class_3195> STRUCTURES = new class_2370<>(class_7924.field_41246);
    private static Path file;
    private static String original;

    @BeforeAll
    static void start() throws Exception {
        TestHost.server();
        // Sets file and keeps its text in one step; restore() needs both.
        original = Files.readString(file = FabricLoader.getInstance().getConfigDir().resolve("cobblemon-legendary-sinnoh.json"));
    }

    @AfterAll
    static void restore() throws Exception {
        Files.writeString(file, original);
        // load() follows so the restored text is read back into DistortionConfig and not only put
        // on disk.
        DistortionConfig.load();
    }

    /**
     * Each call passes a fresh map that holds only its own ids, all set to false. The other
     * settings are fixed values, and the vanilla and mod structure maps are passed back as they
     * currently are.
     */
    static void disable(String... ids) {
        Map<String, Boolean> off = new HashMap<>();
        for (String id : ids) off.put(id, false);
        // One float per SummoningItem constant, all 0.
        DistortionConfig.save(true, true, true, 40, 1.5F, 10, new float[DistortionConfig.SummoningItem.values().length],
                DistortionConfig.getVanillaStructureSettings(), DistortionConfig.getModStructureSettings(),
                off);
    }

    /**
     * Registers id in STRUCTURES as a TestMod.Plain structure and wraps it in a class_7060 for
     * building sets.
     */
    static class_7059.class_7060 entry(String id) {
        return new class_7059.class_7060(STRUCTURES.add(class_5321.method_29179(class_7924.field_41246, class_2960.method_60654(id)),
                new TestMod.Plain(new class_3195.class_7302(null))), 1);
    }

    @Test
    void aStructureDisabledInTheConfigIsMissingFromAWorldsPlacementState() {
        // The sky tower's set from the server's own set registry; before any config change, the
        // world's current state must include it.
        var sets = Main.server().method_30611().<class_7059>method_30530(HostStructures.STRUCTURE_SETS);
        var skyTowers = sets.method_55841(class_2960.method_60655("testmod", "sky_towers")).orElseThrow();
        assertTrue(Main.server().method_30002().method_14178().method_46642().structureSets().contains(skyTowers));
        disable("testmod:sky_tower");
        // A state built from the registries after the save, so it reads the sky tower as disabled.
        class_7869 state = HostStructures.placements(Main.server().method_30611(), 0L);
        assertFalse(state.structureSets().contains(skyTowers));
        // Exactly one set is missing, so disabling the sky tower must not take any other set with
        // it.
        assertEquals(sets.method_40270().count() - 1, state.structureSets().size());
    }

    @Test
    void partlyDisabledSetsAreRebuiltAndAnAllDisabledSetIsNeverInTheWay() {
        var a = entry("cfgrules:a");
        disable("cfgrules:b", "cfgrules:c");
        var placement = new class_6872(1, 0, 7, null); // a start in every chunk
        var whole = class_6880.method_40223(new class_7059(List.of(a), placement));
        var partly = class_6880.method_40223(new class_7059(List.of(a, entry("cfgrules:b")), placement));
        var none = class_6880.method_40223(new class_7059(List.of(entry("cfgrules:c")), placement));
        // The constructor runs after disable(), so it filters with b and c switched off.
        class_7869 state = new class_7869(List.of(whole, partly, none), 5L);
        // Three sets go in and two come out. whole is kept as the very same holder, partly is
        // replaced by a new set equal to one holding only a with the same placement, and none is
        // dropped.
        assertEquals(2, state.structureSets().size());
        assertSame(whole, state.structureSets().get(0));
        assertEquals(new class_7059(List.of(a), placement), state.structureSets().get(1).comp_349());
        // The state must still answer true for partly, although it now holds a rebuilt copy, and
        // false for none, which it dropped.
        assertTrue(state.method_46709(partly, 3, 4, 1));
        assertFalse(state.method_46709(none, 3, 4, 1));
    }
}
