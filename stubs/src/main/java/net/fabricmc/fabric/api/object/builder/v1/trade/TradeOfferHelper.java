// Stand-in for net.fabricmc.fabric.api.object.builder.v1.trade.TradeOfferHelper, so this mod runs here; not the real library's code.
package net.fabricmc.fabric.api.object.builder.v1.trade;

public class TradeOfferHelper {
}
