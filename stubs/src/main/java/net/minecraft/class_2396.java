// Stand-in for Minecraft's ParticleType (intermediary class_2396), so this mod runs here; not the game's code.
package net.minecraft;

// A kind of particle; alwaysShow means it shows even with particles turned down.
public abstract class class_2396<T extends class_2394> {
    /**
     * Nothing reads this flag here, unlike Minecraft, which exposes it through shouldAlwaysSpawn.
     */
    private final boolean alwaysShow;

    protected class_2396(boolean alwaysShow) { this.alwaysShow = alwaysShow; }
}
