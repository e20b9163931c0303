// Stand-in for Minecraft's Entity (intermediary class_1297), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

// Position, rotation, velocity, tags and box in a world. The host calls method_5773 once a tick (it runs
// the portal wait that method_60697 starts) and method_5731 to apply a teleport target.
public abstract class class_1297 {
    public float field_6017;
    // Set when the velocity changed outside the entity's own movement, so clients are sent it.
    public boolean field_6037;
    private final class_1299<?> type;
    private class_1937 world;
    private double x, y, z;
    private float yaw, pitch, headYaw, bodyYaw;
    private class_243 velocity = class_243.field_1353;
    protected float width = 1.0F, height = 1.0F;
    private UUID uuid = UUID.randomUUID();
    private final Set<String> commandTags = new HashSet<>();
    private final class_2945 dataTracker = new class_2945();
    private boolean onGround, sneaking, noGravity;
    private class_1297 vehicle;
    private class_5529 removalReason;
    private class_9797 portal;
    private class_2338 portalPos;
    private int portalTicks;
    private boolean inPortal;

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public class_1299<?> method_5864() { return type; }

    public class_1937 method_37908() { return world; }

    public MinecraftServer method_5682() { return world.method_8503(); }

    public UUID method_5667() { return uuid; }

    public class_2945 method_5841() { return dataTracker; }

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    public float method_36454() { return yaw; }

    public float method_36455() { return pitch; }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public void method_5636(float bodyYaw) { this.bodyYaw = bodyYaw; }

    public void method_5847(float headYaw) { this.headYaw = headYaw; }

    public class_243 method_18798() { return velocity; }

    public void method_18800(double x, double y, double z) { velocity = new class_243(x, y, z); }

    public void method_5762(double x, double y, double z) {
        velocity = new class_243(velocity.field_1352 + x, velocity.field_1351 + y, velocity.field_1350 + z);
    }

    public void method_5875(boolean noGravity) { this.noGravity = noGravity; }

    public boolean method_5740() { return noGravity; }

    public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }

    public class_1923 method_31476() { return new class_1923(method_24515()); }

    // The block under the feet.
    public class_2338 method_23312() { return class_2338.method_49637(x, y - 1.0E-5, z); }

    public class_2680 method_25936() { return world.method_8320(method_23312()); }

    public class_238 method_5829() {
        return new class_238(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public double method_5649(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean method_24828() { return onGround; }

    public void method_24830(boolean onGround) { this.onGround = onGround; }

    public boolean method_5715() { return sneaking; }

    public void method_5660(boolean sneaking) { this.sneaking = sneaking; }

    public boolean method_7325() { return false; }

    public Set<String> method_5752() { return commandTags; }

    /**
     * No cap here; the game's Entity refuses a new tag once it has 1024.
     */
    public boolean method_5780(String tag) { return commandTags.add(tag); }

    public boolean method_5738(String tag) { return commandTags.remove(tag); }

    public boolean method_5804(class_1297 vehicle) {
        // Refuses while already riding and never adds this to the vehicle's passengers; the game's
        // Entity dismounts first and registers the passenger.
        if (vehicle == this || this.vehicle != null) return false;
        this.vehicle = vehicle;
        return true;
    }

    public class_1297 method_5854() { return vehicle; }

    public void method_5848() { vehicle = null; }

    public boolean method_5822(boolean allowVehicles) { return (allowVehicles || vehicle == null) && !method_31481(); }

    /**
     * Only records the first reason; the game's Entity also dismounts riders and drops the entity
     * from its world.
     */
    public void method_5650(class_5529 reason) { if (removalReason == null) removalReason = reason; }

    public boolean method_31481() { return removalReason != null; }

    // Standing in a portal: the wait starts over when it is another portal.
    public void method_60697(class_9797 portal, class_2338 pos) {
        if (this.portal != portal) portalTicks = 0;
        this.portal = portal;
        this.portalPos = pos.method_10062();
        this.inPortal = true;
    }

    // One tick: the portal wait goes on while the entity stays in the portal, and stops when it left.
    public void method_5773() {
        // Only the portal wait runs here; the game's tick also handles fire, water and more.
        if (portal == null) return;
        if (!inPortal || !(world instanceof class_3218 serverWorld)) {
            portal = null;
            return;
        }
        inPortal = false;
        if (++portalTicks < portal.method_60772(serverWorld, this)) return;
        class_5454 target = portal.method_60770(serverWorld, this, portalPos);
        portal = null;
        if (target != null) method_5731(target);
    }

    /**
     * Always moves this same entity; across worlds the game's Entity makes a copy there and
     * removes this one.
     */
    public class_1297 method_5731(class_5454 target) {
        moveTo(target.world(), target.pos().field_1352, target.pos().field_1351, target.pos().field_1350, target.yaw(), target.pitch());
        velocity = target.velocity();
        target.postDimensionTransition().onTransition(this);
        return this;
    }

    // Moving to another world adds the entity there; the old world drops it from its list.
    protected void moveTo(class_1937 world, double x, double y, double z, float yaw, float pitch) {
        boolean changed = world != this.world;
        this.world = world;
        method_5808(x, y, z, yaw, pitch);
        if (changed) world.method_8649(this);
    }

    // Saves what every entity keeps, then the subclass's own data.
    public class_2487 method_5647(class_2487 nbt) {
        nbt.method_25927("UUID", uuid);
        // The game saves position and rotation as Pos and Rotation lists, plus velocity, tags and
        // more.
        nbt.method_10549("X", x);
        nbt.method_10549("Y", y);
        nbt.method_10549("Z", z);
        nbt.method_10548("Yaw", yaw);
        nbt.method_10548("Pitch", pitch);
        nbt.method_10548("FallDistance", field_6017);
        nbt.method_10556("OnGround", onGround);
        method_5652(nbt);
        return nbt;
    }

    public void method_5651(class_2487 nbt) {
        if (nbt.method_25928("UUID")) uuid = nbt.method_25926("UUID");
        method_5808(nbt.method_10574("X"), nbt.method_10574("Y"), nbt.method_10574("Z"), nbt.method_10583("Yaw"), nbt.method_10583("Pitch"));
        field_6017 = nbt.method_10583("FallDistance");
        onGround = nbt.method_10577("OnGround");
        method_5749(nbt);
    }

    protected void method_5652(class_2487 nbt) {
    }

    protected void method_5749(class_2487 nbt) {
    }

    public enum class_5529 {
        field_26998, // killed
        field_26999, // discarded
        field_27001  // unloaded with its player
    }
}
