/* Stand-in for the host's project setting event (stubs/); the stand-in host sends none. */
package com.microchip.mplab.modules.pcg.core.events;

public class PCGEvent {
}
