/*
 * Single-method callback, handed both the EditTextBackEvent field and its current text.
 */
package unnamed;

import com.obvinor.tv.customsview.EditTextBackEvent;

/**
 * Told when Back is pressed while the soft keyboard of an EditTextBackEvent is open, with the
 * text the field holds.
 */
public interface ImeBackListener {
    void onImeBack(EditTextBackEvent editText, String text);
}
