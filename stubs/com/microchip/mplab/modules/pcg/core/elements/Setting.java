/* Stand-in for the host's register setting (stubs/): an alias at a bit position, with named
 * options whose value is their index; the first option is the default. */
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.Arrays;
import java.util.List;

public class Setting {

    private final String alias;
    private final int position;
    private final List<String> options;

    public Setting(String alias, int position, String... options) {
        this.alias = alias;
        this.position = position;
        this.options = Arrays.asList(options);
    }

    public String getAlias() {
        return alias;
    }

    public int getPosition() {
        return position;
    }

    public List<String> getOptions() {
        return options;
    }
}
