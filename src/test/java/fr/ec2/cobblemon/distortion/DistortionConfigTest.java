/*
 * Tests how the config loads and saves, using files in a per-test temporary directory, after the
 * host has started and written its own default file. Each test points DistortionConfig.load at a
 * path under dir, writes or edits JSON there, then checks both the static getters and the file as
 * Gson reads it back. DistortionConfig keeps its values in class-level state, so restore reloads
 * the host's file after every test. Without that, a cooldown of 60 or 100 from one test would
 * reach the next. The save helper builds the drop-chance array by SummoningItem ordinal.
 */
package fr.ec2.cobblemon.distortion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import fr.ec2.cobblemon.distortion.DistortionConfig.SummoningItem;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DistortionConfigTest {
    /**
     * A new empty directory for each test, so a file written by one test is never seen by another.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void start() {
        TestHost.server();
    }

    @AfterEach
    void restore() {
        DistortionConfig.load(); // the host's file again
    }

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    private static void save(Path file, int cooldown, float perChunk, int ticks, float uxie, Map<String, Boolean> extra) {
        // Every item gets 7.0 and only Uxie's claw gets the value passed in, so a call with 40.0
        // puts exactly one chance over its item's limit.
        float[] chances = new float[SummoningItem.values().length];
        Arrays.fill(chances, 7.0F);
        chances[SummoningItem.UXIE_CLAW.ordinal()] = uxie;
        // The structure maps go back as they are loaded, so a call changes only the numbers and
        // the extra overrides.
        DistortionConfig.save(file, true, true, true, cooldown, perChunk, ticks, chances,
                DistortionConfig.getVanillaStructureSettings(), DistortionConfig.getModStructureSettings(), extra);
    }

    @Test
    void firstLoadWritesDefaultsAndABadValueResetsEverything() throws IOException {
        // Starting the host has already written the default file to the game's config directory.
        assertTrue(Files.isRegularFile(FabricLoader.getInstance().getConfigDir().resolve("cobblemon-legendary-sinnoh.json")));
        Path file = dir.resolve("config/cobblemon-legendary-sinnoh.json");
        // The config subfolder does not exist yet, so this load has to create it before it writes
        // the defaults read below.
        DistortionConfig.load(file);
        JsonObject written = read(file);
        // Ten top-level keys and 34 vanilla structure entries make up the default file; adding a
        // setting changes these counts.
        assertEquals(10, written.size());
        assertEquals(1.5F, written.get("pokemonPerChunkWithoutVanillaMobs").getAsFloat());
        assertEquals(34, written.getAsJsonObject("vanillaStructures").size());

        written.addProperty("enableVanillaEnd", false);
        // 60 is in range, so this load keeps it, which the next assertion shows.
        written.addProperty("gravityChangeCooldownTicks", 60);
        Files.writeString(file, written.toString());
        DistortionConfig.load(file);
        assertEquals(60, DistortionConfig.getGravityChangeCooldownTicks());
        // A value of 9 makes the whole file fail to load: the End comes back enabled and the
        // cooldown falls to 40, even though the file still holds false and 60.
        written.addProperty("pokemonPerChunkWithoutVanillaMobs", 9);
        Files.writeString(file, written.toString());
        DistortionConfig.load(file);
        assertTrue(DistortionConfig.isVanillaEndEnabled());
        assertEquals(40, DistortionConfig.getGravityChangeCooldownTicks());
        // After a failed load the file stays as it is, and found structures are kept in memory only.
        DistortionConfig.discoverStructures(List.of("other:tower"));
        // Neither the failed load nor the discovery touched the file, so it still matches what the
        // test wrote.
        assertEquals(written.toString(), Files.readString(file));
    }

    @Test
    void legacyFileIsCopiedAndItsPercentSpreadToEachItem() throws IOException {
        // The legacy file lies beside the new name, which does not exist yet, so load reads the
        // old file and writes the new one.
        Files.writeString(dir.resolve("cobblemon-distortion-dimension.json"),
                "{\"enableVanillaEnd\": false, \"summoningItemDropChancePercent\": 10, \"custom\": 1}");
        Path file = dir.resolve("cobblemon-legendary-sinnoh.json");
        DistortionConfig.load(file);
        assertFalse(DistortionConfig.isVanillaEndEnabled());
        // The single legacy percent of 10 becomes every item's chance, shown here in memory for
        // one item and in the file for another.
        assertEquals(10.0F, DistortionConfig.getSummoningItemDropChancePercent(SummoningItem.GRACIDEA_FLOWER));
        JsonObject migrated = read(file);
        assertFalse(migrated.has("summoningItemDropChancePercent"));
        assertEquals(10.0F, migrated.getAsJsonObject("summoningItemDropChances").get("uxie_claw").getAsFloat());
        // A key the config does not know is carried into the new file unchanged.
        assertEquals(1, migrated.get("custom").getAsInt());
    }

    @Test
    void saveClampsNumbersRejectsTooHighDropChancesAndMergesOverrides() throws IOException {
        Path file = dir.resolve("cobblemon-legendary-sinnoh.json");
        DistortionConfig.load(file);
        // Out-of-range numbers are clamped, not refused: cooldown 500 becomes 100, 0.5 per chunk
        // becomes 1.0 and 30 ticks becomes 20.
        save(file, 500, 0.5F, 30, 7.0F, Map.of("other:a", false));
        JsonObject saved = read(file);
        assertEquals(List.of(100, 1.0F, 20), List.of(saved.get("gravityChangeCooldownTicks").getAsInt(),
                saved.get("pokemonPerChunkWithoutVanillaMobs").getAsFloat(), saved.get("spawnAttemptTicksWithoutVanillaMobs").getAsInt()));
        // Saving also updates the in-memory values, not just the file.
        assertEquals(100, DistortionConfig.getGravityChangeCooldownTicks());
        save(file, 40, 1.5F, 10, 7.0F, Map.of("other:b", true));
        // other:a keeps its earlier false and other:b keeps its true, so overrides merge across
        // saves. Only other:c is added, as true; the minecraft id and the upper-case Other:D are
        // not.
        DistortionConfig.discoverStructures(List.of("other:a", "other:c", "minecraft:village_plains", "Other:D"));
        assertEquals("{\"other:a\":false,\"other:b\":true,\"other:c\":true}", read(file).get("structureOverrides").toString());

        // Uxie's claw allows 33 at most; an id that would not print back the same is refused too.
        String before = Files.readString(file);
        // Uxie's chance of 40 is over 33, so the whole save is refused. The cooldown of 0 is not
        // clamped or written, and memory keeps 40.
        save(file, 0, 8.0F, 5, 40.0F, Map.of());
        save(file, 0, 8.0F, 5, 7.0F, Map.of(":y", false));
        assertEquals(before, Files.readString(file));
        assertEquals(40, DistortionConfig.getGravityChangeCooldownTicks());
    }
}
