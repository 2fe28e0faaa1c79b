/*
 * Drives Dac_nbit_ctrlv1DefaultMode through the same calls the host makes, and checks both the
 * mode's model and the shared state it leaves in the PCGManager. Each test gets a newly reset
 * manager singleton, a new mode on module DAC1 and the pins RA0 and RA1, and start() then enables
 * the mode. Widgets are reached by reflection on private fields of
 * Dac_nbit_ctrlv1DefaultModeViewer and clicked or selected. Initializer-bar actions are simulated
 * by firing "action" viewer events. Results are read from the selected initializer's options by
 * alias and from the manager's pin holders, generate list, alerts, interrupt sources and requested
 * modules.
 */
package vellara;

import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.SaveConfigurationData;
import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/** Tests of the DAC mode as the host drives it, on the stand-in host of stubs/. */
public class Dac_nbit_ctrlv1DefaultModeTest {

    /**
     * TemporaryFolder creates a new folder before each test and deletes it afterwards, so saved
     * configurations and generated drivers never carry over between tests.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private PCGManager manager;
    private Module dac;
    private Dac_nbit_ctrlv1DefaultMode mode;
    /**
     * From the manager's device, RA0 carries the functions AN0 and DAC1OUT, and RA1 carries
     * DAC1REF+.
     */
    private Pin ra0;
    private Pin ra1;

    @Before
    public void open() {
        // Modes reach the manager through the static getManager, so the singleton must be replaced
        // before the mode is built; open is also called mid-test to simulate reopening the
        // project.
        manager = PCGManager.reset();
        dac = manager.getModule("DAC1");
        mode = new Dac_nbit_ctrlv1DefaultMode(dac);
        ra0 = manager.getPin("RA0");
        ra1 = manager.getPin("RA1");
    }

    /**
     * The same order as the example's startup; most tests call this before touching any widget.
     */
    private void start() {
        mode.enableMode();
        mode.additionalActions();
    }

    /**
     * Reads a private viewer field by its name. A renamed widget fails with NoSuchFieldException.
     * The cast is unchecked, so a wrong type parameter only fails where the value is used.
     */
    @SuppressWarnings("unchecked")
    private <T> T widget(String name) throws Exception {
        Field field = Dac_nbit_ctrlv1DefaultModeViewer.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(mode.getViewer());
    }

    private void click(String name) throws Exception {
        // doClick runs the button's action listeners on the calling thread before returning, so
        // the asserts that follow see their effect.
        this.<AbstractButton>widget(name).doClick(0);
    }

    private void select(String name, String item) throws Exception {
        this.<JComboBox<?>>widget(name).setSelectedItem(item);
    }

    /**
     * The host's bar sends type "action" events with these property names (addInitializer,
     * removeInit, initializerChanged, initializerNameChanged, initializerComment), which the
     * mode's viewer handles.
     */
    private void barAction(String property, Object value) {
        mode.getViewer().fireViewerEvent("action", property, value);
    }

    /**
     * Options are strings taken from the register settings' option lists; an alias that the
     * initializer lacks gives null.
     */
    private String option(String alias) {
        return mode.getDataModel().getSelectedInitializer().getOptionByAlias(alias);
    }

    private boolean shown(String name) throws Exception {
        return this.<AbstractButton>widget(name).isSelected();
    }

    @Test
    public void openingShowsTheDefaultsAndClaimsTheOutputPin() throws Exception {
        start();
        List<Initializer> initializers = mode.getDataModel().getInitializers();
        assertEquals(1, initializers.size());
        assertEquals("Initialize", initializers.get(0).getName());
        assertEquals("disabled", option("DACEN"));
        assertEquals("VDD", option("DACREF"));
        assertEquals("enabled", option("DACOE"));
        assertTrue(shown("dacoutEnable"));
        JComboBox<?> voltageRef = widget("voltageRef");
        // Four entries match the four DACREF options of the manager's DACCON register.
        assertEquals(4, voltageRef.getItemCount());
        assertEquals("VDD", voltageRef.getSelectedItem());
        // Index 6 is EXT_INT, the seventh DACTSEL option, so the list keeps the register's option
        // order.
        assertEquals("EXT_INT", this.<JComboBox<?>>widget("triggerSource").getItemAt(6));
        // RA0 is the only pin with DAC1OUT, so opening claims it and sets it up as an analog
        // output named after the function.
        assertSame(dac, manager.getHolder(ra0));
        assertFalse(ra0.isDigital());
        assertEquals(Pin.OUTPUT, ra0.getDirection());
        assertFalse(ra0.isWpuEnable());
        assertEquals("DAC1OUT", ra0.getCustomName());
        assertTrue(manager.getGenerateList().contains(mode));
        assertSame(mode, manager.getFocusedMode());
    }

    @Test
    public void openingClaimsNoOutputPinThatAnotherModuleHolds() {
        // CMP1 takes DAC1OUT first; findPin then skips RA0 because its holder is neither null nor
        // DAC1, so the mode has to leave DACOE disabled.
        Module other = new Module("CMP1", null);
        manager.requestPin("DAC1OUT", other);
        start();
        assertSame(other, manager.getHolder(ra0));
        assertEquals("disabled", option("DACOE"));
    }

    @Test
    public void settingsAreStoredInTheSelectedInitializer() throws Exception {
        start();
        // Each click writes the selected initializer at once; leftJustify and rightJustify both
        // write DACFM, left as enabled and right as disabled.
        click("dacEnable");
        click("leftJustify");
        click("triggerInput");
        assertEquals("enabled", option("DACEN"));
        assertEquals("enabled", option("DACFM"));
        assertEquals("enabled", option("DACTRIG"));
        click("rightJustify");
        assertEquals("disabled", option("DACFM"));

        // Turning the output off releases RA0 to no holder, and turning it on again requests the
        // pin back.
        click("dacoutEnable");
        assertEquals("disabled", option("DACOE"));
        assertNull(manager.getHolder(ra0));
        click("dacoutEnable");
        assertEquals("enabled", option("DACOE"));
        assertSame(dac, manager.getHolder(ra0));
    }

    @Test
    public void voltageReferenceTakesAndReleasesTheReferencePin() throws Exception {
        start();
        // DVREF+ claims RA1, the pin with DAC1REF+, as an analog input.
        select("voltageRef", "DVREF+");
        assertEquals("DVREF+", option("DACREF"));
        assertSame(dac, manager.getHolder(ra1));
        assertEquals(Pin.INPUT, ra1.getDirection());
        assertFalse(ra1.isDigital());
        assertEquals("DAC1REF+", ra1.getCustomName());

        // Band gap buffer 1 frees RA1 and also sets BUFREF in the second register, so one choice
        // writes two registers.
        select("voltageRef", "band gap buffer 1");
        assertNull(manager.getHolder(ra1));
        assertEquals("BGBUF1", option("BUFREF"));
    }

    @Test
    public void triggerSourceSwapsTheRequestedModule() throws Exception {
        start();
        JComboBox<?> triggerSource = widget("triggerSource");
        assertFalse(triggerSource.isEnabled());
        click("triggerInput");
        assertTrue(triggerSource.isEnabled());
        // Each row holds the item, the module expected in getRequestedModules and the mode asked
        // for: CCP2 asks for Timer, the rest ask for null, and ADC maps to module ADC1.
        String[][] sources = {{"CCP2", "CCP2", "Timer"}, {"ADC", "ADC1", null}, {"CLC1", "CLC1", null},
            {"CMP1", "CMP1", null}, {"EXT_INT", "EXT_INT", null}, {"TMR1", "TMR1", null}};
        for (String[] source : sources) {
            triggerSource.setSelectedItem(source[0]);
            assertEquals(source[0], option("DACTSEL"));
            // singletonMap proves the previous source was released before the next was requested;
            // for example, after CCP2 then ADC, only ADC1 mapped to null remains.
            assertEquals(Collections.singletonMap(source[1], source[2]), manager.getRequestedModules());
        }
        click("triggerInput");
        assertFalse(triggerSource.isEnabled());
    }

    @Test
    public void interruptNeedsTheTriggerInput() throws Exception {
        start();
        // Enabling the interrupt without a trigger input registers DACI and raises the alert;
        // while the interrupt is on, the alert follows the trigger input both ways.
        click("dacInterrupt");
        assertEquals("DAC Interrupt", manager.getInterruptSources().get("DACI"));
        assertEquals(Dac_nbit_ctrlv1DefaultMode.ALERT_NO_TRIG_MESSAGE, manager.getAlerts().get(0));
        click("triggerInput");
        assertTrue(manager.getAlerts().isEmpty());
        click("triggerInput");
        assertEquals(Dac_nbit_ctrlv1DefaultMode.ALERT_NO_TRIG_MESSAGE, manager.getAlerts().get(0));
        // Turning the interrupt off removes the source and clears the alert, and
        // removeFromIntSrcList also unsets useInterrupt in the model.
        click("dacInterrupt");
        assertTrue(manager.getInterruptSources().isEmpty());
        assertTrue(manager.getAlerts().isEmpty());
        assertFalse(mode.getDataModel().getUseInterrupt());
    }

    @Test
    public void initializerBarAddsSelectsRenamesAndRemoves() throws Exception {
        start();
        // DAC enable is set only in the first initializer, to show that each initializer keeps its
        // own options.
        click("dacEnable");
        barAction("addInitializer", null);
        barAction("addInitializer", null);
        ModuleConfigurationModel model = mode.getDataModel();
        List<Initializer> initializers = model.getInitializers();
        // Names come from getInitializerUniqueName: the second add gets initializerNew1 because
        // initializerNew is taken.
        assertEquals("initializerNew", initializers.get(1).getName());
        assertEquals("initializerNew1", initializers.get(2).getName());
        // Each new initializer becomes selected and the widgets show its defaults, so dacEnable
        // reads off.
        assertEquals(2, model.getSelectedInitializerIndex());
        assertFalse(shown("dacEnable"));

        // Selecting index 0 redraws the widgets from that initializer, and the name and comment
        // actions then apply to it.
        barAction("initializerChanged", 0);
        assertTrue(shown("dacEnable"));
        barAction("initializerNameChanged", "Start");
        barAction("initializerComment", "at reset");
        assertEquals("Start", initializers.get(0).getName());
        assertEquals("at reset", initializers.get(0).getComment());

        // Removing the selected third initializer leaves two, and the selection falls back to
        // initializerNew at index 1.
        barAction("removeInit", null);
        assertEquals(2, initializers.size());
        assertEquals("initializerNew", model.getSelectedInitializer().getName());
    }

    @Test
    public void pinGridLocksAndUnlocksTheModulesPins() {
        start();
        // lockPin and unlockPin call the mode only if it registered with addPCGListener for DAC1,
        // so these asserts also prove that it did.
        manager.lockPin(ra1, dac);
        assertEquals("DVREF+", option("DACREF"));
        // Unlocking RA1 sets the reference to Not Connected, and the manager frees the pin after
        // telling the mode.
        manager.unlockPin(ra1);
        assertEquals("Not Connected", option("DACREF"));
        assertNull(manager.getHolder(ra1));

        // Unlocking RA0 turns the output off, and locking it again turns it back on.
        manager.unlockPin(ra0);
        assertEquals("disabled", option("DACOE"));
        manager.lockPin(ra0, dac);
        assertEquals("enabled", option("DACOE"));
    }

    @Test
    public void cleanUpEmptiesTheViewerAndTheModel() {
        start();
        mode.cleanUp();
        assertEquals(0, mode.getViewer().getComponentCount());
        assertTrue(mode.getDataModel().getInitializers().isEmpty());
    }

    @Test
    public void savedConfigurationReloads() throws Exception {
        start();
        // Two initializers with different options and comments, plus the interrupt, are stored and
        // then reloaded into a fresh manager and mode.
        click("dacEnable");
        barAction("initializerComment", "first");
        barAction("addInitializer", null);
        click("leftJustify");
        barAction("initializerComment", "second");
        click("dacInterrupt");
        File saved = temp.newFile();
        mode.getSaveConfiguration().store(saved);

        // open resets the manager, so the interrupt source seen after start can only come from the
        // reloaded file.
        open();
        // The reload happens before start, as at the example's startup.
        mode.reloadConfiguration(new ReloadModuleData(saved));
        start();
        List<Initializer> initializers = mode.getDataModel().getInitializers();
        assertEquals(2, initializers.size());
        assertEquals("Initialize", initializers.get(0).getName());
        assertEquals("first", initializers.get(0).getComment());
        assertEquals("enabled", initializers.get(0).getOptionByAlias("DACEN"));
        assertEquals("disabled", initializers.get(0).getOptionByAlias("DACFM"));
        assertEquals("initializerNew", initializers.get(1).getName());
        assertEquals("second", initializers.get(1).getComment());
        assertEquals("disabled", initializers.get(1).getOptionByAlias("DACEN"));
        assertEquals("enabled", initializers.get(1).getOptionByAlias("DACFM"));
        assertEquals("DAC Interrupt", manager.getInterruptSources().get("DACI"));
        assertTrue(shown("dacInterrupt"));
    }

    @Test
    public void interruptSavedOffOrMissingReloadsOff() throws Exception {
        start();
        File off = temp.newFile();
        mode.getSaveConfiguration().store(off);
        File missing = temp.newFile();
        // A SaveConfigurationData built from the initializers alone covers the second case,
        // alongside the file the mode stores with the interrupt off.
        new SaveConfigurationData(mode.getDataModel().getInitializers()).store(missing);
        for (File saved : new File[] {off, missing}) {
            open();
            mode.reloadConfiguration(new ReloadModuleData(saved));
            start();
            assertFalse(mode.getDataModel().getUseInterrupt());
            assertTrue(manager.getInterruptSources().isEmpty());
            assertFalse(shown("dacInterrupt"));
        }
    }

    @Test
    public void generatesTheDriverAndAgainAfterAChange() throws Exception {
        start();
        click("dacEnable");
        select("voltageRef", "DVREF+");
        click("triggerInput");
        click("dacInterrupt");
        barAction("addInitializer", null);
        File folder = temp.newFolder();
        assertTrue(manager.generate(folder));
        String c = Files.readString(new File(folder, "drv_dac1.c").toPath());
        String h = Files.readString(new File(folder, "drv_dac1.h").toPath());
        for (String function : new String[] {"DAC1_Initialize", "DAC1_initializerNew", "DAC1_ISR"}) {
            // The file name is the model's prefix followed by the lower-case module name. Each
            // initializer gives a function named after it, with DAC1_ISR expected because the
            // interrupt is on.
            assertTrue(function, c.contains("void " + function + "(void)\n{"));
            assertTrue(function, h.contains("void " + function + "(void);"));
        }
        // templateData ORs each option's index shifted to its bit: DACEN 1<<15 = 0x8000, DACOE
        // 1<<14 = 0x4000 (set at opening), DACTRIG 1<<13 = 0x2000 and DVREF+ 1<<8 = 0x0100, which
        // sum to 0xE100 for Initialize.
        assertTrue(c.contains("DACCON = 0xE100;"));
        // 0x8000 would be DACEN alone, which initializerNew does not have yet.
        assertFalse(c.contains("DACCON = 0x8000;"));
        // A successful generation takes the mode off the generate list, and the next change puts
        // it back.
        assertFalse(manager.getGenerateList().contains(mode));

        // The click reaches initializerNew, which is still selected, so the second run writes
        // 0x8000 for it.
        click("dacEnable");
        assertTrue(manager.getGenerateList().contains(mode));
        assertTrue(manager.generate(folder));
        assertTrue(Files.readString(new File(folder, "drv_dac1.c").toPath()).contains("DACCON = 0x8000;"));
    }

    @Test
    public void generationIntoAFolderThatCannotBeWrittenFails() throws Exception {
        start();
        // Using a regular file as the folder makes FileWriter fail with an IOException, so
        // generate returns false and the mode stays listed for another try.
        assertFalse(manager.generate(temp.newFile()));
        assertTrue(manager.getGenerateList().contains(mode));
    }
}
