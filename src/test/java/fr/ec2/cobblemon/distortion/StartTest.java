/*
 * Starts the host as Fabric would and checks, by lookup alone, that the mod's entries exist in
 * eight of the game's registries under the legendarysinnoh namespace.
 */
package fr.ec2.cobblemon.distortion;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

// J1: the host starts the mod as Fabric does; its initializers fill the game's registries.
class StartTest {
    @Test
    void initializersFillTheRegistries() {
        // The host starts once per JVM, so this may reuse a server that another test class has
        // already started.
        TestHost.server();
        assertHolds(class_7923.field_41175, "distortion_soil", "distortion_portal", "azure_stairway");
        assertHolds(class_7923.field_41178, "distortion_soil", "griseous_orb", "griseous_orb_summon");
        assertHolds(class_7923.field_41147, "spear_pillar", "nameless_cavern", "heatran_crater", "turnback_cave",
                "distortion_ruins", "buried_distortion_ruins");
        assertHolds(class_7923.field_41146, "spear_pillar_terrain", "turnback_cave", "distortion_ruins");
        assertHolds(class_7923.field_41161, "distortion_ruin_palette");
        assertHolds(class_7923.field_41134, "turnback_cave_map", "configured_moon_flute");
        assertHolds(class_7923.field_41180, "distortion_portal");
        assertHolds(class_7923.field_41157, "infinite_end");
    }

    /**
     * Each path is looked up as legendarysinnoh:path, and a failure names both the registry key
     * and the path, so a missing entry shows at once.
     */
    private static void assertHolds(class_2378<?> registry, String... paths) {
        for (String path : paths) {
            assertNotNull(registry.method_10223(class_2960.method_60655("legendarysinnoh", path)), registry.method_30517() + " " + path);
        }
    }
}
