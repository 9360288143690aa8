/*
 * Builds a two-column Swing panel for managing users: a form on the left with a user ID, a
 * password and its confirmation, plus register and clear buttons, and a user list with a remove
 * button on the right. Key releases in the three fields re-run enableRegistButton, and list
 * selection re-runs enableRemoveButton. Register and remove send URLs built by fManager through
 * AppletUtils.urlToBoolean, then loadUserList refills the list from the list URL.
 * setupFunctionComponent must run before the other methods, because it creates every field they
 * use and stores the panel in the inherited fFunctionComponent.
 */
package jp.co.cybelio.svfconfapplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class UsersNode extends IndexTreeNode
{

    /**
     * Point size applied to the titles, labels, fields, buttons and list; it is not final, so a
     * change affects only panels built afterwards.
     */
    public static int FONTSIZE = 12;

    protected JPanel fBase;
    protected JTextField fUserIDField;
    protected JPasswordField fPasswordField1;
    protected JPasswordField fPasswordField2;
    protected JButton fRegistButton;
    protected JButton fClearButton;
    protected JList fUserList;
    /**
     * Backing model of fUserList; loadUserList clears and refills it.
     */
    protected DefaultListModel fListModel;
    protected JButton fRemoveButton;

    public UsersNode()
    {
        this(null);
    }

    public UsersNode(ManagerObject mgr)
    {
        this(mgr, "");
    }

    public UsersNode(ManagerObject mgr, String t)
    {
        this(mgr, t, null);
    }

    /**
     * obj is not used, and the super call always receives null in its place.
     */
    public UsersNode(ManagerObject mgr, String t, Object obj)
    {
        super(mgr, t, null, true);
    }

    public void setupFunctionComponent()
    {
        // One row and two columns give the form and the user list equal halves.
        fBase = new JPanel(new GridLayout(1, 2));

        JPanel lp = new JPanel(new BorderLayout());
        JPanel rp = new JPanel(new BorderLayout());
        TitledBorder tb = BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),
                AppletUtils.getMessage("UsersNode.1"));
        tb.setTitleColor(Color.blue);
        tb.setTitleFont(AppletUtils.createSizedFont(tb.getTitleFont(),
                FONTSIZE));
        lp.setBorder(tb);

        fUserIDField = new JTextField();
        fPasswordField1 = new JPasswordField();
        fPasswordField2 = new JPasswordField();

        // Four rows: user ID, password, password confirmation, and the button row.
        JPanel p1 = new JPanel(new GridLayout(4, 1));

        // Panels 2 pixels high go above and below each row as spacing; the same pattern repeats
        // for every row.
        JPanel p5 = new JPanel();
        p5.setPreferredSize(new Dimension(lp.getPreferredSize().width, 2));
        JPanel p6 = new JPanel();
        p6.setPreferredSize(new Dimension(lp.getPreferredSize().width, 2));
        JPanel p2 = new JPanel(new BorderLayout());
        JLabel l1 = new JLabel(AppletUtils.getMessage("UsersNode.2"));
        AppletUtils.setSizedFont(l1, FONTSIZE);
        AppletUtils.setSizedFont(fUserIDField, FONTSIZE);
        fUserIDField.setDocument(new LogInTextPermission());
        fUserIDField.addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent keyevent)
            {
            }

            // keyReleased is used rather than keyPressed so that the field already holds the
            // edited text when enableRegistButton reads it.
            public void keyReleased(KeyEvent keyevent)
            {
                enableRegistButton();
            }

            public void keyTyped(KeyEvent keyevent)
            {
            }

        });
        p2.add(l1, "West");
        p2.add(fUserIDField, "Center");
        p2.add(p5, "North");
        p2.add(p6, "South");
        p1.add(p2);

        // New spacer, row and label instances are needed because an AWT component has only one
        // parent, and adding the earlier ones again would move them out of the previous row.
        p5 = new JPanel();
        p5.setPreferredSize(new Dimension(lp.getPreferredSize().width, 2));
        p6 = new JPanel();
        p6.setPreferredSize(new Dimension(lp.getPreferredSize().width, 2));
        p2 = new JPanel(new BorderLayout());
        l1 = new JLabel(AppletUtils.getMessage("UsersNode.3"));
        AppletUtils.setSizedFont(l1, FONTSIZE);
        AppletUtils.setSizedFont(fPasswordField1, FONTSIZE);
        fPasswordField1.setDocument(new LogInTextPermission());
        fPasswordField1.addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent keyevent)
            {
            }

            public void keyReleased(KeyEvent keyevent)
            {
                enableRegistButton();
            }

            public void keyTyped(KeyEvent keyevent)
            {
            }
        });
        p2.add(l1, "West");
        p2.add(fPasswordField1, "Center");
        p2.add(p5, "North");
        p2.add(p6, "South");
        p1.add(p2);

        p5 = new JPanel();
        p5.setPreferredSize(new Dimension(lp.getPreferredSize().width, 2));
        p6 = new JPanel();
        p6.setPreferredSize(new Dimension(lp.getPreferredSize().width, 2));
        p2 = new JPanel(new BorderLayout());
        l1 = new JLabel(AppletUtils.getMessage("UsersNode.4"));
        AppletUtils.setSizedFont(l1, FONTSIZE);
        AppletUtils.setSizedFont(fPasswordField2, FONTSIZE);
        fPasswordField2.setDocument(new LogInTextPermission());
        fPasswordField2.addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent keyevent)
            {
            }

            public void keyReleased(KeyEvent keyevent)
            {
                enableRegistButton();
            }

            public void keyTyped(KeyEvent keyevent)
            {
            }
        });
        p2.add(l1, "West");
        p2.add(fPasswordField2, "Center");
        p2.add(p5, "North");
        p2.add(p6, "South");
        p1.add(p2);

        p5 = new JPanel();
        p5.setPreferredSize(new Dimension(lp.getPreferredSize().width, 2));
        p6 = new JPanel();
        p6.setPreferredSize(new Dimension(lp.getPreferredSize().width, 2));
        p2 = new JPanel(new BorderLayout());
        // Empty center filler that pushes the button pair to the east edge.
        JPanel p3 = new JPanel();
        JPanel p4 = new JPanel(new BorderLayout());
        fRegistButton = new JButton(AppletUtils.getMessage("UsersNode.5"));
        AppletUtils.setSizedFont(fRegistButton, FONTSIZE);
        fRegistButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent)
            {
                registButtonClicked();
            }
        });
        p4.add(fRegistButton, "West");
        fClearButton = new JButton(AppletUtils.getMessage("UsersNode.6"));
        AppletUtils.setSizedFont(fClearButton, FONTSIZE);
        fClearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent)
            {
                clearButtonClicked();
            }
        });
        p4.add(fClearButton, "East");
        // A fixed width of 160 holds both buttons side by side.
        p4.setPreferredSize(new Dimension(160, lp.getPreferredSize().height));
        p2.add(p3, "Center");
        p2.add(p4, "East");
        p2.add(p5, "North");
        p2.add(p6, "South");
        p1.add(p2);

        // The form rows are capped at 128 pixels high and placed North, while the empty Center
        // panel takes up the remaining height.
        p1.setPreferredSize(new Dimension(lp.getPreferredSize().width, 128));
        lp.add(p1, "North");
        lp.add(new JPanel(), "Center");

        tb = BorderFactory.createTitledBorder(BorderFactory
                .createEtchedBorder(), AppletUtils.getMessage("UsersNode.7"));
        tb.setTitleColor(Color.blue);
        tb.setTitleFont(AppletUtils.createSizedFont(tb.getTitleFont(),
                FONTSIZE));
        rp.setBorder(tb);
        fListModel = new DefaultListModel();
        fUserList = new JList(fListModel);
        fUserList.setCellRenderer(new GenListCellRenderer(FONTSIZE));
        JScrollPane sp = new JScrollPane(fUserList);
        fUserList.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent listselectionevent)
            {
                enableRemoveButton();
            }
        });
        AppletUtils.setSizedFont(fUserList, FONTSIZE);
        fRemoveButton = new JButton(AppletUtils.getMessage("UsersNode.8"));
        AppletUtils.setSizedFont(fRemoveButton, FONTSIZE);
        fRemoveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent)
            {
                removeButtonClicked();
            }
        });

        // Four 2-by-2 panels put a small margin on every side of the list area.
        p1 = new JPanel(new BorderLayout());
        p2 = new JPanel();
        p2.setPreferredSize(new Dimension(2, 2));
        p1.add(p2, "North");
        p2 = new JPanel();
        p2.setPreferredSize(new Dimension(2, 2));
        p1.add(p2, "South");
        p2 = new JPanel();
        p2.setPreferredSize(new Dimension(2, 2));
        p1.add(p2, "West");
        p2 = new JPanel();
        p2.setPreferredSize(new Dimension(2, 2));
        p1.add(p2, "East");

        p2 = new JPanel(new BorderLayout(2, 4));
        p2.add(sp, "Center");
        p3 = new JPanel(new BorderLayout());
        p5 = new JPanel();
        p3.add(p5, "Center");
        // The remove button is 80 pixels wide, and the empty panel to its west right-aligns it
        // under the list.
        fRemoveButton.setPreferredSize(new Dimension(80, rp
                .getPreferredSize().height));
        p3.add(fRemoveButton, "East");
        p2.add(p3, "South");

        p1.add(p2, "Center");
        rp.add(p1, "Center");

        fBase.add(lp);
        fBase.add(rp);
        fFunctionComponent = fBase;

        // These calls set the initial state: with empty fields and no selection, both buttons
        // start disabled, and then the list is filled.
        enableRegistButton();
        enableRemoveButton();
        loadUserList();
    }

    /**
     * Enabled only when the ID is non-empty and both passwords match; for example "x1"/"x1"
     * enables it and "x1"/"x" does not, and two empty passwords also count as matching.
     */
    protected void enableRegistButton()
    {
        boolean f = false;
        String un = fUserIDField.getText();
        String p1 = String.valueOf(fPasswordField1.getPassword());
        String p2 = String.valueOf(fPasswordField2.getPassword());
        if (!un.equals("") && p1.equals(p2))
            f = true;
        fRegistButton.setEnabled(f);
    }

    protected void enableRemoveButton()
    {
        boolean f = false;
        int sel = fUserList.getSelectedIndex();
        if (sel >= 0)
            f = true;
        fRemoveButton.setEnabled(f);
    }

    /**
     * The ID and first password are read and the URL is built before clearButtonClicked empties
     * the fields; reversing that order would send empty values. The list is reloaded only when
     * urlToBoolean reports success, and an error dialog is shown otherwise.
     */
    protected void registButtonClicked()
    {
        String un = fUserIDField.getText();
        String pw = String.valueOf(fPasswordField1.getPassword());
        String url = fManager.getAddUserUrl(un, pw);
        clearButtonClicked();
        if (AppletUtils.urlToBoolean(url)) {
            loadUserList();
        } else
            JOptionPane.showMessageDialog(
                    JOptionPane.getFrameForComponent(fManager.getApplet()),
                    AppletUtils.getMessage("UserNode.9"),
                    SvfConfApplet.MSGBOXTITLE, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * setText does not fire key events, so enableRegistButton is called here to disable the
     * register button after clearing.
     */
    protected void clearButtonClicked()
    {
        fUserIDField.setText("");
        fPasswordField1.setText("");
        fPasswordField2.setText("");
        enableRegistButton();
    }

    /**
     * Several users can be selected at once; the confirmation lists each name on its own line
     * after the message text.
     */
    protected void removeButtonClicked()
    {
        Object us[] = fUserList.getSelectedValues();
        int n = us.length;
        if (n > 0) {
            String msg = AppletUtils.getMessage("UsersNode.10");
            for (int i = 0; i < n; i++)
                msg = msg + "\n" + us[i].toString();

            Toolkit.getDefaultToolkit().beep();
            // Only Yes confirms; any other answer leaves the users in place.
            if (JOptionPane.showConfirmDialog(JOptionPane
                    .getFrameForComponent(fManager.getApplet()), msg,
                    SvfConfApplet.MSGBOXTITLE, JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                // Each selected user gets its own remove URL, and the individual results are
                // ignored; the single reload afterwards shows whatever removals took effect.
                for (int i = 0; i < n; i++) {
                    String un = us[i].toString();
                    String url = fManager.getRemoveUserUrl(un);
                    AppletUtils.urlToBoolean(url);
                }

                loadUserList();
            }
        }
    }

    /**
     * Each element of the fetched vector adds the text before its first '=': "abc=xyz" adds "abc",
     * "=x" adds an empty name, and "abc" with no '=' is skipped.
     */
    protected void loadUserList()
    {
        String url = fManager.getListUserUrl();
        EncodedVector vec = AppletUtils.urlToEncodedVector(url);
        // Clearing first keeps a reload from duplicating earlier entries.
        fListModel.clear();
        int n = vec.size();
        for (int i = 0; i < n; i++) {
            String un = vec.elementAt(i).toString();
            int p = un.indexOf("=");
            if (p >= 0)
                fListModel.addElement(un.substring(0, p));
        }

    }

    /**
     * Has nothing to commit, so the body is empty.
     */
    public void stopEditing()
    {
    }
}
