/*
 * Puts a Fresco SimpleDraweeView, 150 dp square, into the controllable frame and lets callers load
 * an image into it by URI.
 */
package com.velrafen.anwarhamzah.sticker_studio.sticker_creator;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

public class ImageStickerObject extends ControllableStickerObject {

    public ImageStickerObject(Context context, StickerObjectType objectType) {
        // The view is made in a static helper because it must exist before the super constructor
        // runs.
        super(context, objectType, createImageView(context));
        int size = (int) (150 * getResources().getDisplayMetrics().density);
        // This resizes the WRAP_CONTENT params that the super constructor gave the view; 150 dp is
        // 450 px at density 3.
        getMainView().getLayoutParams().width = size;
        getMainView().getLayoutParams().height = size;
    }

    private static SimpleDraweeView createImageView(Context context) {
        // Fresco is set up once, before its first view is made, with its Java-only pipeline.
        if (!Fresco.hasBeenInitialized()) {
            // Passing the application context keeps Fresco from holding on to this activity.
            Context app = context.getApplicationContext();
            Fresco.initialize(app, ImagePipelineConfig.newBuilder(app)
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .experiment().setNativeCodeDisabled(true).build());
        }
        return new SimpleDraweeView(context);
    }

    public void setImageURI(Uri uri) {
        ((SimpleDraweeView) getMainView()).setImageURI(uri);
    }
}
