package jp.co.cybelio.svfconfapplet;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * SizedListCellRendererクラスです。
 *
 * <pre>
 * 各セルの文字種とサイズを指定するためのクラスです。
 * 
 * </pre>
 */
public class SizedListCellRenderer extends DefaultListCellRenderer{
    /** 設定フォント */
    protected String fName;
    /** 設定フォントのサイズ */
    protected int fSize;
    /** 設定フォントスタイル */
    protected int fStyle;
    
    /**
     * コンストラクタ
     * @param name フォント名
     * @param size サイズ
     */
    public SizedListCellRenderer(String name,int size){
        // Defaults to Font.PLAIN.
        this(name,size,Font.PLAIN);
    }
    
    /**
     * コンストラクタ
     * @param name フォント名
     * @param size サイズ
     * @param style スタイル
     */
    public SizedListCellRenderer(String name,int size,int style){
        fName = name;
        fSize = size;
        fStyle = style;
    }
    
    /* (非 Javadoc)
     * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
     */
    public Component getListCellRendererComponent(
        JList list, 
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus){
        
        // A new Font is built on every call, so each cell gets the same name, style and size
        // whatever font the list uses.
        Component r = super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
        r.setFont(new Font(fName,fStyle,fSize));
        return r;
    }
    
    
}
