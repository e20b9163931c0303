// Stand-in for Minecraft's SpriteBillboardParticle (intermediary class_4003), so this mod runs here; not the game's code.
package net.minecraft;

// A particle drawn as one sprite facing the camera, at size field_17867.
public abstract class class_4003 extends class_703 {
    protected class_1058 field_17886;
    /**
     * The size is fixed at 0.1 here, whereas the game gives each particle a random starting size.
     */
    protected float field_17867 = 0.1F;

    protected class_4003(class_638 world, double x, double y, double z) {
        super(world, x, y, z);
    }

    // Picks one of the provider's sprites at random.
    public void method_18140(class_4002 sprites) { field_17886 = sprites.method_18139(field_3840); }
}
