/* Stand-in for the host's module data model (stubs/): a mode's initializers, the selected one,
 * and whether the module uses its interrupt. */
package com.microchip.mplab.modules.pcg.core.models;

import com.microchip.mplab.modules.pcg.core.elements.Initializer;

import java.util.ArrayList;
import java.util.List;

public class ModuleConfigurationModel {

    private final String name;
    private final String instanceNumber;
    private final String filePrefix;
    private final List<Initializer> initializers = new ArrayList<>();
    private int selectedInitializer;
    private boolean useInterrupt;

    public ModuleConfigurationModel(String name, String instanceNumber, String filePrefix) {
        this.name = name;
        this.instanceNumber = instanceNumber;
        this.filePrefix = filePrefix;
    }

    public String getName() {
        return name;
    }

    public String getInstanceNumber() {
        return instanceNumber;
    }

    public String getFilePrefix() {
        return filePrefix;
    }

    public List<Initializer> getInitializers() {
        return initializers;
    }

    public void addInitializer(Initializer initializer) {
        initializers.add(initializer);
    }

    /** Keeps the last initializer; otherwise the selection moves to the next one, or the previous. */
    public void removeSelectedInitializer() {
        if (initializers.size() > 1) {
            initializers.remove(selectedInitializer);
            selectedInitializer = Math.min(selectedInitializer, initializers.size() - 1);
        }
    }

    public Initializer getSelectedInitializer() {
        return initializers.get(selectedInitializer);
    }

    public int getSelectedInitializerIndex() {
        return selectedInitializer;
    }

    public void setSelectedInitializer(int index) {
        selectedInitializer = index;
    }

    public void updateSelectedInitializer(String alias, String option) {
        getSelectedInitializer().setOption(alias, option);
    }

    public void setSelectedInitializerName(String name) {
        getSelectedInitializer().setName(name);
    }

    public void setSelectedInitializerComment(String comment) {
        getSelectedInitializer().setComment(comment);
    }

    public boolean getUseInterrupt() {
        return useInterrupt;
    }

    public void setUseInterrupt(boolean useInterrupt) {
        this.useInterrupt = useInterrupt;
    }

    public void cleanUp() {
        initializers.clear();
        selectedInitializer = 0;
    }
}
