/* Stand-in for the host's project manager (stubs/): one small device (module DAC1, pins RA0 and
 * RA1), the pins that modules hold, the state of the host services that modes call, two calls in
 * place of the host's pin grid, and code generation with FreeMarker. */
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.Register;
import com.microchip.mplab.modules.pcg.core.elements.Setting;

import freemarker.template.Configuration;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.TreeMap;

public class PCGManager {

    private static PCGManager manager = new PCGManager();

    private final Map<String, Module> modules = new LinkedHashMap<>();
    private final Map<String, Pin> pins = new LinkedHashMap<>();
    private final Map<Pin, Module> holders = new HashMap<>();
    private final List<ModuleMode> listeners = new ArrayList<>();
    final Set<ModuleMode> generateList = new LinkedHashSet<>();
    final Map<Integer, String> alerts = new TreeMap<>();
    final Map<String, String> interruptSources = new LinkedHashMap<>();
    final Map<String, String> requestedModules = new LinkedHashMap<>();
    ModuleMode focusedMode;

    private PCGManager() {
        String[] onOff = {"disabled", "enabled"};
        Register daccon = new Register("DACCON",
                new Setting("DACEN", 15, onOff),
                new Setting("DACOE", 14, onOff),
                new Setting("DACTRIG", 13, onOff),
                new Setting("DACFM", 12, onOff),
                new Setting("DACREF", 8, "VDD", "DVREF+", "band gap buffer 1", "Not Connected"),
                new Setting("DACTSEL", 0, "TMR1", "CCP1", "CCP2", "ADC", "CLC1", "CMP1", "EXT_INT"));
        Register bufcon = new Register("BUFCON0", new Setting("BUFREF", 0, "none", "BGBUF1"));
        modules.put("DAC1", new Module("DAC1", new ModuleData(daccon, bufcon)));
        pins.put("RA0", new Pin(true, "AN0", "DAC1OUT"));
        pins.put("RA1", new Pin(false, "DAC1REF+"));
    }

    public static PCGManager getManager() {
        return manager;
    }

    /** Starts the project again from a fresh manager. */
    public static PCGManager reset() {
        manager = new PCGManager();
        return manager;
    }

    public Module getModule(String name) {
        return modules.get(name);
    }

    public Pin getPin(String name) {
        return pins.get(name);
    }

    /** The module that holds the pin, or null. */
    public Module getHolder(Pin pin) {
        return holders.get(pin);
    }

    public Set<ModuleMode> getGenerateList() {
        return generateList;
    }

    public Map<Integer, String> getAlerts() {
        return alerts;
    }

    public Map<String, String> getInterruptSources() {
        return interruptSources;
    }

    /** The modules requested by name, each with the mode asked for. */
    public Map<String, String> getRequestedModules() {
        return requestedModules;
    }

    public ModuleMode getFocusedMode() {
        return focusedMode;
    }

    public void addPCGListener(ModuleMode mode) {
        listeners.add(mode);
    }

    public void removePCGListener(ModuleMode mode) {
        listeners.remove(mode);
    }

    public boolean isPinAvailable(String function, Module module) {
        return findPin(function, module) != null;
    }

    /** A pin with the function that no other module holds, now held by the module; or null. */
    public Pin requestPin(String function, Module module) {
        Pin pin = findPin(function, module);
        if (pin != null) {
            holders.put(pin, module);
        }
        return pin;
    }

    public void releasePin(Pin pin) {
        holders.remove(pin);
    }

    private Pin findPin(String function, Module module) {
        for (Pin pin : pins.values()) {
            Module holder = holders.get(pin);
            if (pin.isAlso(function) && (holder == null || holder == module)) {
                return pin;
            }
        }
        return null;
    }

    /** The pin grid: locks a pin's function to the module and tells the module's mode. */
    public void lockPin(Pin pin, Module module) {
        holders.put(pin, module);
        for (ModuleMode mode : listeners) {
            if (mode.moduleBase == module) {
                mode.pinAllocated(pin);
            }
        }
    }

    /** The pin grid: unlocks the pin, tells its module's mode, and frees the pin. */
    public void unlockPin(Pin pin) {
        Module module = holders.get(pin);
        for (ModuleMode mode : listeners) {
            if (mode.moduleBase == module) {
                mode.pinDeallocated(pin);
            }
        }
        holders.remove(pin);
    }

    /**
     * Renders both templates of each mode on the generate list into the folder, then tells the
     * mode whether that worked. Returns false when any mode failed.
     */
    public boolean generate(File folder) {
        boolean generated = true;
        for (ModuleMode mode : new ArrayList<>(generateList)) {
            String fileName = mode.getDataModel().getFilePrefix() + mode.getModuleName().toLowerCase();
            Configuration configuration = new Configuration(Configuration.VERSION_2_3_34);
            configuration.setClassForTemplateLoading(mode.getClass(), "/");
            try {
                Map<String, Object> data = templateData(mode, fileName);
                render(configuration, mode.getCTemplate(), data, new File(folder, fileName + ".c"));
                render(configuration, mode.getHTemplate(), data, new File(folder, fileName + ".h"));
                mode.codeGenerationSuccessful();
            } catch (IOException | TemplateException e) {
                System.out.println(mode.getModuleName() + " code generation failed: " + e.getMessage());
                mode.codeGenerationFailed();
                generated = false;
            }
        }
        return generated;
    }

    /** Each initializer's register values, from the settings' bit positions and option values. */
    private Map<String, Object> templateData(ModuleMode mode, String fileName) {
        List<Map<String, Object>> initializers = new ArrayList<>();
        for (Initializer initializer : mode.getDataModel().getInitializers()) {
            List<Map<String, String>> registers = new ArrayList<>();
            for (Register register : initializer.getRegisters()) {
                int value = 0;
                StringJoiner options = new StringJoiner(", ");
                for (Setting setting : register.getSettings()) {
                    String option = initializer.getOptionByAlias(setting.getAlias());
                    value |= setting.getOptions().indexOf(option) << setting.getPosition();
                    options.add(setting.getAlias() + " " + option);
                }
                registers.add(Map.of("alias", register.getAlias(),
                        "value", String.format("0x%04X", value), "options", options.toString()));
            }
            initializers.add(Map.of("name", initializer.getName(), "comment", initializer.getComment(),
                    "registers", registers));
        }
        return Map.of("name", mode.getDataModel().getName(), "moduleName", mode.getModuleName(),
                "fileName", fileName, "useInterrupt", mode.getDataModel().getUseInterrupt(),
                "initializers", initializers);
    }

    private void render(Configuration configuration, String template, Map<String, Object> data, File file)
            throws IOException, TemplateException {
        try (Writer out = new FileWriter(file)) {
            configuration.getTemplate(template).process(data, out);
        }
    }
}
