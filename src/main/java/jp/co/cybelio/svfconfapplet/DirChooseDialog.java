/*
 * A modal folder browser that fetches directory listings from the applet's server instead of the
 * local disk, by calling SvfSoFileUtils.serverobject on the manager's code base. The
 * current-directory field holds the state: each call to setListItem sends it to the server as the
 * name parameter, and fills the list with the sorted subdirectories. If the server does not answer
 * "ok", the field is cleared and the volume list is shown instead. A single click puts the picked
 * name in the child field and a double click moves into that folder. The caller runs doDialog,
 * then reads isOk, getResult and getCurDirectory once the dialog has closed.
 */
package jp.co.cybelio.svfconfapplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DirChooseDialog extends JDialog implements ListSelectionListener {
  /**
   * Public and not final, so a change affects dialogs built after it, and the cell renderer reads
   * it again on every paint.
   */
  public static int FONTSIZE = 14;

  protected ManagerObject fManager;
  protected Dimension fScreenSize;
  protected JTextField fCurDirTextField;
  protected JTextField fChildDirTextField;

  protected DefaultListModel fListModel;
  protected JList fList;
  protected ImageIcon fDirImage;

  /**
   * Set to true only by the OK button; doDialog resets it, so closing the window any other way
   * leaves it false.
   */
  protected boolean fResult;

  public DirChooseDialog(ManagerObject manager, Component parent) {
    this(manager, parent, true);
  }

  public DirChooseDialog(ManagerObject manager, Component parent,
      boolean modal) {
    super(JOptionPane.getFrameForComponent(parent), AppletUtils
        .getMessage("DirChooseDialog.1"), modal);
    this.fManager = manager;
    // The renderer shows this icon beside every list entry, so it is loaded once here.
    this.fDirImage = fManager.getImageIcon("folder.jpg");
    // initComponents reads fManager for the button icons, so the manager must be assigned before
    // it runs.
    this.initComponents();
  }

  protected void initComponents() {
    this.fScreenSize = Toolkit.getDefaultToolkit().getScreenSize();

    this.getContentPane().setLayout(new BorderLayout());

    JPanel northPanel = new JPanel(new BorderLayout());
    JPanel centerPanel = new JPanel(new BorderLayout());
    JPanel southPanel = new JPanel(new BorderLayout());

    // northPanel
    JPanel curDirRow = new JPanel(new BorderLayout());
    JLabel curDirLabel = new JLabel(AppletUtils.getMessage("DirChooseDialog.2"));
    curDirLabel.setForeground(Color.black);
    AppletUtils.setSizedFont(curDirLabel, FONTSIZE);
    // Read-only: the path changes only through navigation, and getResult and getCurDirectory read
    // this text back as the chosen location.
    this.fCurDirTextField = new JTextField(256);
    this.fCurDirTextField.setEditable(false);
    AppletUtils.setSizedFont(this.fCurDirTextField, FONTSIZE);
    this.fCurDirTextField.setOpaque(true);
    this.fCurDirTextField.setBackground(Color.white);
    this.fCurDirTextField.setForeground(Color.black);
    JPanel curDirField = new JPanel(new BorderLayout());
    JPanel topSpacer = new JPanel();
    JPanel bottomSpacer = new JPanel();
    topSpacer.setPreferredSize(new Dimension(16, 4));
    bottomSpacer.setPreferredSize(new Dimension(16, 4));
    curDirField.add(topSpacer, BorderLayout.NORTH);
    curDirField.add(bottomSpacer, BorderLayout.SOUTH);
    curDirField.add(this.fCurDirTextField, BorderLayout.CENTER);
    curDirRow.add(curDirLabel, BorderLayout.WEST);
    curDirRow.add(curDirField, BorderLayout.CENTER);

    JPanel navButtons = new JPanel(new FlowLayout(FlowLayout.LEADING));
    JButton upDirButton = new JButton(this.fManager
        .getImageIcon("ImgUpDir.jpg"));
    // 14 + 12 gives a 26 by 26 pixel icon button.
    upDirButton.setPreferredSize(new Dimension(FONTSIZE + 12, FONTSIZE + 12));
    upDirButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        toParentDirectory();
      }
    });

    JButton homeButton = new JButton(this.fManager.getImageIcon("ImgHome.jpg"));
    homeButton.setPreferredSize(new Dimension(FONTSIZE + 12, FONTSIZE + 12));
    homeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        toHomeDirectory();
      }
    });

    navButtons.add(upDirButton);
    navButtons.add(homeButton);

    JPanel northNorth = new JPanel();
    JPanel northSouth = new JPanel();
    northNorth.setPreferredSize(new Dimension(16, 4));
    northSouth.setPreferredSize(new Dimension(16, 4));

    northPanel.add(curDirRow, BorderLayout.CENTER);
    northPanel.add(navButtons, BorderLayout.EAST);
    northPanel.add(northNorth, BorderLayout.NORTH);
    northPanel.add(northSouth, BorderLayout.SOUTH);

    // centerPanel
    this.fListModel = new DefaultListModel();
    this.fList = new JList(this.fListModel);
    // The dialog registers itself, but its valueChanged does nothing; picking and navigating
    // happen in MyMouseListener.
    this.fList.addListSelectionListener(this);
    this.fList.setCellRenderer(new MyCellRenderer(this));

    this.fList.addMouseListener(new MyMouseListener());
    // Single selection keeps getSelectedValue tied to the one row the user clicked.
    this.fList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // padding
    JPanel eastPad = new JPanel();
    JPanel westPad = new JPanel();
    JPanel southPad = new JPanel();
    JPanel northPad = new JPanel();
    eastPad.setPreferredSize(new Dimension(4, 1));
    westPad.setPreferredSize(new Dimension(4, 1));
    southPad.setPreferredSize(new Dimension(1, 4));
    northPad.setPreferredSize(new Dimension(1, 4));
    centerPanel.add(eastPad, BorderLayout.EAST);
    centerPanel.add(westPad, BorderLayout.WEST);
    centerPanel.add(southPad, BorderLayout.SOUTH);
    centerPanel.add(northPad, BorderLayout.NORTH);
    centerPanel.add(new JScrollPane(this.fList), BorderLayout.CENTER);

    // southPanel
    JPanel childDirRow = new JPanel(new BorderLayout());
    JPanel buttonRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
    JLabel childDirLabel = new JLabel(AppletUtils
        .getMessage("DirChooseDialog.3"));
    childDirLabel.setForeground(Color.black);
    AppletUtils.setSizedFont(childDirLabel, FONTSIZE);
    // Read-only as well; only a single click in the list fills it, and setListItem empties it
    // whenever the listing is reloaded.
    this.fChildDirTextField = new JTextField(256);
    this.fChildDirTextField.setEditable(false);
    AppletUtils.setSizedFont(this.fChildDirTextField, FONTSIZE);
    this.fChildDirTextField.setOpaque(true);
    this.fChildDirTextField.setBackground(Color.white);
    this.fChildDirTextField.setForeground(Color.black);
    JPanel childDirField = new JPanel(new BorderLayout());
    JPanel childTopSpacer = new JPanel();
    JPanel childBottomSpacer = new JPanel();
    childTopSpacer.setPreferredSize(new Dimension(16, 4));
    childBottomSpacer.setPreferredSize(new Dimension(16, 4));
    childDirField.add(childTopSpacer, BorderLayout.NORTH);
    childDirField.add(childBottomSpacer, BorderLayout.SOUTH);
    childDirField.add(this.fChildDirTextField, BorderLayout.CENTER);
    childDirRow.add(childDirLabel, BorderLayout.WEST);
    childDirRow.add(childDirField, BorderLayout.CENTER);

    JButton okButton = new JButton(AppletUtils.getMessage("DirChooseDialog.4"));
    AppletUtils.setSizedFont(okButton, FONTSIZE);
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        fResult = true;
        // dispose ends a modal show() call, so control goes back to the caller of doDialog, which
        // can then read fResult.
        DirChooseDialog.this.dispose();
      }
    });

    JButton cancelButton = new JButton(AppletUtils
        .getMessage("DirChooseDialog.5"));
    AppletUtils.setSizedFont(cancelButton, FONTSIZE);
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        fResult = false;
        DirChooseDialog.this.dispose();
      }
    });
    // padding
    JPanel buttonLeftPad = new JPanel();
    JPanel buttonRightPad = new JPanel();
    buttonLeftPad.setPreferredSize(new Dimension(4, 1));
    buttonRightPad.setPreferredSize(new Dimension(4, 1));

    buttonRow.add(buttonLeftPad);
    buttonRow.add(okButton);
    buttonRow.add(cancelButton);
    buttonRow.add(buttonRightPad);

    JPanel southNorth = new JPanel();
    JPanel southSouth = new JPanel();
    southNorth.setPreferredSize(new Dimension(16, 4));
    southSouth.setPreferredSize(new Dimension(16, 4));

    southPanel.add(childDirRow, BorderLayout.CENTER);
    southPanel.add(buttonRow, BorderLayout.EAST);
    southPanel.add(southNorth, BorderLayout.NORTH);
    southPanel.add(southSouth, BorderLayout.SOUTH);

    // container
    this.getContentPane().add(northPanel, BorderLayout.NORTH);
    this.getContentPane().add(centerPanel, BorderLayout.CENTER);
    this.getContentPane().add(southPanel, BorderLayout.SOUTH);

    this.setSize(500, 330);
    // Centres the dialog on the screen; on a 1920 by 1080 screen, (1920 - 500) / 2 and (1080 -
    // 330) / 2 place it at 710, 375.
    this.setLocation((this.fScreenSize.width - this.getSize().width) / 2,
        (this.fScreenSize.height - this.getSize().height) / 2);
    this.setTitle(AppletUtils.getMessage("DirChooseDialog.6"));
  }

  protected void toParentDirectory() {
    boolean found = false;
    String xPath = this.fCurDirTextField.getText();
    // Asks the server for the parent of the path shown; the path is URL-encoded because it can
    // contain separators and spaces.
    String xUrl = this.fManager.getCodeBase()
        + "SvfSoFileUtils.serverobject?proc=parentdir&name="
        + URLEncoder.encode(xPath);
    EncodedVector xResponse = AppletUtils.urlToEncodedVector(xUrl,
        this.fManager.getVfReportEncoding());
    // The instanceof test also rejects a null response. The server's verdict is read from the
    // response's jobresult value, which is "" when missing and so counts as failure.
    if (xResponse instanceof EncodedVector
        && xResponse.getResponseKeyValue("jobresult").equalsIgnoreCase("ok")) {
      xPath = (String) xResponse.elementAt(0);
      // Backslashes are first turned into slashes, then every slash into the manager's separator,
      // so both server styles come out the same. With '/' as the separator, "C:\data" becomes
      // "C:/data/" after the trailing separator is added.
      xPath = xPath.replace('\\', '/').replace('/',
          ManagerObject.fFileSeparatorChar);
      if (!xPath.endsWith(ManagerObject.fFileSeparator)) {
        xPath = xPath + ManagerObject.fFileSeparator;
      }
      this.fCurDirTextField.setText(xPath);
      setListItem();
      found = true;
    }
    // With no parent, for example at a volume root, the fields are cleared and the volumes are
    // listed, so a later double click starts a path from the volume name.
    if (!found) {
      this.fListModel.clear();
      this.fCurDirTextField.setText("");
      this.fChildDirTextField.setText("");
      xUrl = this.fManager.getCodeBase()
          + "SvfSoFileUtils.serverobject?proc=volumelist";
      Vector xVolumes = AppletUtils.urlToEncodedVector(xUrl, this.fManager
          .getVfReportEncoding());
      Collections.sort(xVolumes, new StringComparator());
      int count = xVolumes.size();
      for (int i = 0; i < count; i++) {
        this.fListModel.addElement(xVolumes.elementAt(i));
      }
    }
  }

  protected void toHomeDirectory() {
    // setListItem falls back to the volume list if the server rejects this base directory.
    this.fCurDirTextField.setText(this.fManager.getBaseDirectory());
    setListItem();
  }

  public void doDialog() {
    doDialog("");
  }

  public void doDialog(String path) {
    // Reset before showing, so a result left from an earlier use of the same dialog cannot count
    // as OK.
    this.fResult = false;
    if (path.equals("")) {
      path = this.fManager.getBaseDirectory();
    }
    this.fCurDirTextField.setText(path);
    setListItem();

    // With a modal dialog this call blocks until OK or Cancel disposes it; with modal false it
    // returns at once and fResult is still false.
    this.show();
  }

  /**
   * Joins the current directory and the child name, each ending in a separator. With '/' as the
   * separator, "/data" and "forms" give "/data/forms/". If no child is picked the current
   * directory is returned, and if both are empty the result is "".
   */
  public String getResult() {
    String xPath = this.fCurDirTextField.getText();
    xPath = xPath.replace('\\', '/').replace('/',
        ManagerObject.fFileSeparatorChar);
    if (!xPath.equals("") && !xPath.endsWith(ManagerObject.fFileSeparator)) {
      xPath = xPath + ManagerObject.fFileSeparator;
    }
    String xChildPath = this.fChildDirTextField.getText();
    xChildPath = xChildPath.replace('\\', '/').replace('/',
        ManagerObject.fFileSeparatorChar);
    xPath = xPath + xChildPath;
    if (!xPath.equals("") && !xPath.endsWith(ManagerObject.fFileSeparator)) {
      xPath = xPath + ManagerObject.fFileSeparator;
    }
    return xPath;
  }

  /**
   * Same separator handling as getResult but without the child name; EnvValueNode keeps this value
   * as the start folder for the next dialog.
   */
  public String getCurDirectory() {
    String xPath = this.fCurDirTextField.getText();
    xPath = xPath.replace('\\', '/').replace('/',
        ManagerObject.fFileSeparatorChar);
    if (!xPath.equals("") && !xPath.endsWith(ManagerObject.fFileSeparator)) {
      xPath = xPath + ManagerObject.fFileSeparator;
    }
    return xPath;
  }

  protected void setListItem() {
    boolean found = false;
    this.fListModel.clear();
    // The old child name belongs to the previous folder, so it is cleared before each reload.
    this.fChildDirTextField.setText("");
    String xUrl = this.fManager.getCodeBase()
        + "SvfSoFileUtils.serverobject?proc=filelist&name="
        + URLEncoder.encode(this.fCurDirTextField.getText());
    Vector xList = new Vector();
    EncodedVector xResponse = AppletUtils.urlToEncodedVector(xUrl,
        this.fManager.getVfReportEncoding());
    if (xResponse instanceof EncodedVector
        && xResponse.getResponseKeyValue("jobresult").equalsIgnoreCase("ok")) {
      xList = toDirVector(xResponse);
      found = true;
    }
    // On failure the bad path is blanked, so getCurDirectory returns "" while the volumes are
    // listed.
    if (!found) {
      this.fCurDirTextField.setText("");
      xUrl = this.fManager.getCodeBase()
          + "SvfSoFileUtils.serverobject?proc=volumelist";
      xList = AppletUtils.urlToEncodedVector(xUrl, this.fManager
          .getVfReportEncoding());
      Collections.sort(xList, new StringComparator());
    }
    int count = xList.size();
    for (int i = 0; i < count; i++) {
      this.fListModel.addElement(xList.elementAt(i));
    }
  }

  /**
   * Keeps only entries whose text starts with "directory:" in any letter case, and cuts at the
   * first colon, which always ends that prefix. For example "Directory:reports" becomes "reports",
   * and entries with other prefixes are dropped.
   */
  protected Vector toDirVector(Vector vector) {
    Vector result = new Vector();
    int count = vector.size();
    for (int i = 0; i < count; i++) {
      String xStr1 = (String) vector.elementAt(i);
      if (xStr1.toLowerCase().startsWith("directory:")) {
        int xPos = xStr1.indexOf(":");
        xStr1 = xStr1.substring(xPos + 1);
        result.addElement(xStr1);
      }
    }
    Collections.sort(result, new StringComparator());
    return result;
  }

  public boolean isOk() {
    return fResult;
  }

  public void valueChanged(ListSelectionEvent e) {
  }

  /**
   * One JLabel is reused to paint every row, so each call must set text, icon, colours and font
   * again, or values from the previous row would show.
   */
  static class MyCellRenderer extends JLabel implements ListCellRenderer {

    final DirChooseDialog dialog;

    MyCellRenderer(DirChooseDialog dialog) {
      this.dialog = dialog;
    }

    public Component getListCellRendererComponent(JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus) {
      this.setText((String) value);
      this.setIcon(this.dialog.fDirImage);

      if (isSelected) {
        this.setOpaque(true);
        super.setBackground(list.getSelectionBackground());
        super.setForeground(list.getSelectionForeground());

      } else {
        // A null background and foreground make the label use its parent's colours for rows that
        // are not selected.
        super.setBackground(null);
        super.setForeground(null);
      }
      AppletUtils.setSizedFont(this, DirChooseDialog.FONTSIZE);

      return this;
    }
  }

  class MyMouseListener implements MouseListener {
    public void mouseClicked(MouseEvent e) {
      String xName = (String) fList.getSelectedValue();
      // Clicks on empty space, or with nothing selected, do nothing.
      if (AppletUtils.isEmptyString(xName))
        return;
      // The first click of a double click already lands in the else branch and fills the child
      // field; setListItem then clears it when the folder is entered.
      if (e.getClickCount() == 2) {
        // getCurDirectory ends a non-empty directory with a separator. After going to the volume
        // list that text is empty, so the volume name alone becomes the new path.
        String xPath = getCurDirectory() + xName;
        xPath = xPath.replace('\\', '/').replace('/',
            ManagerObject.fFileSeparatorChar);
        if (!xPath.endsWith(ManagerObject.fFileSeparator)) {
          xPath += ManagerObject.fFileSeparator;
        }
        fCurDirTextField.setText(xPath);
        setListItem();
      } else {
        // A single click only records the name; the folder is entered on OK through getResult, or
        // on a double click.
        fChildDirTextField.setText(xName);
      }
    }

    public void mouseReleased(MouseEvent e) {

    }

    public void mouseMoved(MouseEvent e) {

    }

    public void mouseExited(MouseEvent e) {

    }

    public void mouseEntered(MouseEvent e) {

    }

    public void mousePressed(MouseEvent e) {

    }

    public void mouseDragged(MouseEvent e) {

    }
  }

}
