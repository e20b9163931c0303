// Stand-in for Minecraft's MutableText (intermediary class_5250), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_5250 implements class_2561 {
    private final class_7417 content;
    private final List<class_124> formatting = new ArrayList<>();

    class_5250(class_7417 content) { this.content = content; }

    @Override
    public class_7417 method_10851() { return content; }

    @Override
    public String getString() { return content.asString(); }

    /**
     * Repeated formats are all kept, so formatting twice gives an unequal text; Minecraft merges
     * formats into one style.
     */
    public class_5250 method_27692(class_124 format) {
        formatting.add(format);
        return this;
    }

    @Override
    public boolean equals(Object o) { return o instanceof class_5250 t && t.content.equals(content) && t.formatting.equals(formatting); }

    @Override
    public int hashCode() { return content.hashCode() * 31 + formatting.hashCode(); }

    @Override
    public String toString() { return content + (formatting.isEmpty() ? "" : formatting.toString()); }

    record Literal(String text) implements class_7417 {
        @Override
        public String asString() { return text; }
    }
}
