/*
 * Opens the configuration screen Mod Menu builds for the legendarysinnoh id and checks four
 * things: its four categories in order, the cooldown entry's range and default, the restart flag
 * on a structure toggle, and that edits reach the JSON file only through saveAll. The file's path
 * and text are kept in static fields before anything changes. That lets the after-all hook write
 * the text back and reload DistortionConfig.
 */
package fr.ec2.cobblemon.distortion.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import fr.ec2.cobblemon.distortion.DistortionConfig;
import fr.ec2.cobblemon.distortion.TestHost;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import me.shedaniel.clothconfig2.gui.entries.SubCategoryListEntry;
import me.shedaniel.clothconfig2.gui.entries.ValueListEntry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_437;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import standin.host.Main;

public class DistortionModMenuTest {
    private static Path file;
    private static String original;

    @AfterAll
    static void restore() throws Exception {
        Files.writeString(file, original);
        // Reloading after the write puts the in-memory config back in step with the restored file.
        DistortionConfig.load();
    }

    // The screen Mod Menu opens for the mod over a parent screen.
    public static ClothConfigScreen open() {
        // Started first, so the server is up before the screen factory is looked up by id.
        TestHost.server();
        return (ClothConfigScreen) Main.CONFIG_SCREENS.get("legendarysinnoh").create(new class_437(class_2561.method_43470("Mods")) {});
    }

    // The entry (searching sub-categories too) whose field name has this text.
    @SuppressWarnings("unchecked")
    public static <T> T find(List<AbstractConfigListEntry<?>> entries, String name) {
        // Depth first: an entry's own name is checked before its sub-category children, and the
        // first match wins; null when nothing matches.
        for (AbstractConfigListEntry<?> entry : entries) {
            if (entry.getFieldName().getString().equals(name)) return (T) entry;
            Object found = entry instanceof SubCategoryListEntry sub ? find(sub.getValue(), name) : null;
            if (found != null) return (T) found;
        }
        return null;
    }

    @Test
    void screenHasFourCategoriesAndSavingWritesTheFileOnce() throws Exception {
        ClothConfigScreen screen = open();
        file = FabricLoader.getInstance().getConfigDir().resolve("cobblemon-legendary-sinnoh.json");
        original = Files.readString(file);
        assertEquals(List.of("world", "mobs", "summoning_drops", "structures"), screen.getCategories().stream()
                .map(category -> category.getCategoryKey().getString().replace("config.legendarysinnoh.category.", "")).toList());
        ValueListEntry<Integer> cooldown = find(screen.getCategories().get(0).getEntries(), "config.legendarysinnoh.gravity_change_cooldown");
        assertEquals(List.of(0, 100, 40), List.of(cooldown.getMin(), cooldown.getMax(), cooldown.getDefaultValue()));
        // Taken by position, the sixth entry of the third category, so reordering the drop entries
        // changes which one this is; the saved uxie_claw value below depends on it.
        ValueListEntry<Float> uxie = (ValueListEntry<Float>) screen.getCategories().get(2).getEntries().get(5);
        ValueListEntry<Boolean> village = find(screen.getCategories().get(3).getEntries(), "config.legendarysinnoh.vanilla_structure.village_plains");
        assertTrue(village.isRequiresRestart());

        // Closing without saving writes nothing.
        cooldown.setValue(75);
        uxie.setValue(12.5F);
        village.setValue(false);
        // setValue on the entries alone leaves the file exactly as read.
        assertEquals(original, Files.readString(file));
        assertTrue(screen.saveAll());
        // JSON keys differ from the screen's field names: drop chances and structures sit in
        // nested objects keyed by id.
        var saved = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        assertEquals(75, saved.get("gravityChangeCooldownTicks").getAsInt());
        assertEquals(12.5F, saved.getAsJsonObject("summoningItemDropChances").get("uxie_claw").getAsFloat());
        assertFalse(saved.getAsJsonObject("vanillaStructures").get("minecraft:village_plains").getAsBoolean());
    }
}
