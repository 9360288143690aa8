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
        Class cls;
        Object o = getValueAt(0, col);
        if (o instanceof JComponent) {
            JComponent jc = (JComponent)o;
            cls = jc.getClass();
        } else {
            cls = o.getClass();
        }
        return cls;
    }
}
