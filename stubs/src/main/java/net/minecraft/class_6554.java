// Stand-in for Minecraft's VanillaBiomeParameters (intermediary class_6554), so this mod runs here; not the game's code.
package net.minecraft;

import com.mojang.datafixers.util.Pair;

import java.util.List;
import java.util.function.Consumer;

// The overworld's climate-to-biome table; the entries are vanilla content, given by the host's caller.
public final class class_6554 {
    private final List<Pair<class_6544.class_4762, class_5321<class_1959>>> entries;

    public class_6554(List<Pair<class_6544.class_4762, class_5321<class_1959>>> entries) {
        this.entries = List.copyOf(entries);
    }

    public void method_38185(Consumer<Pair<class_6544.class_4762, class_5321<class_1959>>> parameters) {
        for (Pair<class_6544.class_4762, class_5321<class_1959>> entry : entries) {
            parameters.accept(entry);
        }
    }
}
