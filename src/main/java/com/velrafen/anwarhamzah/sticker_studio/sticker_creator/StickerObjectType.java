/*
 * The kinds of object that a StickerObject reports through getObjectType.
 */
package com.velrafen.anwarhamzah.sticker_studio.sticker_creator;

public enum StickerObjectType {
    TEXT, WORD, BORDER, PICTURE, SHAPE
}
