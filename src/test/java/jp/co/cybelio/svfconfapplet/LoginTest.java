/*
 * Checks login with a users.properties holding one user, admin with password secret, written
 * before each test. startProgram blocks on the modal LoginDlg, so a drive thread types the pair
 * and reads any refusal message. After a good login the tests check that the settings open and
 * that the users page registers and removes users in both the list and the file. Cancelling or
 * closing the dialog is checked in a separate JVM, which must exit with code 0 without any
 * settings frame.
 */
package jp.co.cybelio.svfconfapplet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LoginTest extends StandInTestBase {

    @BeforeEach
    void loginOn() throws Exception {
        write("users.properties", "admin=secret\n");
    }

    @Test
    void aWrongPairIsRefusedAndTheRightPairOpensTheSettings() throws Exception {
        Future<Object> f = drive(() -> {
            LoginDlg d = await(LoginDlg.class);
            // Queued on the event thread because the refusal message is modal; awaitMessage then
            // reads and closes it.
            later(() -> type(d, "admin", "wrong"));
            assertEquals("The user ID or the password is wrong.", awaitMessage());
            String[] fields = new String[1];
            // fields[0] starts null, which differs from "", so the loop runs at least once. It
            // then polls up to 300 times, 50 ms apart (about 15 s), until both fields read empty
            // on the event thread.
            for (int i = 0; i < 300 && !"".equals(fields[0]); i++) {
                Thread.sleep(50);
                edt(() -> fields[0] = d.fUserPassField.getText() + String.valueOf(d.fPasswordField.getPassword()));
            }
            assertEquals("", fields[0]);
            assertTrue(d.isShowing());
            later(() -> type(d, "admin", "secret"));
            return null;
        });
        startProgram();
        f.get();
        assertTrue(manager().getUseLogin());
        assertEquals("Users", manager().getIndexTreeUsersNode().toString());
        // With login in use, the root holds 4 children and the Users node is present.
        assertEquals(4, manager().getIndexTree().getRootNode().getChildCount());
    }

    @Test
    void cancelOrClosingEndsTheProgramWithoutTheSettings() throws Exception {
        // Each case runs in a child JVM because CancelProgram ends with System.exit, which would
        // otherwise end the test run.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        for (String how : Arrays.asList("cancel", "close")) {
            Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                "-Dcodebase=" + codeBase, "-Ddisp=ja,en", CancelProgram.class.getName(), how)
                .redirectErrorStream(true).start();
            // waitFor returns false after the 60 s timeout, and the case name is shown in the
            // failure.
            assertTrue(p.waitFor(60, TimeUnit.SECONDS), how);
            String out = new String(p.getInputStream().readAllBytes());
            // Exit 0 means the program ended by itself; the watcher in CancelProgram exits 3 if a
            // JFrame shows and 4 if waiting fails.
            assertEquals(0, p.exitValue(), how + ": " + out);
            assertFalse(out.contains("Exception"), out);
        }
    }

    @Test
    void usersAreRegisteredListedAndRemoved() throws Exception {
        Future<Object> f = drive(() -> {
            LoginDlg d = await(LoginDlg.class);
            later(() -> type(d, "admin", "secret"));
            return null;
        });
        startProgram();
        f.get();
        UsersNode u = (UsersNode) manager().getIndexTreeUsersNode();
        assertEquals("[admin]", u.fListModel.toString());
        u.fUserIDField.setText("guest");
        u.fPasswordField1.setText("pw1");
        u.fPasswordField2.setText("pw2");
        // setText fires no key events, so release calls the listeners directly; with pw1 and pw2
        // not matching, Register stays disabled.
        release(u.fPasswordField2);
        assertFalse(u.fRegistButton.isEnabled());
        u.fPasswordField2.setText("pw1");
        release(u.fPasswordField2);
        u.fRegistButton.doClick();
        // After registering, the button turns disabled again.
        assertFalse(u.fRegistButton.isEnabled());
        assertEquals("[admin, guest]", u.fListModel.toString());
        assertEquals("pw1", read("users.properties").getProperty("guest"));
        // The server's answer to getLoginUrl, read by urlToBoolean, accepts the new pair and
        // refuses a wrong password.
        assertTrue(AppletUtils.urlToBoolean(manager().getLoginUrl("guest", "pw1")));
        assertFalse(AppletUtils.urlToBoolean(manager().getLoginUrl("guest", "pw2")));

        u.fUserList.setSelectedValue("guest", true);
        assertTrue(u.fRemoveButton.isEnabled());
        // Removing asks a question in a modal JOptionPane, so a drive thread is waiting to answer
        // YES before the click blocks.
        Future<Object> yes = drive(() -> {
            JDialog d = await(JDialog.class, w -> find(w, JOptionPane.class) != null);
            later(() -> find(d, JOptionPane.class).setValue(JOptionPane.YES_OPTION));
            return null;
        });
        u.fRemoveButton.doClick();
        yes.get();
        assertEquals("[admin]", u.fListModel.toString());
        assertFalse(text("users.properties").contains("guest"));
    }

    /** Types the pair as a user does (the login button follows key releases) and presses Login. */
    static void type(LoginDlg d, String id, String pw) {
        d.fUserPassField.setText(id);
        release(d.fUserPassField);
        d.fPasswordField.setText(pw);
        // doClick runs on the calling thread, so callers queue type with later to keep it on the
        // event thread.
        d.fLoginBtn.doClick();
    }

    /** A key released in the field, as its key listeners hear it. */
    static void release(JTextField f) {
        for (java.awt.event.KeyListener l : f.getKeyListeners()) {
            // Each listener is called directly with a release of key A, since setText produces no
            // key events.
            l.keyReleased(new KeyEvent(f, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
        }
    }

    /** The program started as a user starts it, with Cancel pressed or the login dialog closed. */
    public static class CancelProgram {
        public static void main(String[] args) throws Exception {
            // A watcher answers the dialog. If a JFrame shows afterwards it exits with 3, and any
            // failure exits with 4, so only the program ending by itself gives 0.
            Thread t = new Thread(() -> {
                try {
                    LoginDlg d = await(LoginDlg.class);
                    if (args[0].equals("cancel")) {
                        later(d.fCancelBtn::doClick);
                    } else {
                        later(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
                    }
                    await(JFrame.class);
                    System.out.println("the settings opened");
                    System.exit(3);
                } catch (Throwable e) {
                    System.exit(4);
                }
            });
            // Daemon so that it cannot keep the JVM alive after the program ends.
            t.setDaemon(true);
            t.start();
            // Runs the program on this thread while the watcher answers its dialog.
            SvfConfApplet.main(args);
        }
    }
}
