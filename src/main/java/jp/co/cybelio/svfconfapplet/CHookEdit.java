/*
 * Text field whose key handling is decided by registered hook listeners: processKeyEvent offers
 * each key event to every listener in registration order. The event reaches the normal JTextField
 * handling only if at least one listener returned true, so with no listeners no key changes the
 * text.
 */
package jp.co.cybelio.svfconfapplet;

import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JTextField;

/** 
* JTextFieldの派生クラス<br>
* フックの機能を追加する<br>
*/
public class CHookEdit extends JTextField
{

	/**
	 * Registered CHookListener objects; addHookListener refuses duplicates using Vector.contains,
	 * which compares with equals.
	 */
	protected Vector	fHookListener = new Vector();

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
	 * コンストラクタ
	 */
	public CHookEdit()
	{
		this("");
	}

	/**
	 * コンストラクタ
	 * @param def デフォルト値
	 */
	public CHookEdit(String def)
	{
		super(def);
	}

	/**
	 * コンストラクタ
	 * @param n 長さ
	 */
	public CHookEdit(int n)
	{
		super(n);
	}

	public void addHookListener(CHookListener l)
	{
		if (!fHookListener.contains(l))
			fHookListener.addElement(l);
	}

	public void removeHookListener(CHookListener l)
	{
		if (fHookListener.contains(l))
			fHookListener.remove(l);
	}

	/**
	 * 編集キーの判定<br>
	 */
	public boolean isEditKey(KeyEvent e)
	{
		boolean r = false;
		// 文字入力(KEY_TYPED)のキーコードは常にVK_UNDEFINEDなので、編集キーとしない
		if (e.getID() == KeyEvent.KEY_TYPED)
			return (false);
		// Only non-typed events reach this point, and they are matched by key code against
		// EDITKEY.
		int c = e.getKeyCode();
		int n = EDITKEY.length;
		for(int i = 0;i < n;i ++) {
			if (c == EDITKEY[i]) {
				r = true;
				break;
			}
		}
		return (r);
	}

	/**
	 * 入力コンポーネント判定<br>
	 * フックがtrueの場合は無変換でそのまま実行する<br>
	 * @param e KeyEvent
	 */
	public void processKeyEvent(KeyEvent e)
	{
		int n = fHookListener.size();
		boolean f = false;
		for(int i = 0;i < n;i ++) {
			CHookListener l = (CHookListener)fHookListener.elementAt(i);
			// Once one listener accepts, the rest are still called so each sees every event, but
			// their answers no longer change the outcome.
			if (!f)
				f = l.notifyProcessKeyEvent(e,this);
			else
				l.notifyProcessKeyEvent(e,this);
		}
		if (f)
			super.processKeyEvent(e);
	}

}
