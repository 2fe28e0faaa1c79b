/* Stand-in for the host's device register (stubs/): an alias and its settings. */
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.Arrays;
import java.util.List;

public class Register {

    private final String alias;
    private final List<Setting> settings;

    public Register(String alias, Setting... settings) {
        this.alias = alias;
        this.settings = Arrays.asList(settings);
    }

    public String getAlias() {
        return alias;
    }

    public List<Setting> getSettings() {
        return settings;
    }

    /** What an initializer is built from; the stand-in has no separate interface type. */
    public Register getRegisterInterface() {
        return this;
    }
}
