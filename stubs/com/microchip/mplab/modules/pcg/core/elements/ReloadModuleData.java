/* Stand-in for the host's reloaded module configuration (stubs/): reads back a file that
 * SaveConfigurationData wrote. */
package com.microchip.mplab.modules.pcg.core.elements;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class ReloadModuleData {

    private final Properties properties = new Properties();

    public ReloadModuleData(File file) throws IOException {
        try (Reader in = new FileReader(file)) {
            properties.load(in);
        }
    }

    public Iterator<ReloadedInitializer> getInitializersIterator() {
        List<ReloadedInitializer> initializers = new ArrayList<>();
        for (int index = 0; properties.containsKey("initializer." + index + ".name"); index++) {
            initializers.add(new ReloadedInitializer("initializer." + index + "."));
        }
        return initializers.iterator();
    }

    /** The saved value of one of the module's other settings, or null where the file has none. */
    public String getOtherSettingOption(String name) {
        return properties.getProperty("setting." + name);
    }

    public class ReloadedInitializer {

        private final String prefix;

        private ReloadedInitializer(String prefix) {
            this.prefix = prefix;
        }

        public String getName() {
            return properties.getProperty(prefix + "name");
        }

        public String getComment() {
            return properties.getProperty(prefix + "comment");
        }

        public Iterator<String> getSettings() {
            return Arrays.asList(properties.getProperty(prefix + "settings").split(",")).iterator();
        }

        public String getOption(String alias) {
            return properties.getProperty(prefix + "option." + alias);
        }
    }
}
