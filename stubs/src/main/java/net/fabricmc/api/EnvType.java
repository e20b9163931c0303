// Stand-in for net.fabricmc.api.EnvType, so this mod runs here; not the real library's code.
package net.fabricmc.api;

public class EnvType {
}
