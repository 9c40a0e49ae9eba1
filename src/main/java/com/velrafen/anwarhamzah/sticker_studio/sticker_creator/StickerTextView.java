package com.velrafen.anwarhamzah.sticker_studio.sticker_creator;

import android.content.Context;
import android.widget.TextView;

/**
 * The text of a text object.
 */
public class StickerTextView extends TextView {

    public StickerTextView(Context context) {
        super(context);
    }
}
