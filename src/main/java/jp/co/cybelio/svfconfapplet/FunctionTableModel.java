/*
 * A table model that starts with the given column names and no rows. It reports each column's
 * class from the value in row 0, so JTable picks renderers and editors by that value's runtime
 * class.
 */
package jp.co.cybelio.svfconfapplet;

import javax.swing.JComponent;
import javax.swing.table.DefaultTableModel;

//=============================================================================
// 設定パネル内の表のデータモデル拡張
//  (セル編集の都合上、getColumnClass をオーバライド)
//
public class FunctionTableModel extends DefaultTableModel
{
    /** 共通部アクセス */
    protected ManagerObject fManager;

    //-----------------------------------------------------------------------

    public FunctionTableModel(ManagerObject mgr, String[] columns)
    {
        super(columns, 0);
        fManager = mgr;
        return;
    }
    //-----------------------------------------------------------------------
    // カラムのクラス取得
    //
    public Class getColumnClass(int col)
    {
        // Only row 0 is examined, so every row is expected to hold the same type per column. For
        // example, a SvfTableLine in row 0 of column 1 makes the column class SvfTableLine. Both
        // branches below return the value's runtime class.
        Class cls = Object.class;
        // 行が無い、または値が無い場合は Object
        Object o = (getRowCount() > 0) ? getValueAt(0, col) : null;
        if (o instanceof JComponent) {
            JComponent jc = (JComponent)o;
            cls = jc.getClass();
        } else if (o != null) {
            cls = o.getClass();
        }
        return cls;
    }
}
