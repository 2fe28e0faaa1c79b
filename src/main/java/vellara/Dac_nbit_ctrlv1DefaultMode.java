/*
 * Configures a DAC peripheral for a code-generation tool by keeping a list of initializers, each
 * bound to the DACCON and BUFCON0 registers. A viewer shows the selected initializer, and its
 * events come back through viewerChanged, which updates the model, claims or releases pins and
 * dependent modules, manages the interrupt-source entry and the missing-trigger alert, and
 * re-queues code generation. enableMode must run before anything that refreshes the display,
 * because displayCurrentInitializerSettings dereferences the viewer it creates. The codeGenerated
 * flag links the generation callbacks to later edits, so that any change after a successful build
 * schedules a new one.
 */
package vellara;

import com.microchip.mplab.modules.pcg.core.ModeContainer;
import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.ModuleMode;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.Register;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.SaveConfigurationData;
import com.microchip.mplab.modules.pcg.core.events.ModuleEvent;
import com.microchip.mplab.modules.pcg.core.events.ModuleEventListener;
import com.microchip.mplab.modules.pcg.core.events.PCGEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEventListener;
import com.microchip.mplab.modules.pcg.core.models.DefaultModuleModel;
import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;

import java.util.Iterator;

/**
 * Listens both to its own viewer (viewerChanged) and to tool-wide events; only viewer events do
 * any work here.
 */
public class Dac_nbit_ctrlv1DefaultMode extends ModuleMode implements ViewerEventListener, ModuleEventListener {  

    private Dac_nbit_ctrlv1DefaultModeViewer viewer;
    
    private DefaultModuleModel model;
    /**
     * True only between a successful generation and the next edit; edits that find it true clear
     * it and put the module back on the generate list.
     */
    private boolean codeGenerated;
    
    public final static String DAC_ENABLE = "DACEN";
    public final static String DAC_OUTPUT_ENABLE = "DACOE";
    public final static String TRIG_ENABLE = "DACTRIG";
    public final static String DATA_FORMAT = "DACFM";
    public final static String VOLT_REF = "DACREF";
    public final static String TRIGGER_SOURCE = "DACTSEL";
    public final static String DAC_INTERRUPT = "DACI";
    public final static String DAC_DESCRIPTION = "DAC Interrupt";
    public final static String BUF_REF = "BUFREF";
    
    /**
     * Single alert slot shared by the DAC-interrupt and trigger-enable branches, so either branch
     * can raise or clear the same warning.
     */
    public final static int ALERT_NO_TRIG_ID = 0;
    public final static String ALERT_NO_TRIG_MESSAGE = "Trigger Input needs to enabled to use DAC Interrupt";
    
    /**
     * Pins currently held by this mode; null means not held, and handlePin/handleInputPin use that
     * to decide whether to request or release.
     */
    Pin outputPin;
    Pin vrefPin;
    
    public Dac_nbit_ctrlv1DefaultMode(Module moduleBase) {
        super(moduleBase,  "DAC");
        // The class [aA-zZ] spans A through z, which covers every ASCII letter plus the
        // punctuation between Z and a, so a module name like DAC1 leaves the instance string 1.
        model = new DefaultModuleModel("DAC",
                getModuleName().replaceAll("[aA-zZ]",""), "drv_");

    }
    
    /**
     * Runs when the tool assigns a pin; the reference and output checks are independent, and each
     * match records the pin, configures it and syncs the matching option. Always returns null, and
     * the display refresh requires the viewer to exist.
     */
    public String pinAllocated(Pin pin){
        String pinName = getModuleName()+"REF+";
        if(pin.isAlso(pinName)){
            vrefPin = pin;
            setInputPin(pinName,pin);
            model.updateSelectedInitializer(VOLT_REF, "DVREF+");
            displayCurrentInitializerSettings();
        }
        String outputPinName = getModuleName()+"OUT";
    	if(pin.isAlso(outputPinName)){
            outputPin = pin;
            setPin(outputPinName,pin);
            model.updateSelectedInitializer(DAC_OUTPUT_ENABLE, "enabled");
            displayCurrentInitializerSettings();
        }
        return null;
    }
    
    /**
     * Only forgets the pin and resets the option; nothing is released through the manager, since
     * the pin is already gone.
     */
    public void pinDeallocated(Pin pin){
        
        String pinName = getModuleName()+"REF+";
        if(pin.isAlso(pinName)){
            vrefPin = null;
            model.updateSelectedInitializer(VOLT_REF, "Not Connected");
            displayCurrentInitializerSettings();
        }
        String outputPinName = getModuleName()+"OUT";
    	if(pin.isAlso(outputPinName)){
            outputPin = null;
            model.updateSelectedInitializer(DAC_OUTPUT_ENABLE, "disabled");
            displayCurrentInitializerSettings();
        }
    }
    /**
     * Each initializer carries DACCON then BUFCON0, the same order reloadConfiguration uses; the
     * new one becomes selected via size minus one, e.g. the third added gets index 2.
     */
    private void addNewInitializer(String name) {
        Initializer init = new Initializer(name);
        ModuleData moduleData = super.getModuleData();
        Register daccon = moduleData.getRegisterByAlias("DACCON");
        init.add(daccon.getRegisterInterface());
        Register bufcon = moduleData.getRegisterByAlias("BUFCON0");
        
        init.add(bufcon.getRegisterInterface());
        
        model.addInitializer(init);
        model.setSelectedInitializer(model.getInitializers().size() - 1);
    }
    /**
     * Pushes six options of the selected initializer to the viewer; BUF_REF and the interrupt flag
     * are not part of this refresh.
     */
    private void displayCurrentInitializerSettings() {
        int selectedInitializerIndex = model.getSelectedInitializerIndex();
        Initializer initializer = model.getSelectedInitializer();
        viewer.displayCurrentInitializerSettings(selectedInitializerIndex,
                initializer.getOptionByAlias(DAC_ENABLE),
                initializer.getOptionByAlias(DAC_OUTPUT_ENABLE),
                initializer.getOptionByAlias(TRIG_ENABLE),
                initializer.getOptionByAlias(DATA_FORMAT),
                initializer.getOptionByAlias(VOLT_REF),
                initializer.getOptionByAlias(TRIGGER_SOURCE)
        );
    }

    @Override
    public ModeContainer getViewer() {
        return viewer;
    }

    @Override
    public void enableMode() {
        ModuleData data = super.getModuleData();
        
        // Guarantees a selected initializer exists before the viewer and display read from it.
        if (model.getInitializers().isEmpty()) {
            addNewInitializer("Initialize");
        }
        viewer = new Dac_nbit_ctrlv1DefaultModeViewer(model.getInitializers(), data.getSettingByAlias(VOLT_REF), 
                data.getSettingByAlias(TRIGGER_SOURCE));
        viewer.setName(getModuleName());
        viewer.addViewerListener(this);
        viewer.setDacInterrupt(model.getUseInterrupt());

        // If no output pin was allocated yet, the output pin is claimed automatically when free;
        // with instance number 1 the name is DAC1OUT. The option is set before configuring the pin
        // so the following refresh shows it enabled.
        if (outputPin == null) {
            String opPinName = "DAC"+ model.getInstanceNumber()+ "OUT";
            if (PCGManager.getManager().isPinAvailable(opPinName, moduleBase)) {
                Pin pin = PCGManager.getManager().requestPin(opPinName, moduleBase);
                model.updateSelectedInitializer(DAC_OUTPUT_ENABLE, "enabled");
                setPin(opPinName, pin);
                outputPin = pin;
            }
        }
        displayCurrentInitializerSettings();

    }

    @Override
    public void additionalActions() {
    	// Registers for tool events and queues the module for generation right after it is added.
    	PCGManager.getManager().addPCGListener(this);
    	addToGenerateList();
        needsFocus();
        
    }

    @Override
    public void cleanUp() {
        // Null checks let cleanUp run even if enableMode never created the viewer.
        if (viewer != null) {
            viewer.cleanUp();
        }
        if (model != null) {
            model.cleanUp();
        }
        PCGManager.getManager().removePCGListener(this);
        vrefPin = null;
        outputPin = null;
    }

    /**
     * Saves every initializer plus the interrupt flag as the text true or false, which
     * reloadConfiguration compares against true.
     */
    @Override
    public SaveConfigurationData getSaveConfiguration() {
        SaveConfigurationData retVal;
        retVal = new SaveConfigurationData(model.getInitializers());
        retVal.addSetting(DAC_INTERRUPT, Boolean.toString(model.getUseInterrupt()));
        retVal.setSaveProperty("mcc.save.pin", "auto");
        return retVal;

    }

    @Override
    public String getConfigurationDescription() {
        return getModeName();
    }

    @Override
    public void codeGenerationSuccessful() {
        // Leaves the generate list until viewerChanged sees a new edit and re-adds it.
        removeFromGenerateList();
        codeGenerated = true;
    }

    @Override
    public void codeGenerationFailed() {
    }

    @Override
    public ModuleConfigurationModel getDataModel() {
        return model;
    }

    /**
     * Rebuilds each saved initializer with the same two registers as addNewInitializer and copies
     * its options by name; the selected index is not set here. Returns null.
     */
    @Override
    public String reloadConfiguration(ReloadModuleData data) {
        Iterator<ReloadModuleData.ReloadedInitializer> initializers = data.getInitializersIterator();
        ModuleData moduleData = super.getModuleData();
        while (initializers.hasNext()) {

            ReloadModuleData.ReloadedInitializer next = initializers.next();
            Initializer init = new Initializer(next.getName());
            init.setComment(next.getComment());
            Register daccon = moduleData.getRegisterByAlias("DACCON");
            init.add(daccon.getRegisterInterface());
            Register bufcon = moduleData.getRegisterByAlias("BUFCON0");
            
            init.add(bufcon.getRegisterInterface());

            Iterator<String> settings = next.getSettings();
            while (settings.hasNext()) {
                String settingName = settings.next();
                init.setOption(settingName, next.getOption(settingName));
            }
            model.addInitializer(init);
        }
        String otherSettingOption = data.getOtherSettingOption(DAC_INTERRUPT);
        // The null check comes first so a save without the interrupt setting does not throw; only
        // the exact text true restores the interrupt source.
        if (otherSettingOption != null && otherSettingOption.equals("true")){
            addToIntSrcList(DAC_INTERRUPT, DAC_DESCRIPTION,"");   
        }
        return null;
    }

    @Override
    public String getCTemplate() {
        return "/vellara/templates/template_c.c";
    }

    @Override
    public String getHTemplate() {
        return "/vellara/templates/template_h.h";
    }

    @Override
    public void pcgSettingChanged(PCGEvent evt) {
    }

    @Override
    public void viewerChanged(ViewerEvent ve) {
        String property = ve.getProperty().toString();
        String type = ve.getType();
        // Action events handle initializer management; setting events change one option of the
        // selected initializer.
        if (type.equals("action")) {
            viewerAction(ve);
        } else if (type.equals("setting")){
            String option = ve.getValue().toString();
            // The interrupt branch never calls updateSelectedInitializer; it toggles the
            // interrupt-source entry and raises the alert when the interrupt is on but TRIG_ENABLE
            // is not enabled.
            if (property.equals(DAC_INTERRUPT)) { 
                    if(option.equals("enabled")){
                        addToIntSrcList(DAC_INTERRUPT, DAC_DESCRIPTION,"");
                        String trigOption = model.getSelectedInitializer().getOptionByAlias(TRIG_ENABLE);
                        if (!trigOption.equals("enabled")){
                            reportAlert(ALERT_NO_TRIG_ID, ALERT_NO_TRIG_MESSAGE);
                        }
                        else 
                            removeAlert(ALERT_NO_TRIG_ID);
                    } else {
                        removeFromIntSrcList(DAC_INTERRUPT);
                        removeAlert(ALERT_NO_TRIG_ID);
                    }
                    // Unlike the generic check at the end, this path also calls needsFocus.
                    if (codeGenerated) {
                    codeGenerated = false;
                    addToGenerateList();
                    needsFocus();
                    }
            } else if (property.equals(TRIG_ENABLE)){
                // Mirrors the interrupt rule from the other side: enabling the trigger clears the
                // alert, disabling it raises the alert only while the interrupt is in use; any
                // other value leaves the alert as it was.
                if(option.equals("enabled")){
                    removeAlert(ALERT_NO_TRIG_ID);
                } else if(option.equals("disabled")){
                    if (model.getUseInterrupt()){
                    reportAlert(ALERT_NO_TRIG_ID, ALERT_NO_TRIG_MESSAGE);
                    }
                    else
                        removeAlert(ALERT_NO_TRIG_ID);
                }
                model.updateSelectedInitializer(property, option);
                
            } else if (property.equals(TRIGGER_SOURCE)){
                // The old value must be read before the update so the module held for the previous
                // source can be released. Any TMR source maps to TMR1 and any ADC source to ADC1,
                // while CCP, CLC and CMP sources use the option text itself as the module name;
                // the first matching contains test wins.
                String oldValue = model.getSelectedInitializer().getOptionByAlias(TRIGGER_SOURCE);
                if(oldValue.contains("TMR")){
                    super.releaseModule("TMR1", this);
                } else if (oldValue.contains("CCP")){
                    super.releaseModule(oldValue, this);
                } else if (oldValue.contains("ADC")){
                    super.releaseModule("ADC1", this);
                } else if (oldValue.contains("CLC")|oldValue.contains("CMP")){
                    super.releaseModule(oldValue, this);
                } else if (oldValue.contains("EXT_INT")){
                    super.releaseModule("EXT_INT", this);
                }
                if (option.contains("TMR")){
                    super.requestModule("TMR1", null, null);
                } else if (option.contains("CCP")){
                    // Only CCP sources pass the Timer argument when requested.
                    super.requestModule(option, "Timer", null);
                } else if (option.contains("ADC")){
                    super.requestModule("ADC1", null, null);
                } else if (option.contains("CLC")|option.contains("CMP")){
                    super.requestModule(option, null, null);
                } else if (option.contains("EXT_INT")){
                    super.requestModule("EXT_INT", null, null);
                }
                
                model.updateSelectedInitializer(property, option);
            } else if (property.equals(VOLT_REF)){
                // Releases the reference pin if the old value used VREF, then requests it if the
                // new one does; switching between two VREF options therefore releases and
                // re-requests. A band option also sets BUF_REF to BGBUF1.
                String oldValue = model.getSelectedInitializer().getOptionByAlias(VOLT_REF);
                if(oldValue.contains("VREF")){
                    String pinName = getModuleName()+"REF+";
                    vrefPin = handleInputPin(vrefPin, pinName,false);
                }
                if (option.contains("VREF")){
                    String pinName = getModuleName()+"REF+";
                    vrefPin = handleInputPin(vrefPin, pinName,true);
                }else if(option.contains("band")){
                    model.updateSelectedInitializer(BUF_REF, "BGBUF1");
                }
                model.updateSelectedInitializer(property, option);
            } else if (property.equals(DAC_OUTPUT_ENABLE)){
                // Enabling claims the output pin if not held; any other value releases it.
                if (option.equals("enabled")){
                    String pinName = getModuleName()+"OUT";
                    outputPin = handlePin(outputPin, pinName, true);
                } else{
                    String pinName = getModuleName()+"OUT";
                    outputPin = handlePin(outputPin, pinName, false);
                }
                model.updateSelectedInitializer(property, option);
            }else model.updateSelectedInitializer(property, option);
            // Refreshes after every setting, including the interrupt branch, which changed nothing
            // in the model.
            displayCurrentInitializerSettings();
        }
        // Applies to action and setting events alike; only a plain change of selected initializer
        // does not mark the output stale.
        if (codeGenerated && !property.equals("initializerChanged")) {
            codeGenerated = false;
            addToGenerateList();
        }
    }

    private void viewerAction(ViewerEvent ve) {
        String property = ve.getProperty().toString();
        if (property.equals("addInitializer")) {
            // getInitializerUniqueName derives a name not already in the list from the base
            // initializerNew.
            addNewInitializer(Initializer.getInitializerUniqueName("initializerNew", model.getInitializers()));
            displayCurrentInitializerSettings();
        } else if (property.equals("removeInit")) {
            // The refresh right after removal needs the model to still have a selected
            // initializer.
            model.removeSelectedInitializer();
            displayCurrentInitializerSettings();
        } else if (property.equals("initializerChanged")) {
            // The value is cast to Integer, so this event must carry an integer index.
            int selectedInitializerIndex = (Integer) ve.getValue();
            model.setSelectedInitializer(selectedInitializerIndex);
            displayCurrentInitializerSettings();

        } else if (property.equals("initializerNameChanged")) {
            model.setSelectedInitializerName(ve.getValue().toString());
        } else if (property.equals("initializerComment")) {
            model.setSelectedInitializerComment(ve.getValue().toString());

        }
        
    }

    /**
     * Writes the option straight to the selected initializer, without the pin, module and alert
     * handling that viewerChanged performs.
     */
    private void viewerSetting(ViewerEvent ve) {
        String property = ve.getProperty();
        String option = ve.getValue().toString();
        model.updateSelectedInitializer(property, option);
    }
    
    @Override
    public void moduleChanged(ModuleEvent me) {
    }
        
    /**
     * Returns the pin to keep, so callers must store the result back in the field. When enabling,
     * a pin already held is kept as is, and a failed request returns null; when disabling, a held
     * pin is released and null returned.
     */
    private Pin handleInputPin(Pin pin,String pinName, boolean enabled){
        if(enabled){
            if(pin == null){
                pin = PCGManager.getManager().requestPin(pinName,moduleBase);
                if (pin != null){
                    setInputPin(pinName,pin);
                }
            }
        } else{
                if(pin!=null){
                    PCGManager.getManager().releasePin(pin);
                }
                pin = null;
            }
        return pin;
    }
    
    /**
     * Same request and release rules as handleInputPin, but a newly obtained pin is configured as
     * an output.
     */
    private Pin handlePin(Pin pin,String pinName, boolean enabled){
        if(enabled){
            if(pin == null){
                pin = PCGManager.getManager().requestPin(pinName,moduleBase);
                if (pin != null){
                    setPin(pinName,pin);
                }
            }
        } else{
                if(pin!=null)
                    PCGManager.getManager().releasePin(pin);
                pin = null;
            }
        return pin;
    }
    
    /**
     * Sets the pin as a non-digital output starting low, turns off the weak pull-up only where the
     * pin has one, and labels it with the given name.
     */
    private void setPin(String name, Pin pin){
    	pin.setDigital(false);
        pin.setDirection(Pin.OUTPUT);
        pin.setStartingValue(false);
        if(pin.getHasWPU()){
            pin.setWpuEnable(false);
        }
        pin.setCustomName(name);     
    }
    
    /**
     * Same as setPin but sets the direction to input, for the voltage-reference pin.
     */
    private void setInputPin(String name, Pin pin){
        pin.setDigital(false);
        pin.setDirection(Pin.INPUT);
        pin.setStartingValue(false);
        if(pin.getHasWPU()){
            pin.setWpuEnable(false);
        }
        pin.setCustomName(name); 
    }
}
