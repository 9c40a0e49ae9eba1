/*
 * Carries one stored pack's identifier, name, tray image file and sticker file names, and flattens
 * them into a Parcel so the pack can be passed between components; the Creator rebuilds a pack by
 * reading the fields back in the same order that writeToParcel writes them.
 */
package com.velrafen.anwarhamzah.sticker_studio;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A stored sticker pack: its identifier, name, tray image file and sticker image files.
 */
public class StickerPack implements Parcelable {

    public static final Creator<StickerPack> CREATOR = new Creator<StickerPack>() {
        @Override
        public StickerPack createFromParcel(Parcel in) {
            // The read order must match writeToParcel exactly; swapping two readString calls would
            // silently swap the name and the identifier.
            return new StickerPack(in.readString(), in.readString(), in.readString(),
                    in.createStringArrayList());
        }

        @Override
        public StickerPack[] newArray(int size) {
            return new StickerPack[size];
        }
    };

    public final String identifier;
    public final String name;
    public final String trayImageFile;
    public final List<String> stickers;

    public StickerPack(String identifier, String name, String trayImageFile, List<String> stickers) {
        this.identifier = identifier;
        this.name = name;
        this.trayImageFile = trayImageFile;
        // The list is kept as given, not copied.
        this.stickers = stickers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(trayImageFile);
        dest.writeStringList(stickers);
    }

    // The pack list shows a pack by its name.
    @Override
    public String toString() {
        return name;
    }
}
