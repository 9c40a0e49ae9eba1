/*
 * Drives the maker's save menu item in a Robolectric activity, then reads back what
 * StickerPackStore holds and which images were written under the app's files folder. Each test
 * adds text where content is needed, saves, and answers the prompt that follows: a name dialog
 * when no pack is stored, or the pack picker when packs exist. Saved images are decoded from disk
 * and must match the workplace's pixel size. A save that succeeds leaves the activity finishing.
 */
package com.velrafen.anwarhamzah.sticker_studio.sticker_creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;

import com.velrafen.anwarhamzah.sticker_studio.R;
import com.velrafen.anwarhamzah.sticker_studio.StickerPack;
import com.velrafen.anwarhamzah.sticker_studio.StickerPackStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/**
 * Saving the sticker: into a first pack by name, or into a pack chosen from those stored.
 */
public class SaveStickerTest extends MakerTest {

    /**
     * Clicks the save item through the activity's shadow, then calls idle before the caller checks
     * the dialog, toast or store.
     */
    private void save() {
        shadowOf(maker).clickMenuItem(R.id.btn_save);
        idle();
    }

    /**
     * BitmapFactory.decodeFile returns null for a missing or undecodable file, so such a file
     * fails here with a NullPointerException rather than an assertion message.
     */
    private static void assertImageSize(File file, int width, int height) {
        Bitmap image = BitmapFactory.decodeFile(file.getPath());
        assertEquals(width, image.getWidth());
        assertEquals(height, image.getHeight());
    }

    /**
     * With nothing on the workplace, save only shows a toast: no pack is written and the activity
     * stays open.
     */
    @Test
    public void emptyWorkplaceSavesNothing() {
        save();
        assertEquals(maker.getString(R.string.no_contents_on_sticker), ShadowToast.getTextOfLatestToast());
        assertTrue(StickerPackStore.getStickerPacks(maker).isEmpty());
        assertFalse(maker.isFinishing());
    }

    @Test
    public void firstPackIsCreatedFromANameAndABlankNameIsRefused() {
        TextStickerObject text = addText("Hello");
        save();
        // Saving hides the selected text object's controls before the name dialog is answered.
        assertFalse(controlsShown(text));
        // A name made only of spaces is refused: the dialog's input field gets an error and no
        // pack is stored, so the test saves a second time.
        answerDialog("   ");
        assertNotNull(((EditText) latestDialog().findViewById(R.id.txt_dialog_input_text)).getError());
        assertTrue(StickerPackStore.getStickerPacks(maker).isEmpty());

        save();
        answerDialog("Mine");
        List<StickerPack> packs = StickerPackStore.getStickerPacks(maker);
        assertEquals(1, packs.size());
        StickerPack pack = packs.get(0);
        assertEquals("Mine", pack.name);
        // Pack files live under files/sticker_packs/<identifier>. The tray image and the single
        // sticker under stickers/ must both have the workplace's width and height.
        File folder = new File(maker.getFilesDir(), "sticker_packs/" + pack.identifier);
        assertImageSize(new File(folder, pack.trayImageFile), workplace.getWidth(), workplace.getHeight());
        assertEquals(1, pack.stickers.size());
        assertImageSize(new File(folder, "stickers/" + pack.stickers.get(0)), workplace.getWidth(),
                workplace.getHeight());
        // The new pack's identifier is recorded under sp_identifier in the sp_added preferences.
        assertEquals(pack.identifier, maker.getSharedPreferences("sp_added", Context.MODE_PRIVATE)
                .getString("sp_identifier", null));
        assertTrue(maker.isFinishing());
    }

    /**
     * Each addStickerPack call stores a pack holding one sticker. Picking index 1 chooses the pack
     * with identifier 2, so only that pack grows from one sticker to two, and the saved sticker is
     * its second entry.
     */
    @Test
    public void stickerGoesToTheChosenPackAndTheMakerCloses() {
        Bitmap tray = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        StickerPackStore.addStickerPack(maker, tray, "1", "First", "1.webp");
        StickerPackStore.addStickerPack(maker, tray, "2", "Second", "2.webp");
        addText("Hello");
        save();
        pick(StickersPacksPickerActivity.class, 1);

        List<StickerPack> packs = StickerPackStore.getStickerPacks(maker);
        assertEquals(1, packs.get(0).stickers.size());
        assertEquals(2, packs.get(1).stickers.size());
        assertImageSize(new File(maker.getFilesDir(), "sticker_packs/2/stickers/" + packs.get(1).stickers.get(1)),
                workplace.getWidth(), workplace.getHeight());
        assertTrue(maker.isFinishing());
    }
}
