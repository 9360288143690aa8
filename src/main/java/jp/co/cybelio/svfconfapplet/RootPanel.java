/*
 * Lays out the main editing screen: a split pane with the index tree on the left and the right
 * root panel on the right. Below it is a bar with a label for the current properties text and OK
 * and Cancel buttons. The constructor builds everything and registers the tree, the right panel
 * and this panel with the manager, through which other classes reach them. OK ends any cell edit
 * and checks with the manager whether printers can be committed, then asks for confirmation and
 * commits the dirty data. Cancel ends editing, asks for confirmation, then rebuilds the applet
 * without the login phase.
 */
package jp.co.cybelio.svfconfapplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * RootPanelクラスです。
 */
public class RootPanel extends JPanel{
    /** フォントサイズ */
    public static int FONTSIZE = 14;
    
    /** 管理オブジェクト */
    protected ManagerObject fManager;
    
    /** 分割コンポーネント */
    protected JSplitPane fSplitPane;
    /** ボタンパネル */
    protected JPanel fButtonPanel;
    /** OKボタン */
    protected JButton fOkButton;
    /** キャンセルボタン */
    protected JButton fCancelButton;
    /** カレントプロパティ表示用 */
    protected JLabel fCurrentProperties;
    
    /**
     * コンストラクタ
     * @param mgr
     */
    public RootPanel(ManagerObject mgr){
        super(new BorderLayout());
        setBorder(BorderFactory.createEtchedBorder());
        // The manager must be set before initComponent, which hands it to the tree and the right
        // panel.
        fManager = mgr;
        initComponent();
    }
    
    /**
     * コンポーネントを構築します。
     */
    protected void initComponent(){
        this.fSplitPane = new JSplitPane();
        IndexTree tree = new IndexTree(fManager);
        JScrollPane scrollPane = new JScrollPane(tree);
        // Registered so the manager can reach the tree, for example when start rebuilds its nodes.
        this.fManager.setIndexTree(tree);
        JPanel propsPanel = new JPanel(new BorderLayout(2,2));
        
        propsPanel.add(scrollPane,"Center");
        fSplitPane.setLeftComponent(propsPanel);
        // The right side is created with the same manager and registered with it before being
        // placed.
        RightRootPanel rightRoot = new RightRootPanel(fManager);
        fManager.setRightRootPanel(rightRoot);
        fSplitPane.setRightComponent(rightRoot);
        add(fSplitPane,"Center");
        // The divider is placed 286 pixels from the left edge.
        fSplitPane.setDividerLocation(286);
        
        // From here on fManager.getRootPanel() returns this panel. RootNode and the applet use it
        // to hide and clear the screen before a rebuild.
        fManager.setRootPanel(this);
        
        /* ボタンパネル */
        fCurrentProperties = new JLabel("");
        AppletUtils.createSizedFont(fCurrentProperties,FONTSIZE);
        fCurrentProperties.setForeground(Color.blue);
        this.fButtonPanel = new JPanel(new BorderLayout());
        fButtonPanel.setBorder(BorderFactory.createEtchedBorder());
        // Height of 46 (2*21 + 4). The width of 1 is stretched by the South slot.
        fButtonPanel.setPreferredSize(new Dimension(1,2*21+4));
        // propsPanel is reused for the label row of the bottom bar. The split pane keeps its own
        // reference to the earlier panel.
        propsPanel = new JPanel(new BorderLayout());
        JPanel buttonBox = new JPanel(new FlowLayout());
        // サイズ調整用
        JPanel westSpacer = new JPanel();
        JPanel eastSpacer = new JPanel();
        // Both spacers are 16 pixels wide so the label sits inset from the bar edges.
        westSpacer.setPreferredSize(new Dimension(16,1));
        eastSpacer.setPreferredSize(new Dimension(16,1));
        propsPanel.add(westSpacer,"West");
        propsPanel.add(this.fCurrentProperties,"Center");
        propsPanel.add(eastSpacer,"East");
        fOkButton = new JButton(AppletUtils.getMessage("RootPanel.1"));
        // Both buttons use the same font face at plain size 13.
        fOkButton.setFont(new Font(fOkButton.getFont().getFontName(),Font.PLAIN,13));
        fCancelButton = new JButton(AppletUtils.getMessage("RootPanel.2"));
        fCancelButton.setFont(new Font(fCancelButton.getFont().getFontName(),Font.PLAIN,13));
        buttonBox.add(fOkButton);
        buttonBox.add(fCancelButton);
        fOkButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                okClicked();
            }
            });
        fCancelButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                cancelClicked();
            }
            });
        // 160 wide. In the East slot the width is kept and the height stretched.
        buttonBox.setPreferredSize(new Dimension(160,1));
        fButtonPanel.add(propsPanel,"Center");
        fButtonPanel.add(buttonBox,"East");
        add(fButtonPanel,"South");
    }
    
    /**
     * OKボタンの有効化
     */
    public void enableOkButton(){
        // Shorthand for enableOkButton(true).
        enableOkButton(true);
    }
    /**
     * OKボタンの有効化/無効化
     * @param f
     */
    public void enableOkButton(boolean f){
        // Used by the applet to disable OK when the properties fail to load.
        this.fOkButton.setEnabled(f);
    }
    /**
     * OKボタン処理
     */
    protected void okClicked(){
        // Stops cell editing first so the values being typed are counted by the check and as
        // dirty before the commit.
        fManager.stopEditing();
        // Commits are offered only when the manager allows them. Otherwise an information box is
        // shown and nothing changes.
        if(fManager.canCommitPrinters()){
            int n = fManager.questionBox(AppletUtils.getMessage("RootPanel.3"),JOptionPane.YES_NO_OPTION);
            if(n == JOptionPane.YES_OPTION){
                // After a successful commit OK disables itself until enableOkButton is called
                // again. On failure it stays enabled and an error box is shown.
                if(fManager.commitDirties()){
                    fOkButton.setEnabled(false);
                }else{
                    fManager.messageBox(AppletUtils.getMessage("RootPanel.4"),JOptionPane.ERROR_MESSAGE);
                }
            }            
        }else{
        	fManager.messageBox(AppletUtils.getMessage("RootPanel.5"),JOptionPane.INFORMATION_MESSAGE);
        }
    }
    
    /**
     * キャンセルボタン処理
     */
    protected void cancelClicked(){
        // Ends any cell edit before asking, so the rebuild below starts from settled values.
        fManager.stopEditing();
        int n = fManager.questionBox(AppletUtils.getMessage("RootPanel.6"),JOptionPane.YES_NO_OPTION);
        if(n == JOptionPane.YES_OPTION){
            // Uses the same hide, re-init, start and clear sequence as RootNode's OK, but the
            // login dialog is skipped.
            fManager.getRootPanel().setVisible(false);
            // ログインフェーズを省略して再度初期化
            fManager.getApplet().setPassLoginPhase(true);
            // Because the pass flag is now true, init does not open the login dialog.
            fManager.getApplet().init();
            fManager.getApplet().start();
            /* 表示パネル一度全削除 */
            fManager.getRootPanel().removeAll();
        }
    }

    public void setCurrentProperties(String s){
        // Sets the text of the label in the bottom bar.
        this.fCurrentProperties.setText(s);
    }

    public String getCurrentProperties(){
        return this.fCurrentProperties.getText();
    }
    
}
