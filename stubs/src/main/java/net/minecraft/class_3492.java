// Stand-in for Minecraft's StructurePlacementData (intermediary class_3492), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

// How a template is placed: its rotation, its processors and the box it is clipped to.
public class class_3492 {
    private class_2470 rotation = class_2470.field_11467;
    private final List<class_3491> processors = new ArrayList<>();
    private class_3341 boundingBox;

    public class_3492 method_15123(class_2470 rotation) {
        this.rotation = rotation;
        return this;
    }

    public class_2470 method_15113() {
        return rotation;
    }

    public class_3492 method_16184(class_3491 processor) {
        processors.add(processor);
        return this;
    }

    public List<class_3491> getProcessors() {
        return processors;
    }

    // Null places the whole template.
    public class_3492 setBoundingBox(class_3341 box) {
        this.boundingBox = box;
        return this;
    }

    public class_3341 getBoundingBox() {
        return boundingBox;
    }
}
