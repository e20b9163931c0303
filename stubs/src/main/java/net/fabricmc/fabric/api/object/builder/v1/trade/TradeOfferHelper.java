// Stand-in for net.fabricmc.fabric.api.object.builder.v1.trade.TradeOfferHelper, so this mod runs here; not the real library's code.
package net.fabricmc.fabric.api.object.builder.v1.trade;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.class_3852;
import net.minecraft.class_3853;

/**
 * Fabric's class also has registerWanderingTraderOffers.
 */
public final class TradeOfferHelper {
    private static final Map<class_3852, Map<Integer, List<class_3853.class_1652>>> OFFERS = new ConcurrentHashMap<>();

    private TradeOfferHelper() {
    }

    // The consumer adds to the offers a villager of that profession can make at that merchant level (1 to 5).
    public static void registerVillagerOffers(class_3852 profession, int level, Consumer<List<class_3853.class_1652>> factories) {
        if (level < 1 || level > 5) throw new IllegalArgumentException("Merchant level must be 1 to 5: " + level);
        factories.accept(OFFERS.computeIfAbsent(profession, ignored -> new ConcurrentHashMap<>())
                .computeIfAbsent(level, ignored -> new ArrayList<>()));
    }

    // Read by the host where the game would look up a villager's trades.
    public static List<class_3853.class_1652> getVillagerOffers(class_3852 profession, int level) {
        return List.copyOf(OFFERS.getOrDefault(profession, Map.of()).getOrDefault(level, List.of()));
    }
}
