// Stand-in for com.cobblemon.mod.common.pokemon.Species, so this mod runs here; not the real library's code.
package com.cobblemon.mod.common.pokemon;

import java.util.List;
import java.util.Set;

import net.minecraft.class_2960;

// A species as the host supplies it: its id, labels (such as "legendary") and alternate forms.
public class Species {
    private final class_2960 resourceIdentifier;
    private final boolean implemented;
    private final Set<String> labels;
    private final FormData standardForm = new FormData("Normal", List.of());
    private final List<FormData> forms;

    public Species(class_2960 resourceIdentifier, boolean implemented, Set<String> labels, List<FormData> forms) {
        this.resourceIdentifier = resourceIdentifier;
        this.implemented = implemented;
        this.labels = Set.copyOf(labels);
        this.forms = List.copyOf(forms);
    }

    public class_2960 getResourceIdentifier() {
        return resourceIdentifier;
    }

    public boolean getImplemented() {
        return implemented;
    }

    public Set<String> getLabels() {
        return labels;
    }

    public FormData getStandardForm() {
        return standardForm;
    }

    public List<FormData> getForms() {
        return forms;
    }

    // The alternate form with this name, ignoring case; null when the species has none.
    public FormData getFormByName(String name) {
        for (FormData form : forms) {
            if (form.getName().equalsIgnoreCase(name)) return form;
        }
        return null;
    }
}
