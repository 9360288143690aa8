/*
 * Builds the control panel shown for the index tree's root node: a path field with a folder
 * button, a guidance label with an OK button, and two version labels. The folder button opens a
 * file chooser asking for vfreport.properties, and choosing a different directory fills the path
 * field and enables OK. OK first confirms discarding unsaved changes when the manager reports
 * dirty state, then stores the chosen directory on the applet and re-runs the applet's init and
 * start. pathTextChanged and initComponentStatus are empty overridable hooks. The first is called
 * on every edit of the path field, the second once the panel is fully built.
 */
package jp.co.cybelio.svfconfapplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** 
 * RootNodeクラスです。
 */
public class RootNode extends IndexTreeNode{
    /** 表示フォントサイズ */
    public static int FONTSIZE = 10;
    
    /** 基幹パネル */
    protected JPanel fBasePanel;
    /** ファイルパスを示すテキストフィールド */
    protected JTextField fPathTextField;
    /** ファイル選択用ボタン */
    protected JButton fDirButton;
    /** ガイドコメントラベル */
    protected JLabel fCommentLabel;
    /** OKボタン */
    protected JButton fOkButton;
    /** svfバージョンラベル */
    protected JLabel fSvfVersionLabel;
    /** appletバージョンラベル */
    protected JLabel fVersionLabel;
    /** カレントディレクトリ */
    protected String fCurDirectory = "";
    
    /**
     * Each constructor delegates to the next one with a default, ending in the four-argument one.
     */
    public RootNode(){
        this(null);
    }
    /**
     * コンストラクタ
     * @param mgr
     */
    public RootNode(ManagerObject mgr){
        this(mgr,"");
    }
    /**
     * コンストラクタ
     * @param mgr
     * @param name
     */
    public RootNode(ManagerObject mgr,String name){
        this(mgr,name,null);
    }
    /**
     * コンストラクタ
     * @param mgr
     * @param name
     * @param value
     */
    public RootNode(ManagerObject mgr,String name,Object value){
        // Only the manager and name reach IndexTreeNode, together with a null value and a true
        // flag.
        super(mgr,name,null,true);
    }
    
    /**
     * 機能コンポーネントを構築します。
     */
    public void setupFunctionComponent(){
        // 最下層ダミーパネルの準備
        JPanel base = new JPanel(new BorderLayout());
        // Kept in a field so doDialog can parent the file chooser on this panel.
        fBasePanel = base;
        base.setBorder(BorderFactory.createEtchedBorder());
        // GridLayout with three fixed rows but only two children added, so the third row stays
        // empty and leaves space under the OK row.
        JPanel upper = new JPanel(new GridLayout(3,1));
        JPanel center = new JPanel(new BorderLayout());
        
        TitledBorder tb = BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(),
            AppletUtils.getMessage("RootNode.1"));
        tb.setTitleColor(Color.blue);
        // With the default FONTSIZE of 10 the title is drawn at size 14.
        tb.setTitleFont(AppletUtils.createSizedFont(tb.getTitleFont(),FONTSIZE+4));
        upper.setBorder(tb);
        
        JPanel pathPanel = new JPanel(new BorderLayout());
        this.fPathTextField = new JTextField();
        AppletUtils.setSizedFont(fPathTextField,FONTSIZE+4);
        fPathTextField.setForeground(Color.black);
        // Preferred size is 22 by 22 at FONTSIZE 10. In the Center slot of BorderLayout the width
        // is stretched, so only the height counts.
        fPathTextField.setPreferredSize(new Dimension(FONTSIZE+12,FONTSIZE+12));
        fDirButton = new JButton(fManager.getImageIcon("folderOpen.jpg"));
        // 24 wide by 22 high, so the button matches the field height.
        fDirButton.setPreferredSize(new Dimension(FONTSIZE+12+12,FONTSIZE+12));
        fDirButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                doDialog();
            }
            });
        pathPanel.add(fPathTextField,"Center");
        pathPanel.add(fDirButton,"East");
        
        // Every insert, removal or attribute change fires pathTextChanged, including the setText
        // calls in doDialog and setVfReportPath.
        fPathTextField.getDocument().addDocumentListener(new DocumentListener(){
            public void changedUpdate(DocumentEvent e) {
                pathTextChanged();
            }
            public void insertUpdate(DocumentEvent e) {
                pathTextChanged();
            }
            public void removeUpdate(DocumentEvent e) {
                pathTextChanged();
            }});
        
        JPanel okPanel = new JPanel(new BorderLayout());
        JPanel spacer = new JPanel();
        spacer.setPreferredSize(new Dimension(16,8));
        this.fCommentLabel = new JLabel(AppletUtils.getMessage("RootNode.2"));
        AppletUtils.setSizedFont(fCommentLabel,FONTSIZE+2);
        fCommentLabel.setForeground(Color.blue);
        this.fOkButton = new JButton(AppletUtils.getMessage("RootNode.3"));
        AppletUtils.setSizedFont(fOkButton,FONTSIZE+2);
        // Fixed 64 by 64 size in the East slot.
        fOkButton.setPreferredSize(new Dimension(64,64));
        okPanel.add(spacer,"North");
        okPanel.add(fCommentLabel,"Center");
        okPanel.add(fOkButton,"East");
        
        // OK starts disabled, and within this class only doDialog enables it, when a different
        // directory is picked.
        fOkButton.setEnabled(false);
        fOkButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                okButtonClicked();
            }
            });
        
        // GridLayout ignores the North and South strings and stacks the labels in add order. Both
        // labels start with no text.
        JPanel versionPanel = new JPanel(new GridLayout(2,1));
        fSvfVersionLabel = new JLabel();
        fVersionLabel = new JLabel();
        fSvfVersionLabel.setForeground(Color.blue);
        fVersionLabel.setForeground(Color.blue);
        versionPanel.add(fSvfVersionLabel,"North");
        versionPanel.add(fVersionLabel,"South");
        AppletUtils.setSizedFont(fSvfVersionLabel,FONTSIZE+4);
        AppletUtils.setSizedFont(fVersionLabel,FONTSIZE+4);
        
        
        base.add(versionPanel,"South");
        // As with the version panel, the constraint strings are ignored here and add order decides
        // the rows.
        upper.add(pathPanel,"Center");
        upper.add(okPanel,"South");
        
        // Works out to a height of 128 pixels (0*32 + 4*32). The 16 width is stretched by the
        // North slot.
        upper.setPreferredSize(new Dimension(16,0*32+4*32));
        
        base.add(upper,"North");
        base.add(center,"Center");
        
        // Published as the node's function component. initComponentStatus runs last so the hook
        // sees every field already created.
        this.fFunctionComponent = base;
        initComponentStatus();
    }
    
    /**
     * パス文字列変更時、呼び出し
     */
    protected void pathTextChanged(){
    }
    
    /**
     * コンポーネントの状態を初期化します。
     */
    protected void initComponentStatus(){
        
    }
    
    /**
     * OKボタンクリック処理
     */
    protected void okButtonClicked(){
        // go stays true unless there are unsaved changes, and then only a Yes answer restores it.
        boolean go = true;
        if(fManager.isDirty()){
            go = false;
            int n = fManager.questionBox(AppletUtils.getMessage("RootNode.4"),JOptionPane.YES_NO_OPTION);
            if(n == JOptionPane.YES_OPTION){
                go = true;
            }
        }
        
        if(go){
            // The directory is stored on the applet because it outlives the re-run of init, which
            // creates a new manager and panels.
            fManager.getApplet().setCurrentVfReportDirectory(fCurDirectory);
            // The current screen is hidden before init and start build a replacement, and it is
            // emptied afterwards.
            fManager.getRootPanel().setVisible(false);
            // 新しい値(開いた)を使って再度初期化
            fManager.getApplet().init();
            fManager.getApplet().start();
            /* 表示パネル一度全削除 */
            fManager.getRootPanel().removeAll();
        }
    }

    /**
     * ファイル選択ダイアログを開きます。
     *
     */
    protected void doDialog(){
        // Parents the chooser on the base panel and turns off typing of names, so the path can
        // only be picked.
        FileChooseDialog dlg = new FileChooseDialog(fManager,this.fBasePanel,true);
        dlg.setEditable(false);
        dlg.setRequiredFileName("vfreport.properties");
        
        // Empty means no directory has been chosen yet. The manager's base directory is then the
        // start point, and it stays in fCurDirectory even if the dialog is cancelled.
        if(fCurDirectory.equals("")){
            fCurDirectory = fManager.getBaseDirectory();
        }
        dlg.doDialog(fCurDirectory);
        if(dlg.isOk()){
            String prevDirectory = fCurDirectory;
            // Backslashes are first turned into slashes, then all slashes into the manager's
            // separator. For example, with separator '\\', C:/a\\b becomes C:\\a\\b.
            fCurDirectory = dlg.getCurDirectory().replace('\\','/').replace('/',ManagerObject.fFileSeparatorChar);
            this.fPathTextField.setText(fCurDirectory);
            // Compared ignoring case, so picking the same directory again leaves OK as it was. OK
            // is never disabled here once enabled.
            if(!prevDirectory.equalsIgnoreCase(fCurDirectory))
                this.fOkButton.setEnabled(true);
        }
    }
    
    public void setVfReportPath(String path){
        // Fires pathTextChanged through the document listener, but changes neither fCurDirectory
        // nor the OK button.
        this.fPathTextField.setText(path);
    }
    
    public String getVfReportPath(){
        // Returns the field text, which can differ from fCurDirectory when set through
        // setVfReportPath.
        return this.fPathTextField.getText();
    }

    /* (非 Javadoc)
     * @see jp.co.cybelio.svfconfapplet.IndexTreeNode#setDirty()
     */
    public void setDirty(){
    }
    
    /* (非 Javadoc)
     * @see jp.co.cybelio.svfconfapplet.IndexTreeNode#stopEditing()
     */
    public void stopEditing(){
    }
    
}
