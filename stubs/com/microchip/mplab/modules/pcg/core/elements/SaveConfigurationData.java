/* Stand-in for the host's saved module configuration (stubs/): the initializers, the module's
 * other settings and save properties, written to a properties file. */
package com.microchip.mplab.modules.pcg.core.elements;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class SaveConfigurationData {

    private final Properties properties = new Properties();

    public SaveConfigurationData(List<Initializer> initializers) {
        for (int index = 0; index < initializers.size(); index++) {
            Initializer initializer = initializers.get(index);
            String prefix = "initializer." + index + ".";
            properties.setProperty(prefix + "name", initializer.getName());
            properties.setProperty(prefix + "comment", initializer.getComment());
            properties.setProperty(prefix + "settings", String.join(",", initializer.getOptions().keySet()));
            for (Map.Entry<String, String> option : initializer.getOptions().entrySet()) {
                properties.setProperty(prefix + "option." + option.getKey(), option.getValue());
            }
        }
    }

    public void addSetting(String name, String value) {
        properties.setProperty("setting." + name, value);
    }

    public void setSaveProperty(String key, String value) {
        properties.setProperty("property." + key, value);
    }

    public void store(File file) throws IOException {
        try (Writer out = new FileWriter(file)) {
            properties.store(out, "module configuration");
        }
    }
}
