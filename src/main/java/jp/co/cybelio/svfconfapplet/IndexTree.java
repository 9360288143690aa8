/*
 * Builds the left-hand navigation tree. The root holds the environment, printers and defaults
 * nodes, plus a users node only when the manager uses login. The environment node holds the
 * barcode, link field, environment value and debug nodes, and all of these are registered with the
 * manager. Selecting a node retitles the right panel, swaps in that node's function component and
 * makes it the manager's current properties. Right-clicking a user-defined printer node opens a
 * menu to make it the default, rename it or delete it. Renaming enables in-place editing only
 * until editingStopped or editingCanceled turns it off again, and editingStopped validates and
 * applies the new name.
 */
package jp.co.cybelio.svfconfapplet;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

//=============================================================================
// 左の木構造
//
public class IndexTree extends JTree
        implements TreeModelListener, TreeSelectionListener, CellEditorListener
{

    /** フォントサイズ（標準） */
    public static int FONTSIZE = 10;

    //-----------------------------------------------------------------------

    protected ManagerObject fManager;

    /**
     * Top-level nodes under the root. fUsersNode stays null when login is not used.
     */
    protected RootNode fRootNode;
    protected IndexTreeNode fEnvironsNode;
    protected PrintersNode fPrintersNode;
    protected IndexTreeNode fDefaultsNode;
    protected UsersNode fUsersNode;

    /* [環境の設定] */

    protected IndexTreeNode fBarcodeNode;                       // 1 バーコードのの設定
    protected IndexTreeNode fLinkFieldNode;                     // 2 詳細指定(リンクフィールドの設定)
    protected IndexTreeNode fEnvValueNode;                      // 3 詳細指定(環境値の設定)
    protected IndexTreeNode fDebugNode;                         // 4 デバッグの指定

    protected JPopupMenu fPrintersPopup;
    protected JMenuItem fDefaultPrinterMenu;
    protected JMenuItem fRenamePrinterMenu;
    protected JMenuItem fDeletePrinterMenu;
    /**
     * The node and path last right-clicked with the printer menu shown; the menu handlers and
     * editingStopped act on them. They are null until the first such click.
     */
    protected IndexTreeNode fPopupNode;
    protected TreePath fPopupPath;

    protected MyTreeModel fTreeModel;
    /**
     * Parallel arrays for the row paths and their expanded flags, filled by saveState and cleared
     * by restoreState.
     */
    protected TreePath[] fTreePath;
    protected boolean[] fPathState;

    //=======================================================================
    // インナークラス
    //
    static class MyTreeModel extends DefaultTreeModel
    {
        /**
         * Back-reference to the tree that created this model.
         */
        final IndexTree tree;

        public MyTreeModel(IndexTree tree, IndexTreeNode root)
        {
            super(root);
            this.tree = tree;
        }
    }
    //=======================================================================

    public IndexTree(ManagerObject mgr)
    {
        super();

        // JTree shows renderer tooltips only once it is registered with the shared ToolTipManager.
        ToolTipManager.sharedInstance().registerComponent(this);

        // The root is created here; setupCoreNodes reads it back from the model, so the model must
        // be set first.
        fTreeModel = new MyTreeModel(this, new RootNode());
        fTreeModel.addTreeModelListener(this);
        super.setModel(fTreeModel);
        // The tree is not editable by default, so this editor is used only after the rename menu
        // enables editing.
        super.setCellEditor(new DefaultTreeCellEditor(this, new SvfTreeCellRenderer()));
        super.setCellRenderer(new SvfTreeCellRenderer());

        // The manager is stored before setupCoreNodes because every node built there is given it.
        fManager = mgr;
        setupCoreNodes();

        initComponent();

        addTreeSelectionListener(this);
        // The listener is attached to the editor installed above; replacing the editor later would
        // lose the editingStopped and editingCanceled handling.
        super.getCellEditor().addCellEditorListener(this);

        addMouseListener(
            new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    treeMouseClicked(e);
                }
            }
        );

        // Only row 0, the root, is expanded, so its children show collapsed.
        super.expandRow(0);             // ルートだけ開く
        return;
    }

    //-----------------------------------------------------------------------

    protected void setupCoreNodes()
    {
        // The cast relies on the constructor having created the model with a RootNode.
        fRootNode = (RootNode)getModel().getRoot();
        fRootNode.setManager(fManager);
        fRootNode.setTitle(AppletUtils.getMessage("IndexTree.1"));
        fRootNode.setNodeClass(IndexTreeNode.NODECLASS_ROOTNODE);
        fRootNode.setupFunctionComponent();

        fEnvironsNode = new FunctionNode(fManager, AppletUtils.getMessage("IndexTree.2"));
        fEnvironsNode.setNodeClass(IndexTreeNode.NODECLASS_ENVIRONSNODE);

        fPrintersNode = new PrintersNode(fManager, AppletUtils.getMessage("IndexTree.3"));
        fPrintersNode.setNodeClass(IndexTreeNode.NODECLASS_PRINTERSNODE);
        fPrintersNode.setupFunctionComponent();

        fDefaultsNode = new FunctionNode(fManager, AppletUtils.getMessage("IndexTree.4"));
        fDefaultsNode.setNodeClass(IndexTreeNode.NODECLASS_DEFAULTSNODE);

        // The users node is built only when login is in use; otherwise null is passed to the
        // manager below.
        if (fManager.getUseLogin()) {
            fUsersNode = new UsersNode(fManager, AppletUtils.getMessage("IndexTree.16"));
            fUsersNode.setNodeClass(IndexTreeNode.NODECLASS_USERSNODE);
            fUsersNode.setupFunctionComponent();
        }

        fManager.setIndexTreeRootNode(fRootNode);
        fManager.setIndexTreeEnvironsNode(fEnvironsNode);
        fManager.setIndexTreePrintersNode(fPrintersNode);
        fManager.setIndexTreeDefaultsNode(fDefaultsNode);
        fManager.setIndexTreeUsersNode(fUsersNode);

        fBarcodeNode = new BarcodeFunction(fManager, AppletUtils.getMessage("IndexTree.5"));
        fBarcodeNode.setNodeClass(IndexTreeNode.NODECLASS_BARCODENODE);

        fLinkFieldNode = new LinkFieldFunction(fManager, AppletUtils.getMessage("IndexTree.6"));
        fLinkFieldNode.setNodeClass(IndexTreeNode.NODECLASS_LINKFIELDNODE);

        fEnvValueNode = new EnvValueNode(fManager, AppletUtils.getMessage("IndexTree.7"));
        fEnvValueNode.setNodeClass(IndexTreeNode.NODECLASS_ENVVALUENODE);

        fDebugNode = new DebugFunction(fManager, AppletUtils.getMessage("IndexTree.8"));
        fDebugNode.setNodeClass(IndexTreeNode.NODECLASS_DEBUGNODE);

        fManager.setBarcodeNode(fBarcodeNode);
        fManager.setLinkFieldNode(fLinkFieldNode);
        fManager.setEnvValueNode(fEnvValueNode);
        fManager.setDebugNode(fDebugNode);

        // The order of the add calls gives the display order: environment, printers, defaults,
        // then users.
        fRootNode.add(fEnvironsNode);
        fRootNode.add(fPrintersNode);
        fRootNode.add(fDefaultsNode);
        if (fManager.getUseLogin()) {
            fRootNode.add(fUsersNode);
        }

        fEnvironsNode.add(fBarcodeNode);
        fEnvironsNode.add(fLinkFieldNode);
        fEnvironsNode.add(fEnvValueNode);
        fEnvironsNode.add(fDebugNode);

        return;
    }
    //-----------------------------------------------------------------------

    protected void initComponent()
    {
        // Root handles let the top-level nodes be expanded and collapsed.
        setShowsRootHandles(true);

        fPrintersPopup = new JPopupMenu();
        fDefaultPrinterMenu = new JMenuItem(AppletUtils.getMessage("IndexTree.9"));
        fRenamePrinterMenu = new JMenuItem(AppletUtils.getMessage("IndexTree.10"));
        fDeletePrinterMenu = new JMenuItem(AppletUtils.getMessage("IndexTree.11"));

        // Each menu item uses a font two points above FONTSIZE, 12 with the default of 10.
        AppletUtils.setSizedFont(fDefaultPrinterMenu, FONTSIZE+2);
        AppletUtils.setSizedFont(fRenamePrinterMenu, FONTSIZE+2);
        AppletUtils.setSizedFont(fDeletePrinterMenu, FONTSIZE+2);

        fDefaultPrinterMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                defaultPrinterMenuClicked();
            }
        });

        fRenamePrinterMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                renamePrinterMenuClicked();
            }
        });

        fDeletePrinterMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deletePrinterMenuClicked();
            }
        });

        fPrintersPopup.add(fDefaultPrinterMenu);
        fPrintersPopup.add(fRenamePrinterMenu);
        fPrintersPopup.add(fDeletePrinterMenu);

        return;
    }
    //-----------------------------------------------------------------------
    //  ノードの欄内表示の更新
    //
    public void rebuildNode(IndexTreeNode n)
    {
        // nodeStructureChanged makes JTree forget the expanded state below the node. Expansion of
        // the rows visible before the change is therefore saved and reapplied around it. This is
        // done only when the model is a DefaultTreeModel.
        TreeModel tm = getModel();
        if (tm instanceof DefaultTreeModel) {
            DefaultTreeModel dtm = (DefaultTreeModel)tm;
            saveState();
            dtm.nodeStructureChanged(n);
            restoreState();
        }

        return;
    }
    //-----------------------------------------------------------------------
    //  ノードの開閉状況を記憶
    //
    protected void saveState()
    {
        // One entry is recorded for each visible row: its path and whether it is expanded.
        int n = getRowCount();
        fTreePath = new TreePath[n];
        fPathState = new boolean[n];

		for (int i = 0; i < n; i++) {
			fTreePath[i] = getPathForRow(i);
            fPathState[i] = isExpanded(fTreePath[i]);
        }

        return;
    }
    //-----------------------------------------------------------------------
    //  記憶したノードの開閉状況から復元
    //
    protected void restoreState()
    {
        // This requires a preceding saveState, since it reads the arrays that saveState fills.
        // Paths are reapplied in the old row order, and the arrays are released afterwards.
        int n = fTreePath.length;
		for (int i = 0; i < n; i++) {
            if (fPathState[i]) {
                expandPath(fTreePath[i]);
            } else {
                collapsePath(fTreePath[i]);
            }
        }
        fTreePath = null;
        fPathState = null;

        return;
    }
    //-----------------------------------------------------------------------
    // プロパティ・アクセサメソッド
    //
    public IndexTreeNode getRootNode()
    {
        return fRootNode;
    }

    public IndexTreeNode getEnvironsNode()
    {
        return fEnvironsNode;
    }

    public PrintersNode getPrintersNode()
    {
        return fPrintersNode;
    }

    public IndexTreeNode getDefaultsNode()
    {
        return fDefaultsNode;
    }
    //-----------------------------------------------------------------------
    // 既定のプリンタ設定指示
    //
    protected void defaultPrinterMenuClicked()
    {
        // Does nothing until a printer node has been right-clicked.
        if (fPopupNode instanceof IndexTreeNode) {
            fManager.setDefaultPrinter(fPopupNode);
        }

        return;
    }
    //-----------------------------------------------------------------------
    // プリンタ名称変更指示
    //
	protected void renamePrinterMenuClicked()
	{
        if (fPopupNode instanceof IndexTreeNode) {
            // Editing is switched on just for this edit; the editing listeners switch it off when
            // the edit ends.
            setEditable(true);
            startEditingAtPath(fPopupPath);
        }

        return;
	}
    //-----------------------------------------------------------------------
    // プリンタページ削除
    //
	protected void deletePrinterMenuClicked()
	{
        if (fPopupNode instanceof IndexTreeNode) {
            // The confirmation text wraps the printer title in two messages. Only a Yes answer
            // deletes, and the printer is identified by its title.
            int answer = fManager.questionBox(
                                    AppletUtils.getMessage("IndexTree.12")
                                        + fPopupNode.getTitle()
                                        + AppletUtils.getMessage("IndexTree.13"),
                                    JOptionPane.YES_NO_OPTION
                                );
            if (answer == JOptionPane.YES_OPTION) {
                fManager.deletePrinter(fPopupNode.getTitle());
            }
        }

        return;
	}
    //-----------------------------------------------------------------------
    // マウスクリック処理
    //
    protected void treeMouseClicked(MouseEvent e)
    {
        if (SwingUtilities.isRightMouseButton(e)) {
            rightButtonClicked(e);
        } else {
            leftButtonClicked(e);
        }

        return;
    }
    //-----------------------------------------------------------------------
    // 右ボタンクリック
    //
    protected void rightButtonClicked(MouseEvent e)
    {
        // getPathForLocation gives null for a click outside any row, so that case does nothing.
        TreePath p = getPathForLocation(e.getX(), e.getY());
        if (p instanceof TreePath) {
            Object o = p.getLastPathComponent();
            if (o instanceof IndexTreeNode) {
                IndexTreeNode node = (IndexTreeNode)o;
                // System-defined nodes and nodes that are not printer nodes get no menu. The popup
                // node and path are recorded only when the menu is actually shown.
                if (! node.isSystemDefinedNode()) {
                	String nodeClass = node.getNodeClass();
                    if (nodeClass.equalsIgnoreCase(IndexTreeNode.NODECLASS_PRINTERNODE)) {
                        fPopupNode = node;
                        fPopupPath = p;
                        fPrintersPopup.show(this, e.getX() + 8, e.getY() + 8);
                    }
                }
            }
        }

        return;
    }
    //-----------------------------------------------------------------------
    // 左ボタンクリック
    //
    protected void leftButtonClicked(MouseEvent e)
    {
        return;
    }
    //-----------------------------------------------------------------------
    // ノード選択時の処理
    //
    public void valueChanged(TreeSelectionEvent e)
    {
        // The lead path is null when the selection is cleared, and then nothing changes.
        TreePath p = e.getNewLeadSelectionPath();
        if (p instanceof TreePath) {
            Object o = p.getLastPathComponent();
            if (o instanceof IndexTreeNode) {
                IndexTreeNode n = (IndexTreeNode)o;
                String title = n.getTitle();
                String cls = n.getNodeClass();

                // Only user-defined printer nodes get the setting table's description appended,
                // giving for example "P1 ( description )".
                if (cls.equalsIgnoreCase(IndexTreeNode.NODECLASS_PRINTERNODE)
                    && ! n.isSystemDefinedNode())
                {
                    NodeProperty np = n.getNodeProperty();
                    if (np instanceof NodeProperty) {
                        SvfVector sv = np.getSettingTable();
                        if (sv instanceof SvfVector) {
                            title += " ( " + sv.getDescription() + " )";
                        }
                    }
                }

                // The panel title, the function component and the manager's current properties are
                // all updated from the same node.
                fManager.getRightRootPanel().setTitle(title);
                fManager.getFunctionParent().replaceFunction(n.getFunctionComponent());
                fManager.setCurrentProperties(n);
            }
        }

        return;
    }
    //-----------------------------------------------------------------------
    // ノード内テキストの編集キャンセルの処理
    //
    public void editingCanceled(ChangeEvent e)
    {
        setEditable(false);

        return;
    }
    //-----------------------------------------------------------------------
    // ノード内テキストの編集終了の処理
    //
    public void editingStopped(ChangeEvent e)
    {
        // Editing is switched off first, so the tree returns to read-only whatever the outcome.
        setEditable(false);

        String name = getCellEditor().getCellEditorValue().toString();
        // An empty name only beeps. A name rejected by isAnKeyString shows message
        // PrintersNode.13. A name equal to the old title changes nothing.
        if (! AppletUtils.isEmptyString(name)) {
            if (AppletUtils.isAnKeyString(name)) {
                if (fPopupNode instanceof IndexTreeNode) {
                    String oldTitle = fPopupNode.getTitle();
                    if (! oldTitle.equals(name)) {
                        // For a unique name, the default printer follows the rename when the old
                        // title matches it (ignoring case). The manager returns the new property
                        // file name. The old file name is queued for removal, and the node takes
                        // the new file name and title before the model is told it changed.
                        if (fManager.isUniquePrinterName(name)) {
                            if (oldTitle.equalsIgnoreCase(fManager.getDefaultPrinter())) {
                                fManager.setDefaultPrinter(name);
                            }
                            String pn = fManager.setPrinterTreeTitle(oldTitle, name);

                            fPopupNode.setDirty(true);
                            fManager.addRemoveFileName(fPopupNode.getPropertyFileName());
                            fPopupNode.setPropertyFileName(pn);
                            fPopupNode.setTitle(name);

                            ((DefaultTreeModel)getModel()).nodeChanged(fPopupNode);
                        } else {
                            // A name that is not unique is still accepted when it differs from the
                            // old title only by spaces versus underscores, for example "My
                            // Printer" renamed to "My_Printer". In that case the property file
                            // name returned by the manager is not applied to the node.
                            if (oldTitle.replace(' ', '_').equals(name.replace(' ', '_'))) {    // アンダースコア
                                fManager.setPrinterTreeTitle(oldTitle, name);                   // とスペースを

                                fPopupNode.setDirty(true);                                      // 混在させな
                                fManager.addRemoveFileName(fPopupNode.getPropertyFileName());   // いことで、こ
                                fPopupNode.setTitle(name);                                      // の歪を出さな
                                                                                                // いようにする。
                                ((DefaultTreeModel)getModel()).nodeChanged(fPopupNode);
                            } else {
                                // Otherwise the name is taken by another printer. Names with a
                                // space or underscore after the first character get message
                                // PrintersNode.12, and all others get a message built around the
                                // name.
                                if (name.indexOf(' ') > 0 || name.indexOf('_') > 0) {
                                    fManager.messageBox(
                                        AppletUtils.getMessage("PrintersNode.12"),
                                        JOptionPane.INFORMATION_MESSAGE
                                    );
                                } else {
                                    fManager.messageBox(
                                        AppletUtils.getMessage("IndexTree.14")
                                            + name
                                            + AppletUtils.getMessage("IndexTree.15"),
                                        JOptionPane.INFORMATION_MESSAGE
                                    );
                                }
                            }
                        }
                    }
                }
            } else {
                fManager.messageBox(
                    AppletUtils.getMessage("PrintersNode.13"),
                    JOptionPane.INFORMATION_MESSAGE
                );
            }
        } else {
            Toolkit.getDefaultToolkit().beep();
        }

        return;
    }
    //-----------------------------------------------------------------------

    public void treeNodesChanged(TreeModelEvent e) {}
    /**
     * Model events need no handling here; JTree updates itself from the model through its own
     * listener.
     */
    public void treeNodesInserted(TreeModelEvent e) {}
    public void treeNodesRemoved(TreeModelEvent e) {}
    public void treeStructureChanged(TreeModelEvent e) {}
}
