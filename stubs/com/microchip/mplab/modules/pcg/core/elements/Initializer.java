/* Stand-in for the host's initializer (stubs/): a named, commented set of options, one per
 * setting of each register added, the defaults first. */
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Initializer {

    private String name;
    private String comment = "";
    private final List<Register> registers = new ArrayList<>();
    private final Map<String, String> options = new LinkedHashMap<>();

    public Initializer(String name) {
        this.name = name;
    }

    public void add(Register register) {
        registers.add(register);
        for (Setting setting : register.getSettings()) {
            options.put(setting.getAlias(), setting.getOptions().get(0));
        }
    }

    public void setOption(String alias, String option) {
        options.put(alias, option);
    }

    public String getOptionByAlias(String alias) {
        return options.get(alias);
    }

    public Map<String, String> getOptions() {
        return options;
    }

    public List<Register> getRegisters() {
        return registers;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /** The base name, or the base followed by the first number that no initializer uses. */
    public static String getInitializerUniqueName(String base, List<Initializer> initializers) {
        Set<String> used = new HashSet<>();
        for (Initializer initializer : initializers) {
            used.add(initializer.getName());
        }
        String name = base;
        for (int number = 1; used.contains(name); number++) {
            name = base + number;
        }
        return name;
    }
}
