/*
 * Provides the tree node whose panel adds new printers. setupFunctionComponent builds a panel with
 * a name field, a default-PDL combo, hidden X/Y offset editors and Add/Clear buttons, and binds it
 * to fFunctionComponent. setupPDLList must run after that, because it fills fPDLList with the
 * manager's default PDLs. Selecting a PDL copies its AdjustX/AdjustY settings into the offset
 * editors. Add validates the name and asks the manager to create the printer from the name, the
 * selected PDL's node and those offsets. A document listener keeps the Add button enabled only
 * while the name is non-empty.
 */
package jp.co.cybelio.svfconfapplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class PrintersNode extends IndexTreeNode {
  /**
   * Base size for this panel: titles and labels use it, the combo renderer uses it plus 2 (14),
   * and the buttons use it plus 4 (16).
   */
  public static int FONTSIZE = 12;
  // operation panel
  protected JPanel fBase;
    
  protected JLabel fPrinterNameLabel;
  protected JTextField fPrinterNameTextField;
    
  protected JLabel fPDLLabel;
  protected JComboBox fPDLList;
    
  protected JLabel fSpinLabelX, fSpinLabelY;
  protected CSpinDoubleEdit fSpinEditX, fSpinEditY;
    
  protected JButton fAddButton, fClearButton;
    
  public PrintersNode() {
    this(null);
  }
  public PrintersNode(ManagerObject mgr) {
    this(mgr, "");
  }
  public PrintersNode(ManagerObject mgr, String t) {
    this(mgr, t, null);
  }
  public PrintersNode(ManagerObject mgr, String t, Object obj) {
    super(mgr, t, null, true);
  }    
  /**
   * Creates every component that the other methods touch, so it must run before setupPDLList,
   * clearButtonClicked or any listener can work.
   */
  public void setupFunctionComponent() {
    // Base Panel
    fBase = new JPanel(new BorderLayout());
    JPanel north  = new JPanel(new BorderLayout());
    JPanel center = new JPanel(new BorderLayout());
    JPanel south  = new JPanel(new GridLayout(2, 1));
    TitledBorder tb;
    // Base Panel
    tb = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),  AppletUtils.getMessage("PrintersNode.1"));
    tb.setTitleColor(Color.blue);
    tb.setTitleFont(AppletUtils.createSizedFont(tb.getTitleFont(), FONTSIZE));
    fBase.setBorder(tb);
    // PrinterName   
    tb = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),  AppletUtils.getMessage("PrintersNode.2"));
    tb.setTitleColor(Color.blue);
    tb.setTitleFont(AppletUtils.createSizedFont(tb.getTitleFont(), FONTSIZE));
    north.setBorder(tb);
    fPrinterNameLabel = new JLabel(AppletUtils.getMessage("PrintersNode.3"));
    AppletUtils.setSizedFont(fPrinterNameLabel, FONTSIZE);
    fPrinterNameLabel.setForeground(Color.black);
    fPrinterNameTextField = new JTextField(32);
    AppletUtils.setSizedFont(fPrinterNameTextField, FONTSIZE);
    fPrinterNameTextField.setForeground(Color.black);
    // A document listener fires on every insert or remove, including setText from
    // clearButtonClicked, so the Add button's state always follows the text.
    fPrinterNameTextField.getDocument().addDocumentListener(new DocumentListener() {
      public void changedUpdate(DocumentEvent e) {
        printerNameChanged();
      }
      public void insertUpdate(DocumentEvent e) {
        printerNameChanged();
      }
      public void removeUpdate(DocumentEvent e) {
        printerNameChanged();
      }
    });
    north.add(fPrinterNameLabel, BorderLayout.WEST);
    north.add(fPrinterNameTextField, BorderLayout.CENTER);
    // In BorderLayout only the height of a NORTH or SOUTH child matters, so the 1-pixel width here
    // just fixes this section at 64 pixels high.
    north.setPreferredSize(new Dimension(1, 64));            
    // PDL List(Combo)
    tb = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),  AppletUtils.getMessage("PrintersNode.4"));
    tb.setTitleColor(Color.blue);
    tb.setTitleFont(AppletUtils.createSizedFont(tb.getTitleFont(), FONTSIZE));
    center.setBorder(tb);
    fPDLLabel = new JLabel(AppletUtils.getMessage("PrintersNode.5"));
    AppletUtils.setSizedFont(fPDLLabel, FONTSIZE);
    fPDLLabel.setForeground(Color.black);
    fPDLList = new JComboBox(new Vector());
    // The combo uses the label's font face in bold, four points larger than the label: a 12-point
    // label gives 16.
    fPDLList.setFont(new Font(fPDLLabel.getFont().getFontName(), Font.BOLD, fPDLLabel.getFont().getSize()+4));
    fPDLList.setBackground(Color.white);
    fPDLList.setRenderer(new SizedListCellRenderer(fPDLLabel.getFont().getFontName(), FONTSIZE+2, 1));
    fPDLList.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent ie) {
        // Deselection events are ignored, so only the newly chosen PDL updates the offsets.
        if (ie.getStateChange() == ItemEvent.SELECTED) defaultPdlSelected(ie);
      }
    });
    JPanel p1 = new JPanel(new BorderLayout());
    p1.add(fPDLLabel, BorderLayout.WEST);
    p1.add(fPDLList,  BorderLayout.CENTER);
    center.add(p1, BorderLayout.NORTH);
    center.setPreferredSize(new Dimension(1, 64));
    // SpinEdit
    tb = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),  AppletUtils.getMessage("PrintersNode.6"));
    tb.setTitleColor(Color.blue);
    tb.setTitleFont(AppletUtils.createSizedFont(tb.getTitleFont(), FONTSIZE));
    south.setBorder(tb);
    JPanel s1 = new JPanel(new BorderLayout());
    JPanel s2 = new JPanel(new BorderLayout());
    fSpinLabelX = new JLabel(AppletUtils.getMessage("PrintersNode.7"));
    fSpinLabelY = new JLabel(AppletUtils.getMessage("PrintersNode.8"));
    fSpinEditX = new CSpinDoubleEdit(0.0, 1);
    fSpinEditY = new CSpinDoubleEdit(0.0, 1);
    fSpinEditX.setEditable(true);
    fSpinEditY.setEditable(true);
    AppletUtils.setSizedFont(fSpinLabelX, FONTSIZE);
    AppletUtils.setSizedFont(fSpinLabelY, FONTSIZE);
    fSpinLabelX.setForeground(Color.black);
    fSpinLabelY.setForeground(Color.black);
    AppletUtils.setSizedFont(fSpinEditX, FONTSIZE);
    AppletUtils.setSizedFont(fSpinEditY, FONTSIZE);
    // add
    JPanel s1e = new JPanel(); s1e.setPreferredSize(new Dimension(128, 12));
    JPanel s2e = new JPanel(); s2e.setPreferredSize(new Dimension(128, 12));
    s1.add(fSpinLabelX, BorderLayout.WEST);
    s1.add(fSpinEditX,  BorderLayout.CENTER);
    s1.add(s1e,         BorderLayout.EAST);
    s2.add(fSpinLabelY, BorderLayout.WEST);
    s2.add(fSpinEditY,  BorderLayout.CENTER);
    s2.add(s2e,         BorderLayout.EAST);
    fSpinEditX.setMinimumSize(new Dimension(64, 32));
    fSpinEditY.setMinimumSize(new Dimension(64, 32));
    south.add(s1);
    south.add(s2);
    JPanel south2 = new JPanel(new BorderLayout());
    // The offset editors are hidden but stay in use: addButtonClicked still reads them, so new
    // printers get the offsets copied from the selected PDL unless Clear reset them.
    south.setVisible(false);
    south2.add(south, BorderLayout.NORTH);
    south2.add(new JPanel(), BorderLayout.CENTER);
    south2.setPreferredSize(new Dimension(1, 64));
    // From here on, south refers to the 64-pixel wrapper, which is what the upper panel lays out,
    // so the space stays reserved while the editors are hidden.
    south = south2;
    // Layout
    JPanel upper = new JPanel(new BorderLayout());
    JPanel lower = new JPanel(new BorderLayout());
    upper.add(north,  BorderLayout.NORTH);
    upper.add(center, BorderLayout.CENTER);
    upper.add(south,  BorderLayout.SOUTH);
    lower.setPreferredSize(new Dimension(1, 152));
    JPanel l1 = new JPanel(); JPanel l2 = new JPanel(new FlowLayout(FlowLayout.TRAILING)); JPanel l3 = new JPanel();
    l1.setPreferredSize(new Dimension(16, 32));
    l2.setPreferredSize(new Dimension(16, 32));
    fAddButton   = new JButton(AppletUtils.getMessage("PrintersNode.9"));
    fClearButton = new JButton(AppletUtils.getMessage("PrintersNode.10"));
    fAddButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addButtonClicked();
      }
    });
    fClearButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        clearButtonClicked();
      }
    });
    AppletUtils.setSizedFont(fAddButton,   FONTSIZE+4);
    AppletUtils.setSizedFont(fClearButton, FONTSIZE+4);
    l2.add(fAddButton);
    l2.add(fClearButton);
    lower.add(l1, BorderLayout.NORTH);
    lower.add(l2, BorderLayout.CENTER);
    lower.add(l3, BorderLayout.SOUTH);
    fBase.add(upper, BorderLayout.CENTER);
    fBase.add(lower, BorderLayout.SOUTH);
    // Component bind
    fFunctionComponent = fBase;
    // setStatus
    enableAddButton();
  }            
  protected void defaultPdlSelected(ItemEvent ie) {
    Object o = ie.getItem();
    if (o instanceof DefaultPDL) {
      DefaultPDL pdl = (DefaultPDL)o;
      if (pdl instanceof DefaultPDL) {
        IndexTreeNode tn = pdl.fNode;
        if (tn instanceof IndexTreeNode) {
          // Missing keys fall back to "0.0", and keys are matched ignoring case through
          // getTableKeyValue.
          String x = tn.getNodeProperty().getTableKeyValue("AdjustX", "0.0");
          String y = tn.getNodeProperty().getTableKeyValue("AdjustY", "0.0");
          fSpinEditX.setText(x);
          fSpinEditY.setText(y);
        }
      }
    }
  }
  protected void enableAddButton() {
    boolean f = true;
    String pn = fPrinterNameTextField.getText();
    if (pn.equals("")) f = false;
    fAddButton.setEnabled(f);
  }            
  /**
   * Does nothing unless a DefaultPDL is selected. It then checks the name in order: an empty name
   * only beeps, a name failing isAnKeyString or one already in use shows an information message,
   * and an addPrinter call returning false shows an error.
   */
  protected void addButtonClicked() {
    Object o = fPDLList.getSelectedItem();
    if (o instanceof DefaultPDL) {
      DefaultPDL pdl = (DefaultPDL)o;
      // x, y    
      double x = AppletUtils.stringToDouble(fSpinEditX.getText());
      double y = AppletUtils.stringToDouble(fSpinEditY.getText());
      // PrinterName
      String pn = fPrinterNameTextField.getText();                        
      if (!AppletUtils.isEmptyString(pn)) {
        if (AppletUtils.isAnKeyString(pn)) {
          IndexTreeNode def = pdl.fNode;                        
          if (fManager.isUniquePrinterName(pn)) {
            if (!fManager.addPrinter(pn, def, x, y)) {
              fManager.messageBox(AppletUtils.getMessage("PrintersNode.11"), JOptionPane.ERROR_MESSAGE);           
            }
          }
          else {                        
            fManager.messageBox(AppletUtils.getMessage("PrintersNode.12"), JOptionPane.INFORMATION_MESSAGE);
          }                        
        }
        else {
          fManager.messageBox(AppletUtils.getMessage("PrintersNode.13"), JOptionPane.INFORMATION_MESSAGE);
        }               
      }
      else {
        Toolkit.getDefaultToolkit().beep();
      }
    }
  }      
  /**
   * Resets the name and both offsets but leaves the PDL selection alone; clearing the name also
   * disables Add through the document listener.
   */
  protected void clearButtonClicked() {
    fPrinterNameTextField.setText("");
    fSpinEditX.setText("0");
    fSpinEditY.setText("0");
  }      
  protected void printerNameChanged() {
    enableAddButton();
  }
  /**
   * Appends without clearing, so each call adds the manager's whole list again. With the default
   * combo model, adding the first item already selects it and fires the SELECTED event that copies
   * its offsets. Index 0 is then selected explicitly, and an empty list leaves nothing selected.
   */
  public void setupPDLList() {
    Vector v = fManager.getDefaultPDLVector();
    int n = v.size();
    for (int i=0; i<n; i++) {
      fPDLList.addItem(v.elementAt(i));
    }
    if (n > 0) {
      fPDLList.setSelectedIndex(0);
    }
  }
  public void stopEditing() {
        
  }
};
