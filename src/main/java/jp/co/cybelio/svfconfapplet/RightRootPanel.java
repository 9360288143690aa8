/*
 * Builds the right-hand pane: a dark header with a title label and a language combo, above a
 * FunctionParent that is handed to the manager to hold node panels. Choosing a language outside
 * initialisation maps the combo's display name to a locale code and calls
 * SvfConfApplet.setLanguageString. It then hides the root panel, sets the pass-login flag on the
 * applet, re-runs its init and start, and finally empties the root panel.
 */
package jp.co.cybelio.svfconfapplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class RightRootPanel extends JPanel {
  /**
   * Must be set before initComponent runs, because initComponent registers the function parent
   * with it.
   */
  protected ManagerObject fManager;
  protected JLabel fLabel;
  protected JLabel fVersion, fApVersion;
  protected JComboBox fCmbLang;
  protected FunctionParent fFunctionParent;
    
  public RightRootPanel(ManagerObject mgr) {
    super(new BorderLayout());
    setBorder(BorderFactory.createEtchedBorder());
    fManager = mgr;
    // init
    initComponent();
  }
  public void setTitle(String s) {
    fLabel.setText(s);
  }        
  protected void initComponent() {
    JPanel jp1 = new JPanel(new BorderLayout());
    JPanel jp3 = new JPanel(new BorderLayout());
    jp1.setBorder(BorderFactory.createEtchedBorder());
    jp1.setBackground(Color.darkGray);
    jp3.setBackground(Color.darkGray);
    // Reserves 150 pixels of width at the right end of the header for the language combo.
    jp3.setPreferredSize(new Dimension(150, 1));
    // RootPanel : Top-Section
    fLabel = new JLabel("");
    fLabel.setForeground(Color.cyan);
    fLabel.setFont(new Font(fLabel.getFont().getFontName(), Font.PLAIN, 16));
    fCmbLang = new JComboBox();
    fCmbLang.setBackground(Color.gray);
    fCmbLang.setForeground(Color.cyan);
    fCmbLang.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        CmbLang_CheckedChanged();
      }
    });
    jp1.add(fLabel, BorderLayout.WEST);
    jp3.add(fCmbLang,  BorderLayout.CENTER);
    jp1.add(jp3,    BorderLayout.EAST);
    jp1.setPreferredSize(new Dimension(2, 32));
    fFunctionParent = new FunctionParent();
    add(jp1, BorderLayout.NORTH);
    add(fFunctionParent, BorderLayout.CENTER);
        
    // Registers the centre container with the manager so node panels can be placed in it; done
    // last, once the container is in this panel.
    fManager.setFunctionParent(fFunctionParent);
  }
  protected void CmbLang_CheckedChanged() {
    // The combo can fire action events from programmatic selection changes as well as user picks;
    // none of them act while the manager reports it is initialising.
    if (!fManager.isNowInit()) {
      Object o = fCmbLang.getSelectedItem();
      if (o instanceof String) {
        String s = (String)o;
        if (s != null && s.length() > 0) {
          // Display names are matched ignoring case, and any unlisted name sets an empty language
          // string. A null, empty or non-String selection skips this mapping but still re-runs the
          // applet below.
          if (s.equalsIgnoreCase("Simplified Chinese"))  SvfConfApplet.setLanguageString("zh_CN");
          else if (s.equalsIgnoreCase("Traditional Chinese"))   SvfConfApplet.setLanguageString("zh_TW");
          else if (s.equalsIgnoreCase("Japanese"))        SvfConfApplet.setLanguageString("ja");
          else if (s.equalsIgnoreCase("German"))         SvfConfApplet.setLanguageString("de_DE");
          else if (s.equalsIgnoreCase("Western Europe"))          SvfConfApplet.setLanguageString("fr_FR");
          else if (s.equalsIgnoreCase("Thai"))           SvfConfApplet.setLanguageString("th_TH");
          else if (s.equalsIgnoreCase("Czech"))          SvfConfApplet.setLanguageString("cs_CZ");
          else if (s.equalsIgnoreCase("Korean"))         SvfConfApplet.setLanguageString("ko_KR");
          else if (s.equalsIgnoreCase("Spanish"))        SvfConfApplet.setLanguageString("es_ES");
          else if (s.equalsIgnoreCase("English"))        SvfConfApplet.setLanguageString("en");
          else                    SvfConfApplet.setLanguageString("");
        }
      }
            
      // Hidden before the applet re-runs init and start, and emptied only after start returns.
      fManager.getRootPanel().setVisible(false);
            
      // Set before init() so that the re-run of init sees it.
      fManager.getApplet().setPassLoginPhase(true);
      fManager.getApplet().init();
      fManager.getApplet().start();
            
      fManager.getRootPanel().removeAll();
    }
  }
};
