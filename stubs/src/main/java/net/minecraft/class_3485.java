// Stand-in for Minecraft's StructureTemplateManager (intermediary class_3485), so this mod runs here; not the game's code.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Templates by id: the ones the host or a test puts in, else data/NS/structure/PATH.json read from the class path,
 * laid out like the game's template files: {"size":[x,y,z], "palette":[{"Name":"ns:block"}],
 * "blocks":[{"pos":[x,y,z], "state":paletteIndex, "nbt":{...}}]}.
 */
public class class_3485 {
    private final ClassLoader resources;
    private final Map<class_2960, Optional<class_3499>> templates = new HashMap<>();

    public class_3485(ClassLoader resources) {
        this.resources = resources;
    }

    public void put(class_2960 id, class_3499 template) {
        templates.put(id, Optional.of(template));
    }

    public Optional<class_3499> method_15094(class_2960 id) {
        return templates.computeIfAbsent(id, this::load);
    }

    private Optional<class_3499> load(class_2960 id) {
        String path = "data/" + id.method_12836() + "/structure/" + id.method_12832() + ".json";
        try (InputStream in = resources.getResourceAsStream(path)) {
            if (in == null) return Optional.empty();
            return Optional.of(parse(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()));
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read template " + path, e);
        }
    }

    static class_3499 parse(JsonObject json) {
        JsonArray size = json.getAsJsonArray("size");
        List<class_2680> palette = new ArrayList<>();
        for (JsonElement entry : json.getAsJsonArray("palette")) {
            class_2960 name = class_2960.method_60654(entry.getAsJsonObject().get("Name").getAsString());
            palette.add(class_7923.field_41175.method_10223(name).method_9564());
        }
        List<class_3499.class_3501> blocks = new ArrayList<>();
        for (JsonElement element : json.getAsJsonArray("blocks")) {
            JsonObject block = element.getAsJsonObject();
            JsonArray pos = block.getAsJsonArray("pos");
            blocks.add(new class_3499.class_3501(new class_2338(pos.get(0).getAsInt(), pos.get(1).getAsInt(), pos.get(2).getAsInt()),
                    palette.get(block.get("state").getAsInt()), block.has("nbt") ? nbt(block.getAsJsonObject("nbt")) : null));
        }
        return new class_3499(new class_2382(size.get(0).getAsInt(), size.get(1).getAsInt(), size.get(2).getAsInt()), blocks);
    }

    // Strings, whole numbers, booleans and nested objects.
    private static class_2487 nbt(JsonObject json) {
        class_2487 nbt = new class_2487();
        json.entrySet().forEach(entry -> {
            JsonElement value = entry.getValue();
            if (value.isJsonObject()) nbt.method_10566(entry.getKey(), nbt(value.getAsJsonObject()));
            else if (value.getAsJsonPrimitive().isBoolean()) nbt.method_10556(entry.getKey(), value.getAsBoolean());
            else if (value.getAsJsonPrimitive().isNumber()) nbt.method_10569(entry.getKey(), value.getAsInt());
            else nbt.method_10582(entry.getKey(), value.getAsString());
        });
        return nbt;
    }
}
