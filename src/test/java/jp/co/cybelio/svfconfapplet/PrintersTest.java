/*
 * Checks printer and PDL default settings end to end. Tests edit FunctionTable value cells through
 * edit() as a user does, call commitDirties, then read the properties files back. They cover the
 * per-printer files, a required value that blocks saving, hidden defaults, adding printers, name
 * rules, renaming, deleting and the defaultprinter entry in vfreport.printers.properties. Each
 * test starts from a fresh copy of the configuration, where the printer Office uses the PDF
 * default.
 */
package jp.co.cybelio.svfconfapplet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.util.Properties;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

class PrintersTest extends StandInTestBase {

    @Test
    void printerTableEditsSaveIntoThePrintersOwnFile() throws Exception {
        // Adds a readonly key and a hidden key through the uitable; the checks below expect 7
        // rows, with the last row not editable.
        write("vfreport.PDF.properties.ja", text("vfreport.PDF.properties.ja") + "Serial=\nSecret=\n");
        write("vfreport.PDF.uitable.properties.ja", text("vfreport.PDF.uitable.properties.ja")
            + "Serial.attribute=readonly\nSecret.attribute=hidden\n");
        // Office's own file is switched from A3 to A5, so its value is not the default's.
        write("vfreport.Office.PDF.properties.ja", text("vfreport.Office.PDF.properties.ja").replace("PaperSize=A3", "PaperSize=A5"));
        startProgram();
        FunctionTable t = ((FunctionNode) printer("Office")).fTable;
        assertEquals(7, t.getRowCount());
        assertEquals("出力先ディレクトリ", line(t, 0).getTitle());
        assertFalse(t.isCellEditable(6, 1));
        assertTrue(t.isCellEditable(0, 1));
        Component c = t.prepareRenderer(t.getCellRenderer(0, 1), 0, 1);
        assertEquals(Color.red, c.getForeground());

        edit(t, 0, x -> ((JTextField) x).setText("/srv/pdf"));
        edit(t, 1, x -> ((JCheckBox) x).setSelected(true));
        // a value that is none of the items, left unchosen
        edit(t, 2, x -> { });
        // Opening and stopping the combo editor without choosing anything keeps A5, even though no
        // item matches it.
        assertEquals("A5", line(t, 2).getData());
        // Choosing the item labelled B5 (JIS) saves its key, B5.
        edit(t, 2, x -> ((JComboBox) x).setSelectedItem("B5 (JIS)"));
        assertTrue(printer("Office").isDirty());
        assertTrue(manager().canCommitPrinters());
        assertTrue(manager().commitDirties());
        Properties p = read("vfreport.Office.PDF.properties.ja");
        assertEquals("/srv/pdf", p.getProperty("OutputDir"));
        assertEquals("true", p.getProperty("Compress"));
        assertEquals("B5", p.getProperty("PaperSize"));
        // Values the test never touched, Comment and description, are still in the saved file.
        assertEquals("Office printer", p.getProperty("Comment"));
        assertEquals("PDF出力", p.getProperty("description"));
        // A successful commit clears the node's dirty flag.
        assertFalse(printer("Office").isDirty());
    }

    @Test
    void anEmptyRequiredValueBlocksSaving() throws Exception {
        startProgram();
        FunctionTable t = ((FunctionNode) printer("Office")).fTable;
        assertTrue(manager().canCommitPrinters());
        // OK pressed while the cell is still being edited
        assertTrue(t.editCellAt(0, 1));
        ((JTextField) t.getEditorComponent()).setText("");
        // okClicked shows its warning modally and blocks, so the message is read and closed from a
        // drive thread.
        Future<Object> f = drive(() -> awaitMessage());
        manager().getRootPanel().okClicked();
        assertEquals(AppletUtils.getMessage("RootPanel.5"), f.get());
        // The empty value from the still-open editor stops the save, so the file keeps /tmp.
        assertEquals("/tmp", read("vfreport.Office.PDF.properties.ja").getProperty("OutputDir"));
    }

    @Test
    void defaultsSaveIntoTheirFileAndHideUnderPDLsHidesOne() throws Exception {
        // Registers a further PDL, HID, whose file sets HideUnderPDLs=true.
        write("vfreport.defaults.properties", text("vfreport.defaults.properties") + "HID=vfreport.HID.properties\n");
        write("vfreport.HID.properties.ja", "encoding=UTF-8\npdl=HID\nsource=HID\n"
            + "uitable=vfreport.PDF.uitable.properties.ja\ndescription=Hidden\nHideUnderPDLs=true\n");
        startProgram();
        IndexTreeNode defaults = manager().getIndexTreeDefaultsNode();
        // Only the PDF default is listed; HID is absent under the defaults node.
        assertEquals(1, defaults.getChildCount());
        assertNull(child(defaults, "Hidden"));
        FunctionTable t = ((FunctionNode) child(defaults, "PDF出力")).fTable;
        edit(t, 2, x -> ((JComboBox) x).setSelectedItem("A3"));
        assertTrue(manager().commitDirties());
        assertEquals("A3", read("vfreport.PDF.properties.ja").getProperty("PaperSize"));
        // The default's description is kept when the file is rewritten.
        assertEquals("PDF出力", read("vfreport.PDF.properties.ja").getProperty("description"));
    }

    @Test
    void addPrinterMakesANodeAndAFile() throws Exception {
        startProgram();
        PrintersNode pn = (PrintersNode) manager().getIndexTreePrintersNode();
        // Add stays disabled until a name is typed.
        assertFalse(pn.fAddButton.isEnabled());
        pn.fPrinterNameTextField.setText("Lab 1");
        assertTrue(pn.fAddButton.isEnabled());
        assertEquals("PDF出力", pn.fPDLList.getSelectedItem().toString());
        // One up click on the X spin saves AdjustX as 1.0.
        pn.fSpinEditX.fUpButton.doClick();
        pn.fAddButton.doClick();
        assertEquals("Lab 1", pn.getChildAt(0).toString());
        // Printers cannot be committed until the new printer's OutputDir is filled in.
        assertFalse(manager().canCommitPrinters());
        edit(((FunctionNode) printer("Lab 1")).fTable, 0, x -> ((JTextField) x).setText("/srv/lab"));
        assertTrue(manager().commitDirties());
        // The file name swaps the space for an underscore and adds the PDL: Lab 1 gives
        // vfreport.Lab_1.PDF.properties.ja, while the list keeps Lab 1 as typed.
        Properties p = read("vfreport.Lab_1.PDF.properties.ja");
        assertEquals("/srv/lab", p.getProperty("OutputDir"));
        assertEquals("PDF", p.getProperty("source"));
        assertEquals("1.0", p.getProperty("AdjustX"));
        Properties list = read("vfreport.printers.properties");
        assertEquals("vfreport.Lab_1.PDF.properties.ja", list.getProperty("Lab 1"));
        // Adding a printer leaves Office as the default.
        assertEquals("Office", list.getProperty("defaultprinter"));
    }

    @Test
    void duplicateAndBadlyFormedNamesAreRefused() throws Exception {
        startProgram();
        ManagerObject m = manager();
        // Names are compared ignoring case, so office clashes with Office.
        assertFalse(m.isUniquePrinterName("office"));
        IndexTreeNode def = pdfDefault();
        assertFalse(m.addPrinter("OFFICE", def));
        // Lab_1 and Lab 1 count as the same name: Lab_1 is free before Lab 1 is added and taken
        // afterwards.
        assertTrue(m.isUniquePrinterName("Lab_1"));
        assertTrue(m.addPrinter("Lab 1", def));
        assertFalse(m.isUniquePrinterName("Lab_1"));
        // Letters, digits, hyphen, parentheses and space are accepted; a slash and Japanese text
        // are refused.
        assertTrue(AppletUtils.isAnKeyString("Lab-1 (A4)"));
        assertFalse(AppletUtils.isAnKeyString("Lab/1"));
        assertFalse(AppletUtils.isAnKeyString("プリンタ"));
    }

    @Test
    void namesWithMarksReachTheirOwnFiles() throws Exception {
        startProgram();
        assertTrue(manager().addPrinter("R&D+#1", pdfDefault()));
        assertTrue(manager().commitDirties());
        // Marks such as &, + and # stay unchanged in the file name.
        assertEquals("A4", read("vfreport.R&D+#1.PDF.properties.ja").getProperty("PaperSize"));
        // Exactly one file for the new printer is written.
        assertEquals(1, conf.list((d, n) -> n.startsWith("vfreport.R")).length);
        // After a restart the marked name reads back from that file, and deleting it removes the
        // file.
        startProgram();
        FunctionTable t = ((FunctionNode) printer("R&D+#1")).fTable;
        assertEquals("A4", line(t, 2).getData());
        manager().deletePrinter("R&D+#1");
        assertTrue(manager().commitDirties());
        assertFalse(new File(conf, "vfreport.R&D+#1.PDF.properties.ja").exists());
    }

    @Test
    void renameChangesNodeEntryAndFile() throws Exception {
        startProgram();
        IndexTree tree = manager().getIndexTree();
        IndexTreeNode office = printer("Office");
        // Sets the popup node and path as a right click would, and expands the parent so the node
        // can be edited in place.
        tree.fPopupNode = office;
        tree.fPopupPath = new TreePath(office.getPath());
        tree.expandPath(tree.fPopupPath.getParentPath());
        tree.renamePrinterMenuClicked();
        assertTrue(tree.isEditing());
        find(tree, JTextField.class).setText("Shop");
        // Stopping the editor applies the typed text as the node's new title.
        tree.stopEditing();
        assertEquals("Shop", office.getTitle());
        assertTrue(manager().commitDirties());
        // Committing moves the file: the old one is gone, its Comment is in the new one, and the
        // list entry and defaultprinter follow the rename.
        assertFalse(new File(conf, "vfreport.Office.PDF.properties.ja").exists());
        assertEquals("Office printer", read("vfreport.Shop.PDF.properties.ja").getProperty("Comment"));
        Properties list = read("vfreport.printers.properties");
        assertEquals("vfreport.Shop.PDF.properties.ja", list.getProperty("Shop"));
        assertNull(list.getProperty("Office"));
        assertEquals("Shop", list.getProperty("defaultprinter"));
    }

    @Test
    void deletePassesTheDefaultToTheFirstLeft() throws Exception {
        startProgram();
        assertTrue(manager().addPrinter("Zeta", pdfDefault()));
        assertTrue(manager().commitDirties());
        // what IndexTree.deletePrinterMenuClicked does once the question is answered yes
        manager().deletePrinter("Office");
        assertNull(printer("Office"));
        assertTrue(manager().commitDirties());
        assertFalse(new File(conf, "vfreport.Office.PDF.properties.ja").exists());
        Properties list = read("vfreport.printers.properties");
        assertNull(list.getProperty("Office"));
        // Office was the default; once it is deleted, defaultprinter names Zeta.
        assertEquals("Zeta", list.getProperty("defaultprinter"));
    }

    @Test
    void setDefaultPrinterWritesTheEntry() throws Exception {
        startProgram();
        assertTrue(manager().addPrinter("Zeta", pdfDefault()));
        IndexTree tree = manager().getIndexTree();
        // defaultPrinterMenuClicked acts on fPopupNode, set here as a right click would set it.
        tree.fPopupNode = printer("Zeta");
        tree.defaultPrinterMenuClicked();
        assertTrue(manager().commitDirties());
        assertEquals("Zeta", read("vfreport.printers.properties").getProperty("defaultprinter"));
    }

    /** The sample's one PDL default, which new printers copy. */
    IndexTreeNode pdfDefault() {
        return (IndexTreeNode) manager().getIndexTreeDefaultsNode().getChildAt(0);
    }

    IndexTreeNode printer(String name) {
        return child(manager().getIndexTreePrintersNode(), name);
    }

    static SvfTableLine line(FunctionTable t, int row) {
        // Column 0 holds the row's SvfTableLine, which carries the title and data that the tests
        // read.
        return (SvfTableLine) t.getValueAt(row, 0);
    }

    /** Edits a value cell as a user does: start editing, change the editor, stop editing. */
    static void edit(FunctionTable t, int row, Consumer<Component> change) {
        // editCellAt returns false on a cell that cannot be edited, which fails the test here.
        assertTrue(t.editCellAt(row, 1));
        change.accept(t.getEditorComponent());
        // Stopping the edit writes the editor's value back into the row, as pressing Enter would.
        t.getCellEditor().stopCellEditing();
    }
}
