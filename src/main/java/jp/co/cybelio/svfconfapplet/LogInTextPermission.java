/*
 * Document for login fields that drops any inserted text AppletUtils.isAnKeyString rejects.
 */
package jp.co.cybelio.svfconfapplet;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * ユーザIDとパスワード用のドキュメントです。
 * AppletUtils.isAnKeyString が許す英数記号だけを受け付けます。
 */
public class LogInTextPermission extends PlainDocument {
    public void insertString(int offs, String str, AttributeSet a)
        throws BadLocationException {
        // The whole string is checked, so one bad character discards an entire paste.
        if (str != null && AppletUtils.isAnKeyString(str)) {
            super.insertString(offs, str, a);
        }
    }
}
