// Stand-in for Minecraft's WallBlock (intermediary class_2544), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2544 extends class_2248 {
    public class_2544(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(class_2741.field_12519, true).method_11657(class_2741.field_22175, class_4778.field_22178)
                .method_11657(class_2741.field_22174, class_4778.field_22178).method_11657(class_2741.field_22176, class_4778.field_22178)
                .method_11657(class_2741.field_22177, class_4778.field_22178));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // No waterlogged property is added here, unlike the game's wall, so these states have only
        // these five properties.
        builder.method_11667(class_2741.field_12519, class_2741.field_22175, class_2741.field_22174, class_2741.field_22176, class_2741.field_22177);
    }

    // The post when UP is set, and an arm toward each side that is not NONE.
    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        List<class_238> boxes = new ArrayList<>();
        if (state.method_11654(class_2741.field_12519)) boxes.add(new class_238(0.25, 0, 0.25, 0.75, 1, 0.75));
        arm(boxes, state.method_11654(class_2741.field_22175), 0.3125, 0, 0.6875, 0.5);
        arm(boxes, state.method_11654(class_2741.field_22176), 0.3125, 0.5, 0.6875, 1);
        arm(boxes, state.method_11654(class_2741.field_22177), 0, 0.3125, 0.5, 0.6875);
        arm(boxes, state.method_11654(class_2741.field_22174), 0.5, 0.3125, 1, 0.6875);
        return new class_265(boxes);
    }

    private static void arm(List<class_238> boxes, class_4778 shape, double minX, double minZ, double maxX, double maxZ) {
        if (shape != class_4778.field_22178) boxes.add(new class_238(minX, 0, minZ, maxX, shape == class_4778.field_22180 ? 1 : 0.875, maxZ));
    }
}
