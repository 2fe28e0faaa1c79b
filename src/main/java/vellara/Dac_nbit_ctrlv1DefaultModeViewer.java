/*
 * Swing view for a DAC peripheral mode: it builds a bordered settings panel of checkboxes,
 * justification radio buttons and two combo boxes, with a separate interrupt checkbox below it.
 * Values flow in through displayCurrentInitializerSettings and setDacInterrupt as strings and
 * booleans. Values flow out when each widget's action listener calls fireViewerEvent("setting",
 * key, value) with keys such as DACEN, DACOE, DACFM, DACREF, DACTRIG, DACTSEL and DACI. The widget
 * fields are the only shared state, and they are null until initComponents has run.
 */
package vellara;

import com.microchip.mplab.modules.pcg.core.ModeContainer;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.Setting;
import com.microchip.mplab.modules.pcg.core.models.SettingComboBoxModel;
import com.microchip.mplab.modules.pcg.core.ui.WideComboBox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * This class defines the View in the basic Model-View-Controller (MVC) GUI
 * paradigm used by a module developer. 
 *   
 */

public class Dac_nbit_ctrlv1DefaultModeViewer extends ModeContainer {
	
    
    /**
     * initComponents must come first because it creates every widget field; the colour and model
     * calls below would hit null fields if they ran earlier. The two Setting arguments become the
     * item sources of the voltage-reference and trigger-source combo boxes.
     */
    public Dac_nbit_ctrlv1DefaultModeViewer(List <Initializer> initList, Setting voltref, Setting TrigSrc) {
        initComponents();
        relayout();          
        setInitializers(initList);
        
        // The inner settings panel is a separate JPanel, so it is given the same background colour
        // as the outer container to match it.
        Color color = UIManager.getDefaults().getColor("PCG.backgroundColor");
        this.setBackground(color);
        settings.setBackground(color);
        voltageRef.setModel(new SettingComboBoxModel(voltref));
        triggerSource.setModel(new SettingComboBoxModel(TrigSrc));

    }

    /**
     * Every string argument must be non-null, since each is tested with equals on the argument
     * itself. Only the exact value "enabled" counts as on. Any other text, for example "disabled"
     * or "Enabled", leaves a checkbox cleared or selects right justification.
     */
    public void displayCurrentInitializerSettings(int selectedInitializer,
            String dacen, String dacoen, String trigen, String datafm,
            String voltref, String trigsrc) {

        setSelectedInitializer(selectedInitializer);

        dacEnable.setSelected(dacen.equals("enabled"));

        dacoutEnable.setSelected(dacoen.equals("enabled"));

        triggerInput.setSelected(trigen.equals("enabled"));

        // The two radio buttons share one ButtonGroup, so selecting one clears the other. For
        // example, datafm "enabled" selects Left and datafm "disabled" selects Right.
        if (datafm.equals("enabled")) {
            leftJustify.setSelected(true);
        } else rightJustify.setSelected(true);

        // JComboBox.setSelectedItem fires an ActionEvent, so this call also reaches
        // voltageRefActionPerformed and sends a DACREF event. JCheckBox.setSelected, used above,
        // fires no ActionEvent.
        voltageRef.setSelectedItem(voltref);

        // The trigger source row is usable only while the trigger input is enabled. When trigen is
        // anything other than "enabled", trigsrc is ignored and the combo keeps whatever item it
        // last showed.
        if (trigen.equals("enabled")) {
            triggerSource.setEnabled(true);
            triggerLabel.setEnabled(true);
            triggerSource.setSelectedItem(trigsrc);
        }
        else {
            triggerSource.setEnabled(false);
            triggerLabel.setEnabled(false);
        }

    }

    /**
     * The superclass cleanup runs first, then removeAll detaches every child component from this
     * container.
     */
    @Override
    protected void cleanUp() {
        super.cleanUp();

        removeAll();
    }

    /**
     * setSelected does not fire an ActionEvent, so setting the box here emits no DACI event.
     */
    public void setDacInterrupt(boolean state) {
        dacInterrupt.setSelected(state);
    }
    
// <editor-fold defaultstate="collapsed" desc="GUI code">
    private void initComponents() {

        dataFormatbuttonGroup = new ButtonGroup();
        settings = new JPanel();
        dacEnable = new JCheckBox();
        dataJustificationLabel = new JLabel();
        rightJustify = new JRadioButton();
        leftJustify = new JRadioButton();
        triggerInput = new JCheckBox();
        voltageRefLabel = new JLabel();
        triggerLabel = new JLabel();
        dacoutEnable = new JCheckBox();
        dacEnableLabel = new JLabel();
        dacoutEnableLabel = new JLabel();
        triggerInputLabel = new JLabel();
        voltageRef = new WideComboBox();
        triggerSource = new WideComboBox();
        dacInterrupt = new JCheckBox();
        dacInterruptLabel = new JLabel();

        // The matte border draws 1-pixel black lines on the left, bottom and right edges and none
        // on the top.
        settings.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, new Color(0, 0, 0)));
        // Caps the settings panel at 370 by 376 pixels.
        settings.setMaximumSize(new Dimension(370, 376));

        dacEnable.setBorder(null);
        // Puts the checkbox text before the box. The visible captions come from the separate
        // label fields.
        dacEnable.setHorizontalTextPosition(SwingConstants.LEADING);
        dacEnable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dacEnableActionPerformed(evt);
            }
        });

        // Static caption for the justification row; the radio buttons carry their own Right and
        // Left text.
        dataJustificationLabel.setText("Data Justification");

        dataFormatbuttonGroup.add(rightJustify);
        rightJustify.setText("Right");
        rightJustify.setBorder(null);
        rightJustify.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rightJustifyActionPerformed(evt);
            }
        });

        dataFormatbuttonGroup.add(leftJustify);
        leftJustify.setText("Left");
        leftJustify.setBorder(null);
        leftJustify.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                leftJustifyActionPerformed(evt);
            }
        });

        triggerInput.setBorder(null);
        triggerInput.setHorizontalTextPosition(SwingConstants.LEADING);
        triggerInput.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                triggerInputActionPerformed(evt);
            }
        });

        voltageRefLabel.setText("Voltage Reference");

        triggerLabel.setText("Trigger Source");

        dacoutEnable.setBorder(null);
        dacoutEnable.setHorizontalTextPosition(SwingConstants.LEADING);
        dacoutEnable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dacoutEnableActionPerformed(evt);
            }
        });

        dacEnableLabel.setText("Enable DAC");

        dacoutEnableLabel.setText("Enable DAC Output");

        triggerInputLabel.setText("Trigger Input Enable");

        voltageRef.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                voltageRefActionPerformed(evt);
            }
        });

        triggerSource.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                triggerSourceActionPerformed(evt);
            }
        });

        GroupLayout settingsLayout = new GroupLayout(settings);
        settings.setLayout(settingsLayout);
        // Two columns: a label column, then a 10-pixel gap, then a control column whose group is
        // not resizable. The combo boxes may stretch to Short.MAX_VALUE but stay within that
        // column's width. rightJustify is fixed at 49 pixels, with Left placed after it at the
        // related-component spacing.
        settingsLayout.setHorizontalGroup(
            settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(settingsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(dacoutEnableLabel)
                    .addComponent(dacEnableLabel)
                    .addComponent(triggerLabel)
                    .addComponent(dataJustificationLabel)
                    .addComponent(voltageRefLabel)
                    .addComponent(triggerInputLabel))
                .addGap(10, 10, 10)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(triggerInput)
                    .addComponent(dacEnable)
                    .addComponent(dacoutEnable)
                    .addComponent(voltageRef, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(settingsLayout.createSequentialGroup()
                        .addComponent(rightJustify, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(leftJustify))
                    .addComponent(triggerSource, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // One row per setting, from top to bottom: DAC enable, output enable, justification,
        // voltage reference, trigger input, trigger source. Rows are separated by fixed gaps of 6
        // to 10 pixels. Rows that hold text use baseline alignment so captions line up with their
        // controls.
        settingsLayout.setVerticalGroup(
            settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(settingsLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(dacEnableLabel)
                    .addComponent(dacEnable))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(dacoutEnable)
                    .addComponent(dacoutEnableLabel))
                .addGap(6, 6, 6)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(dataJustificationLabel)
                    .addComponent(rightJustify)
                    .addComponent(leftJustify))
                .addGap(6, 6, 6)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(voltageRefLabel)
                    .addComponent(voltageRef, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(triggerInput)
                    .addComponent(triggerInputLabel))
                .addGap(9, 9, 9)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(triggerLabel)
                    .addComponent(triggerSource, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10))
        );

        dacInterrupt.setBorder(null);
        dacInterrupt.setHorizontalTextPosition(SwingConstants.LEADING);
        dacInterrupt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dacInterruptActionPerformed(evt);
            }
        });

        dacInterruptLabel.setText("Enable DAC Interrupt");

        // The outer layout is installed on the container returned by the inherited getIt, not
        // built directly on this object.
        GroupLayout layout = new GroupLayout(getIt());
        getIt().setLayout(layout);
        // The interrupt row runs left to right as label, 7 pixels, checkbox, then a gap that is at
        // least 45, preferably 400 and unbounded at most, which keeps the pair at the left edge.
        // The settings panel spans the full width on its own row.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(dacInterruptLabel)
                .addGap(7, 7, 7)
                .addComponent(dacInterrupt)
                .addGap(45, 400, Short.MAX_VALUE))
            .addComponent(settings, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The settings panel is held at its preferred height, followed by a 10-pixel gap and the
        // interrupt row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(settings, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(dacInterrupt)
                    .addComponent(dacInterruptLabel))
                .addContainerGap())
        );

    }// </editor-fold>

 /**
  * Right justification sends DACFM "disabled" and Left sends "enabled", the inverse of the mapping
  * in displayCurrentInitializerSettings. A radio button fires on every click, so clicking the
  * button that is already selected sends the same value again.
  */
 private void rightJustifyActionPerformed(ActionEvent evt) {
     fireViewerEvent("setting", "DACFM", "disabled");
 }

 /**
  * Sends the checkbox state after the click as "enabled" or "disabled".
  */
 private void dacEnableActionPerformed(ActionEvent evt) {
     fireViewerEvent("setting", "DACEN",
             (dacEnable.isSelected() ? "enabled" : "disabled") );
 }

 /**
  * Only DACTRIG is sent here. The enabled state of the trigger source combo and its label changes
  * only when displayCurrentInitializerSettings runs.
  */
 private void triggerInputActionPerformed(ActionEvent evt) {
     fireViewerEvent("setting", "DACTRIG", (triggerInput.isSelected() ? "enabled" : "disabled"));
 }

 private void leftJustifyActionPerformed(ActionEvent evt) {
     fireViewerEvent("setting", "DACFM", "enabled");
 }

 private void dacInterruptActionPerformed(ActionEvent evt) {
     fireViewerEvent("setting", "DACI", (dacInterrupt.isSelected() ? "enabled" : "disabled") );
 }

 /**
  * Sends the output-enable checkbox state after the click as "enabled" or "disabled".
  */
 private void dacoutEnableActionPerformed(ActionEvent evt) {
     fireViewerEvent("setting", "DACOE", (dacoutEnable.isSelected() ? "enabled" : "disabled") );
 }

 /**
  * The selected item is passed on as an Object, taken from the SettingComboBoxModel built from the
  * TrigSrc setting.
  */
 private void triggerSourceActionPerformed(ActionEvent evt) {
     fireViewerEvent("setting", "DACTSEL", triggerSource.getSelectedItem() );
 }

 /**
  * Also runs when displayCurrentInitializerSettings calls setSelectedItem, not only on user
  * choice.
  */
 private void voltageRefActionPerformed(ActionEvent evt) {
     fireViewerEvent("setting", "DACREF", voltageRef.getSelectedItem() );
 }

 // Variables declaration - do not modify
 private JCheckBox dacEnable;
 private JCheckBox dacInterrupt;
 private JCheckBox dacoutEnable;
 /**
  * Groups rightJustify and leftJustify so that at most one of them is selected.
  */
 private ButtonGroup dataFormatbuttonGroup;
 private JLabel dataJustificationLabel;
 private JLabel voltageRefLabel;
 private JLabel dacEnableLabel;
 private JLabel dacoutEnableLabel;
 private JLabel triggerInputLabel;
 private JLabel dacInterruptLabel;
 private JRadioButton leftJustify;
 private JRadioButton rightJustify;
 /**
  * Bordered inner panel holding every setting row except the interrupt checkbox.
  */
 private JPanel settings;
 private JCheckBox triggerInput;
 private JLabel triggerLabel;
 /**
  * Combo box whose model comes from the constructor's TrigSrc setting; it is enabled only when the
  * trigger input is "enabled".
  */
 private WideComboBox triggerSource;
 /**
  * Combo box whose model comes from the constructor's voltref setting.
  */
 private WideComboBox voltageRef;
 // End of variables declaration

}
