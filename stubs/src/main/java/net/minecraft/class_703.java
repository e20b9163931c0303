// Stand-in for Minecraft's Particle (intermediary class_703), so this mod runs here; not the game's code.
package net.minecraft;

// A client particle: position (and the previous tick's), velocity, age and lifetime. Each tick it moves
// by its velocity, and it is dead once its age passes its lifetime.
public abstract class class_703 {
    protected final class_638 field_3851;
    protected final class_5819 field_3840;
    protected double field_3874, field_3854, field_3871;
    protected double field_3858, field_3838, field_3856;
    protected double field_3852, field_3869, field_3850;
    protected int field_3866;
    protected int field_3847 = 20;
    private boolean dead;

    protected class_703(class_638 world, double x, double y, double z) {
        this.field_3851 = world;
        this.field_3840 = class_5819.method_43049(world.method_8409().method_43055());
        this.field_3874 = this.field_3858 = x;
        this.field_3854 = this.field_3838 = y;
        this.field_3871 = this.field_3856 = z;
    }

    public void method_3070() {
        field_3858 = field_3874;
        field_3838 = field_3854;
        field_3856 = field_3871;
        if (field_3866++ >= field_3847) {
            method_3085();
            return;
        }
        // Moves by velocity alone, without the gravity, drag and collision the game's particle
        // tick applies.
        field_3874 += field_3852;
        field_3854 += field_3869;
        field_3871 += field_3850;
    }

    // How the particle is drawn.
    public abstract class_3999 method_18122();

    public void method_3085() { dead = true; }

    public boolean method_3086() { return !dead; }
}
