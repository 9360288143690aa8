/*
 * Hands the Dialog logical font name and the caller's size to SizedListCellRenderer.
 */
package jp.co.cybelio.svfconfapplet;

/**
 * 指定サイズの標準フォントで表示するリストセルレンダラです。
 */
public class GenListCellRenderer extends SizedListCellRenderer {
    /**
     * コンストラクタ
     * @param size サイズ
     */
    public GenListCellRenderer(int size) {
        super("Dialog", size);
    }
}
