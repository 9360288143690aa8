/*
 * Checks the edit fields by feeding them synthetic KEY_TYPED events. For CHookEdit, a typed key
 * enters the text only when at least one registered hook listener returns true; with no listeners
 * nothing is entered. The number fields drop what is not part of a number and round to the shown
 * precision.
 */
package jp.co.cybelio.svfconfapplet;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

class EditFieldsTest {

    /**
     * Moving the caret to the end first makes each typed key append, so the expected text reads as
     * the accepted keys in order.
     */
    static void typeKey(CHookEdit f, char c) {
        f.setCaretPosition(f.getText().length());
        f.processKeyEvent(new KeyEvent(f, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
    }

    @Test
    void aKeyReachesTheHookEditOnlyWhenAListenerLetsItThrough() {
        CHookEdit edit = new CHookEdit();
        typeKey(edit, 'a');
        assertEquals("", edit.getText());
        final StringBuilder heard = new StringBuilder();
        // Records each key it hears and always returns false, because append returns the builder
        // and never null.
        CHookListener refuse = (e, ed) -> heard.append(e.getKeyChar()) == null;
        edit.addHookListener(refuse);
        typeKey(edit, 'b');
        assertEquals("", edit.getText());
        // While refuse is still registered, 'c' gets in because this listener allows it and 'x'
        // stays out, yet refuse still hears all three keys.
        edit.addHookListener((e, ed) -> e.getKeyChar() != 'x');
        typeKey(edit, 'c');
        typeKey(edit, 'x');
        assertEquals("c", edit.getText());
        assertEquals("bcx", heard.toString());
        edit.removeHookListener(refuse);
        typeKey(edit, 'd');
        assertEquals("cd", edit.getText());
    }

    @Test
    void theNumberFieldsKeepANumber() {
        CNumEdit n = new CNumEdit();
        // The letter is dropped and the sign ends up leading the digits: 1, a, -, 2, - gives -12.
        for (char c : "1a-2-".toCharArray()) {
            n.setCaretPosition(n.getText().length());
            n.processKeyEvent(new KeyEvent(n, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
        }
        assertEquals("-12", n.getText());
        // Non-numeric text falls back to 0.0, 2.25 shows as 2.2, and one down click takes 2.2 to
        // 1.2.
        CSpinDoubleEdit s = new CSpinDoubleEdit(0.0, 1);
        s.setText("abc");
        assertEquals("0.0", s.getText());
        s.setText("2.25");
        assertEquals("2.2", s.getText());
        s.fDownButton.doClick();
        assertEquals("1.2", s.getText());
    }
}
