// Stand-in host (not the game's code): a villager with a profession, a merchant level and its offers. Reaching a level
// adds up to two offers drawn at random from that level's factories (Fabric API's TradeOfferHelper lists, which
// hold the vanilla ones the host's caller registers too); a factory that makes no offer (null) adds none.
package standin.host;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.object.builder.v1.trade.TradeOfferHelper;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1914;
import net.minecraft.class_1937;
import net.minecraft.class_3852;
import net.minecraft.class_3853;
import net.minecraft.class_5819;

public final class HostVillager extends class_1308 {
    public static final class_1299<HostVillager> TYPE = new class_1299<>();
    private final class_3852 profession;
    public final List<class_1914> offers = new ArrayList<>();
    private final class_5819 random;
    private int level;

    public HostVillager(class_1937 world, class_3852 profession, long seed) {
        super(TYPE, world);
        this.profession = profession;
        this.random = class_5819.method_43049(seed);
        // Level 1 offers are drawn here at construction from a caller-seeded random, where the
        // game fills a villager's offers lazily, from the entity's own random.
        levelUp();
    }

    public void levelUp() {
        if (level == 5) return;
        List<class_3853.class_1652> pool = new ArrayList<>(TradeOfferHelper.getVillagerOffers(profession, ++level));
        for (int drawn = 0; drawn < 2 && !pool.isEmpty(); drawn++) {
            class_1914 offer = pool.remove(random.method_43048(pool.size())).create(this, random);
            if (offer != null) offers.add(offer);
        }
    }
}
