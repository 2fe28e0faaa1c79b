/* Stand-in for the host's combo box (stubs/): a plain JComboBox. */
package com.microchip.mplab.modules.pcg.core.ui;

import javax.swing.JComboBox;

public class WideComboBox extends JComboBox<String> {
}
