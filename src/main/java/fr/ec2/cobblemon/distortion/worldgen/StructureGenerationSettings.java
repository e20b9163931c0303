/*
 * Turns the config's per-structure switches into one set of disabled structure ids and uses it to
 * decide which structures, and which structure sets, world generation keeps. fromConfig reads the
 * three switch groups from DistortionConfig under its class lock, and filter rebuilds or drops
 * structure sets based on isEnabled.
 */
package fr.ec2.cobblemon.distortion.worldgen;

import fr.ec2.cobblemon.distortion.DistortionConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_6880;
import net.minecraft.class_7059;

/**
 * Immutable set of disabled structure ids. Structure sets whose structures are all enabled
 * are passed through unchanged.
 */
public final class StructureGenerationSettings {
    private final Set<class_2960> disabled;

    public StructureGenerationSettings(boolean[] enabled) {
        // Every addon structure counts as enabled.
        this(enabled, defaultModSettings());
    }

    private static boolean[] defaultModSettings() {
        boolean[] enabled = new boolean[DistortionConfig.ModStructure.values().length];
        Arrays.fill(enabled, true);
        return enabled;
    }

    public StructureGenerationSettings(boolean[] enabled, boolean[] modEnabled) {
        this(enabled, modEnabled, Map.of());
    }

    /**
     * Each array is indexed by the ordinal of its enum and needs exactly one slot per constant, or
     * an IllegalArgumentException is thrown. In the map only false values count, and ids
     * DistortionConfig already knows are ignored there, since the arrays govern them.
     */
    public StructureGenerationSettings(boolean[] vanillaEnabled, boolean[] modEnabled,
            Map<String, Boolean> additionalEnabled) {
        if (vanillaEnabled.length != DistortionConfig.VanillaStructure.values().length) {
            throw new IllegalArgumentException("Invalid structure settings length");
        }
        if (modEnabled.length != DistortionConfig.ModStructure.values().length) {
            throw new IllegalArgumentException("Invalid addon structure settings length");
        }
        Set<class_2960> identifiers = new HashSet<>();
        for (DistortionConfig.VanillaStructure structure
                : DistortionConfig.VanillaStructure.values()) {
            if (!vanillaEnabled[structure.ordinal()]) {
                identifiers.add(class_2960.method_60654(structure.id()));
            }
        }
        for (DistortionConfig.ModStructure structure : DistortionConfig.ModStructure.values()) {
            if (!modEnabled[structure.ordinal()]) {
                identifiers.add(class_2960.method_60654(structure.id()));
            }
        }
        additionalEnabled.forEach((id, active) -> {
            if (!active && !DistortionConfig.isKnownStructure(id)) {
                identifiers.add(class_2960.method_60654(id));
            }
        });
        disabled = Set.copyOf(identifiers);
    }

    public static StructureGenerationSettings fromConfig() {
        // Holding the DistortionConfig class lock keeps the three reads from interleaving with
        // other code that synchronizes on that class.
        synchronized (DistortionConfig.class) {
            return new StructureGenerationSettings(DistortionConfig.getVanillaStructureSettings(),
                    DistortionConfig.getModStructureSettings(),
                    DistortionConfig.getAdditionalStructureSettings());
        }
    }

    public boolean isEnabled(class_6880<class_3195> structure) {
        // With nothing disabled every structure passes, and a holder without a registry key is
        // treated as enabled.
        return disabled.isEmpty() || structure.method_40230()
                .map(key -> !disabled.contains(key.method_29177())).orElse(true);
    }

    public boolean hasEnabledStructure(class_7059 structures) {
        return disabled.isEmpty() || structures.comp_510().stream()
                .anyMatch(entry -> isEnabled(entry.comp_512()));
    }

    /**
     * Sets whose structures are all enabled keep their original holder; sets with some disabled
     * become a direct holder with only the enabled entries and the same comp_511 value; sets with
     * none enabled are dropped. With nothing disabled the input list itself is returned, otherwise
     * an unmodifiable copy.
     */
    public List<class_6880<class_7059>> filter(List<class_6880<class_7059>> source) {
        if (disabled.isEmpty()) return source;
        List<class_6880<class_7059>> result = new ArrayList<>(source.size());
        for (class_6880<class_7059> entry : source) {
            class_7059 original = entry.comp_349();
            List<class_7059.class_7060> enabled = original.comp_510().stream()
                    .filter(weighted -> isEnabled(weighted.comp_512())).toList();
            if (enabled.size() == original.comp_510().size()) result.add(entry);
            else if (!enabled.isEmpty()) {
                result.add(class_6880.method_40223(new class_7059(enabled, original.comp_511())));
            }
        }
        return List.copyOf(result);
    }
}
