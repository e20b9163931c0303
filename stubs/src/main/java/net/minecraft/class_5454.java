// Stand-in for Minecraft's TeleportTarget (intermediary class_5454), a record, so this mod runs here; not the game's code.
package net.minecraft;

// Where an entity goes: world, position, velocity, rotation, and what runs once it is there (see class_1297.method_5731).
public record class_5454(class_3218 world, class_243 pos, class_243 velocity, float yaw, float pitch, class_9823 postDimensionTransition) {
    // Loads the arrival chunk, as the game's portal ticket keeps it loaded.
    public static final class_9823 field_52247 = entity -> entity.method_37908().method_8497(entity.method_31476().field_9181, entity.method_31476().field_9180);
    // The game tells the player's client to play the travel sound; no client is connected here.
    public static final class_9823 field_52246 = entity -> {
    };

    @FunctionalInterface
    public interface class_9823 {
        void onTransition(class_1297 entity);

        default class_9823 then(class_9823 next) {
            return entity -> {
                onTransition(entity);
                next.onTransition(entity);
            };
        }
    }
}
