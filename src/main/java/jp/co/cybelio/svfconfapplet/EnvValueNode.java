/*
 * Builds the settings panel for the report search path: a pair of radio buttons that turn the path
 * on or off, a text field with a comma-separated list of folders, and a folder button that opens
 * DirChooseDialog. setupFunctionComponent first loads the controls from the manager's report
 * properties. After that, each radio change or text edit writes the SearchPath.Used or
 * SearchPath.Path key straight back and marks the node, the properties and the manager as dirty.
 * Picked folders are added to the end of the text field, so they reach the properties through the
 * same document listener.
 */
package jp.co.cybelio.svfconfapplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class EnvValueNode extends IndexTreeNode {

  public static int FONTSIZE = 10;

  protected JPanel fBasePanel;
  protected JRadioButton fSearchPathRadioButton1;
  protected JRadioButton fSearchPathRadioButton2;
  protected JTextField fPathTextField;
  protected JButton fDirButton;
  protected JLabel fCommentLabel;

  /**
   * Holds the full path (folder plus child) from the last OK; it is the text added to the path
   * field.
   */
  protected String fLastDirectory = "";
  /**
   * The folder the dialog last showed, so that the next opening starts there; while it is "" the
   * dialog starts in the manager's base directory.
   */
  protected String fCurDirectory = "";

  public EnvValueNode() {
    this(null);
  }

  public EnvValueNode(ManagerObject manager) {
    this(manager, "");
  }

  public EnvValueNode(ManagerObject manager, String title) {
    this(manager, title, null);
  }

  public EnvValueNode(ManagerObject manager, String title, Object userObject) {
    super(manager, title, null, true);
  }

  public void setupFunctionComponent() {
    JPanel panel = new JPanel(new BorderLayout());
    this.fBasePanel = panel;
    panel.setBorder(BorderFactory.createEtchedBorder());

    // GridLayout ignores the BorderLayout constraints used below, so the three rows stack in the
    // order they are added.
    JPanel commonPanel = new JPanel(new GridLayout(3, 1));
    JPanel specialPanel = new JPanel(new BorderLayout());
    
    TitledBorder tb = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), AppletUtils.getMessage("EnvValueNode.1"));
    tb.setTitleColor(Color.blue);
    tb.setTitleFont(AppletUtils.createSizedFont(tb.getTitleFont(), FONTSIZE));
    commonPanel.setBorder(tb);
    JPanel radioPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
    this.fSearchPathRadioButton1 = new JRadioButton(AppletUtils.getMessage("EnvValueNode.2"));
    this.fSearchPathRadioButton2 = new JRadioButton(AppletUtils.getMessage("EnvValueNode.3"));
    AppletUtils.setSizedFont(this.fSearchPathRadioButton1, FONTSIZE);
    this.fSearchPathRadioButton1.setForeground(Color.black);
    AppletUtils.setSizedFont(this.fSearchPathRadioButton2, FONTSIZE);
    this.fSearchPathRadioButton2.setForeground(Color.black);
    ButtonGroup group = new ButtonGroup();
    group.add(this.fSearchPathRadioButton1);
    group.add(this.fSearchPathRadioButton2);
    radioPanel.add(this.fSearchPathRadioButton1);
    radioPanel.add(this.fSearchPathRadioButton2);
    this.fSearchPathRadioButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        pathOnOff();
      }
    });
    this.fSearchPathRadioButton2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        pathOnOff();
      }
    });

    JPanel pathPanel = new JPanel(new BorderLayout());
    this.fPathTextField = new JTextField();
    AppletUtils.setSizedFont(this.fPathTextField, FONTSIZE + 4);
    this.fPathTextField.setForeground(Color.black);
    this.fPathTextField.setPreferredSize(new Dimension(FONTSIZE + 12,
        FONTSIZE + 12));
    this.fDirButton = new JButton(this.fManager.getImageIcon("folderOpen.jpg"));
    this.fDirButton.setPreferredSize(new Dimension(FONTSIZE + 24,
        FONTSIZE + 12));
    this.fDirButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doDialog();
      }
    });
    pathPanel.add(this.fPathTextField, BorderLayout.CENTER);
    pathPanel.add(this.fDirButton, BorderLayout.EAST);
    // Any insert, removal or attribute change in the text writes the whole text to SearchPath.Path
    // at once, with no separate apply step.
    this.fPathTextField.getDocument().addDocumentListener(new DocumentListener() {
      public void changedUpdate(DocumentEvent e) {
        pathTextChanged();
      }
      public void insertUpdate(DocumentEvent e) {
        pathTextChanged();
      }
      public void removeUpdate(DocumentEvent e) {
        pathTextChanged();
      }
    });

    JPanel commentPanel = new JPanel(new BorderLayout());
    this.fCommentLabel = new JLabel(AppletUtils.getMessage("EnvValueNode.4"));
    AppletUtils.setSizedFont(this.fCommentLabel, FONTSIZE + 4);
    this.fCommentLabel.setForeground(Color.blue);

    commentPanel.add(this.fCommentLabel, BorderLayout.CENTER);

    commonPanel.add(radioPanel, BorderLayout.NORTH);
    commonPanel.add(pathPanel, BorderLayout.CENTER);
    commonPanel.add(commentPanel, BorderLayout.SOUTH);

    panel.add(commonPanel, BorderLayout.NORTH);
    panel.add(specialPanel, BorderLayout.CENTER);

    this.fFunctionComponent = panel;
    // initComponentStatus runs after the listeners are attached, so setting the text also fires
    // pathTextChanged, and pathOnOff then writes SearchPath.Used. Both mark the node dirty, so
    // setDirty(false) comes last and its value is the one that stays.
    this.initComponentStatus();
    this.pathOnOff();
    this.setDirty(false);
  }

  protected void pathOnOff() {
    // If neither radio button is selected, as when no report properties were loaded, this counts
    // as off and "False" is stored.
    String xStr = "False";
    if (this.fSearchPathRadioButton1.isSelected()) {
      enableComponents(true);
      xStr = "True";
    } else {
      enableComponents(false);
    }
    // The manager returns the SvfProperties meant for this key; the value is written into that
    // object directly.
    SvfProperties xProp = this.fManager.setVfReportProperties("SearchPath.Used");
    xProp.setProperty("SearchPath.Used", xStr);
    this.setDirty();
  }
  
  protected void enableComponents(boolean status) {
    this.fPathTextField.setEnabled(status);
    this.fDirButton.setEnabled(status);
    // The comment label is disabled too, so it looks greyed out while the search path is off.
    this.fCommentLabel.setEnabled(status);
  }
  
  protected void pathTextChanged() {
    String xStr = this.fPathTextField.getText();
    SvfProperties xProp = this.fManager.setVfReportProperties("SearchPath.Path");
    xProp.setProperty("SearchPath.Path", xStr);
    this.setDirty();
  }

  protected void initComponentStatus() {
    SvfProperties xProperties = this.fManager.getVfReportProperties();
    // The instanceof test also fails for null; in that case both radio buttons stay unselected and
    // the text stays empty.
    if (xProperties instanceof SvfProperties) {
      xProperties = this.fManager.getVfReportProperties("SearchPath.Used");
      String xBiddenStr = xProperties.getProperty("SearchPath.Used", "");
      // Only "true", in any letter case, selects the first button; a missing or other value
      // selects the second.
      if (xBiddenStr.equalsIgnoreCase("true")) {
        this.fSearchPathRadioButton1.setSelected(true);
      } else {
        this.fSearchPathRadioButton2.setSelected(true);
      }
      xProperties = this.fManager.getVfReportProperties("SearchPath.Path");
      String xStr = xProperties.getProperty("SearchPath.Path", "");
      this.fPathTextField.setText(xStr);
    }
  }
  
  protected void doDialog() {
    DirChooseDialog dlg = new DirChooseDialog(this.fManager, this.fBasePanel,
        true);
    // Modal, so this call blocks until the user presses OK or Cancel.
    dlg.doDialog(this.fCurDirectory);
    if (dlg.isOk()) {
      this.fLastDirectory = dlg.getResult();
      this.fCurDirectory = dlg.getCurDirectory();
      
      String xText = this.fPathTextField.getText();
      // The existing text is brought to the manager's separator before the new folder is added.
      // With '\' as the separator, "C:/a" plus the chosen "C:\b\" gives "C:\a,C:\b\"; with an
      // empty field only the new folder is written.
      xText = xText.replace('\\', '/').replace('/', ManagerObject.fFileSeparatorChar);
      if (!xText.equals("")) xText = xText + ",";
      xText = xText + this.fLastDirectory;
      this.fPathTextField.setText(xText);
    }
  }
  
  /**
   * Marks the node, the manager's report properties and the manager itself as changed together, so
   * that saving at any of these levels sees the edit.
   */
  public void setDirty() {
    super.setDirty();
    this.fManager.getVfReportProperties().setDirty();
    this.fManager.setDirty();
  }
  
  public void stopEditing() {
  }
}
