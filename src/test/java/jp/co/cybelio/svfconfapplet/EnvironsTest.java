/*
 * Checks that the barcode, link field, environment value, debug and table colour settings reach
 * vfreport.properties.ja. Each test starts the program over a fresh copy of the configuration,
 * clicks controls as a user does, calls commitDirties and reads the file back with read(). Some
 * tests restart the program to check that saved values load back into the controls. Directory
 * buttons open a modal server dialog, which chooseDirectory answers from another thread.
 */
package jp.co.cybelio.svfconfapplet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.util.Properties;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

class EnvironsTest extends StandInTestBase {

    @Test
    void barcodeRadioPairsWriteTheirKeys() throws Exception {
        startProgram();
        BarcodeFunction b = (BarcodeFunction) manager().getBarcodeNode();
        b.fCheckLengthRadioButton2.doClick();
        b.fPrintRadioButton2.doClick();
        b.fAlignRadioButton2.doClick();
        b.fStartStopRadioButton2.doClick();
        b.fCheckCharRadioButton2.doClick();
        // The clicks alone mark the manager dirty, before anything is saved.
        assertTrue(manager().isDirty());
        assertTrue(manager().commitDirties());
        Properties p = read("vfreport.properties.ja");
        assertEquals("0", p.getProperty("Barcode.Check"));
        assertEquals("1", p.getProperty("Barcode.Adjust"));
        assertEquals("270", p.getProperty("Barcode.Angle"));
        assertEquals("1", p.getProperty("Barcode.DelStartEnd"));
        assertEquals("1", p.getProperty("Barcode.DelCheck"));
    }

    @Test
    void linkFieldStoresTheUserSeparatorAsHex() throws Exception {
        startProgram();
        LinkFieldFunction l = (LinkFieldFunction) manager().getLinkFieldNode();
        l.fDelimitOnRadioButton.doClick();
        l.fSeparatorCheckBox[8].doClick();
        l.fSeparatorTextField.setText(";");
        l.fMethodRadioButton[2].doClick();
        assertTrue(manager().commitDirties());
        Properties p = read("vfreport.properties.ja");
        assertEquals("ON", p.getProperty("LinkField.Delimiter.Use"));
        // Checkbox 8 adds the text field's separator, saved as its hex code: ';' is 3b, after the
        // 2C already in the list.
        assertEquals("2C,3b", p.getProperty("LinkField.Delimiter"));
        // Radio index 2 is stored one-based as 3.
        assertEquals("3", p.getProperty("LinkField.Delimiter.Method"));

        startProgram();
        l = (LinkFieldFunction) manager().getLinkFieldNode();
        assertEquals(";", l.fSeparatorTextField.getText());
        // On reload, 3b is turned back into ';' in the field, and 2C selects checkbox 5.
        assertTrue(l.fSeparatorCheckBox[5].isSelected());
        assertTrue(l.fMethodRadioButton[2].isSelected());
    }

    @Test
    void environmentValueAppendsTheChosenServerDirectory() throws Exception {
        new File(conf, "fonts").mkdir();
        // Seeding /opt shows that the chosen directory is appended after a comma rather than
        // replacing the existing path.
        write("vfreport.properties.ja", text("vfreport.properties.ja").replace("SearchPath.Path=", "SearchPath.Path=/opt"));
        startProgram();
        EnvValueNode e = (EnvValueNode) manager().getEnvValueNode();
        e.fSearchPathRadioButton1.doClick();
        chooseDirectory(e.fDirButton, "fonts");
        // The chosen directory gets a trailing slash, giving /opt,<conf>/fonts/.
        assertEquals("/opt," + conf.getPath() + "/fonts/", e.fPathTextField.getText());
        assertTrue(manager().commitDirties());
        Properties p = read("vfreport.properties.ja");
        assertEquals("True", p.getProperty("SearchPath.Used"));
        assertEquals("/opt," + conf.getPath() + "/fonts/", p.getProperty("SearchPath.Path"));
    }

    @Test
    void debugSettingsTakeTheLogDirectory() throws Exception {
        new File(conf, "logs").mkdir();
        startProgram();
        DebugFunction d = (DebugFunction) manager().getDebugNode();
        d.fDebugOnRadioButton.doClick();
        // The output directory field is enabled only once debug is on, so it must be clicked
        // before the chooser fills it.
        assertTrue(d.fOutputDirField.isEnabled());
        chooseDirectory(d.fDirButton, "logs");
        assertTrue(manager().commitDirties());
        Properties p = read("vfreport.properties.ja");
        assertEquals("ON", p.getProperty("Debug.Debug"));
        assertEquals(conf.getPath() + "/logs/", p.getProperty("Debug.LogDir"));
        assertEquals("False", p.getProperty("Debug.UseLogServer"));
    }

    @Test
    void tableColourIsSavedAndReadBack() throws Exception {
        startProgram();
        manager().setTableColor(new Color(18, 52, 86), true);
        assertTrue(manager().commitDirties());
        // The colour is saved as packed RGB in decimal: 18, 52 and 86 are 0x12, 0x34 and 0x56, so
        // 0x123456 is 1193046.
        assertEquals("1193046", read("vfreport.properties.ja").getProperty("Applet.TableColor"));
        startProgram();
        assertEquals(new Color(18, 52, 86), manager().getTableColor());
    }

    /** Opens the server directory chooser with the button, clicks the entry and OK, as a user does. */
    static void chooseDirectory(javax.swing.JButton opener, String entry) throws Exception {
        // The dialog is modal, so its answering steps start on another thread before the button
        // opens it.
        Future<Object> f = drive(() -> {
            DirChooseDialog d = await(DirChooseDialog.class);
            clickListEntry(d.fList, entry, 1);
            clickButton(d, "OK");
            return null;
        });
        // Queued with invokeLater so this thread is not blocked while the modal dialog runs its
        // loop on the event thread.
        later(opener::doClick);
        f.get();
        // An empty event-thread task waits until the events left by closing the dialog have run,
        // so the field holds the new path before the caller checks it.
        edt(() -> { });
    }
}
