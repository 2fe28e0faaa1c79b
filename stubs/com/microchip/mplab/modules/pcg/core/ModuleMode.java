/* Stand-in for the host's module mode (stubs/): the base of a module's controller, and the host
 * services that it calls, which keep their state in the PCGManager. */
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.SaveConfigurationData;
import com.microchip.mplab.modules.pcg.core.events.PCGEvent;
import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;

public abstract class ModuleMode {

    protected Module moduleBase;
    private final String modeName;

    public ModuleMode(Module moduleBase, String modeName) {
        this.moduleBase = moduleBase;
        this.modeName = modeName;
    }

    public String getModuleName() {
        return moduleBase.getName();
    }

    public String getModeName() {
        return modeName;
    }

    public ModuleData getModuleData() {
        return moduleBase.getModuleData();
    }

    public abstract ModeContainer getViewer();

    public abstract void enableMode();

    public abstract void additionalActions();

    public abstract void cleanUp();

    public abstract SaveConfigurationData getSaveConfiguration();

    public abstract String getConfigurationDescription();

    public abstract void codeGenerationSuccessful();

    public abstract void codeGenerationFailed();

    public abstract ModuleConfigurationModel getDataModel();

    public abstract String reloadConfiguration(ReloadModuleData data);

    public abstract String getCTemplate();

    public abstract String getHTemplate();

    public abstract void pcgSettingChanged(PCGEvent evt);

    /** The host calls this when the pin grid locks one of this module's functions to the pin. */
    public abstract String pinAllocated(Pin pin);

    /** The host calls this when the pin grid unlocks one of this module's functions. */
    public abstract void pinDeallocated(Pin pin);

    protected void addToGenerateList() {
        PCGManager.getManager().generateList.add(this);
    }

    protected void removeFromGenerateList() {
        PCGManager.getManager().generateList.remove(this);
    }

    protected void needsFocus() {
        PCGManager.getManager().focusedMode = this;
    }

    protected void reportAlert(int id, String message) {
        PCGManager.getManager().alerts.put(id, message);
        System.out.println(getModuleName() + " alert " + id + ": " + message);
    }

    protected void removeAlert(int id) {
        PCGManager.getManager().alerts.remove(id);
    }

    protected void addToIntSrcList(String name, String description, String text) {
        PCGManager.getManager().interruptSources.put(name, description);
        getDataModel().setUseInterrupt(true);
    }

    protected void removeFromIntSrcList(String name) {
        PCGManager.getManager().interruptSources.remove(name);
        getDataModel().setUseInterrupt(false);
    }

    protected void requestModule(String name, String modeName, Object configuration) {
        PCGManager.getManager().requestedModules.put(name, modeName);
    }

    protected void releaseModule(String name, ModuleMode requester) {
        PCGManager.getManager().requestedModules.remove(name);
    }
}
