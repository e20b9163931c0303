/*
 * Tests the distortion portal from end to end on the shared server. This covers lighting a
 * blackstone frame with the summoning orb only when Dialga and Palkia are in the party, travel to
 * the spawn platform and back, and keeping the way back through save, load and respawn. It also
 * covers clearing the portal when a frame block breaks, and client particles. Each test builds its
 * frame at its own origin (500 to 800 on X and Z), so portals do not overlap. Players are removed
 * at the end of each test.
 */
package fr.ec2.cobblemon.distortion.block;

import static fr.ec2.cobblemon.distortion.TestHost.join;
import static fr.ec2.cobblemon.distortion.TestHost.pos;
import static fr.ec2.cobblemon.distortion.TestHost.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import fr.ec2.cobblemon.distortion.DistortionWorld;
import fr.ec2.cobblemon.distortion.TestHost;
import fr.ec2.cobblemon.distortion.item.ModItems;
import fr.ec2.cobblemon.distortion.particle.DistortionPortalParticle;
import fr.ec2.cobblemon.distortion.portal.DistortionPortalReturnData;
import java.util.List;
import java.util.Set;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3999;
import net.minecraft.class_5819;
import net.minecraft.class_638;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.HostBlocks;
import standin.host.HostClient;
import standin.host.HostInteractions;

class DistortionPortalTest {
    private static MinecraftServer server;
    private static class_3218 overworld;
    private static class_3218 distortion;

    @BeforeAll
    static void start() {
        server = TestHost.server();
        overworld = server.method_30002();
        distortion = server.method_3847(DistortionWorld.WORLD_KEY);
    }

    private static Pokemon pokemon(String species) {
        // Only the species name differs between calls; the legendary label and level 70 are the
        // same for all.
        return new Pokemon(new Species(class_2960.method_60655("cobblemon", species), true, Set.of("legendary"), List.of()), 70);
    }

    // A player holding the griseous summoning orb beside a 5x5 X-axis blackstone frame at origin (air inside), with
    // the given species in the party.
    private static class_3222 frameAndPlayer(class_2338 origin, String... party) {
        // A 5x5 frame in the X-Y plane: border cells are field_23869 and the inner 3x3 is air.
        for (int w = 0; w < 5; w++) for (int h = 0; h < 5; h++) {
            boolean border = w == 0 || w == 4 || h == 0 || h == 4;
            overworld.method_8652(origin.method_10069(w, h, 0), (border ? class_2246.field_23869 : class_2246.field_10124).method_9564(), 2);
        }
        // The player stands at the frame's centre column, one block up, 3.5 blocks off the plane
        // on Z, so outside the frame.
        class_3222 player = join(overworld, origin.method_10263() + 2.5, origin.method_10264() + 1.0, origin.method_10260() + 3.5);
        player.method_31548().method_5447(player.method_31548().field_7545, new class_1799(ModItems.SUMMONING_ORB));
        for (String species : party) Cobblemon.INSTANCE.getStorage().getParty(player).add(pokemon(species));
        return player;
    }

    private static class_1269 useOrb(class_3222 player, class_2338 origin) {
        // The orb is used on the top face of the bottom frame block at origin X+1.
        return HostInteractions.useOnBlock(player, class_1268.field_5808, origin.method_10069(1, 0, 0), class_2350.field_11036);
    }

    /**
     * All nine inner blocks must be portal blocks on the X axis; a single other block makes this
     * false.
     */
    private static boolean lit(class_3218 world, class_2338 origin) {
        for (int w = 1; w < 4; w++) for (int h = 1; h < 4; h++) {
            class_2680 state = world.method_8320(origin.method_10069(w, h, 0));
            if (!state.method_27852(ModBlocks.DISTORTION_PORTAL) || state.method_11654(DistortionPortalBlock.AXIS) != class_2350.class_2351.field_11048) return false;
        }
        return true;
    }

    private static class_3222 litPortal(class_2338 origin) {
        class_3222 player = frameAndPlayer(origin, "dialga", "palkia");
        useOrb(player, origin);
        assertTrue(lit(overworld, origin));
        return player;
    }

    @Test
    void theOrbLightsTheFrameOnlyWithDialgaAndPalkiaInTheParty() {
        class_2338 origin = new class_2338(500, 200, 500);
        class_3222 player = frameAndPlayer(origin, "dialga");
        // A refused attempt returns the same result as a success, so the untouched air in the
        // centre and the requirement message are what show the refusal.
        assertEquals(class_1269.field_5812, useOrb(player, origin));
        assertTrue(overworld.method_8320(origin.method_10069(2, 2, 0)).method_26215());
        List<class_2561> messages = player.receivedMessages();
        assertEquals("message.legendarysinnoh.portal_requirements", messages.get(messages.size() - 1).getString());
        Cobblemon.INSTANCE.getStorage().getParty(player).add(pokemon("palkia"));
        assertEquals(class_1269.field_5812, useOrb(player, origin));
        assertTrue(lit(overworld, origin));
    }

    @Test
    void standingInThePortalGoesToTheSpawnPlatformAndBackBesideTheFirstPortal() {
        class_2338 origin = new class_2338(600, 200, 600);
        class_3222 player = litPortal(origin);
        // X 602.5 and Y 201 are inside the portal, and Z 600.3 is in the lower half of the block
        // at Z 600, the side the return uses below.
        player.method_5808(602.5, 201.0, 600.3, 90.0F, 10.0F);
        // The first touch starts the wait, which takes 80 more ticks.
        tick(80);
        assertSame(overworld, player.method_37908());
        tick(1);
        assertSame(distortion, player.method_37908());
        // Arrival is above floor cell (0, 2) of the platform at Y 133, with yaw 0.
        assertEquals(new class_243(0.5, 133.0, 2.5), pos(player));
        assertEquals(0.0F, player.method_36454());
        // Travel also lights the arrival portal in the frame at
        // DistortionSpawnPlatform.frameOrigin().
        assertTrue(lit(distortion, DistortionSpawnPlatform.frameOrigin()));
        // Back through the arrival portal: beside the first portal, on the side the player stepped in from, facing away.
        player.method_5808(0.5, 133.0, 0.5, 0.0F, 0.0F);
        tick(81);
        assertSame(overworld, player.method_37908());
        // Stepping in at Z 600.3, below the block's middle, sends the player back to Z 598.5
        // (origin minus 1.5) facing yaw 180.
        assertEquals(new class_243(602.5, 201.0, 598.5), pos(player));
        assertEquals(180.0F, player.method_36454());
        player.method_5650(class_3222.class_5529.field_26999);
    }

    @Test
    void theWayBackIsKeptThroughSaveLoadAndRespawn() {
        class_2338 origin = new class_2338(700, 200, 700);
        class_3222 player = litPortal(origin);
        player.method_5808(702.5, 201.0, 700.7, 0.0F, 0.0F);
        tick(81);
        assertSame(distortion, player.method_37908());
        // The player is written to NBT and discarded. A new player loads that data, and a freshly
        // joined player copies from it through method_14203, so the way back must survive both
        // steps.
        class_2487 saved = player.method_5647(new class_2487());
        player.method_5650(class_3222.class_5529.field_26999);
        class_3222 loaded = new class_3222(distortion);
        loaded.method_5651(saved);
        class_3222 respawned = join(distortion, 0.5, 133.0, 0.5);
        respawned.method_14203(loaded, false);
        tick(81);
        assertSame(overworld, respawned.method_37908());
        // Stepping in at Z 700.7, above the block's middle, returns the player to Z 702.5 (origin
        // plus 2.5) facing yaw 0.
        assertEquals(new class_243(702.5, 201.0, 702.5), pos(respawned));
        assertEquals(0.0F, respawned.method_36454());
        // Saved data without a yaw loads as none (NaN).
        saved.method_10562("legendarysinnoh:return_portal").method_10551("Yaw");
        class_3222 noYaw = new class_3222(distortion);
        noYaw.method_5651(saved);
        // The loaded player is cast to DistortionPortalReturnData, and a missing yaw reads as NaN,
        // not 0.
        assertTrue(Float.isNaN(((DistortionPortalReturnData) noYaw).distortion$getReturnPortalYaw()));
        respawned.method_5650(class_3222.class_5529.field_26999);
    }

    @Test
    void breakingAFrameBlockClearsThePortal() {
        class_2338 origin = new class_2338(800, 200, 800);
        class_3222 player = litPortal(origin);
        // Breaking the left border block at height 2 must turn all nine inner cells to air.
        assertTrue(HostInteractions.breakBlock(player, origin.method_10069(0, 2, 0)));
        for (int w = 1; w < 4; w++) for (int h = 1; h < 4; h++) assertTrue(overworld.method_8320(origin.method_10069(w, h, 0)).method_26215());
        player.method_5650(class_3222.class_5529.field_26999);
    }

    @Test
    void displayTicksShowPortalParticlesOnTheClient() {
        class_638 client = HostClient.world(class_1937.field_25179, overworld.method_8597(), server.method_30611(), 1L);
        class_2338 pos = new class_2338(3, 70, 3);
        client.method_8652(pos, ModBlocks.DISTORTION_PORTAL.method_9564(), 2);
        // The fixed seed 7 makes the particle count repeatable: one display tick adds exactly
        // four.
        HostBlocks.displayTick(client, pos, class_5819.method_43049(7L));
        assertEquals(4, client.particles().size());
        // Every particle must be a DistortionPortalParticle whose method_18122 returns
        // class_3999.field_17828.
        client.particles().forEach(particle -> assertSame(class_3999.field_17828, assertInstanceOf(DistortionPortalParticle.class, particle).method_18122()));
    }
}
