/*
 * An item that differs from a plain item only in its tooltip, which gains one formatted,
 * translated line whose key is built from the orb name given at construction.
 */
package fr.ec2.cobblemon.distortion.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

/**
 * Form item of Giratina, Dialga and Palkia. ModItems hands it to the Pokémon as its held item and
 * LegendaryFormTransitions switches the form; the item itself only adds its tooltip line.
 */
public final class FormOrbItem extends class_1792 {
    private final String orbName;

    public FormOrbItem(class_1792.class_1793 settings, String orbName) {
        super(settings);
        this.orbName = orbName;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        super.method_7851(stack, context, tooltip, type);
        // With orbName "x" the key is "item.legendarysinnoh.x.tooltip". The line goes after the
        // lines the base method adds.
        tooltip.add(class_2561.method_43471("item.legendarysinnoh." + orbName + ".tooltip").method_27692(class_124.field_1080));
    }
}
