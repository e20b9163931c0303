/*
 * Checks that a structure from a second mod travels from the server to a joined client. It must be
 * in the structures JSON in the config folder, enabled in the additional structure settings,
 * present in StructureCatalog's remote map once a player joins, and listed in the mod menu. The
 * map goes back to null when that connection leaves. After that, a failed reload must leave the
 * map null and a successful one must fill it again.
 */
package fr.ec2.cobblemon.distortion.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import fr.ec2.cobblemon.distortion.DistortionConfig;
import fr.ec2.cobblemon.distortion.TestHost;
import fr.ec2.cobblemon.distortion.client.DistortionModMenuTest;
import fr.ec2.cobblemon.distortion.worldgen.StructureCatalog.Entry;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import me.shedaniel.clothconfig2.gui.entries.SubCategoryListEntry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3244;
import org.junit.jupiter.api.Test;
import standin.host.HostConnections;
import standin.host.Main;

class StructureCatalogTest {
    /**
     * The entry the test mod's data must produce. It is compared with equals against the cached
     * array and the received map, so the id, namespace, mod name and every listed dimension must
     * all match.
     */
    private static final Entry SKY_TOWER = new Entry("testmod:sky_tower", "testmod", "Test Mod",
            List.of("legendarysinnoh:distortion_world", "minecraft:the_end"));
    // What the client holds from the server, null when nothing was received.
    @SuppressWarnings("unchecked")
    static Map<String, Entry> received() throws ReflectiveOperationException {
        // The field is private and static, so it is read by reflection with get(null); renaming it
        // makes getDeclaredField throw NoSuchFieldException.
        Field remote = StructureCatalog.class.getDeclaredField("remote");
        remote.setAccessible(true);
        return (Map<String, Entry>) remote.get(null);
    }

    @Test
    void aSecondModsStructureReachesAJoinedClientThroughThePayload() throws Exception {
        TestHost.server();
        // The cache is a JSON array that Gson reads into Entry[]; the sky tower only has to be one
        // of its entries.
        String cache = Files.readString(FabricLoader.getInstance().getConfigDir().resolve("cobblemon-legendary-sinnoh-structures.json"));
        assertTrue(List.of(new Gson().fromJson(cache, Entry[].class)).contains(SKY_TOWER));
        assertTrue(DistortionConfig.getAdditionalStructureSettings().get("testmod:sky_tower"));

        // Joining a player is what must deliver the payload; after that the map holds exactly one
        // entry, keyed by the sky tower's id.
        class_3244 connection = HostConnections.join(TestHost.join(Main.server().method_30002(), 4100.5, 80, 4100.5));
        assertEquals(Map.of(SKY_TOWER.id(), SKY_TOWER), received());
        // Category index 3 of the opened menu groups entries by mod name. Under Test Mod, the
        // first subcategory is named after the dimension list: the mod's own dimension by id, then
        // End.
        SubCategoryListEntry testMod = DistortionModMenuTest.find(DistortionModMenuTest.open().getCategories().get(3).getEntries(), "Test Mod");
        SubCategoryListEntry dimensions = (SubCategoryListEntry) testMod.getValue().get(0);
        assertEquals("legendarysinnoh:distortion_world + End", dimensions.getFieldName().getString());
        assertEquals("Sky tower", dimensions.getValue().get(0).getFieldName().getString());

        // Leaving resets the received map to null, so the reload checks below start from nothing.
        HostConnections.leave(connection);
        assertNull(received());
        // A failed reload sends nothing; a successful one sends the catalog again to every player.
        var online = TestHost.join(Main.server().method_30002(), 4100.5, 80, 4104.5);
        // A second player is online here, so the null after reload(false) shows that nothing was
        // sent, not that nobody was there to receive it.
        Main.reload(false);
        assertNull(received());
        Main.reload(true);
        assertEquals(Map.of(SKY_TOWER.id(), SKY_TOWER), received());
        // online was never passed to HostConnections.join, so a class_3244 is built around it here
        // to make it leave.
        HostConnections.leave(new class_3244(Main.server(), online));
    }
}
