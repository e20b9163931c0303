// Stand-in host (not the game's code): the mods' own dimensions, made at server start as the game makes them from
// data. Each data/<ns>/dimension/<path>.json becomes the world <ns>:<path>, with the build limits of the dimension_type
// it names and the generator whose type id it names, decoded by the codec registered under that id
// (class_7923.field_41157); its "biome_source" is built first ("minecraft:fixed": one biome from the biome registry).
package standin.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.class_1959;
import net.minecraft.class_1966;
import net.minecraft.class_2794;
import net.minecraft.class_2874;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_6544;
import net.minecraft.class_6880;
import net.minecraft.class_7138;
import net.minecraft.class_7869;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public final class HostDimensions {
    private HostDimensions() {
    }

    // Makes every mod dimension's world on the server (each world adds itself to it).
    public static void create(MinecraftServer server, class_7138 noise, class_7869 placements) {
        HostFabricLoader.dataFiles("dimension").forEach((id, json) ->
                create(server, id, JsonParser.parseString(json).getAsJsonObject(), noise, placements));
    }

    private static void create(MinecraftServer server, class_2960 id, JsonObject json, class_7138 noise, class_7869 placements) {
        String typeId = json.get("type").getAsString();
        // Only the mods' own dimension_type files are searched, so vanilla types such as
        // minecraft:overworld are not found, unlike in the game.
        String typeJson = HostFabricLoader.dataFiles("dimension_type").get(class_2960.method_60654(typeId));
        if (typeJson == null) throw new IllegalStateException("No dimension_type " + typeId + " for dimension " + id);
        JsonObject type = JsonParser.parseString(typeJson).getAsJsonObject();
        JsonObject generator = json.getAsJsonObject("generator");
        class_2960 generatorType = class_2960.method_60654(generator.get("type").getAsString());
        MapCodec<? extends class_2794> codec = class_7923.field_41157.method_10223(generatorType);
        if (codec == null) throw new IllegalStateException("Unknown generator type " + generatorType + " in dimension " + id);
        Map<String, Object> fields = new LinkedHashMap<>(generator.asMap());
        fields.put("biome_source", biomeSource(server, generator.getAsJsonObject("biome_source")));
        class_2794 built = codec.decode(OPS, fields).result()
                .orElseThrow(() -> new IllegalStateException("Bad generator in dimension " + id + ": " + generator));
        // Only min_y and height are read from the type; the game's dimension types hold many more
        // fields.
        new class_3218(server, class_5321.method_29179(class_7924.field_41223, id),
                new class_2874(type.get("min_y").getAsInt(), type.get("height").getAsInt()), built, noise, placements,
                noise.method_42369(), new HashMap<>());
    }

    private static class_1966 biomeSource(MinecraftServer server, JsonObject json) {
        // The game also has multi_noise, checkerboard and the_end biome sources; only fixed is
        // built here.
        if (!json.get("type").getAsString().equals("minecraft:fixed")) {
            throw new IllegalArgumentException("Unsupported biome source: " + json);
        }
        class_2960 biome = class_2960.method_60654(json.get("biome").getAsString());
        class_6880<class_1959> entry = server.method_30611().<class_1959>method_30530(class_7924.field_41236).method_55841(biome)
                .orElseThrow(() -> new IllegalStateException("Biome " + biome + " is not registered"));
        return new Fixed(entry);
    }

    // Stand-in for the game's fixed biome source: the one biome in every cell.
    public static final class Fixed extends class_1966 {
        private final class_6880<class_1959> biome;

        public Fixed(class_6880<class_1959> biome) {
            this.biome = biome;
        }

        @Override
        protected Stream<class_6880<class_1959>> biomeStream() { return Stream.of(biome); }

        @Override
        public class_6880<class_1959> method_38109(int x, int y, int z, class_6544.class_6552 noise) { return biome; }
    }

    // Codec operations over maps of JSON values and values already built (the biome source).
    static final DynamicOps<Object> OPS = new DynamicOps<>() {
        // Far fewer operations than the game's JSON operations: strings, lists and booleans have
        // none here.
        public Object createInt(int value) { return value; }

        public DataResult<Number> getNumberValue(Object input) {
            return input instanceof JsonElement e && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()
                    ? DataResult.success(e.getAsNumber()) : DataResult.error(() -> "Not a number: " + input);
        }

        public Object emptyMap() { return new LinkedHashMap<String, Object>(); }

        public DataResult<Object> get(Object input, String key) {
            return input instanceof Map<?, ?> map && map.containsKey(key)
                    ? DataResult.success(map.get(key)) : DataResult.error(() -> "No key " + key + " in " + input);
        }

        @SuppressWarnings("unchecked")
        public DataResult<Object> set(Object map, String key, Object value) {
            if (!(map instanceof Map<?, ?>)) return DataResult.error(() -> "Not a map: " + map);
            Map<String, Object> copy = new LinkedHashMap<>((Map<String, Object>) map);
            copy.put(key, value);
            return DataResult.success(copy);
        }
    };
}
