/*
 * Callback letting a CHookEdit ask whether a key event should be processed.
 */
package jp.co.cybelio.svfconfapplet;

import java.awt.event.KeyEvent;

public interface CHookListener
{
	public boolean notifyProcessKeyEvent(KeyEvent e,CHookEdit edit);
}
