// Stand-in for me.shedaniel.clothconfig2.impl.builders.SubCategoryBuilder, so this mod runs here; not the real library's code.
package me.shedaniel.clothconfig2.impl.builders;

public class SubCategoryBuilder {
}
