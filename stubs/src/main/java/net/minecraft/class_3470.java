// Stand-in for Minecraft's SimpleStructurePiece (intermediary class_3470), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.List;
import java.util.function.Function;

// A piece that places one template.
public abstract class class_3470 extends class_3443 {
    protected final String templateIdString;
    protected class_3499 field_15433;
    protected class_3492 field_15434;
    protected class_2338 field_15432;

    public class_3470(class_3773 type, int length, class_3485 manager, class_2960 id, String template,
            class_3492 placement, class_2338 pos) {
        super(type, length, blankIfMissing(manager, id).calculateBoundingBox(placement, pos));
        this.templateIdString = template;
        this.field_15433 = blankIfMissing(manager, id);
        this.field_15434 = placement;
        this.field_15432 = pos;
    }

    // Reads the template id and position written by method_14943; the placement comes from the id.
    public class_3470(class_3773 type, class_2487 nbt, class_3485 manager, Function<class_2960, class_3492> placementFactory) {
        super(type, nbt);
        this.templateIdString = nbt.method_10558("Template");
        class_2960 id = class_2960.method_60654(templateIdString);
        this.field_15433 = blankIfMissing(manager, id);
        this.field_15434 = placementFactory.apply(id);
        this.field_15432 = new class_2338(nbt.method_10550("TPX"), nbt.method_10550("TPY"), nbt.method_10550("TPZ"));
        this.field_15315 = field_15433.calculateBoundingBox(field_15434, field_15432);
    }

    private static class_3499 blankIfMissing(class_3485 manager, class_2960 id) {
        return manager.method_15094(id).orElseGet(() -> new class_3499(new class_2382(0, 0, 0), List.of()));
    }

    @Override
    protected void method_14943(class_6625 context, class_2487 nbt) {
        nbt.method_10582("Template", templateIdString);
        nbt.method_10569("TPX", field_15432.method_10263());
        nbt.method_10569("TPY", field_15432.method_10264());
        nbt.method_10569("TPZ", field_15432.method_10260());
    }

    // Places the template clipped to box, then hands each data marker (a structure block in DATA mode) to method_15026.
    @Override
    public void method_14931(class_5281 world, class_5138 structureAccessor, class_2794 chunkGenerator,
            class_5819 random, class_3341 box, class_1923 chunkPos, class_2338 pivot) {
        field_15434.setBoundingBox(box);
        field_15315 = field_15433.calculateBoundingBox(field_15434, field_15432);
        if (!field_15433.place(world, field_15432, pivot, field_15434, random, 2)) return;
        // Only data markers are handled after placing. The game then also turns each jigsaw block
        // into the final state named in its NBT, but this stub leaves jigsaw blocks as they were
        // placed.
        for (class_3499.class_3501 info : field_15433.method_16445(field_15432, field_15434, class_2246.field_10465)) {
            class_2487 nbt = info.comp_1343();
            if (nbt != null && "DATA".equals(nbt.method_10558("mode")) && box.method_14662(info.comp_1341())) {
                method_15026(nbt.method_10558("metadata"), info.comp_1341(), world, random, box);
            }
        }
    }

    protected abstract void method_15026(String metadata, class_2338 pos, class_5425 world, class_5819 random, class_3341 box);
}
