package com.velrafen.anwarhamzah.sticker_studio.sticker_creator;

/**
 * An object placed on the sticker's workplace.
 */
public interface StickerObject {

    StickerObjectType getObjectType();
}
