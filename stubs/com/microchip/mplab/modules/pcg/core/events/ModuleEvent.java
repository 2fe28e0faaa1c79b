/* Stand-in for the host's module event (stubs/); the stand-in host sends none. */
package com.microchip.mplab.modules.pcg.core.events;

public class ModuleEvent {
}
