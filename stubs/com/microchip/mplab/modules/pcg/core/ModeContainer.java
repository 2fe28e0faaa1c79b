/* Stand-in for the host's mode panel (stubs/): the panel a viewer lays out (getIt()) below the
 * host's initializer bar, which turns the user's own actions into "action" ViewerEvents. */
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.events.ViewerEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEventListener;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ModeContainer extends JPanel {

    private final JPanel it = new JPanel();
    private final JPanel bar = new JPanel();
    private final JComboBox<String> initializerBox = new JComboBox<>();
    private final JTextField nameField = new JTextField(10);
    private final JTextField commentField = new JTextField(14);
    private final List<ViewerEventListener> listeners = new ArrayList<>();
    private List<Initializer> initializers = new ArrayList<>();
    private boolean updating;

    public ModeContainer() {
        JButton add = new JButton("Add");
        add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fireViewerEvent("action", "addInitializer", null);
            }
        });
        JButton remove = new JButton("Remove");
        remove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fireViewerEvent("action", "removeInit", null);
            }
        });
        initializerBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (!updating) {
                    fireViewerEvent("action", "initializerChanged", initializerBox.getSelectedIndex());
                }
            }
        });
        nameField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fireViewerEvent("action", "initializerNameChanged", nameField.getText());
                setSelectedInitializer(initializerBox.getSelectedIndex());
            }
        });
        commentField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fireViewerEvent("action", "initializerComment", commentField.getText());
            }
        });
        initializerBox.setPrototypeDisplayValue("initializerNew10");
        bar.add(new JLabel("Initializer"));
        bar.add(initializerBox);
        bar.add(add);
        bar.add(remove);
        bar.add(new JLabel("Name"));
        bar.add(nameField);
        bar.add(new JLabel("Comment"));
        bar.add(commentField);
    }

    public JPanel getIt() {
        return it;
    }

    /** Puts the initializer bar above the viewer's panel. */
    public void relayout() {
        removeAll();
        setLayout(new BorderLayout());
        add(bar, BorderLayout.NORTH);
        add(it, BorderLayout.CENTER);
    }

    public void setInitializers(List<Initializer> initializers) {
        this.initializers = initializers;
        setSelectedInitializer(0);
    }

    /** Shows the initializers and selects one; this sends no event. */
    public void setSelectedInitializer(int index) {
        updating = true;
        initializerBox.removeAllItems();
        for (Initializer initializer : initializers) {
            initializerBox.addItem(initializer.getName());
        }
        initializerBox.setSelectedIndex(index);
        nameField.setText(initializers.get(index).getName());
        commentField.setText(initializers.get(index).getComment());
        updating = false;
    }

    public void addViewerListener(ViewerEventListener listener) {
        listeners.add(listener);
    }

    public void fireViewerEvent(String type, String property, Object value) {
        ViewerEvent event = new ViewerEvent(type, property, value);
        for (ViewerEventListener listener : new ArrayList<>(listeners)) {
            listener.viewerChanged(event);
        }
    }

    protected void cleanUp() {
        listeners.clear();
    }
}
