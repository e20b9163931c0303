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
import java.util.Set;
import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.host.Main;

class DistortionConfigTest {
    @TempDir
    Path dir;

    @BeforeAll
    static void start() {
        Main.start(Path.of("run"));
    }

    // Back to the host's own config file for the other tests.
    @AfterEach
    void restore() {
        DistortionConfig.load();
    }

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    private static float[] chances(float percent) {
        float[] chances = new float[SummoningItem.values().length];
        Arrays.fill(chances, percent);
        return chances;
    }

    private static void save(Path file, int cooldown, float perChunk, int ticks, float[] chances, Map<String, Boolean> extra) {
        DistortionConfig.save(file, true, true, true, cooldown, perChunk, ticks, chances,
                DistortionConfig.getVanillaStructureSettings(), DistortionConfig.getModStructureSettings(), extra);
    }

    @Test
    void firstLoadWritesDefaultsAndABadValueResetsEverything() throws IOException {
        assertTrue(Files.isRegularFile(FabricLoader.getInstance().getConfigDir().resolve("cobblemon-legendary-sinnoh.json")));
        Path file = dir.resolve("config/cobblemon-legendary-sinnoh.json");
        DistortionConfig.load(file);
        JsonObject written = read(file);
        assertEquals(Set.of("enableVanillaEnd", "enableVanillaMobs", "pokemonPerChunkWithoutVanillaMobs",
                "spawnAttemptTicksWithoutVanillaMobs", "enableDistortionGravity", "gravityChangeCooldownTicks",
                "summoningItemDropChances", "vanillaStructures", "modStructures", "structureOverrides"), written.keySet());
        assertEquals(1.5F, written.get("pokemonPerChunkWithoutVanillaMobs").getAsFloat());
        assertEquals(40, written.get("gravityChangeCooldownTicks").getAsInt());
        assertEquals(5.0F, written.getAsJsonObject("summoningItemDropChances").get("azure_flute").getAsFloat());
        assertEquals(34, written.getAsJsonObject("vanillaStructures").size());
        assertTrue(written.getAsJsonObject("modStructures").get("legendarysinnoh:spear_pillar").getAsBoolean());

        written.addProperty("enableVanillaEnd", false);
        written.addProperty("gravityChangeCooldownTicks", 60);
        Files.writeString(file, written.toString());
        DistortionConfig.load(file);
        assertFalse(DistortionConfig.isVanillaEndEnabled());
        assertEquals(60, DistortionConfig.getGravityChangeCooldownTicks());

        written.addProperty("pokemonPerChunkWithoutVanillaMobs", 9);
        Files.writeString(file, written.toString());
        DistortionConfig.load(file);
        assertTrue(DistortionConfig.isVanillaEndEnabled());
        assertEquals(40, DistortionConfig.getGravityChangeCooldownTicks());
        assertEquals(1.5F, DistortionConfig.getPokemonPerChunkWithoutVanillaMobs());
        assertEquals(written.toString(), Files.readString(file));
        // After a failed load, found structures are kept in memory only.
        DistortionConfig.discoverStructures(List.of("other:tower"));
        assertTrue(DistortionConfig.getAdditionalStructureSettings().get("other:tower"));
        assertEquals(written.toString(), Files.readString(file));
    }

    @Test
    void legacyFileIsCopiedAndItsPercentSpreadToEachItem() throws IOException {
        Path legacy = dir.resolve("cobblemon-distortion-dimension.json");
        Files.writeString(legacy, "{\"enableVanillaEnd\": false, \"summoningItemDropChancePercent\": 10, \"custom\": 1}");
        Path file = dir.resolve("cobblemon-legendary-sinnoh.json");
        DistortionConfig.load(file);
        assertFalse(DistortionConfig.isVanillaEndEnabled());
        assertEquals(10.0F, DistortionConfig.getSummoningItemDropChancePercent(SummoningItem.GRACIDEA_FLOWER));
        JsonObject migrated = read(file);
        assertFalse(migrated.has("summoningItemDropChancePercent"));
        assertEquals(10.0F, migrated.getAsJsonObject("summoningItemDropChances").get("uxie_claw").getAsFloat());
        assertTrue(migrated.get("enableVanillaMobs").getAsBoolean());
        assertEquals(1, migrated.get("custom").getAsInt());
        assertTrue(read(legacy).has("summoningItemDropChancePercent"));

        // The legacy percent must suit every item (at most 33).
        Path other = dir.resolve("b/cobblemon-legendary-sinnoh.json");
        Files.createDirectories(other.getParent());
        Files.writeString(other.resolveSibling("cobblemon-distortion-dimension.json"),
                "{\"enableVanillaEnd\": false, \"summoningItemDropChancePercent\": 40}");
        DistortionConfig.load(other);
        assertTrue(DistortionConfig.isVanillaEndEnabled());
        assertEquals(5.0F, DistortionConfig.getSummoningItemDropChancePercent(SummoningItem.AZURE_FLUTE));
    }

    @Test
    void saveClampsNumbersAndRejectsDropChancesAboveTheItemMaximum() throws IOException {
        Path file = dir.resolve("cobblemon-legendary-sinnoh.json");
        DistortionConfig.load(file);
        save(file, 500, 0.5F, 30, chances(7.0F), Map.of());
        JsonObject saved = read(file);
        assertEquals(100, saved.get("gravityChangeCooldownTicks").getAsInt());
        assertEquals(1.0F, saved.get("pokemonPerChunkWithoutVanillaMobs").getAsFloat());
        assertEquals(20, saved.get("spawnAttemptTicksWithoutVanillaMobs").getAsInt());
        assertEquals(100, DistortionConfig.getGravityChangeCooldownTicks());
        assertEquals(7.0F, DistortionConfig.getSummoningItemDropChancePercent(SummoningItem.MOON_FLUTE));

        float[] tooHigh = chances(7.0F);
        tooHigh[SummoningItem.UXIE_CLAW.ordinal()] = 40.0F;
        String before = Files.readString(file);
        save(file, 0, 8.0F, 5, tooHigh, Map.of());
        assertEquals(before, Files.readString(file));
        assertEquals(100, DistortionConfig.getGravityChangeCooldownTicks());
        assertEquals(7.0F, DistortionConfig.getSummoningItemDropChancePercent(SummoningItem.UXIE_CLAW));
    }

    @Test
    void structureOverridesMergeAndDiscoveryKeepsEarlierChoices() throws IOException {
        Path file = dir.resolve("cobblemon-legendary-sinnoh.json");
        DistortionConfig.load(file);
        save(file, 40, 1.5F, 10, chances(5.0F), Map.of("other:a", false));
        save(file, 40, 1.5F, 10, chances(5.0F), Map.of("other:b", true));
        assertEquals("{\"other:a\":false,\"other:b\":true}", read(file).get("structureOverrides").toString());

        DistortionConfig.discoverStructures(List.of("other:a", "other:c", "minecraft:village_plains", "Other:D"));
        assertEquals(Map.of("other:a", false, "other:b", true, "other:c", true), DistortionConfig.getAdditionalStructureSettings());
        assertEquals("{\"other:a\":false,\"other:b\":true,\"other:c\":true}", read(file).get("structureOverrides").toString());

        // An id that would not print back the same rejects the whole save.
        String before = Files.readString(file);
        save(file, 10, 1.5F, 10, chances(5.0F), Map.of(":y", false));
        assertEquals(before, Files.readString(file));
    }
}
