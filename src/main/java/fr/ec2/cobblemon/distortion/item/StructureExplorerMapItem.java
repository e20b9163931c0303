/*
 * Unbound explorer map for one structure name in one dimension. Using it in that dimension starts
 * an ExplorerMapSearch on the server; in any other dimension it shows a message and fails. A stack
 * counts as automatic when its custom data holds a search origin, and such stacks restart the
 * search from their inventory tick. The static helpers build, read and clear that origin and place
 * the resulting bound map. A stack carrying the component tested by isBoundExplorerMap counts as
 * bound and is left to the default map behavior.
 */
package fr.ec2.cobblemon.distortion.item;

import fr.ec2.cobblemon.distortion.DistortionWorld;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1806;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import net.minecraft.class_9428;

public final class StructureExplorerMapItem extends class_1806 {

    private static final String SEARCH_ORIGIN = "legendarysinnoh:map_search_origin";
    private final String structure;
    private final class_5321<class_1937> dimension;

    public StructureExplorerMapItem(class_1793 settings, String structure, class_5321<class_1937> dimension) {
        super(settings);
        this.structure = structure;
        this.dimension = dimension;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // Bound stacks return at once, unchanged.
        if (stack.method_57826(class_9334.field_49646)) return class_1271.method_22430(stack);

        if (!world.method_27983().equals(dimension)) {
            // The message is sent from the server only, and its key depends on whether the
            // required dimension is the distortion world.
            if (!world.method_8608()) player.method_7353(class_2561.method_43471(
                    dimension.equals(DistortionWorld.WORLD_KEY) ? "message.legendarysinnoh.map_distortion_only" : "message.legendarysinnoh.map_overworld_only"), true);
            return class_1271.method_22431(stack);
        }

        if (world instanceof class_3218 serverWorld) {
            ExplorerMapSearch.start(serverWorld, (class_3222) player, stack, structure, icon(), false);
            // The hand is read again after the search starts rather than reusing the earlier stack
            // reference.
            return class_1271.method_22427(player.method_5998(hand));
        }
        return class_1271.method_22427(stack);
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        super.method_7888(stack, world, entity, slot, selected);
        // Runs only for unbound automatic stacks held by a server player in the right dimension.
        // Adding the slot spreads stacks over ticks: a stack in slot 3 runs when world time mod 20
        // is 17.
        if (!(world instanceof class_3218 serverWorld) || !(entity instanceof class_3222 player)
                || stack.method_57826(class_9334.field_49646) || !world.method_27983().equals(dimension)
                || (world.method_8510() + slot) % 20 != 0 || !isAutomatic(stack)) return;

        ExplorerMapSearch.start(serverWorld, player, stack, structure, icon(), true);
    }

    /**
     * Builds a new stack with the origin stored as a packed long, which is what makes it
     * automatic.
     */
    static class_1799 preparing(class_1792 item, class_2338 origin) {
        class_1799 stack = new class_1799(item);
        class_2487 data = new class_2487();
        data.method_10544(SEARCH_ORIGIN, origin.method_10063());
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(data));
        return stack;
    }

    static boolean isAutomatic(class_1799 stack) {
        class_9279 data = stack.method_57824(class_9334.field_49628);
        // Tag type 4 is long, matching how preparing writes the origin.
        return data != null && data.method_57461().method_10573(SEARCH_ORIGIN, 4);
    }

    static class_2338 searchOrigin(class_1799 stack, class_2338 fallback) {
        class_9279 data = stack.method_57824(class_9334.field_49628);
        // Falls back to an immutable copy of fallback when there is no custom data or no stored
        // origin.
        if (data == null) return fallback.method_10062();

        class_2487 nbt = data.method_57461();
        return nbt.method_10573(SEARCH_ORIGIN, 4) ? class_2338.method_10092(nbt.method_10537(SEARCH_ORIGIN)) : fallback.method_10062();
    }

    static void stopAutomaticSearch(class_1799 stack) {
        class_9279 component = stack.method_57824(class_9334.field_49628);
        // Does nothing when there is no origin; otherwise it removes only that key, and removes
        // the whole component if nothing else remains.
        if (component == null || !component.method_57450(SEARCH_ORIGIN)) return;

        class_2487 data = component.method_57461();
        data.method_10551(SEARCH_ORIGIN);
        if (data.method_33133()) stack.method_57381(class_9334.field_49628);
        else stack.method_57379(class_9334.field_49628, class_9279.method_57456(data));
    }

    static void equipBoundMapInSlot(class_1657 player, int slot, class_1799 source, class_1799 bound) {
        // Overwrites the slot with the bound map, then hands back the rest of the source stack.
        player.method_31548().method_5447(slot, bound);
        giveRemainingMaps(player, source);
    }

    private static void giveRemainingMaps(class_1657 player, class_1799 source) {
        // Example: a source of 3 maps yields a copy of 2 that goes into the inventory, or is
        // dropped by the player if it does not fit; a single map returns nothing.
        if (source.method_7947() <= 1) return;

        class_1799 remaining = source.method_46651(source.method_7947() - 1);
        if (!player.method_31548().method_7394(remaining)) player.method_7328(remaining, false);
    }

    public static boolean isBoundExplorerMap(class_1799 stack) {
        return stack.method_7909() instanceof StructureExplorerMapItem && stack.method_57826(class_9334.field_49646);
    }

    class_6880<class_9428> icon() {
        // Only these four structure names are supported; any other makes both use and automatic
        // search throw.
        return switch (structure) {
            case "turnback_cave" -> StructureMapDecorations.TURNBACK_CAVE;
            case "nameless_cavern" -> StructureMapDecorations.NAMELESS_CAVERN;
            case "heatran_crater" -> StructureMapDecorations.HEATRAN_CRATER;
            case "spear_pillar" -> StructureMapDecorations.SPEAR_PILLAR;
            default -> throw new IllegalStateException("Unknown explorer map: " + structure);
        };
    }

    @Override
    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {
        // Unbound stacks show a preparing line when automatic, plus a hint naming the dimension to
        // bind in.
        if (stack.method_57826(class_9334.field_49646)) super.method_7851(stack, context, tooltip, type);
        else {
            if (isAutomatic(stack)) tooltip.add(class_2561.method_43471("item.legendarysinnoh.structure_map.preparing").method_27692(class_124.field_1080));
            tooltip.add(class_2561.method_43471(
                    dimension.equals(DistortionWorld.WORLD_KEY) ? "item.legendarysinnoh.structure_map.bind_distortion" : "item.legendarysinnoh.structure_map.bind_overworld")
                            .method_27692(class_124.field_1080));
        }
    }
}
