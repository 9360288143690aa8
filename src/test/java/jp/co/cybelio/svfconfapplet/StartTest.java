/*
 * Checks four things about the settings program. On start it fills its index tree, version labels
 * and current properties path from the configuration directory. VersionInformation prints the
 * version. Choosing English reloads the texts and the properties file. A missing base properties
 * file makes setupProperties fail and write a report to standard error.
 */
package jp.co.cybelio.svfconfapplet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class StartTest extends StandInTestBase {

    @Test
    void startShowsTheSettingsOfTheServer() throws Exception {
        startProgram();
        ManagerObject m = manager();
        IndexTreeNode root = m.getIndexTree().getRootNode();
        assertEquals(3, root.getChildCount());
        assertEquals(4, m.getIndexTreeEnvironsNode().getChildCount());
        assertEquals("Office", m.getIndexTreePrintersNode().getChildAt(0).toString());
        assertEquals("Office", m.getDefaultPrinter());
        assertEquals("PDF出力", m.getIndexTreeDefaultsNode().getChildAt(0).toString());
        RootNode rn = m.getIndexTreeRootNode();
        // The report path is the configuration directory with a trailing file separator.
        assertEquals(conf.getPath() + File.separator, rn.getVfReportPath());
        assertEquals(" SVF Ver  : 8.0 (stand-in)", rn.fSvfVersionLabel.getText());
        assertEquals(" Config Ver  : 8.0.00", rn.fVersionLabel.getText());
        // Before any node is selected, the current properties path is the base file for the "ja"
        // encoding checked on the next line.
        assertEquals(new File(conf, "vfreport.properties.ja").getPath(), m.getCurrentProperties());
        assertEquals("ja", m.getBrowserEncode());
        assertFalse(m.isDirty());

        IndexTreeNode office = (IndexTreeNode) m.getIndexTreePrintersNode().getChildAt(0);
        // Selecting the Office node changes the current file to one whose name holds the printer
        // name and PDF. The right panel label then shows the printer with its output name in
        // parentheses.
        m.getIndexTree().setSelectionPath(new javax.swing.tree.TreePath(office.getPath()));
        assertEquals("Office ( PDF出力 )", m.getRightRootPanel().fLabel.getText());
        assertEquals(new File(conf, "vfreport.Office.PDF.properties.ja").getPath(), m.getCurrentProperties());
    }

    @Test
    void versionInformationPrintsTheVersion() {
        // System.out is swapped for a buffer and restored in finally, so later tests still print
        // to the console even if main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        System.setOut(new PrintStream(b));
        try {
            VersionInformation.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("SvfConfApplet Version 8.0.00", b.toString().trim());
    }

    @Test
    void switchingTheLanguageReloadsTextsAndSettings() throws Exception {
        startProgram();
        manager().fRightRootPanel.fCmbLang.setSelectedItem("English");
        // The manager is fetched again after the language change, and every assertion below reads
        // from that reference.
        ManagerObject m = manager();
        assertEquals("en", m.getBrowserEncode());
        assertEquals(new File(conf, "vfreport.properties.en").getPath(), m.getCurrentProperties());
        assertEquals("PDF output", m.getIndexTreeDefaultsNode().getChildAt(0).toString());
        assertEquals("Printers", m.getIndexTreePrintersNode().toString());
        assertEquals("English", m.fRightRootPanel.fCmbLang.getSelectedItem());
    }

    @Test
    void aMissingFileAnswersNgAndIsReported() throws Exception {
        // The Japanese base file is deleted before init. startProgram is not called, so
        // setupProperties runs only once, inside the capture below.
        new File(conf, "vfreport.properties.ja").delete();
        applet = new SvfConfApplet();
        applet.isStandalone = true;
        applet.init();
        PrintStream err = System.err;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Standard error is captured only around setupProperties, so the message checked at the
        // end must come from that call.
        System.setErr(new PrintStream(b));
        try {
            assertFalse(manager().setupProperties());
        } finally {
            System.setErr(err);
        }
        assertNull(manager().getVfReportProperties());
        // The captured text is passed as the failure message, so a mismatch shows what was
        // actually printed.
        assertTrue(b.toString().contains("vfreport.properties.ja could not be read."), b.toString());
    }
}
