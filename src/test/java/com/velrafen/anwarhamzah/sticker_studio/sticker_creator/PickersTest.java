/*
 * Drives the font, border and shape pickers through MakerTest.pick and checks what the maker does
 * with each result, then feeds the maker's gallery chooser a cancel and two photos.
 * GalleryProvider serves a PNG written to the cache folder under two authorities: one gives a file
 * path column, and the other only names the document. Image results are checked by sampling a
 * pixel once Fresco has drawn the image.
 */
package com.velrafen.anwarhamzah.sticker_studio.sticker_creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velrafen.anwarhamzah.sticker_studio.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * The font, border and shape pickers, and a photo from the host's gallery.
 */
public class PickersTest extends MakerTest {

    /**
     * Plays the host's gallery: a content URI's path is the photo's file, given as its DATA. Under
     * the authority "documents" it plays a document provider, which has no DATA column.
     */
    public static class GalleryProvider extends ContentProvider {

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Under documents the cursor has only DISPLAY_NAME, whatever was asked for; otherwise
            // it has the requested columns.
            MatrixCursor cursor = new MatrixCursor("documents".equals(uri.getAuthority())
                    ? new String[]{OpenableColumns.DISPLAY_NAME} : projection);
            cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the file at the URI's path read-only, so either authority can also be read
            // through the URI itself.
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports itself as PNG.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * New objects are appended, so the newest one is the last child.
     */
    private ImageStickerObject lastObject() {
        return (ImageStickerObject) workplace.getChildAt(workplace.getChildCount() - 1);
    }

    @Test
    public void pickedFontReplacesTheTypefaceAndKeepsBold() {
        // Bold is set before the font is picked, so the test can check that the new typeface keeps
        // it.
        TextStickerObject text = addText("Hello");
        click(R.id.btn_font_bold);
        Typeface before = text.getTextView().getTypeface();
        click(R.id.btn_font_picker);
        Activity picker = pick(FontsListPickerActivity.class, 1);

        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // The fonts in the test assets give two rows. Row 1 shows the text with a space on each
        // side, and its saved file name is e2.
        assertEquals(2, list.getCount());
        assertEquals(" Hello ", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        assertEquals("e2", maker.getSharedPreferences("fonts_names", Context.MODE_PRIVATE)
                .getString("last_font_name", null));
        // A new Typeface object shows the font was applied, and isBold shows the style carried
        // over.
        assertNotSame(before, text.getTextView().getTypeface());
        assertTrue(text.getTextView().getTypeface().isBold());
    }

    @Test
    public void pickedBorderShowsOnTheWorkplace() throws InterruptedException {
        click(R.id.btn_add_border);
        // Row 1 of the listing is 02.webp, which the maker then loads as a BORDER object.
        pick(BordersListPickerActivity.class, 1);
        ImageStickerObject border = lastObject();
        assertEquals(StickerObjectType.BORDER, border.getObjectType());
        assertEquals("02.webp", maker.getSharedPreferences("borders_names", Context.MODE_PRIVATE)
                .getString("last_border_name", null));
        // The second border is a blue ring.
        assertEquals(0xFF1E88E5, waitForImagePixel(border, border.getMainView().getWidth() / 2, 7));
    }

    @Test
    public void pickedShapeShowsOnTheWorkplace() throws InterruptedException {
        click(R.id.btn_add_shape);
        // Row 1 of the combined shape list is 01_Emojis/02.webp.
        pick(ShapeListPickerActivity.class, 1);
        ImageStickerObject shape = lastObject();
        assertEquals(StickerObjectType.SHAPE, shape.getObjectType());
        assertEquals("01_Emojis/02.webp", maker.getSharedPreferences("shapes_names", Context.MODE_PRIVATE)
                .getString("last_shape_name", null));
        // The second shape is a green triangle.
        int middle = shape.getMainView().getWidth() / 2;
        assertEquals(0xFF43A047, waitForImagePixel(shape, middle, middle));
    }

    @Test
    public void galleryPhotoShowsThroughItsDataPathOrItsUriAndCancelAddsNothing() throws Exception {
        click(R.id.btn_add_gallery_photo);
        ShadowActivity.IntentForResult chooser = shadowOf(maker).getNextStartedActivityForResult();
        Intent getContent = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
        // A cancelled chooser must leave the workplace empty.
        shadowOf(maker).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, workplace.getChildCount());

        File photo = new File(maker.getCacheDir(), "photo.png");
        // A solid magenta 40 × 40 PNG means any pixel sampled inside the image is magenta.
        Bitmap magenta = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        magenta.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            magenta.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(GalleryProvider.class, "gallery");
        // The data URI puts the file path after the gallery authority, so the provider's path
        // column hands the maker the real file.
        shadowOf(maker).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery" + photo.getPath())));
        idle();
        ImageStickerObject picture = lastObject();
        int middle = picture.getMainView().getWidth() / 2;
        assertEquals(Color.MAGENTA, waitForImagePixel(picture, middle, middle));

        // A document provider gives no file path: the photo is read through its own URI.
        Robolectric.setupContentProvider(GalleryProvider.class, "documents");
        shadowOf(maker).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://documents" + photo.getPath())));
        idle();
        // The second photo adds a second object rather than replacing the first.
        assertEquals(2, workplace.getChildCount());
        assertEquals(Color.MAGENTA, waitForImagePixel(lastObject(), middle, middle));
    }
}
