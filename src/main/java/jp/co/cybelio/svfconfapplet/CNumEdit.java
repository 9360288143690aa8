/*
 * Right-aligned text field that filters keystrokes to build signed integer or decimal text.
 * processKeyEvent lets edit keys through unchanged and handles '+' and '-' by rewriting the sign
 * directly. Digits and a single '.' go on to normal JTextField handling only while the mode's
 * rules allow them. setInt and setDouble pick the allowed character set; setFPCOUNT also switches
 * to decimal mode and reformats the current text to n places.
 */
package jp.co.cybelio.svfconfapplet;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/** 
* JTextFieldの派生クラス<br>
* 入力時のキーを制限する<br>
*/
public class CNumEdit extends JTextField
{

	public static int[] EDITKEY = {
		KeyEvent.VK_UNDEFINED,
		KeyEvent.VK_BACK_SPACE,
		KeyEvent.VK_BACK_SPACE,
		KeyEvent.VK_BRACELEFT,
		KeyEvent.VK_BRACERIGHT,
		KeyEvent.VK_CANCEL,
		KeyEvent.VK_CAPS_LOCK,
		KeyEvent.VK_CLEAR,
		KeyEvent.VK_COPY,
		KeyEvent.VK_CUT,
		KeyEvent.VK_DELETE,
		KeyEvent.VK_DOWN,
		KeyEvent.VK_END,
		KeyEvent.VK_ENTER,
		KeyEvent.VK_ESCAPE,
		KeyEvent.VK_HELP,
		KeyEvent.VK_HOME,
		KeyEvent.VK_INSERT,
		KeyEvent.VK_LEFT,
		KeyEvent.VK_PAGE_DOWN,
		KeyEvent.VK_PAGE_UP,
		KeyEvent.VK_PASTE,
		KeyEvent.VK_PAUSE,
		KeyEvent.VK_PRINTSCREEN,
		KeyEvent.VK_PROPS,
		KeyEvent.VK_RIGHT,
		KeyEvent.VK_SCROLL_LOCK,
		KeyEvent.VK_SHIFT,
		KeyEvent.VK_STOP,
		KeyEvent.VK_UNDO,
		KeyEvent.VK_UP,
	};

	/**
	 * Allowed characters for each mode; a key is checked with indexOf on its single character, so
	 * the order here does not matter.
	 */
	public static String	INTCHAR = "01234567890+-";
	public static String	DOUBLECHAR = "01234567890+-.";

	protected String	fAllowChar = CNumEdit.INTCHAR;
	protected boolean	fInt = true;
	/**
	 * Maximum digits after the decimal point accepted while typing; only setFPCOUNT changes it.
	 */
	protected int		FPCOUNT = 4;		// 小数点4位

	/**
	 * コンストラクタ
	 */
	public CNumEdit()
	{
		this("");
	}

	/**
	 * コンストラクタ
	 * @param def デフォルト値
	 */
	public CNumEdit(String def)
	{
		super(def);
		setHorizontalAlignment(JTextField.RIGHT);
	}

	/**
	 * コンストラクタ
	 * @param n 長さ
	 */
	public CNumEdit(int n)
	{
		super(n);
		setHorizontalAlignment(JTextField.RIGHT);
	}

	/**
	 * 整数モードへのセット
	 */
	public void setInt()
	{
		fInt = true;
		fAllowChar = INTCHAR;
	}

	public boolean isInt()
	{
		return(fInt);
	}

	/**
	 * 少数モードへのセット<br>
	 * 少数桁はデフォルトで4桁<br>
	 */
	public void setDouble()
	{
		fInt = false;
		fAllowChar = DOUBLECHAR;
	}

	public boolean isDouble()
	{
		return(!fInt);
	}

	/**
	 * 小数点以下の桁を指定する<br>
	 * 小数点以下桁数は、最終的に指定した桁に整形<br>
	 * @param n 小数点以下桁数
	 */
	public void setFPCOUNT(int n)
	{
		setDouble();
		FPCOUNT = n;
		double d = AppletUtils.stringToDouble(getText());
		setText(AppletUtils.formatDouble(d,FPCOUNT));
	}

	/**
	 * 入力キーのフィルタリング<br>
	 * フィルタリングキーでなければテキストに反映しない<br>
	 * @param e KeyEvent
	 */
	public void processKeyEvent(KeyEvent e)
	{
		boolean f = false;
		if (isEditKey(e)) {
			// 編集キーはそのまま入れる
			f = true;
		}
		else {
			String v = String.valueOf(e.getKeyChar());
			String s = super.getText();
			if (fAllowChar.indexOf(v) >= 0) {
				// 入力可能文字
				if (v.equals("+")) {
					// プラス文字
					if (s.startsWith("-")) {
						// A '+' removes a leading minus, keeping the caret index but capping it at
						// the shorter length; the key itself is not passed on.
						s = s.substring(1);
						int c = super.getCaretPosition();
						super.setText(s);
						super.setCaretPosition(Math.min(c,s.length()));
					}
				}
				else if (v.equals("-")) {
					// マイナス文字
					if (!s.startsWith("-")) {
						// A '-' prepends a minus if there is none and keeps the caret's numeric
						// index; the key is not passed on, so a second '-' does not remove the
						// sign.
						s = "-" + s;
						int c = super.getCaretPosition();
						super.setText(s);
						super.setCaretPosition(c);
					}
				}
				else if (v.equals(".")) {
					// 小数点
					if (s.indexOf(".") < 0)
						f = true;
				}
				else {
					// 数字文字
					if (fInt)
						f = true;
					else {
						// 現在の小数点以下桁数
						int c = s.length() - super.getCaretPosition();
						// c counts characters right of the caret. A digit is refused only when the
						// fraction already has FPCOUNT digits and the caret is inside it. E.g.
						// "12.3456" with FPCOUNT 4: caret after "12" gives c=5>4 and is accepted,
						// while caret at the end gives c=0 and is refused.
						int p = s.indexOf(".");
						if (p < 0)
							f = true;
						else {
							String lp = s.substring(p + 1);
							if (lp.length() < FPCOUNT)
								f = true;
							else
								if (c > lp.length()) f = true;
						}
					}
				}
			}
		}
		if (f)
			super.processKeyEvent(e);
	}

	/**
	 * 編集キーの判定<br>
	 */
	protected boolean isEditKey(KeyEvent e)
	{
		boolean r = false;
		// 文字入力(KEY_TYPED)のキーコードは常にVK_UNDEFINEDなので、編集キーとせずフィルタに通す
		if (e.getID() == KeyEvent.KEY_TYPED)
			return(false);
		int c = e.getKeyCode();
		int n = EDITKEY.length;
		for(int i = 0;i < n;i ++) {
			if (c == EDITKEY[i]) {
				r = true;
				break;
			}
		}
		return(r);
	}

}
