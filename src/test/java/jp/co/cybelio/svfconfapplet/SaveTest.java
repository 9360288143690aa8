/*
 * Checks saving and reloading. Cancelling re-runs init and start, which reloads the unchanged
 * files. A commit into a deleted directory fails and leaves the changes dirty. Picking another
 * settings directory in FileChooseDialog reloads every page from it.
 */
package jp.co.cybelio.svfconfapplet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Future;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class SaveTest extends StandInTestBase {

    @Test
    void cancelReloadsWithoutSaving() throws Exception {
        startProgram();
        ((BarcodeFunction) manager().getBarcodeNode()).fAlignRadioButton2.doClick();
        assertTrue(manager().getRootPanel().fOkButton.isEnabled());
        // what RootPanel.cancelClicked does once the question is answered yes
        applet.setPassLoginPhase(true);
        // Re-running init and start reloads from disk, so the unsaved angle click is gone and OK
        // is disabled again.
        applet.init();
        applet.start();
        assertEquals("90", read("vfreport.properties.ja").getProperty("Barcode.Angle"));
        assertTrue(((BarcodeFunction) manager().getBarcodeNode()).fAlignRadioButton1.isSelected());
        assertFalse(manager().getRootPanel().fOkButton.isEnabled());
    }

    @Test
    void aFailedSaveKeepsTheChangesDirty() throws Exception {
        startProgram();
        BarcodeFunction barcode = (BarcodeFunction) manager().getBarcodeNode();
        barcode.fAlignRadioButton2.doClick();
        // With the whole configuration directory removed, the commit cannot write its files.
        clear(conf);
        assertFalse(manager().commitDirties());
        assertTrue(barcode.isDirty());
        assertTrue(manager().getRootPanel().fOkButton.isEnabled());
        IndexTreeNode office = child(manager().getIndexTreePrintersNode(), "Office");
        // A printer table edit must also stay dirty when saving fails.
        PrintersTest.edit(((FunctionNode) office).fTable, 3, x -> ((JTextField) x).setText("moved"));
        assertFalse(manager().commitDirties());
        assertTrue(office.isDirty());
    }

    @Test
    void switchingTheSettingsDirectoryReloadsFromIt() throws Exception {
        File other = new File(conf, "other");
        other.mkdir();
        new File(conf, "empty").mkdir();
        write("empty/note.txt", "");
        for (File f : new File("stubs/conf").listFiles()) {
            Files.copy(f.toPath(), new File(other, f.getName()).toPath());
        }
        write("other/vfreport.properties.ja", text("vfreport.properties.ja").replace("Barcode.Check=1", "Barcode.Check=0"));
        startProgram();
        RootNode root = manager().getIndexTreeRootNode();
        // a start directory without a trailing separator
        root.fCurDirectory = conf.getPath();
        // The dialog is modal, so a drive thread works it while doDialog blocks.
        Future<Object> f = drive(() -> {
            FileChooseDialog d = await(FileChooseDialog.class);
            assertTrue(d.fOkButton.isEnabled());
            clickListEntry(d.fList, "directory:empty", 2);
            // OK is disabled inside a directory with no settings files, and double-clicking a
            // plain file leaves the dialog open.
            assertFalse(d.fOkButton.isEnabled());
            clickListEntry(d.fList, "file:note.txt", 2);
            assertTrue(d.isShowing());
            // The dialog's first button leads back to where directory:other can be picked.
            edt(() -> buttons(d.getContentPane()).get(0).doClick());
            clickListEntry(d.fList, "directory:other", 2);
            assertTrue(d.fOkButton.isEnabled());
            clickButton(d, "OK");
            return null;
        });
        root.doDialog();
        f.get();
        // The chosen path gets a trailing separator even though the start directory had none.
        assertEquals(other.getPath() + File.separator, root.getVfReportPath());
        assertTrue(root.fOkButton.isEnabled());
        root.fOkButton.doClick();
        assertEquals(new File(other, "vfreport.properties.ja").getPath(), manager().getCurrentProperties());
        // The new directory's file sets Barcode.Check=0, which selects the second radio button.
        assertTrue(((BarcodeFunction) manager().getBarcodeNode()).fCheckLengthRadioButton2.isSelected());
    }
}
