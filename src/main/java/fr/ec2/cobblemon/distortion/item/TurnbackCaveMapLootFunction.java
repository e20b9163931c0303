/*
 * A stateless loot function, registered as legendarysinnoh:turnback_cave_map, that replaces the
 * rolled item with a turnback cave explorer map for the place where the loot is generated. It
 * ignores the input stack and delegates to StructureExplorerMaps.obtainMap, so it can return a
 * finished map or one still being prepared.
 */
package fr.ec2.cobblemon.distortion.item;

import com.mojang.serialization.MapCodec;

import java.util.Set;

import net.minecraft.class_117;
import net.minecraft.class_169;
import net.minecraft.class_1799;
import net.minecraft.class_181;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_47;
import net.minecraft.class_5339;
import net.minecraft.class_7923;

public final class TurnbackCaveMapLootFunction implements class_117 {
    /**
     * A single shared instance; the unit codec decodes every use in data to this same object, so
     * the function takes no options.
     */
    public static final TurnbackCaveMapLootFunction INSTANCE = new TurnbackCaveMapLootFunction();
    public static final class_5339<TurnbackCaveMapLootFunction> TYPE = class_2378.method_10230(
            class_7923.field_41134,
            class_2960.method_60655("legendarysinnoh", "turnback_cave_map"),
            new class_5339<>(MapCodec.unit(INSTANCE))
    );

    private TurnbackCaveMapLootFunction() {
    }

    /**
     * Empty; calling it only loads the class so that TYPE is registered.
     */
    public static void initialize() {
    }

    @Override
    public class_5339<TurnbackCaveMapLootFunction> method_29321() {
        return TYPE;
    }

    /**
     * Declares the origin position as required input for this function.
     */
    @Override
    public Set<class_169<?>> method_293() {
        return Set.of(class_181.field_24424);
    }

    @Override
    public class_1799 apply(class_1799 stack, class_47 context) {
        class_243 origin = context.method_296(class_181.field_24424);
        // Without an origin there is nowhere to search from, so an empty stack is returned in
        // place of the input item.
        if (origin == null) {
            return class_1799.field_8037;
        }

        // The origin is floored to a block position and used as the search centre.
        return StructureExplorerMaps.obtainMap(
                context.method_299(),
                class_2338.method_49638(origin),
                "turnback_cave",
                "filled_map.legendarysinnoh.turnback_cave",
                StructureMapDecorations.TURNBACK_CAVE,
                ModItems.TURNBACK_CAVE_MAP
        );
    }
}
