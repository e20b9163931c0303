// Stand-in for Minecraft's ServerPlayNetworkHandler (intermediary class_3244), so this mod runs here; not the game's code.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

// A connected player's connection. The host calls method_10839 when it closes.
public class class_3244 {
    public class_3222 field_14140;
    private final MinecraftServer server;

    public class_3244(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.field_14140 = player;
    }

    // The player leaves the server's player list and is unloaded from their world.
    public void method_10839(class_2561 reason) {
        // Unlike the game, the player's data is not saved here and no leave message is sent.
        server.method_3760().method_14571().remove(field_14140);
        field_14140.method_5650(class_1297.class_5529.field_27001);
    }
}
