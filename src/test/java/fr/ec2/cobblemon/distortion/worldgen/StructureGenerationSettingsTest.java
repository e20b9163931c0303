package fr.ec2.cobblemon.distortion.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.ec2.cobblemon.distortion.DistortionConfig;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2370;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_5321;
import net.minecraft.class_6872;
import net.minecraft.class_6880;
import net.minecraft.class_7059;
import net.minecraft.class_7151;
import net.minecraft.class_7869;
import net.minecraft.class_7924;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Main;

class StructureGenerationSettingsTest {
    private static final class_2370<class_3195> STRUCTURES = new class_2370<>(class_7924.field_41246);
    private static Path file;
    private static String original;

    @BeforeAll
    static void start() throws Exception {
        Main.start(Path.of("run"));
        file = FabricLoader.getInstance().getConfigDir().resolve("cobblemon-legendary-sinnoh.json");
        original = Files.readString(file);
    }

    @AfterAll
    static void restore() throws Exception {
        Files.writeString(file, original);
        DistortionConfig.load();
    }

    static class_6880<class_3195> structure(String id) {
        return STRUCTURES.add(class_5321.method_29179(class_7924.field_41246, class_2960.method_60654(id)),
                new class_3195(new class_3195.class_7302(null)) {
                    public class_7151<?> method_41618() { return null; }
                    protected Optional<class_3195.class_7150> method_38676(class_3195.class_7149 context) { return Optional.empty(); }
                });
    }

    static class_6880<class_7059> set(List<class_6880<class_3195>> structures) {
        // One start in every chunk.
        return class_6880.method_40223(new class_7059(structures.stream().map(s -> new class_7059.class_7060(s, 1)).toList(),
                new class_6872(1, 0, 7, null)));
    }

    @Test
    void placementStateDropsDisabledSetsRebuildsPartlyDisabledOnesAndSkipsTheirExclusion() {
        var a = structure("cfgrules:a");
        var b = structure("cfgrules:b");
        var c = structure("cfgrules:c");
        DistortionConfig.save(true, true, true, 40, 1.5F, 10, new float[DistortionConfig.SummoningItem.values().length],
                DistortionConfig.getVanillaStructureSettings(), DistortionConfig.getModStructureSettings(),
                Map.of("cfgrules:b", false, "cfgrules:c", false));
        var whole = set(List.of(a));
        var partly = set(List.of(a, b));
        var none = set(List.of(c));
        class_7869 state = new class_7869(List.of(whole, partly, none), 5L);
        assertEquals(2, state.structureSets().size());
        assertSame(whole, state.structureSets().get(0));
        class_7059 rebuilt = state.structureSets().get(1).comp_349();
        assertEquals(List.of(a), rebuilt.comp_510().stream().map(class_7059.class_7060::comp_512).toList());
        assertSame(partly.comp_349().comp_511(), rebuilt.comp_511());
        assertTrue(state.method_46709(partly, 3, 4, 1));
        assertFalse(state.method_46709(none, 3, 4, 1));
    }

    @Test
    void knownIdsFollowOnlyTheirArraysAndUnkeyedStructuresStayEnabled() {
        boolean[] vanilla = new boolean[DistortionConfig.VanillaStructure.values().length];
        boolean[] mod = new boolean[DistortionConfig.ModStructure.values().length];
        Arrays.fill(vanilla, true);
        Arrays.fill(mod, true);
        vanilla[DistortionConfig.VanillaStructure.IGLOO.ordinal()] = false;
        var settings = new StructureGenerationSettings(vanilla, mod,
                Map.of("minecraft:village_plains", false, "legendarysinnoh:spear_pillar", false));
        assertFalse(settings.isEnabled(structure("minecraft:igloo")));
        assertTrue(settings.isEnabled(structure("minecraft:village_plains")));
        assertTrue(settings.isEnabled(structure("legendarysinnoh:spear_pillar")));
        assertTrue(settings.hasEnabledStructure(new class_7059(List.of(new class_7059.class_7060(
                class_6880.method_40223(STRUCTURES.method_10223(class_2960.method_60654("minecraft:igloo"))), 1)), null)));
    }
}
