/* Stand-in for the host's default module model (stubs/). */
package com.microchip.mplab.modules.pcg.core.models;

public class DefaultModuleModel extends ModuleConfigurationModel {

    public DefaultModuleModel(String name, String instanceNumber, String filePrefix) {
        super(name, instanceNumber, filePrefix);
    }
}
