package com.velrafen.anwarhamzah.sticker_studio;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Properties;

/**
 * Keeps the sticker packs in the app's files folder, one folder a pack named by its identifier:
 * pack.properties holds the pack's name and tray image file, beside the tray image and a stickers
 * folder with the sticker images.
 */
public class StickerPackStore {

    private static File packsFolder(Context context) {
        return new File(context.getFilesDir(), "sticker_packs");
    }

    public static ArrayList<StickerPack> getStickerPacks(Context context) {
        ArrayList<StickerPack> packs = new ArrayList<>();
        File[] folders = packsFolder(context).listFiles();
        if (folders == null)
            return packs;
        Arrays.sort(folders);
        for (File folder : folders) {
            Properties properties = new Properties();
            try (FileInputStream in = new FileInputStream(new File(folder, "pack.properties"))) {
                properties.load(in);
            } catch (IOException e) {
                // A pack is recorded once its properties are written, last.
                continue;
            }
            String[] stickers = new File(folder, "stickers").list();
            Arrays.sort(stickers);
            packs.add(new StickerPack(folder.getName(), properties.getProperty("name"),
                    properties.getProperty("tray_image_file"), Arrays.asList(stickers)));
        }
        return packs;
    }

    /**
     * Records a new pack, with the bitmap as its tray image and as its first sticker.
     */
    public static void addStickerPack(Context context, Bitmap bitmap, String identifier, String name,
                                      String trayImage) {
        File folder = new File(packsFolder(context), identifier);
        new File(folder, "stickers").mkdirs();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        addSticker(context, identifier, png.toByteArray());
        Properties properties = new Properties();
        properties.setProperty("name", name);
        properties.setProperty("tray_image_file", trayImage);
        try {
            try (OutputStream tray = new FileOutputStream(new File(folder, trayImage))) {
                bitmap.compress(Bitmap.CompressFormat.WEBP, 100, tray);
            }
            try (OutputStream out = new FileOutputStream(new File(folder, "pack.properties"))) {
                properties.store(out, null);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Adds a PNG image to a stored pack as its next sticker.
     */
    public static void addSticker(Context context, String identifier, byte[] image) {
        File stickers = new File(new File(packsFolder(context), identifier), "stickers");
        File sticker = new File(stickers, String.format(Locale.US, "%03d.png", stickers.list().length + 1));
        try (OutputStream out = new FileOutputStream(sticker)) {
            out.write(image);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
