/*
 * Server-side entry point. It loads the config, runs each content and worldgen class's initialize
 * hook, and registers the infinite_end chunk generator codec. It then hooks two end-of-tick checks
 * that run for every world, plus a server-start step that builds the spawn platform. WORLD_KEY
 * identifies the custom dimension, and the SPAWN_* constants give the arrival point used by the
 * void rescue. The second tick check sends everyone in the vanilla End back to the overworld spawn
 * whenever the config has the End disabled.
 */
package fr.ec2.cobblemon.distortion;

import fr.ec2.cobblemon.distortion.block.AzureRitualBlocks;
import fr.ec2.cobblemon.distortion.block.DistortionSpawnPlatform;
import fr.ec2.cobblemon.distortion.block.ModBlocks;
import fr.ec2.cobblemon.distortion.item.ElytraReplacement;
import fr.ec2.cobblemon.distortion.item.GracideaFlowerDrops;
import fr.ec2.cobblemon.distortion.item.ModItems;
import fr.ec2.cobblemon.distortion.item.ModLootTables;
import fr.ec2.cobblemon.distortion.item.PhioneBreeding;
import fr.ec2.cobblemon.distortion.item.StructureExplorerMaps;
import fr.ec2.cobblemon.distortion.particle.ModParticles;
import fr.ec2.cobblemon.distortion.worldgen.ArceusRituals;
import fr.ec2.cobblemon.distortion.worldgen.BeehiveCombee;
import fr.ec2.cobblemon.distortion.worldgen.BuriedDistortionRuinsStructure;
import fr.ec2.cobblemon.distortion.worldgen.DistortionGravity;
import fr.ec2.cobblemon.distortion.worldgen.DistortionRuinsStructure;
import fr.ec2.cobblemon.distortion.worldgen.HeatranCraterStructure;
import fr.ec2.cobblemon.distortion.worldgen.InfiniteEndChunkGenerator;
import fr.ec2.cobblemon.distortion.worldgen.NamelessCavernStructure;
import fr.ec2.cobblemon.distortion.worldgen.SpearPillarStructure;
import fr.ec2.cobblemon.distortion.worldgen.StructureCatalog;
import fr.ec2.cobblemon.distortion.worldgen.TurnbackCaveStructure;
import fr.ec2.cobblemon.distortion.worldgen.VanillaMobSpawns;

import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DistortionWorld implements ModInitializer {
	public static final String MOD_ID = "legendarysinnoh";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
	/**
	 * Arrival point on the platform. The .5 offsets centre the player on a block column, so x 0.5,
	 * z 2.5 is the middle of block (0, 2).
	 */
	public static final double SPAWN_X = 0.5;
	public static final double SPAWN_Y = 133.0;
	public static final double SPAWN_Z = 2.5;
	/**
	 * A player in the distortion world whose Y is below this value is rescued at the end of that
	 * world's tick.
	 */
	private static final double VOID_RESCUE_Y = 0.0;
	/**
	 * Key legendarysinnoh:distortion_world. Each tick handler and the portal compare a world's key
	 * against it to recognise the dimension.
	 */
	public static final class_5321<class_1937> WORLD_KEY = class_5321.method_29179(
		class_7924.field_41223,
		class_2960.method_60655(MOD_ID, "distortion_world")
	);

	@Override
	public void onInitialize() {
		DistortionConfig.load();
		StructureCatalog.initialize();
		VanillaMobSpawns.initialize();
		BeehiveCombee.initialize();
		ModParticles.initialize();
		ModItems.initialize();
		GracideaFlowerDrops.initialize();
		StructureExplorerMaps.initialize();
		ElytraReplacement.initialize();
		ModLootTables.initialize();
		ModBlocks.initialize();
		AzureRitualBlocks.initialize();
		ArceusRituals.initialize();
		PhioneBreeding.initialize();
		SpearPillarStructure.initialize();
		DistortionRuinsStructure.initialize();
		BuriedDistortionRuinsStructure.initialize();
		TurnbackCaveStructure.initialize();
		NamelessCavernStructure.initialize();
		HeatranCraterStructure.initialize();
		// Registers the chunk generator codec under legendarysinnoh:infinite_end, so dimension
		// data can refer to this generator type.
		class_2378.method_10230(
			class_7923.field_41157,
			class_2960.method_60655(MOD_ID, "infinite_end"),
			InfiniteEndChunkGenerator.CODEC
		);
		DistortionGravity.initialize();
		// Both handlers are called after the tick of every loaded world, so each one filters by
		// dimension key itself.
		ServerTickEvents.END_WORLD_TICK.register(DistortionWorld::rescuePlayersFromVoid);
		ServerTickEvents.END_WORLD_TICK.register(DistortionWorld::exitDisabledEnd);
		// The lookup returns null when the dimension is not loaded, so the platform is only built
		// when the world exists.
		ServerLifecycleEvents.SERVER_STARTED.register(server -> {
			class_3218 world = server.method_3847(WORLD_KEY);
			if (world != null) {
				DistortionSpawnPlatform.ensure(world);
			}
		});
		LOGGER.info("Distortion World initialized");
	}

	// Players falling below the distortion world are brought back to its spawn platform.
	private static void rescuePlayersFromVoid(class_3218 world) {
		if (!world.method_27983().equals(WORLD_KEY)) {
			return;
		}

		// Every player in the world is checked each tick, and only those below VOID_RESCUE_Y are
		// moved.
		for (class_3222 player : world.method_18456()) {
			if (player.method_23318() >= VOID_RESCUE_Y) {
				continue;
			}

			// The player is dismounted and the platform is ensured before the teleport, so the
			// arrival point has ground under it.
			player.method_5848();
			DistortionSpawnPlatform.ensure(world);
			player.method_14251(world, SPAWN_X, SPAWN_Y, SPAWN_Z, player.method_36454(), player.method_36455());
			// After the move, the gravity direction, velocity and accumulated fall distance are
			// all cleared, so the player neither keeps falling nor takes the fall's damage on
			// arrival.
			DistortionGravity.resetToDown(player);
			player.method_18800(0.0, 0.0, 0.0);
			player.field_6017 = 0.0F;
		}
	}

	/**
	 * Acts only while the config disables the vanilla End, and only in the End world itself.
	 */
	private static void exitDisabledEnd(class_3218 world) {
		if (DistortionConfig.isVanillaEndEnabled() || !world.method_27983().equals(class_1937.field_25181)) {
			return;
		}

		class_3218 overworld = world.method_8503().method_30002();
		class_2338 spawn = overworld.method_43126();
		// Iterates over a copy, because teleporting each player to the overworld removes them from
		// this world's player list during the loop.
		for (class_3222 player : List.copyOf(world.method_18456())) {
			// Lands on the centre of the overworld spawn block; for example, spawn (10, 64, -3)
			// gives (10.5, 64, -2.5).
			player.method_14251(
				overworld,
				spawn.method_10263() + 0.5,
				spawn.method_10264(),
				spawn.method_10260() + 0.5,
				player.method_36454(),
				player.method_36455()
			);
			// Sends the translated explanation as an overlay (flag true) rather than as a chat
			// line.
			player.method_7353(class_2561.method_43471("message.legendarysinnoh.end_disabled"), true);
		}
	}
}
