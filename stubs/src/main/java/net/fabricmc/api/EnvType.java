// Stand-in for Fabric Loader's enum EnvType (net.fabricmc.api), so this mod runs here; not the real library's code.
package net.fabricmc.api;

public enum EnvType {
    CLIENT
}
