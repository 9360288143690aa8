package jp.co.cybelio.svfconfapplet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the configuration server stand-in (stubs/) once over a temporary directory, gives every
 * test a fresh copy of stubs/conf in it, and runs the program standalone as SvfConfApplet.main
 * does: system properties for its parameters, then init() and start().
 */
abstract class StandInTestBase {
    static File conf;
    static String codeBase;

    SvfConfApplet applet;

    @BeforeEach
    void freshConfiguration() throws Exception {
        // The server starts once per JVM, and conf stays the same directory for every test.
        if (conf == null) {
            // The space in the name puts a space in every path the tests use.
            conf = Files.createTempDirectory("conf dir").toFile();
            int port;
            // Port 0 picks a free port. The socket is closed so that the server can bind it.
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            final String[] args = { conf.getPath(), Integer.toString(port) };
            Thread t = new Thread(() -> {
                try {
                    // ConfigServer is loaded by name from the class path, in the default package.
                    Class.forName("ConfigServer").getMethod("main", String[].class).invoke(null, (Object) args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            t.setDaemon(true);
            t.start();
            codeBase = "http://localhost:" + port + "/SvfConfApplet/";
            // Waits up to 100 times at 50 ms intervals (5 s) for the server to answer.
            for (int i = 0; i < 100 && !AppletUtils.urlToBoolean(codeBase + ManagerObject.URL_SERVERINFO); i++) {
                Thread.sleep(50);
            }
        }
        // Deletes conf itself as well, hence the mkdir. Each test starts from an unchanged copy.
        clear(conf);
        conf.mkdir();
        for (File f : new File("stubs/conf").listFiles()) {
            Files.copy(f.toPath(), new File(conf, f.getName()).toPath());
        }
        System.setProperty("codebase", codeBase);
        System.setProperty("disp", "ja,en");
        System.setProperty("html", "");
        // Resets the language that an earlier test may have set.
        SvfConfApplet.setLanguageString(null);
    }

    /** A displayable window for the whole run keeps the event thread from shutting down between tests. */
    static final javax.swing.JFrame KEEP_ALIVE = new javax.swing.JFrame();

    static {
        // pack makes the frame displayable without showing it.
        KEEP_ALIVE.pack();
    }

    @AfterEach
    void closeDialogs() throws Exception {
        // Dialogs left open by a failed test are disposed so they cannot block the next test.
        edt(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing()) {
                    w.dispose();
                }
            }
        });
    }

    /**
     * Deletes depth first, because a directory can only be deleted once it is empty.
     */
    static void clear(File f) {
        if (f.isDirectory()) {
            for (File c : f.listFiles()) {
                clear(c);
            }
        }
        f.delete();
    }

    /** The program as a user starts it. */
    SvfConfApplet startProgram() {
        applet = new SvfConfApplet();
        applet.isStandalone = true;
        applet.init();
        applet.start();
        return applet;
    }

    ManagerObject manager() {
        return applet.fManager;
    }

    /** The key=value lines of a file, split at the first "=" as the program writes them. */
    static Properties read(String name) throws Exception {
        Properties p = new Properties();
        // Split by hand rather than with Properties.load, which treats backslashes, ":" and a
        // leading "#" or "!" specially.
        for (String l : text(name).split("\n")) {
            // "> 0" skips lines with no key and lines without "=".
            if (l.indexOf('=') > 0) {
                p.setProperty(l.substring(0, l.indexOf('=')), l.substring(l.indexOf('=') + 1));
            }
        }
        return p;
    }

    static String text(String name) throws Exception {
        // Files are read and written as UTF-8.
        return new String(Files.readAllBytes(new File(conf, name).toPath()), StandardCharsets.UTF_8);
    }

    static void write(String name, String text) throws Exception {
        Files.write(new File(conf, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    IndexTreeNode child(IndexTreeNode parent, String title) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            IndexTreeNode n = (IndexTreeNode) parent.getChildAt(i);
            if (n.getTitle().equals(title)) {
                return n;
            }
        }
        return null;
    }

    /** Runs the steps on another thread, for a call of the test's that waits on a modal dialog. */
    static Future<Object> drive(Callable<Object> steps) {
        CompletableFuture<Object> f = new CompletableFuture<>();
        Thread t = new Thread(() -> {
            try {
                f.complete(steps.call());
            } catch (Throwable e) {
                // On failure, the dialogs are disposed so that the test's blocked call returns and
                // f.get reports the error.
                f.completeExceptionally(e);
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog) {
                        w.dispose();
                    }
                }
            }
        });
        // A daemon thread, so steps still waiting do not keep the JVM alive.
        t.setDaemon(true);
        t.start();
        return f;
    }

    /**
     * Waits until a window that matches shows, and a moment more, as a user does: a modal dialog
     * used at once after it shows may leave the event thread waiting in a dialog's loop.
     */
    static <T extends Window> T await(Class<T> type, Predicate<T> which) throws Exception {
        // Up to 300 tries at 50 ms intervals, about 15 s.
        for (int i = 0; i < 300; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing() && which.test(type.cast(w))) {
                    Thread.sleep(300);
                    // Lets the events already queued finish before the caller uses the window.
                    edt(() -> { });
                    return type.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " showed");
    }

    static <T extends Window> T await(Class<T> type) throws Exception {
        return await(type, w -> true);
    }

    /** The message of a JOptionPane dialog that shows, which is then closed. */
    static Object awaitMessage() throws Exception {
        JDialog d = await(JDialog.class, w -> find(w, JOptionPane.class) != null);
        JOptionPane pane = find(d, JOptionPane.class);
        Object m = pane.getMessage();
        // Closed later on the event thread, so this thread does not wait inside the dialog.
        later(() -> pane.setValue(JOptionPane.OK_OPTION));
        // A JLabel message gives its text, and any other message is returned as it is.
        return m instanceof javax.swing.JLabel ? ((javax.swing.JLabel) m).getText() : m;
    }

    /** Selects the entry and clicks it, as a user picks it. */
    static void clickListEntry(javax.swing.JList list, Object value, int clicks) throws Exception {
        edt(() -> {
            list.setSelectedValue(value, true);
            // Bounds of the selected cell. The click lands one pixel inside it.
            java.awt.Rectangle r = list.getCellBounds(list.getSelectedIndex(), list.getSelectedIndex());
            list.dispatchEvent(new java.awt.event.MouseEvent(list, java.awt.event.MouseEvent.MOUSE_CLICKED,
                0, 0, r.x + 1, r.y + 1, clicks, false));
        });
    }

    /** Clicks the window's button that shows the text, once the current events are done. */
    static void clickButton(Container w, String text) throws Exception {
        edt(() -> {
            for (javax.swing.JButton b : buttons(w)) {
                if (text.equals(b.getText())) {
                    // The click is queued, so edt returns before handlers that may show a modal
                    // dialog run.
                    later(b::doClick);
                }
            }
        });
    }

    /**
     * Collects depth first, including buttons inside nested containers.
     */
    static java.util.List<javax.swing.JButton> buttons(Container c) {
        java.util.List<javax.swing.JButton> r = new java.util.ArrayList<>();
        for (Component x : c.getComponents()) {
            if (x instanceof javax.swing.JButton) {
                r.add((javax.swing.JButton) x);
            } else if (x instanceof Container) {
                r.addAll(buttons((Container) x));
            }
        }
        return r;
    }

    static void later(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    static void edt(Runnable r) throws Exception {
        // Must not be called on the event thread, where invokeAndWait throws an Error.
        SwingUtilities.invokeAndWait(r);
    }

    static <T extends Component> T find(Container c, Class<T> type) {
        // Searches depth first and returns the first match, or null when there is none.
        for (Component x : c.getComponents()) {
            if (type.isInstance(x)) {
                return type.cast(x);
            }
            if (x instanceof Container) {
                T r = find((Container) x, type);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
