package com.example.arabickeyboard.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

import com.example.arabickeyboard.R;

/**
 * A Keyboard read from XML that remembers its Enter key (code 10), so the key can be labelled for
 * the IME action of the field being edited.
 */
public class ArabicKeyboard extends Keyboard {

    private Key mEnterKey;

    public ArabicKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        Key key = super.createKeyFromXml(res, parent, x, y, parser);
        if (key.codes[0] == 10) {
            mEnterKey = key;
        }
        return key;
    }

    /**
     * Labels the Enter key for the action go, next, search or send; any other action keeps the
     * layout's own label.
     */
    public void setImeOptions(Resources res, int options) {
        switch (options & EditorInfo.IME_MASK_ACTION) {
            case EditorInfo.IME_ACTION_GO:
                mEnterKey.label = res.getText(R.string.label_go_key);
                break;
            case EditorInfo.IME_ACTION_NEXT:
                mEnterKey.label = res.getText(R.string.label_next_key);
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                mEnterKey.label = res.getText(R.string.label_search_key);
                break;
            case EditorInfo.IME_ACTION_SEND:
                mEnterKey.label = res.getText(R.string.label_send_key);
                break;
        }
    }
}
