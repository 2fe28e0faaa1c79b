/*
 * Example start: does the host's part for DAC1 on the stand-in host of stubs/. Usage: DacExample [folder]
 */
import com.microchip.mplab.modules.pcg.core.ModuleMode;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import vellara.Dac_nbit_ctrlv1DefaultMode;

/**
 * The folder argument is both where generate writes the driver files and where DAC1.properties is
 * read and written; with no argument it is the working directory.
 */
public class DacExample {

    public static void main(String[] args) throws IOException {
        final File folder = new File(args.length > 0 ? args[0] : ".");
        final File saved = new File(folder, "DAC1.properties");
        final PCGManager manager = PCGManager.getManager();
        // DAC1 is the only module the manager's constructor registers, so any other name gives a
        // null module here.
        final ModuleMode mode = new Dac_nbit_ctrlv1DefaultMode(manager.getModule("DAC1"));
        // As the host does, a saved configuration is reloaded before the mode is enabled.
        if (saved.isFile()) {
            mode.reloadConfiguration(new ReloadModuleData(saved));
        }
        // Enabling the mode and building the window run on the Swing event thread, because both
        // create and change Swing components.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The order is enableMode, then additionalActions; opening claims the output pin
                // and puts the mode on the generate list.
                mode.enableMode();
                mode.additionalActions();
                JButton generate = new JButton("Generate");
                generate.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        // The boolean result is ignored: a failure is only printed by the manager,
                        // and the configuration is stored either way.
                        manager.generate(folder);
                        try {
                            // Storing over the file reloaded at startup lets the next run restore
                            // the current initializers.
                            mode.getSaveConfiguration().store(saved);
                        } catch (IOException e) {
                            System.out.println("Saving the configuration failed: " + e.getMessage());
                        }
                    }
                });
                JFrame frame = new JFrame(mode.getConfigurationDescription());
                frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                frame.add(mode.getViewer());
                // The viewer sits in the content pane's centre, the default BorderLayout slot,
                // with the button below it.
                frame.add(generate, BorderLayout.SOUTH);
                frame.pack();
                frame.setVisible(true);
            }
        });
    }
}
