// Stand-in for me.shedaniel.clothconfig2.api.ConfigCategory, so this mod runs here; not the real library's code.
package me.shedaniel.clothconfig2.api;

public class ConfigCategory {
}
