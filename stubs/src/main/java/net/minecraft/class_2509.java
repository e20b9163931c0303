// Stand-in for Minecraft's NbtOps (intermediary class_2509), the codec operations over NBT, so this mod runs here; not the game's code.
package net.minecraft;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

public class class_2509 implements DynamicOps<class_2520> {
    public static final class_2509 field_11560 = new class_2509();

    @Override
    public class_2520 createInt(int value) { return new class_2520.Value((byte) 3, value); }

    @Override
    public DataResult<Number> getNumberValue(class_2520 input) {
        return input instanceof class_2520.Value v && v.value() instanceof Number n ? DataResult.success(n) : DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public class_2520 emptyMap() { return new class_2487(); }

    @Override
    public DataResult<class_2520> get(class_2520 input, String key) {
        return input instanceof class_2487 c && c.method_10545(key) ? DataResult.success(c.method_10580(key)) : DataResult.error(() -> "No key " + key + " in " + input);
    }

    @Override
    public DataResult<class_2520> set(class_2520 map, String key, class_2520 value) {
        // Rejects every non-compound input, whereas Minecraft's ops also take the empty end
        // element and start a new compound from it.
        if (!(map instanceof class_2487 c)) return DataResult.error(() -> "Not a compound: " + map);
        class_2487 copy = c.method_10553();
        copy.method_10566(key, value);
        return DataResult.success(copy);
    }
}
