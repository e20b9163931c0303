/*
 * Client-side setup. It starts the structure catalog client hooks, removes the vanilla elytra from
 * creative listings, and binds the distortion portal particle type to its factory. It also assigns
 * cutout or translucent render layers to the mod blocks whose textures have transparent pixels.
 */
package fr.ec2.cobblemon.distortion;

import fr.ec2.cobblemon.distortion.block.AzureRitualBlocks;
import fr.ec2.cobblemon.distortion.block.ModBlocks;
import fr.ec2.cobblemon.distortion.client.StructureCatalogClient;
import fr.ec2.cobblemon.distortion.particle.DistortionPortalParticle;
import fr.ec2.cobblemon.distortion.particle.ModParticles;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1802;
import net.minecraft.class_1921;

public final class DistortionWorldClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		StructureCatalogClient.initialize();
		// Hide the elytra from every item group and the search tab.
		ItemGroupEvents.MODIFY_ENTRIES_ALL.register((group, entries) -> {
			// Both lists are filtered: display stacks fill each tab, and search-tab stacks fill
			// creative search. Removing the elytra from only one list would leave it visible in
			// the other.
			entries.getDisplayStacks().removeIf(stack -> stack.method_31574(class_1802.field_8833));
			entries.getSearchTabStacks().removeIf(stack -> stack.method_31574(class_1802.field_8833));
		});
		// The factory creates the client particle objects for the particles that
		// DistortionPortalBlock spawns during its display ticks.
		ParticleFactoryRegistry.getInstance().register(
			ModParticles.DISTORTION_PORTAL,
			DistortionPortalParticle.Factory::new
		);
		// Cutout layer for the plant and dripstone blocks, whose textures are either fully opaque
		// or fully transparent per pixel.
		BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.DISTORTION_SAPLING, class_1921.method_23581());
		BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.DISTORTION_VINES, class_1921.method_23581());
		BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.DISTORTION_BULB, class_1921.method_23581());
		BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.DISTORTION_BLOSSOM, class_1921.method_23581());
		BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.POINTED_BLACK_DRIPSTONE, class_1921.method_23581());
		// Translucent layer for partly see-through textures: the portal, the glass stairs and both
		// azure ritual blocks.
		BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.DISTORTION_PORTAL, class_1921.method_23583());
		BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.GLASS_STAIRS, class_1921.method_23583());
		BlockRenderLayerMap.INSTANCE.putBlocks(
			class_1921.method_23583(),
			AzureRitualBlocks.PLATFORM,
			AzureRitualBlocks.STAIRS
		);
	}
}
