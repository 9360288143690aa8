/*
 * Shows a modal login dialog over the applet's frame and records whether the caller may go on. The
 * constructor builds the layout, wires the listeners and then calls setVisible(true). Because the
 * dialog is modal, that call blocks, so the constructor returns only once the dialog is disposed,
 * and getResultLogin can be read afterwards. Login passes the user ID and password to the
 * manager's getLoginUrl and judges the returned URL with AppletUtils.urlToBoolean. On success the
 * dialog closes; on failure it beeps, shows an error and clears both fields. Cancel and closing
 * the window both go through showStartPage.
 */
package jp.co.cybelio.svfconfapplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class LoginDlg extends JDialog {
  /**
   * Shared by all instances and read during construction: labels and buttons use it, and the title
   * border uses it minus two (12 gives 10).
   */
  public static int FONTSIZE = 12;
  /**
   * Captured when the dialog is created and used only to centre it; a 1920x1080 screen and a
   * 240x160 dialog give the location (840, 460).
   */
  private Dimension fDisplaySize = Toolkit.getDefaultToolkit().getScreenSize();
  private ManagerObject fManager = null;
    
  protected JLabel fUserIDLbl = new JLabel();
  /**
   * Despite its name, this field holds the user ID, and its text is what the login handler sends
   * as the ID.
   */
  protected JTextField fUserPassField = new JTextField();
  protected JLabel fPasswordLbl = new JLabel();
  protected JPasswordField fPasswordField = new JPasswordField();
  protected JButton fLoginBtn = new JButton();
  protected JButton fCancelBtn = new JButton();
  /**
   * Read by getResultLogin after the constructor returns: it becomes true on success, Cancel or
   * close, and false after a rejected attempt while the dialog stays open.
   */
  protected boolean fOk = true;
      
  public LoginDlg(ManagerObject mgr) {
    // The third argument makes the dialog modal, which is what lets the later setVisible(true)
    // block until dispose.
    super(JOptionPane.getFrameForComponent(mgr.getApplet().getContentPane()), "", true);
    fManager = mgr;
    this.setSize(240, 160);
    fUserIDLbl.setText(AppletUtils.getMessage("LoginDlg.1"));
    fPasswordLbl.setText(AppletUtils.getMessage("LoginDlg.2"));
    fLoginBtn.setText(AppletUtils.getMessage("LoginDlg.3"));
    fCancelBtn.setText(AppletUtils.getMessage("LoginDlg.4"));
    AppletUtils.setSizedFont(fUserIDLbl,       FONTSIZE);
    AppletUtils.setSizedFont(fPasswordLbl,     FONTSIZE);
    AppletUtils.setSizedFont(fLoginBtn,        FONTSIZE);
    AppletUtils.setSizedFont(fCancelBtn,       FONTSIZE);
    Container ContentPane = this.getContentPane();
    ContentPane.setLayout(new BorderLayout());
	      
    JPanel wPane = new JPanel();
    // Both side panels are fixed at 2 pixels wide to give thin margins; BorderLayout still takes
    // their height from the centre.
    wPane.setPreferredSize(new Dimension(2, wPane.getPreferredSize().height));
    ContentPane.add(wPane, BorderLayout.WEST);
    JPanel ePane = new JPanel();
    ePane.setPreferredSize(new Dimension(2, ePane.getPreferredSize().height));
    ContentPane.add(ePane, BorderLayout.EAST);
    JPanel cPane = new JPanel(new BorderLayout());
    cPane.setBorder(BorderFactory.createEtchedBorder());
    JPanel ccPane = new JPanel(new GridLayout(2, 2));
    TitledBorder tb = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), AppletUtils.getMessage("LoginDlg.5"));
    tb.setTitleFont(AppletUtils.createSizedFont(tb.getTitleFont(), FONTSIZE-2));
    tb.setTitleColor(Color.blue);
    ccPane.setBorder(tb);
    ccPane.add(fUserIDLbl);
    ccPane.add(fUserPassField);
    ccPane.add(fPasswordLbl);
    ccPane.add(fPasswordField);
    cPane.add(ccPane, BorderLayout.CENTER);
    
    // The key listener below is attached to the field itself, not to its document, so replacing
    // the document here does not remove it.
    fUserPassField.setDocument(new LogInTextPermission());
    ContentPane.add(cPane, BorderLayout.CENTER);
    JPanel sPane = new JPanel(new FlowLayout());
    sPane.setPreferredSize(new Dimension(sPane.getPreferredSize().width, 40));
    sPane.add(fLoginBtn);
    sPane.add(fCancelBtn);
    ContentPane.add(sPane, BorderLayout.SOUTH);
          
    fLoginBtn.setDefaultCapable(true);
    // Login starts disabled and is enabled only by the key-release check below once the user ID
    // field holds text.
    fLoginBtn.setEnabled(false);
    setTitle(AppletUtils.getMessage("LoginDlg.7"));
    // The dialog is centred using the screen size and the 240x160 size set above.
    setLocation((fDisplaySize.width - getSize().width)/2, (fDisplaySize.height - getSize().height)/2);
      
    // Checked on key release so the field text already includes the key; text changed without
    // keys does not re-run this check, so clearTxt disables the button itself.
    fUserPassField.addKeyListener(new KeyListener() {
      public void keyReleased(KeyEvent e) {
        if(fUserPassField.getText().equals("")) {
          fLoginBtn.setEnabled(false);
        }
        else {
          fLoginBtn.setEnabled(true);
        }
      }

      public void keyTyped(KeyEvent e) {
	      
      }
	
      public void keyPressed(KeyEvent e) {
	      
      }
    });
      
      
    fPasswordField.addKeyListener(new KeyListener() {
      public void keyReleased(KeyEvent e) {
	      
      }
	
      public void keyTyped(KeyEvent e) {
	      
      }
	
      public void keyPressed(KeyEvent e) {
	      
      }
    });
      
        
    fLoginBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        String id = fUserPassField.getText();
        // getPassword returns a char array, which is turned into a String here so it can be passed
        // to getLoginUrl.
        String ps = String.valueOf(fPasswordField.getPassword());           
        String url = fManager.getLoginUrl(id, ps);
        
        if (AppletUtils.urlToBoolean(url)) {
          fOk = true;
          LoginDlg.this.dispose();
        }
        else {
          Toolkit.getDefaultToolkit().beep();
          JOptionPane.showMessageDialog(JOptionPane.getFrameForComponent(fManager.getApplet()),
                                        AppletUtils.getMessage("LoginDlg.6"), SvfConfApplet.MSGBOXTITLE, 
                                        JOptionPane.ERROR_MESSAGE);
          // The dialog stays open after a rejected attempt, so the user can retry; fOk only
          // changes again on a later success, Cancel or close.
          fOk = false;
          clearTxt();
        }	    
      }
    });
        
    fCancelBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Cancel does not log in: it disposes the dialog and sends the browser to the server's top
        // page; standalone it ends the program.
        showStartPage();
        // Runs after showStartPage has already disposed the dialog, and is never reached
        // standalone because showStartPage exits the program.
        fOk = true;
      }
    });
      
    // Blocks here until dispose, because the dialog is modal; each listener above runs while this
    // call is waiting.
    setVisible(true);      
  }      
  /**
   * Closing the window is treated like Cancel; it runs before super, so standalone the program ends
   * while the dialog still holds its caller, and the normal close handling follows.
   */
  protected void processWindowEvent(WindowEvent e) {
    int id = e.getID();
    if (id == WindowEvent.WINDOW_CLOSING) {
      fOk = true;
      showStartPage();
    }
    super.processWindowEvent(e);
  }
  protected void showStartPage() {
    // スタンドアロンでは移動先のページが無いため、プログラムを終了する
    if (fManager.getApplet().isStandalone) {
      System.exit(0);
    }
    try {
      // Disposing first ends the modal block in the constructor, whether or not navigation
      // succeeds.
      dispose();
      String url = fManager.getCodeBase();
      int p = url.lastIndexOf("//");
      if (p >= 0) {
        String u1 = url.substring(0, p) + "//";
        String u2 = url.substring(p+2);
        p = u2.indexOf("/");
        if (p >= 0) {
          u2 = u2.substring(0, p+1);
        }
        url = u1 + u2;
        fManager.getApplet().getAppletContext().showDocument(new URL(url));
      }
    }
    catch (MalformedURLException e) {
      // A malformed URL is only printed; by then the dialog is already gone.
      e.printStackTrace();
    }
  }	
  /**
   * Meaningful only after the constructor has returned, that is, after the dialog has closed.
   */
  protected boolean getResultLogin() {
    return fOk;
  }
  /**
   * Called after a rejected login; setText does not fire the key listener, hence the explicit
   * disable below.
   */
  protected void clearTxt() {
    fUserPassField.setText("");
    fPasswordField.setText("");
    // 空のユーザIDではログインできないので、ボタンも無効に戻す
    fLoginBtn.setEnabled(false);
  }
};
