/*
 * Connects the client to structure catalog sync: initialize registers a receiver that forwards
 * each StructureCatalogPayload to StructureCatalog.receive, and calls StructureCatalog.disconnect
 * when the client disconnects.
 */
package fr.ec2.cobblemon.distortion.client;

import fr.ec2.cobblemon.distortion.network.StructureCatalogPayload;
import fr.ec2.cobblemon.distortion.worldgen.StructureCatalog;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

@Environment(EnvType.CLIENT)
public final class StructureCatalogClient {
    private StructureCatalogClient() {
    }

    public static void initialize() {
        ClientPlayNetworking.registerGlobalReceiver(
                StructureCatalogPayload.ID,
                (payload, context) -> StructureCatalog.receive(payload.entries(), payload.reset(), payload.complete())
        );
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> StructureCatalog.disconnect());
    }
}
