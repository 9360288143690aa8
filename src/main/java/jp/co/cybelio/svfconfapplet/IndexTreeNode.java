/*
 * Abstract tree node holding one entry of the settings tree: a manager reference, title, name,
 * node-class and function-name strings, a NodeProperty key-value store and a settings component
 * that subclasses build in setupFunctionComponent. Marking a node dirty also marks the manager and
 * asks the manager's index tree to rebuild this node, so a manager must be set before setDirty is
 * called. The property file name is stored URL-encoded under the "filename" entry of the
 * property's setting table. createSvfTableLine turns one KeyValue into a table row, applying
 * optional per-key display settings found under suffixed keys.
 */
package jp.co.cybelio.svfconfapplet;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * ツリーノードの抽象クラス。
 */
public abstract class IndexTreeNode extends DefaultMutableTreeNode {
    /** マネージャを指すインスタンス。*/
    protected ManagerObject fManager;

    /** ノードクラス定義。 */
    public static String NODECLASS_ROOTNODE     = "RootNode";
    public static String NODECLASS_ENVIRONSNODE = "EnvironsNode";
    public static String NODECLASS_PRINTERSNODE = "PrintersNode";
    public static String NODECLASS_DEFAULTSNODE = "DefaultsNode";
    public static String NODECLASS_BARCODENODE  = "BarcodeNode";
    public static String NODECLASS_LINKFIELDNODE = "LinkFieldNode";
    public static String NODECLASS_ENVVALUENODE = "EnvValueNode";
    public static String NODECLASS_DEBUGNODE = "DebugNode";

    public static String NODECLASS_PRINTERNODE  = "Printer";
    public static String NODECLASS_DEFAULTNODE  = "Default";
    public static String NODECLASS_USERSNODE    = "Users";    

    /** プロパティフラグ。 */
    public static String SYSTEM_DEFINED = "SystemDefined";
    /**
     * Cleared by the constructor and read back through isSystemDefinedNode.
     */
    protected boolean fSystemDefined;

    /**
     * Key strings that go with the fHideUnderPrinters and fHideUnderPDLs flags below.
     */
    public static String HIDE_UNDER_PRINTERS = "HideUnderPrinters";
    public static String HIDE_UNDER_PDLS = "HideUnderPDLs";
    /** HideUnderPrintersフラグ。 */
    protected boolean fHideUnderPrinters;
    /** HideUnderPDLsフラグ。 */
    protected boolean fHideUnderPDLs;

    /** ノードの表題。*/
    protected String fTitle;

    /** ノード名。*/
    protected String fName;

    /** ノードクラス。 */
    protected String fNodeClass;

    /** ノードに対応した関数名。 */
    protected String fFunctionName;

    /** ノードでのKey-Valueリスト。 */
    protected NodeProperty fProperty;

    /** ノード毎に異なる設定コンポーネント。 */
    protected JComponent fFunctionComponent;

    /** 変更フラグ。 */
    protected boolean fDirty = false;

    /**
     * コンストラクタ。
     */
    public IndexTreeNode() {
        // Leaves the manager null, so setDirty would throw until setManager supplies one.
        this(null);
    }

    /**
     * コンストラクタ。
     * @param mgr
     */
    public IndexTreeNode(ManagerObject mgr) {
        this(mgr, "");
    }

    /**
     * コンストラクタ。
     * @param mgr
     * @param t
     */
    public IndexTreeNode(ManagerObject mgr, String t) {
        this(mgr, t, null);
    }

    /**
     * コンストラクタ。
     * @param mgr
     * @param t
     * @param dm
     */
    public IndexTreeNode(ManagerObject mgr, String t, Object dm) {
        // Passes allowsChildren as true, so nodes built through the shorter constructors can take
        // children.
        this(mgr, t, dm, true);
    }

    /**
     * コンストラクタ。
     * @param mgr
     * @param t
     * @param dm
     * @param ac
     */
    public IndexTreeNode(ManagerObject mgr, String t, Object dm, boolean ac) {
        // The DefaultMutableTreeNode constructor stores dm as the user object and ac as the
        // allowsChildren flag.
        super(dm, ac);
        fManager = mgr;
        fSystemDefined = false;
        fHideUnderPrinters = false;
        fHideUnderPDLs = false;
        fTitle = t;
        // Name, node class and function name start as empty strings rather than null, so their
        // getters return "" until they are set.
        fName = "";
        fNodeClass = "";
        fFunctionName = "";
    }

    /**
     * 現在のノードが保持しているプロパティファイル名を返す。
     * @return 現在のノードが保持しているプロパティファイル名。
     *         ノードがプロパティをもっていなければ "" (空文字)を返す。
     */
    public String getPropertyFileName() {
        String r = "";
        // instanceof is false for null, so a node without a property returns the empty default.
        if (fProperty instanceof NodeProperty) {
            // The stored value is URL-encoded, so it is decoded before it is returned.
            r = SimpleURLDecoder.decode(
                    fProperty.getSettingTable().getResponseKeyValue("filename"));
        }
        return r;
    }

    /**
     * このノードが保持しているプロパティファイル名を指定のものに変更する。
     * ファイル名がプロパティで指定されていない場合は、変更しない。
     * @param pn
     */
    public void setPropertyFileName(String pn) {
        // An empty new name leaves the stored file name unchanged.
        if (AppletUtils.isEmptyString(pn)) {
            // nothing to do.
        } else if (fProperty instanceof NodeProperty) {
            String fn = SimpleURLDecoder.decode(
                    fProperty.getSettingTable().getResponseKeyValue("filename"));
            // The name is only replaced when a file name is already stored; the path part that
            // extractFilePath takes from it is kept and pn is appended to it.
            if (!AppletUtils.isEmptyString(fn)) {
                fn = AppletUtils.extractFilePath(fn) + pn;
                // The value is encoded again so that getPropertyFileName can decode it the same
                // way.
                fProperty.getSettingTable().setResponseKeyValue(
                        "filename", SimpleURLEncoder.encode(fn));
            }
        }
    }

    /**
     * システム定義ノードかどうかを返す。
     * @return  システム定義ノードならtrue、
     *         それ以外はfalse。
     */
    public boolean isSystemDefinedNode() {
        return fSystemDefined;
    }

    /**
     * HideUnderPrintersフラグを返す。
     * @return フラグが立っていればtrue。
     */
    public boolean hideUnderPrinters() {
        return fHideUnderPrinters;
    }

    /**
     * HideUnderPDLsフラグを返す。
     * @return フラグが立っていればtrue。
     */
    public boolean hideUnderPDLs() {
        return fHideUnderPDLs;
    }

    /** Dirty flagをtrueに。*/
    public void setDirty() {
        setDirty(true);
    }

    /**
     * Dirtyフラグを設定。
     * @param f
     */
    public void setDirty(boolean f) {
        // The node flag, then the manager flag, then a rebuild of this node in the index tree, so
        // the tree display follows the new state; both calls need a non-null manager.
        fDirty = f;
        fManager.setDirty(f);
        fManager.getIndexTree().rebuildNode(this);
    }

    /**
     * Dirtyかどうかを返す。
     * @return  Dirtyな場合はtrue、それ以外はfalse。
     */
    public boolean isDirty() {
        return fDirty;
    }

    /**
     * ノードクラスを設定。
     * @param s
     */
    public void setNodeClass(String s) {
        fNodeClass = s;
    }

    /**
     * ノードクラスを返す。
     * @return ノードクラス名。
     */
    public String getNodeClass() {
        return fNodeClass;
    }

    /**
     * ノードに対応した関数名を設定。
     * @param s
     */
    public void setFunctionName(String s) {
        fFunctionName =  s;
    }

    /**
     * ノードに対応する関数名を返す。
     * @return 関数名。
     */
    public String getFunctionName() {
        return fFunctionName;
    }

    /** 
     * タイトルを設定。
     * @param s
     */
    public void setTitle(String s) {
        fTitle = s;
    }

    /**
     * タイトルを返す。
     * @return 表題。
     */
    public String getTitle() {
        // Passes the title through toSafeString, whereas toString below returns fTitle unchanged.
        return AppletUtils.toSafeString(fTitle);
    }

    /**
     * ノード名を設定。
     * @param s
     */
    public void setName(String s) {
        fName = s;
    }

    /**
     * ノード名を返す。
     * @return ノード名。
     */
    public String getName() {
        return AppletUtils.toSafeString(fName);
    }

    /**
     * マネージャを返す。
     * @return マネージャ。
     */
    public ManagerObject getManager() {
        return fManager;
    }

    /**
     * 現在とは異なるマネージャを指定する。
     * @param mgr マネージャ。
     */
    public void setManager(ManagerObject mgr) {
        fManager = mgr;
    }

    /**
     * プロパティ値を設定。
     * @param p
     */
    public void setNodeProperty(NodeProperty p) {
        fProperty = p;
    }

    /**
     * プロパティ値を返す。
     * @return プロパティ値。
     */
    public NodeProperty getNodeProperty() {
        return fProperty;
    }

    /**
     * 設定画面を構築する。
     */
    public abstract void setupFunctionComponent();

    /**
     * 設定画面コンポーネント(JComponent)のインスタンスを返す。
     * @return インスタンス。
     */
    public Component getFunctionComponent() {
        return fFunctionComponent;
    }

    /**
     * SvfTableLineのインスタンスを作成して返す。
     * @param kv
     * @param ui
     * @return 作成したSvfTableLine。
     */
    protected SvfTableLine createSvfTableLine(KeyValue kv, SvfProperties ui) {
        // Each row starts with the manager, the key name and the raw value; the display settings
        // below are only set when found.
        SvfTableLine r = new SvfTableLine(fManager);
        String k = kv.getKey();
        r.setKeyName(k);
        r.setData(kv.getValue());
        
        // instanceof is false for a null ui, so without UI settings the row carries just the key
        // and the data.
        if (ui instanceof SvfProperties) {
            // For a key "port" this looks up "port.title"; the blocks below use the suffixes
            // renderer, editor, attribute, items and comment in the same way.
            String v = ui.getProperty(k + ".title");
            // A missing or empty setting leaves the row's default in place.
            if (!AppletUtils.isEmptyString(v)) {
                r.setTitle(v);
            }
        }
        if (ui instanceof SvfProperties) {
            String v = ui.getProperty(k + ".renderer");
            if (!AppletUtils.isEmptyString(v)) {
                r.setRenderer(v);
            }
        }
        if (ui instanceof SvfProperties) {
            String v = ui.getProperty(k + ".editor");
            if (!AppletUtils.isEmptyString(v)) {
                r.setEditor(v);
            }
        }
        if (ui instanceof SvfProperties) {
            String v = ui.getProperty(k + ".attribute");
            if (!AppletUtils.isEmptyString(v)) {
                r.setEditAttibute(v);
            }
        }
        if (ui instanceof SvfProperties) {
            String v = ui.getProperty(k + ".items");
            if (!AppletUtils.isEmptyString(v)) {
                r.setItems(v);
            }
        }
        if (ui instanceof SvfProperties) {
            String v = ui.getProperty(k + ".comment");
            if (!AppletUtils.isEmptyString(v)) {
                r.setComment(v);
            }
        }

        return r;
    }
    
    public String toString(){
        // JTree's default renderer labels a node with toString, so the tree shows the raw title,
        // which can be null if a null title was passed in.
        return fTitle;
    }
    /**
     * 編集中の表を閉じる
     */
    public abstract void stopEditing();
}
