/* Stand-in for the host's device pin (stubs/): its functions and the configuration a module sets. */
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.Arrays;
import java.util.List;

public class Pin {

    public static final int OUTPUT = 0;
    public static final int INPUT = 1;

    private final boolean hasWPU;
    private final List<String> functions;
    private boolean digital = true;
    private int direction = INPUT;
    private boolean startingValue;
    private boolean wpuEnable;
    private String customName;

    public Pin(boolean hasWPU, String... functions) {
        this.hasWPU = hasWPU;
        this.wpuEnable = hasWPU;
        this.functions = Arrays.asList(functions);
    }

    /** Whether the function is one of this pin's. */
    public boolean isAlso(String function) {
        return functions.contains(function);
    }

    public boolean isDigital() {
        return digital;
    }

    public void setDigital(boolean digital) {
        this.digital = digital;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setStartingValue(boolean startingValue) {
        this.startingValue = startingValue;
    }

    public boolean getHasWPU() {
        return hasWPU;
    }

    public boolean isWpuEnable() {
        return wpuEnable;
    }

    public void setWpuEnable(boolean wpuEnable) {
        this.wpuEnable = wpuEnable;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }
}
