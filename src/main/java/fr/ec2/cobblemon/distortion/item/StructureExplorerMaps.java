/*
 * Sets up structure explorer maps on the server. It registers the marker types and the search
 * helper, adds villager trades that sell a map for emeralds plus a compass, and every 20 game
 * ticks converts certain compasses and named filled maps in player inventories into the mod's own
 * items. Maps come from obtainMap: it asks StructureMapLocator for a remembered destination in
 * range, then either draws a finished map through createMap or hands a placeholder stack to
 * ExplorerMapSearch. createMap reuses a map id saved in StructureMapDestinations for the same
 * destination while that map state still exists in this dimension. The marker helpers at the end
 * switch a map's "+" decoration to the marker its item should carry.
 */
package fr.ec2.cobblemon.distortion.item;

import java.util.Optional;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.object.builder.v1.trade.TradeOfferHelper;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1806;
import net.minecraft.class_1914;
import net.minecraft.class_1937;
import net.minecraft.class_20;
import net.minecraft.class_22;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3852;
import net.minecraft.class_3853;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.class_9209;
import net.minecraft.class_9279;
import net.minecraft.class_9291;
import net.minecraft.class_9292;
import net.minecraft.class_9294;
import net.minecraft.class_9306;
import net.minecraft.class_9334;
import net.minecraft.class_9428;

public final class StructureExplorerMaps {
    /**
     * Tag keys for the three traded structures; only their path is used later, as the name that
     * StructureMapLocator and StructureMapDestinations are keyed by.
     */
    private static final class_6862<class_3195> NAMELESS_CAVERN = structure("nameless_cavern");
    private static final class_6862<class_3195> HEATRAN_CRATER = structure("heatran_crater");
    private static final class_6862<class_3195> SPEAR_PILLAR = structure("spear_pillar");

    private StructureExplorerMaps() {
    }

    /**
     * StructureMapDecorations.initialize is empty, so calling it first only forces its static
     * marker types to register before the trades below refer to them.
     */
    public static void initialize() {
        StructureMapDecorations.initialize();
        ExplorerMapSearch.initialize();
        ServerTickEvents.END_WORLD_TICK.register(StructureExplorerMaps::upgradeLegacyItems);
        // Each registration adds one offer at merchant levels 3, 4 and 5 in turn; the last two
        // numbers are the emerald price and the experience the trade gives.
        TradeOfferHelper.registerVillagerOffers(
                class_3852.field_17054,
                3,
                factories -> factories.add(mapOffer(
                        SPEAR_PILLAR,
                        "filled_map.legendarysinnoh.spear_pillar",
                        StructureMapDecorations.SPEAR_PILLAR,
                        ModItems.SPEAR_PILLAR_MAP,
                        16,
                        10
                ))
        );
        TradeOfferHelper.registerVillagerOffers(
                class_3852.field_17054,
                4,
                factories -> factories.add(mapOffer(
                        NAMELESS_CAVERN,
                        "filled_map.legendarysinnoh.nameless_cavern",
                        StructureMapDecorations.NAMELESS_CAVERN,
                        ModItems.NAMELESS_CAVERN_MAP,
                        18,
                        15
                ))
        );
        TradeOfferHelper.registerVillagerOffers(
                class_3852.field_17054,
                5,
                factories -> factories.add(mapOffer(
                        HEATRAN_CRATER,
                        "filled_map.legendarysinnoh.heatran_crater",
                        StructureMapDecorations.HEATRAN_CRATER,
                        ModItems.HEATRAN_CRATER_MAP,
                        24,
                        20
                ))
        );
    }

    /**
     * Builds a structure tag key in the mod namespace, e.g. "spear_pillar" gives
     * legendarysinnoh:spear_pillar.
     */
    private static class_6862<class_3195> structure(String path) {
        return class_6862.method_40092(class_7924.field_41246, class_2960.method_60655("legendarysinnoh", path));
    }

    /**
     * Returns a trade factory that runs when the offer is rolled; returning null yields no offer,
     * which happens outside the overworld or when the structure has no usable placement in this
     * level.
     */
    private static class_3853.class_1652 mapOffer(
            class_6862<class_3195> destination,
            String name,
            class_6880<class_9428> decoration,
            class_1792 item,
            int price,
            int experience
    ) {
        return (entity, random) -> {
            if (!(entity.method_37908() instanceof class_3218 level)
                    || !level.method_27983().equals(class_1937.field_25179)) {
                return null;
            }

            // The tag path doubles as the structure name, e.g. "spear_pillar", which the locator
            // and saved destinations use as their key.
            String structure = destination.comp_327().method_12832();
            StructureMapLocator.Target target = StructureMapLocator.target(level, structure);
            if (target == null) {
                return null;
            }

            // The map is built when the offer is rolled, around the merchant's block position, so
            // the destination is chosen relative to where the merchant stands.
            class_1799 map = obtainMap(level, entity.method_24515(), structure, name, decoration, item);

            // Costs price emeralds plus one compass, can be used 12 times, gives experience to the
            // merchant and uses a 0.2 price multiplier.
            return new class_1914(
                    new class_9306(class_1802.field_8687, price),
                    Optional.of(new class_9306(class_1802.field_8251)),
                    map,
                    12,
                    experience,
                    0.2f
            );
        };
    }

    /**
     * known finds the nearest remembered destination within the locator's range and inside the
     * world border. Without one, the returned stack is a placeholder named for the structure, and
     * ExplorerMapSearch.prepare receives that same stack object.
     */
    static class_1799 obtainMap(class_3218 level, class_2338 near, String structure, String name, class_6880<class_9428> decoration, class_1792 item) {
        class_2338 destination = StructureMapLocator.known(level, structure, near, StructureMapLocator.target(level, structure));
        if (destination != null) {
            return createMap(level, destination, name, decoration, item);
        }

        class_1799 map = StructureExplorerMapItem.preparing(item, near);
        map.method_57379(class_9334.field_50239, class_2561.method_43471(name));
        ExplorerMapSearch.prepare(level, near, structure, decoration, map);
        return map;
    }

    /**
     * Copies the prepared stack's component changes onto a reference stack, but only when the
     * reference is non-empty, the same item, holds no map id yet and is still marked automatic;
     * then stops that stack's automatic search.
     */
    static void bindPreparedStack(class_1799 reference, class_1799 prepared) {
        if (reference.method_7960()
                || reference.method_7909() != prepared.method_7909()
                || reference.method_57826(class_9334.field_49646)
                || !StructureExplorerMapItem.isAutomatic(reference)) {
            return;
        }
        reference.method_59692(prepared.method_57380());
        StructureExplorerMapItem.stopAutomaticSearch(reference);
    }

    static class_1799 createMap(class_3218 level, class_2338 destination, String name, class_6880<class_9428> decoration, class_1792 item) {
        // The structure name is the last dot segment of the translation key, e.g.
        // "filled_map.legendarysinnoh.heatran_crater" gives "heatran_crater"; a name without a dot
        // is used whole, since lastIndexOf returns -1.
        String structure = name.substring(name.lastIndexOf('.') + 1);
        StructureMapDestinations destinations = StructureMapDestinations.get(level);
        class_9209 id = destinations.mapId(structure, destination);
        class_22 state = id == null ? null : level.method_17891(id);
        class_1799 map;
        // A new map is drawn when no id is stored for this destination, when the stored id has no
        // map state, or when that state belongs to another dimension. It is centred on the
        // destination's x and z at scale 2, filled in, and its id is saved for reuse.
        if (state == null || !state.field_118.equals(level.method_27983())) {
            map = class_1806.method_8005(
                    level,
                    destination.method_10263(),
                    destination.method_10260(),
                    (byte) 2,
                    true,
                    true
            ).method_56701(item, 1);
            class_1806.method_8002(level, map);
            destinations.rememberMap(structure, destination, map.method_57824(class_9334.field_49646));
        } else {
            // Reuse path: a fresh stack pointing at the existing map id, so every copy shows the
            // same map data.
            map = new class_1799(item);
            map.method_57379(class_9334.field_49646, id);
        }
        // The "+" key is the decoration id that upgradeLegacyMarker and isMarkerOutdated later
        // look for.
        class_22.method_110(map, destination, "+", decoration);
        map.method_57379(class_9334.field_50239, class_2561.method_43471(name));
        ExplorerMapSearch.remember(level, structure, destination);
        return map;
    }

    /**
     * Runs after each world tick but acts only when the game time is a multiple of 20. It checks
     * every slot of every player in this level: compasses are cleared of the old tracking data,
     * and filled maps named with one of the four known keys become the matching mod item, keeping
     * their components and count.
     */
    private static void upgradeLegacyItems(class_3218 level) {
        if (level.method_8510() % 20L != 0L) {
            return;
        }

        for (class_3222 player : level.method_18456()) {
            class_1661 inventory = player.method_31548();
            for (int slot = 0; slot < inventory.method_5439(); slot++) {
                class_1799 stack = inventory.method_5438(slot);
                // Called for every stack before the map check; it returns at once unless the stack
                // is a compass carrying the old custom-data key.
                retireCompassTracking(player, stack);
                if (stack.method_7909() != class_1802.field_8204
                        || !stack.method_57826(class_9334.field_49646)) {
                    continue;
                }

                class_2561 name = stack.method_57824(class_9334.field_50239);
                if (name == null || !(name.method_10851() instanceof class_2588 content)) {
                    continue;
                }

                class_1792 item = switch (content.method_11022()) {
                    case "filled_map.legendarysinnoh.turnback_cave" -> ModItems.TURNBACK_CAVE_MAP;
                    case "filled_map.legendarysinnoh.nameless_cavern" -> ModItems.NAMELESS_CAVERN_MAP;
                    case "filled_map.legendarysinnoh.heatran_crater" -> ModItems.HEATRAN_CRATER_MAP;
                    case "filled_map.legendarysinnoh.spear_pillar" -> ModItems.SPEAR_PILLAR_MAP;
                    default -> null;
                };
                if (item != null) {
                    // The slot is replaced rather than the stack changed because the item type
                    // differs; converted stacks are no longer plain filled maps, so later passes
                    // skip them.
                    inventory.method_5447(slot, stack.method_56701(item, stack.method_7947()));
                }
            }
        }
    }

    /**
     * Removes the legendarysinnoh:turnback_compass entry from a compass's custom data, dropping
     * the component when nothing else is left. It clears the lodestone tracking and restores the
     * saved previous_tracker if that parses. The player then gets a spear pillar map, which is
     * dropped when the inventory has no room. Because the key is gone afterwards, each compass is
     * converted only once.
     */
    private static void retireCompassTracking(class_3222 player, class_1799 compass) {
        class_9279 data = compass.method_57824(class_9334.field_49628);
        String key = "legendarysinnoh:turnback_compass";
        if (compass.method_7909() != class_1802.field_8251 || data == null || !data.method_57450(key)) {
            return;
        }

        class_2487 root = data.method_57461();
        class_2487 state = root.method_10562(key);
        root.method_10551(key);
        if (root.method_33133()) {
            compass.method_57381(class_9334.field_49628);
        } else {
            compass.method_57379(class_9334.field_49628, class_9279.method_57456(root));
        }
        compass.method_57381(class_9334.field_49614);
        if (state.method_10545("previous_tracker")) {
            class_9291.field_49345.parse(class_2509.field_11560, state.method_10580("previous_tracker"))
                    .result()
                    .ifPresent(tracking -> compass.method_57379(class_9334.field_49614, tracking));
        }

        class_1799 map = new class_1799(ModItems.SPEAR_PILLAR_MAP);
        if (!player.method_31548().method_7394(map)) {
            player.method_7328(map, false);
        }
    }

    /**
     * Chooses the marker a map should carry: the item's own icon for explorer map items, otherwise
     * one looked up from the translatable name key; null when neither applies.
     */
    private static class_6880<class_9428> markerType(class_1799 stack) {
        if (stack.method_7909() instanceof StructureExplorerMapItem item) {
            return item.icon();
        }

        class_2561 name = stack.method_57824(class_9334.field_50239);
        if (name == null || !(name.method_10851() instanceof class_2588 content)) {
            return null;
        }
        return switch (content.method_11022()) {
            case "filled_map.legendarysinnoh.turnback_cave" -> StructureMapDecorations.TURNBACK_CAVE;
            case "filled_map.legendarysinnoh.nameless_cavern" -> StructureMapDecorations.NAMELESS_CAVERN;
            case "filled_map.legendarysinnoh.heatran_crater" -> StructureMapDecorations.HEATRAN_CRATER;
            case "filled_map.legendarysinnoh.spear_pillar" -> StructureMapDecorations.SPEAR_PILLAR;
            default -> null;
        };
    }

    public static boolean upgradeLegacyMarker(class_1799 stack) {
        class_6880<class_9428> expected = markerType(stack);
        if (expected == null) {
            return false;
        }

        // A stack without decorations reads as the empty default, so it ends in the no-change
        // branch below.
        class_9292 decorations = stack.method_57825(class_9334.field_49647, class_9292.field_49347);
        class_9292.class_9293 current = decorations.comp_2404().get("+");
        // Returns false when there is no "+" decoration or it already has the expected type, so
        // repeated calls change nothing.
        if (current == null || current.comp_2405().equals(expected)) {
            return false;
        }

        // Swaps only the marker type, keeping its x, z and rotation, and then sets the item's map
        // colour to the new type's colour.
        stack.method_57379(
                class_9334.field_49647,
                decorations.method_57503(
                        "+",
                        new class_9292.class_9293(expected, current.comp_2406(), current.comp_2407(), current.comp_2408())
                )
        );
        stack.method_57379(class_9334.field_49645, new class_9294(expected.comp_349().comp_2516()));
        return true;
    }

    /**
     * Compares a decoration from map state with the marker type the stack should have; true only
     * when every input is present, the stack lists a "+" decoration and the types differ.
     */
    public static boolean isMarkerOutdated(class_1799 stack, class_20 state) {
        class_6880<class_9428> expected = markerType(stack);
        class_9292 decorations = stack.method_57824(class_9334.field_49647);
        return expected != null
                && state != null
                && decorations != null
                && decorations.comp_2404().containsKey("+")
                && !state.comp_1842().equals(expected);
    }
}
