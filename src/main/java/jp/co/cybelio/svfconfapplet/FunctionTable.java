/*
 * Shows and edits the setting rows of one function node as a three-column Swing table, with every
 * column drawn and edited by the Svf cell classes. Edits come back through tableChanged, which
 * copies any row whose data differs from the node's setting table into that table and marks the
 * node dirty. Write-back only happens once setFunctionNode has been given a node. A combo box
 * editor recorded with setCurrentEditor whose selection still equals the index from
 * setComboBoxInitialIndex suppresses the write-back. Enter and Escape are handled here, and a
 * right click opens a menu for choosing the table color kept by the manager.
 */
package jp.co.cybelio.svfconfapplet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

//=============================================================================
// 設定パネル内の表
//
public class FunctionTable extends JTable
        implements MouseListener
{

    /** フォントサイズ（標準） */
    public static int FONTSIZE = 10;

    /** 行の高さ（標準） */
    public static int ROWHEIGHT = 20;

    /** 表の隙間（水平方向） */
    public static int CELL_SPACING_H = 1;

    /** 表の隙間（垂直方向） */
    public static int CELL_SPACING_V = 4;

    //-----------------------------------------------------------------------

    /** 共通部アクセス */
    protected ManagerObject fManager;

    /** 当面のノードオブジェクト */
    protected FunctionNode fFunctionNode;

    /** 現在編集中のエディタオブジェクト */
    protected Object fCurEditorObject;

    /** コンボボックスの初期選択インデックス(初期選択状態から変更されたか否かの判断に使用) */
    protected int fComboBoxInitialIndex;

    /** カラム名 */
    protected String[] fColName;

    /** 各カラムの幅 */
    protected int[] fColWidth = { 224, 128, 256 };

    /** テーブルモデル */
    protected FunctionTableModel fModel;

    /** ポップアップメニュー */
    protected JPopupMenu fPopup;

    /** ポップアップメニュー内のアイテム1 */
    protected JMenuItem fTableColorMenu;

    //-----------------------------------------------------------------------

    public FunctionTable(ManagerObject mgr)
    {
        super();

        // Column titles come from message keys; there are three, one for each width in fColWidth.
        fColName = new String[3];
        fColName[0] = AppletUtils.getMessage("FunctionTable.1");
        fColName[1] = AppletUtils.getMessage("FunctionTable.2");
        fColName[2] = AppletUtils.getMessage("FunctionTable.3");

        setRowHeight(ROWHEIGHT);

        fManager = mgr;
        // The model starts with these column names and no rows, so the table has exactly three
        // columns.
        fModel = new FunctionTableModel(fManager, fColName);
        super.setModel(fModel);
        super.setIntercellSpacing(new Dimension(CELL_SPACING_H, CELL_SPACING_V));
        // Column reordering is disabled so that view column 1 is always model column 1;
        // isCellEditable and the Enter handling rely on that index.
        super.getTableHeader().setReorderingAllowed(false);

        TableColumnModel tm = super.getColumnModel();
        int n = tm.getColumnCount();
        // fColWidth is indexed by column, so the column count must not exceed its three entries.
        // Each column gets its own renderer and editor instance.
        for (int i = 0; i < n; ++i) {
            TableColumn tc = tm.getColumn(i);
            tc.setCellRenderer(new SvfTableCellRenderer(fManager));
            tc.setCellEditor(new SvfTableCellEditor(fManager));
            tc.setPreferredWidth(fColWidth[i]);
        }

        fPopup = new JPopupMenu();
        fTableColorMenu = new JMenuItem(AppletUtils.getMessage("FunctionTable.4"));

        // The menu font is two points above FONTSIZE, 12 with the default of 10.
        AppletUtils.setSizedFont(fTableColorMenu, FONTSIZE+2);

        fTableColorMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { tableColorMenuClicked(); }
        });

        fPopup.add(fTableColorMenu);

        // The table listens to its own mouse events so that mouseClicked can open the color popup.
        super.addMouseListener(this);

        return;
    }
    //-----------------------------------------------------------------------
    // 当面のノードオブジェクトの設定
    //
    public void setFunctionNode(FunctionNode node)
    {
        // While this is null, tableChanged does only the default JTable refresh and nothing is
        // written back.
        fFunctionNode = node;
    }
    //-----------------------------------------------------------------------
    // テーブルモデル取得
    //
    public FunctionTableModel getFunctionModel()
    {
        return fModel;
    }
    //-----------------------------------------------------------------------
    // 当面のエディタオブジェクトの記録
    //
    public void setCurrentEditor(Object o)
    {
        // tableChanged consults this only when it is a JComboBox; any other editor object has no
        // effect.
        fCurEditorObject = o;
        return;
    }

    public void setComboBoxInitialIndex(int index)
    {
    	// This is the baseline that tableChanged compares the combo box selection against.
    	fComboBoxInitialIndex = index;
    }

    public int getComboBoxInitialIndex()
    {
    	return fComboBoxInitialIndex;
    }
    //-----------------------------------------------------------------------
    // セルが編集可能か否かの返答
    //
    public boolean isCellEditable(int row, int col)
    {
        // Only column 1 is editable. There, a SvfTableLine value follows its own isEditable flag,
        // and any other value is editable.
        boolean editable = false;
        if (col == 1) {
            editable = true;

            Object value = getValueAt(row, col);
            if (value instanceof SvfTableLine) {
                SvfTableLine stl = (SvfTableLine)value;
                editable = false;
                if (stl.isEditable()) {
                    editable = true;
                }
            }
        }

        return editable;
    }
    //-----------------------------------------------------------------------
    // テーブルモデルの変更イベント処理
    //
    public void tableChanged(TableModelEvent e)
    {
        // JTable's own handling runs first so that the display is updated whatever the write-back
        // below decides.
        super.tableChanged(e);

        // instanceof also rejects null, so no node means no write-back.
        if (fFunctionNode instanceof FunctionNode) {
            boolean dirty = true;
            if (fCurEditorObject instanceof JComboBox) {
                JComboBox jc = (JComboBox)fCurEditorObject;
                // An unchanged combo selection counts as no edit. For example, with an initial
                // index of 2, reopening the box and leaving it at 2 leaves the node clean.
                if (jc.getSelectedIndex() == fComboBoxInitialIndex) {
                    dirty = false;
                }
            }

            if (dirty) {
                NodeProperty np = fFunctionNode.getNodeProperty();
                if (np instanceof NodeProperty) {
                    SvfVector sv = np.getSettingTable();
                    if (sv instanceof SvfVector) {
                        // dirty is reset so that only a real difference between a row and the
                        // setting table marks the node.
                        dirty = false;
                        // Each row named by the event is checked through its column 0 value. Its
                        // key is looked up in the setting table, and the row's data is stored only
                        // when it differs from the stored value.
                        for (int i = e.getFirstRow(); i <= e.getLastRow(); ++i) {
                            Object o = getValueAt(i, 0);
                            if (o instanceof SvfTableLine) {
                                SvfTableLine line = (SvfTableLine)o;
                                String v = AppletUtils.getSvfVectorItem(sv, line.getKeyName());
                                if (! v.equals(line.getData())) {
                                    AppletUtils.updateSvfVectorItem(sv, line.getKeyName(), line.getData());
                                    dirty = true;
                                }
                            }
                        }

                        if (dirty) {
                            // The node is marked once after the loop, however many rows changed.
                            fFunctionNode.setDirty();
                        }
                    }
                }
            }
        }

        return;
    }
    //-----------------------------------------------------------------------
    // キー入力イベント処理
    //
    protected void processKeyEvent(KeyEvent e)
    {
        // Keys go to JTable unless a branch below consumes them.
        boolean passToSuper = true;

        int code = e.getKeyCode();

        // Enter never reaches JTable. While editing, it commits the current edit; otherwise it
        // opens column 1 of the selected row and focuses its editor. Nothing happens when no row
        // is selected (row -1).
        if (code == KeyEvent.VK_ENTER) {                        //エンター
            passToSuper = false;

            if (super.isEditing()) {
                int row = super.getEditingRow();
                int col = super.getEditingColumn();
                super.getCellEditor(row, col).stopCellEditing();
            } else {
                int row = super.getSelectedRow();
                if (row >= 0) {
                    if (super.editCellAt(row, 1)) {
                        super.getEditorComponent().requestFocus();
                    }
                }
            }
        } else if (code == KeyEvent.VK_ESCAPE) {                //エスケープ
            // Escape still reaches JTable when nothing is being edited or the cell value is not a
            // SvfTableLine.
            passToSuper = true;

            if (super.isEditing()) {
                int row = super.getEditingRow();
                int col = super.getEditingColumn();
                Object o = super.getValueAt(row, col);
                if (o instanceof SvfTableLine) {
                    SvfTableLine line = (SvfTableLine)o;
                    // For a combo box editor, the event is passed on to JTable rewritten as a left
                    // arrow key. Any other editor has its edit cancelled, and the event stops
                    // here.
                    if (line.getEditor().equalsIgnoreCase("combobox")) {
                        // コンボボックスでは左矢印キーとして渡す
                        e.setKeyCode(KeyEvent.VK_LEFT);
                    } else {
                        passToSuper = false;
                        super.getCellEditor(row, col).cancelCellEditing();
                    }
                }
            }
        }

        if (passToSuper) {
            super.processKeyEvent(e);
        }

        return;
    }
    //-----------------------------------------------------------------------
    // マウスイベント処理（JTableのメソッドをMouseListenerを実装し直して実装）
    //
    public void mouseClicked(MouseEvent e)
    {
        // Only the right button opens the menu, placed 8 pixels right of and below the click.
        if (SwingUtilities.isRightMouseButton(e)) {
            fPopup.show(this, e.getX() + 8, e.getY() + 8);
        }

        return;
    }
    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}

    //-----------------------------------------------------------------------
    // 色設定ダイアログ
    //
    protected void tableColorMenuClicked()
    {
        // The dialog is parented to the applet and starts at the manager's current table color.
        // JColorChooser returns null when it is cancelled.
        Color c = JColorChooser.showDialog(
                        fManager.getApplet(),
                        AppletUtils.getMessage("FunctionTable.5"),
                        fManager.getTableColor()
                    );
        // The instanceof test filters out null, so cancelling leaves the color as it was.
        if (c instanceof Color) {
            fManager.setTableColor(c, true);
            // The parent is repainted so that the new color is drawn at once.
            getParent().repaint();
        }

        return;
    }
}
