/*
 * Puts a StickerTextView into the controllable frame, and reads and writes its text as a plain
 * String.
 */
package com.velrafen.anwarhamzah.sticker_studio.sticker_creator;

import android.content.Context;

public class TextStickerObject extends ControllableStickerObject {

    public TextStickerObject(Context context, StickerObjectType objectType) {
        super(context, objectType, new StickerTextView(context));
    }

    public StickerTextView getTextView() {
        // The cast holds because the constructor always passes a StickerTextView.
        return (StickerTextView) getMainView();
    }

    public String getText() {
        return getTextView().getText().toString();
    }

    public void setText(String text) {
        getTextView().setText(text);
    }
}
