package fr.ec2.cobblemon.distortion.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import fr.ec2.cobblemon.distortion.DistortionConfig;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import me.shedaniel.clothconfig2.gui.entries.SubCategoryListEntry;
import me.shedaniel.clothconfig2.gui.entries.ValueListEntry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_437;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Main;

class DistortionModMenuTest {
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

    static ClothConfigScreen open(class_437 parent) {
        return (ClothConfigScreen) Main.CONFIG_SCREENS.get("legendarysinnoh").create(parent);
    }

    // The entry (searching sub-categories too) whose field name has this text.
    static AbstractConfigListEntry<?> find(List<AbstractConfigListEntry<?>> entries, String name) {
        for (AbstractConfigListEntry<?> entry : entries) {
            if (entry.getFieldName().getString().equals(name)) return entry;
            if (entry instanceof SubCategoryListEntry sub) {
                AbstractConfigListEntry<?> found = find(sub.getValue(), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends Comparable<T>> ValueListEntry<T> value(ConfigCategory category, String key) {
        return (ValueListEntry<T>) find(category.getEntries(), "config.legendarysinnoh." + key);
    }

    @Test
    @SuppressWarnings("unchecked")
    void screenHasFourCategoriesAndSavingWritesTheFileOnce() throws Exception {
        class_437 parent = new class_437(class_2561.method_43470("Mods")) {};
        ClothConfigScreen screen = open(parent);
        assertSame(parent, screen.getParent());
        assertEquals(List.of("world", "mobs", "summoning_drops", "structures"), screen.getCategories().stream()
                .map(category -> category.getCategoryKey().getString().substring("config.legendarysinnoh.category.".length())).toList());
        ConfigCategory world = screen.getCategories().get(0);
        ValueListEntry<Integer> cooldown = value(world, "gravity_change_cooldown");
        assertEquals(List.of(0, 100, 40), List.of(cooldown.getMin(), cooldown.getMax(), cooldown.getDefaultValue()));
        ValueListEntry<Float> uxie = (ValueListEntry<Float>) screen.getCategories().get(2).getEntries().get(
                1 + DistortionConfig.SummoningItem.UXIE_CLAW.ordinal());
        assertEquals(33.0F, uxie.getMax());
        ValueListEntry<Boolean> villages = value(screen.getCategories().get(3), "vanilla_structure.village_plains");
        assertTrue(villages.isRequiresRestart());
        assertEquals("config.legendarysinnoh.structure.tooltip", villages.getTooltip()[0].getString());

        // Closing without saving writes nothing.
        ValueListEntry<Boolean> end = value(world, "enable_vanilla_end");
        end.setValue(!end.getValue());
        assertEquals(original, Files.readString(file));

        cooldown.setValue(75);
        uxie.setValue(12.5F);
        villages.setValue(false);
        assertTrue(screen.saveAll());
        var saved = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        assertEquals(end.getValue(), saved.get("enableVanillaEnd").getAsBoolean());
        assertEquals(75, saved.get("gravityChangeCooldownTicks").getAsInt());
        assertEquals(12.5F, saved.getAsJsonObject("summoningItemDropChances").get("uxie_claw").getAsFloat());
        assertFalse(saved.getAsJsonObject("vanillaStructures").get("minecraft:village_plains").getAsBoolean());
        assertFalse(DistortionConfig.isVanillaStructureEnabled(DistortionConfig.VanillaStructure.VILLAGE_PLAINS));
        // A new screen starts from the saved settings.
        assertEquals(75, value(open(parent).getCategories().get(0), "gravity_change_cooldown").getValue());
    }
}
