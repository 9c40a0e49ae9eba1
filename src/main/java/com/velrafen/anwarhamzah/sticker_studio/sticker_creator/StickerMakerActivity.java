/*
 * Runs a sticker editor in which text, border, shape and gallery-photo objects are added as child
 * views of a single FrameLayout workspace, selected one at a time and then styled or re-layered.
 * Picker screens are launched with request codes, and their choices come back through
 * onActivityResult; the font, border and shape choices are read from SharedPreferences rather than
 * from the result Intent. Selecting an object first hides every object's controls and the
 * properties panel, then shows only the cards that fit that object's type. Saving hides every
 * object's controls, snapshots the workspace as a bitmap and hands it to a pack picker, or creates
 * a first pack when none exist. A set of SharedPreferences flags records which tip dialogs the
 * user has already moved past, so each tip stops appearing once its action is used.
 */
package com.velrafen.anwarhamzah.sticker_studio.sticker_creator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velrafen.anwarhamzah.sticker_studio.AppSettings;
import com.velrafen.anwarhamzah.sticker_studio.R;
import com.velrafen.anwarhamzah.sticker_studio.StickerPack;
import com.velrafen.anwarhamzah.sticker_studio.StickerPackStore;
import com.velrafen.anwarhamzah.sticker_studio.TipDialogHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public class StickerMakerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Container for every sticker object; its child order is the drawing order, so the last child
     * is drawn on top.
     */
    private FrameLayout workplace;

    /**
     * The object the properties buttons act on; set by selectObject and cast to TextStickerObject
     * by the text buttons.
     */
    private StickerObject currentObject;
    /**
     * Set to this in onCreate, before any click can arrive, so that anonymous listeners can reach
     * the activity.
     */
    private StickerMakerActivity activity;
    /**
     * Kept so that onColorClick can close the same dialog that showColorPicker opened.
     */
    private AlertDialog colorDialog;
    private ArrayList<StickerPack> stickerPackList;
    private AdRequest adRequest;
    private AppSettings appSettings;
    /**
     * Session-only guards that stop each object-type tip from being shown more than once while
     * this activity lives, even before its persistent flag is set.
     */
    private boolean textTipShown, wordTipShown, borderTipShown, pictureTipShown, shapeTipShown;
    private AdView bottomAdView;

    /**
     * Request code 1; the chosen font comes back through the "fonts_names" preferences, and the
     * current text is passed along as "word".
     */
    private void openFontPicker() {
        Intent i = new Intent(activity, FontsListPickerActivity.class);
        i.putExtra("word", ((TextStickerObject) currentObject).getText());
        activity.startActivityForResult(i, 1);
    }

    /**
     * With at least one pack stored, the bitmap goes to the pack picker as PNG bytes, and a
     * RESULT_OK from that picker (code 99) closes this screen. With no packs, a dialog asks for a
     * name and creates the first pack directly from the bitmap.
     */
    private void saveSticker(Bitmap bitmap) {
        try {
            if (StickerPackStore.getStickerPacks(this).size() > 0) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless and the quality argument of 100 is ignored for it, so
                // transparent pixels of the workspace survive in the byte array.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();

                Intent intent = new Intent(this, StickersPacksPickerActivity.class);
                intent.putExtra("image", byteArray);
                startActivityForResult(intent, 99);
            } else {

                LayoutInflater li = LayoutInflater.from(this);
                View dialogView = li.inflate(R.layout.dialog_add_sticker_pack, null);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                alertDialogBuilder.setView(dialogView);

                final EditText inputField = dialogView.findViewById(R.id.txt_dialog_input_text);
                alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
                    public void onClick(DialogInterface dialog, int id) {
                        // A blank or whitespace-only name stops here, before any pack or
                        // preference is written.
                        if (TextUtils.isEmpty((inputField.getText().toString()).trim())) {
                            inputField.setError(getString(R.string.this_field_required));
                            return;
                        }

                        // Both the id and the tray file name are the clock in whole seconds, e.g.
                        // 12345678 ms gives id "12345" and tray "12345.webp".
                        String stickerPackId = String.valueOf(System.currentTimeMillis() / 1000L);
                        String trayImage = String.valueOf(System.currentTimeMillis() / 1000L) + ".webp";

                        inputField.setVisibility(View.GONE);
                        StickerPackStore.addStickerPack(activity, bitmap, stickerPackId, inputField.getText().toString(),
                                trayImage);

                        // Records the newly created pack under "sp_added" so that the pack's id,
                        // name and tray image can be read back after this screen finishes.
                        SharedPreferences.Editor prefs = getSharedPreferences("sp_added",
                                Context.MODE_PRIVATE).edit();
                        prefs.putBoolean("sp_added", true);
                        prefs.putString("sp_identifier", stickerPackId);
                        prefs.putString("sp_name", inputField.getText().toString());
                        prefs.putString("sp_image_name", trayImage);
                        prefs.apply();

                        finish();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                inputField.setSingleLine(true);
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        } catch (Exception er) {
        }
    }

    /**
     * A null focus point falls back to (0.5, 0.5), the centre of the image, since Fresco focus
     * coordinates are fractions of the image size.
     */
    private void setImageScaleAndFocus(SimpleDraweeView imageView, ScalingUtils.ScaleType scaleType,
                                       PointF focusPoint) {
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        hierarchy.setActualImageScaleType(scaleType);

        PointF fp = focusPoint;
        if (fp == null) {
            fp = new PointF(0.5f, 0.5f);
        }
        hierarchy.setActualImageFocusPoint(fp);
    }

    /**
     * With a null argument this creates and selects a new text object; otherwise it rewrites the
     * given object's text in place.
     */
    private void showTextDialog(final TextStickerObject textObject) {
        LayoutInflater li = LayoutInflater.from(this);
        View dialogView = li.inflate(R.layout.dialog_add_text, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setView(dialogView);

        final EditText inputField = dialogView.findViewById(R.id.txt_dialog_input_text);
        // Trimming here removes the single spaces that are added around the text when it is saved,
        // so repeated edits do not keep adding padding.
        if (textObject != null)
            inputField.setText(textObject.getText().trim());
        alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
            public void onClick(DialogInterface dialog, int id) {
                if (textObject != null) {
                    // Text containing a line break may wrap up to 100 lines, while text on a
                    // single line is held to one line.
                    textObject.getTextView().setMaxLines(inputField.getText().toString().contains("\n") ? 100 : 1);
                    textObject.getTextView().setGravity(Gravity.CENTER_VERTICAL);
                    // One space on each side of the text pads it inside its view, e.g. "hi" is
                    // stored as " hi ".
                    textObject.setText(" " + inputField.getText() + " ");
                } else {
                    // New text starts with the default normal typeface, a transparent background
                    // and centred gravity.
                    TextStickerObject newTextObject = new TextStickerObject(activity, StickerObjectType.TEXT);
                    newTextObject.setText(" " + inputField.getText() + " ");
                    newTextObject.getTextView().setTextColor(getResources().getColor(R.color.colorTextForWhiteColor));
                    newTextObject.getTextView().setBackgroundColor(getResources().getColor(R.color.colorTransparent));
                    newTextObject.getTextView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    newTextObject.getTextView().setGravity(Gravity.CENTER);

                    workplace.addView(newTextObject);
                    // hideControls runs before the new object's own controls are shown, so only
                    // the newest object ends up with visible handles.
                    hideControls();
                    newTextObject.setTextControlItemsHidden(false);

                    // Clearing the last-picked font makes toggleBold fall back to the default
                    // typeface for this new object instead of reusing the previous object's font.
                    SharedPreferences.Editor editor = getSharedPreferences("fonts_names", Context.MODE_PRIVATE).edit();
                    editor.clear();
                    editor.apply();

                    selectObject(newTextObject);
                    if (currentObject != null)
                        ((View) currentObject).invalidate();
                }
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        inputField.setSingleLine(true);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * The banner is shown only when the remote setting for ads in the maker equals 1; the ad
     * view's visibility then follows the result of the load.
     */
    private void loadBottomAd() {
        try {
            LinearLayout bannerLayout = findViewById(R.id.ads_bottom_layout);
            if (appSettings.getLong(appSettings.getContext().getString(R.string.remote_config_ads_on_maker)) == 1) {
                adRequest = new AdRequest.Builder().build();
                bannerLayout.setVisibility(View.VISIBLE);
                bottomAdView = findViewById(R.id.adViewBottom);
                bottomAdView.loadAd(adRequest);
                bottomAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        bottomAdView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        bottomAdView.setVisibility(View.GONE);
                    }
                });
            }
        } catch (Exception er) {
        }
    }

    /**
     * The activity is the one click listener for the workspace and every toolbar and property
     * button, and onClick tells them apart by view id; the properties panel starts hidden.
     */
    private void bindViews() {
        workplace = findViewById(R.id.workplace);
        workplace.setOnClickListener(this);
        findViewById(R.id.btn_add_text).setOnClickListener(this);
        findViewById(R.id.btn_add_word).setOnClickListener(this);
        findViewById(R.id.btn_add_border).setOnClickListener(this);
        findViewById(R.id.btn_add_shape).setOnClickListener(this);
        findViewById(R.id.btn_add_gallery_photo).setOnClickListener(this);
        findViewById(R.id.layout_properties).setVisibility(View.GONE);
        findViewById(R.id.btn_text_edit).setOnClickListener(this);
        findViewById(R.id.btn_font_bold).setOnClickListener(this);
        findViewById(R.id.btn_font_picker).setOnClickListener(this);
        findViewById(R.id.btn_change_color).setOnClickListener(this);
        findViewById(R.id.btn_font_left).setOnClickListener(this);
        findViewById(R.id.btn_font_center).setOnClickListener(this);
        findViewById(R.id.btn_font_right).setOnClickListener(this);
        findViewById(R.id.btn_send_to_back).setOnClickListener(this);
        findViewById(R.id.btn_send_to_front).setOnClickListener(this);
    }

    /**
     * Every child of the workspace must be a StickerObject that is also a
     * ControllableStickerObject. Text and word objects hide their text controls, while border,
     * picture and shape objects hide their general controls; the properties panel is then hidden
     * as well.
     */
    private void hideControls() {
        try {
            for (int i = 0; i < workplace.getChildCount(); i++) {
                if (((StickerObject) workplace.getChildAt(i)).getObjectType() == StickerObjectType.TEXT)
                    ((ControllableStickerObject) workplace.getChildAt(i)).setTextControlItemsHidden(true);
                else if (((StickerObject) workplace.getChildAt(i)).getObjectType() == StickerObjectType.WORD)
                    ((ControllableStickerObject) workplace.getChildAt(i)).setTextControlItemsHidden(true);
                else if (((StickerObject) workplace.getChildAt(i)).getObjectType() == StickerObjectType.BORDER)
                    ((ControllableStickerObject) workplace.getChildAt(i)).setControlItemsHidden(true);
                else if (((StickerObject) workplace.getChildAt(i)).getObjectType() == StickerObjectType.PICTURE)
                    ((ControllableStickerObject) workplace.getChildAt(i)).setControlItemsHidden(true);
                else if (((StickerObject) workplace.getChildAt(i)).getObjectType() == StickerObjectType.SHAPE)
                    ((ControllableStickerObject) workplace.getChildAt(i)).setControlItemsHidden(true);
            }
            hideProperties();
        } catch (Exception er) {
        }
    }

    /**
     * Shows the edit, bold, font, colour and layer cards and hides the alignment cards, then marks
     * the bold card and the alignment card that match the current text view.
     */
    private void showTextProperties() {
        try {
            findViewById(R.id.layout_properties).setVisibility(View.VISIBLE);
            findViewById(R.id.crd_text_edit).setVisibility(View.VISIBLE);
            findViewById(R.id.crd_font_bold).setVisibility(View.VISIBLE);
            findViewById(R.id.crd_font_picker).setVisibility(View.VISIBLE);
            findViewById(R.id.crd_change_color).setVisibility(View.VISIBLE);
            findViewById(R.id.crd_font_left).setVisibility(View.GONE);
            findViewById(R.id.crd_font_center).setVisibility(View.GONE);
            findViewById(R.id.crd_font_right).setVisibility(View.GONE);
            findViewById(R.id.crd_send_to_front).setVisibility(View.VISIBLE);
            findViewById(R.id.crd_send_to_back).setVisibility(View.VISIBLE);
            // The bold card takes the accent colour when the current typeface is bold and the
            // default card colour otherwise.
            if (((StickerTextView) ((TextStickerObject) currentObject).getMainView()).getTypeface()
                    .isBold())
                ((CardView) findViewById(R.id.crd_font_bold)).setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
            else
                ((CardView) findViewById(R.id.crd_font_bold)).setCardBackgroundColor(getResources().getColor(R.color.colorCardDefault));

            // The alignment case is matched on the full gravity value, so LEFT|TOP, CENTER and
            // RIGHT|TOP each highlight one card, and any other value leaves all three cards in the
            // default colour.
            switch (((StickerTextView) ((TextStickerObject) currentObject).getMainView()).getGravity()) {
                case Gravity.LEFT | Gravity.TOP:
                    ((CardView) findViewById(R.id.crd_font_left)).setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
                    ((CardView) findViewById(R.id.crd_font_center)).setCardBackgroundColor(getResources().getColor(R.color.colorCardDefault));
                    ((CardView) findViewById(R.id.crd_font_right)).setCardBackgroundColor(getResources().getColor(R.color.colorCardDefault));
                    break;
                case Gravity.CENTER:
                    ((CardView) findViewById(R.id.crd_font_left)).setCardBackgroundColor(getResources().getColor(R.color.colorCardDefault));
                    ((CardView) findViewById(R.id.crd_font_center)).setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
                    ((CardView) findViewById(R.id.crd_font_right)).setCardBackgroundColor(getResources().getColor(R.color.colorCardDefault));
                    break;
                case Gravity.RIGHT | Gravity.TOP:
                    ((CardView) findViewById(R.id.crd_font_left)).setCardBackgroundColor(getResources().getColor(R.color.colorCardDefault));
                    ((CardView) findViewById(R.id.crd_font_center)).setCardBackgroundColor(getResources().getColor(R.color.colorCardDefault));
                    ((CardView) findViewById(R.id.crd_font_right)).setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
                    break;
                default:
                    ((CardView) findViewById(R.id.crd_font_left)).setCardBackgroundColor(getResources().getColor(R.color.colorCardDefault));
                    ((CardView) findViewById(R.id.crd_font_center)).setCardBackgroundColor(getResources().getColor(R.color.colorCardDefault));
                    ((CardView) findViewById(R.id.crd_font_right)).setCardBackgroundColor(getResources().getColor(R.color.colorCardDefault));
                    break;
            }
        } catch (Exception er) {
        }
    }

    /**
     * Word objects show only the two layer cards.
     */
    private void showWordProperties() {
        try {
            findViewById(R.id.layout_properties).setVisibility(View.VISIBLE);
            findViewById(R.id.crd_text_edit).setVisibility(View.GONE);
            findViewById(R.id.crd_font_bold).setVisibility(View.GONE);
            findViewById(R.id.crd_font_picker).setVisibility(View.GONE);
            findViewById(R.id.crd_change_color).setVisibility(View.GONE);
            findViewById(R.id.crd_font_left).setVisibility(View.GONE);
            findViewById(R.id.crd_font_center).setVisibility(View.GONE);
            findViewById(R.id.crd_font_right).setVisibility(View.GONE);
            findViewById(R.id.crd_send_to_front).setVisibility(View.VISIBLE);
            findViewById(R.id.crd_send_to_back).setVisibility(View.VISIBLE);
            if (((TextView) currentObject).getTypeface().isBold())
                ((CardView) findViewById(R.id.crd_font_bold)).setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
            else
                ((CardView) findViewById(R.id.crd_font_bold)).setCardBackgroundColor(getResources().getColor(R.color.colorCardDefault));

            if (currentObject != null)
                ((View) currentObject).invalidate();
        } catch (Exception er) {
        }
    }

    /**
     * Border objects show only the two layer cards.
     */
    private void showBorderProperties() {
        try {
            findViewById(R.id.layout_properties).setVisibility(View.VISIBLE);
            findViewById(R.id.crd_text_edit).setVisibility(View.GONE);
            findViewById(R.id.crd_font_bold).setVisibility(View.GONE);
            findViewById(R.id.crd_font_picker).setVisibility(View.GONE);
            findViewById(R.id.crd_change_color).setVisibility(View.GONE);
            findViewById(R.id.crd_font_left).setVisibility(View.GONE);
            findViewById(R.id.crd_font_center).setVisibility(View.GONE);
            findViewById(R.id.crd_font_right).setVisibility(View.GONE);
            findViewById(R.id.crd_send_to_front).setVisibility(View.VISIBLE);
            findViewById(R.id.crd_send_to_back).setVisibility(View.VISIBLE);
        } catch (Exception er) {
        }
    }

    /**
     * Picture objects show only the two layer cards.
     */
    private void showPictureProperties() {
        try {
            findViewById(R.id.layout_properties).setVisibility(View.VISIBLE);
            findViewById(R.id.crd_text_edit).setVisibility(View.GONE);
            findViewById(R.id.crd_font_bold).setVisibility(View.GONE);
            findViewById(R.id.crd_font_picker).setVisibility(View.GONE);
            findViewById(R.id.crd_change_color).setVisibility(View.GONE);
            findViewById(R.id.crd_font_left).setVisibility(View.GONE);
            findViewById(R.id.crd_font_center).setVisibility(View.GONE);
            findViewById(R.id.crd_font_right).setVisibility(View.GONE);
            findViewById(R.id.crd_send_to_front).setVisibility(View.VISIBLE);
            findViewById(R.id.crd_send_to_back).setVisibility(View.VISIBLE);
        } catch (Exception er) {
        }
    }

    /**
     * Shape objects show only the two layer cards.
     */
    private void showShapeProperties() {
        findViewById(R.id.layout_properties).setVisibility(View.VISIBLE);
        findViewById(R.id.crd_text_edit).setVisibility(View.GONE);
        findViewById(R.id.crd_font_bold).setVisibility(View.GONE);
        findViewById(R.id.crd_font_picker).setVisibility(View.GONE);
        findViewById(R.id.crd_change_color).setVisibility(View.GONE);
        findViewById(R.id.crd_font_left).setVisibility(View.GONE);
        findViewById(R.id.crd_font_center).setVisibility(View.GONE);
        findViewById(R.id.crd_font_right).setVisibility(View.GONE);
        findViewById(R.id.crd_send_to_front).setVisibility(View.VISIBLE);
        findViewById(R.id.crd_send_to_back).setVisibility(View.VISIBLE);
    }

    /**
     * The index is taken before the removal, so it equals the child count afterwards and the view
     * is appended last, e.g. with 3 children the index is 2 and, after removal leaves 2 children,
     * the view goes back in at position 2, which is drawn on top.
     */
    private void bringToFront() {
        int index = workplace.getChildCount() - 1;
        workplace.removeView((View) currentObject);
        workplace.addView((View) currentObject, index);
    }

    /**
     * Index 0 is drawn first, so the object ends up beneath all the others.
     */
    private void sendToBack() {
        workplace.removeView((View) currentObject);
        workplace.addView((View) currentObject, 0);
    }

    /**
     * Request code 4; the chosen image is added in onActivityResult. Controls are hidden as soon
     * as the chooser is launched.
     */
    private void pickGalleryPhoto() {

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 4);

        hideControls();
    }

    /**
     * Switches the current text between bold and normal and updates the bold card to match. The
     * last-picked font is kept when one is stored, e.g. local "en" and name "a.ttf" load
     * "fonts/en/a.ttf".
     */
    private void toggleBold() {
        SharedPreferences prefs = getSharedPreferences("fonts_names", Context.MODE_PRIVATE);
        String fontName = prefs.getString("last_font_name", null);
        String fontLocal = prefs.getString("last_font_local", null);

        Typeface typeface = null;
        if (fontName != null)
            typeface = Typeface.createFromAsset(getAssets(), String.format("fonts/" + fontLocal + "/%s",
                    fontName));

        // Only a typeface whose style is exactly BOLD counts as bold here, so it is switched to
        // normal; any other style becomes bold.
        if (((TextStickerObject) currentObject).getTextView().getTypeface().getStyle() == Typeface.BOLD) {
            ((CardView) findViewById(R.id.crd_font_bold)).setCardBackgroundColor(getResources().getColor(R.color.colorCardDefault));

            if (typeface == null)
                ((TextStickerObject) currentObject).getTextView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            else
                ((TextStickerObject) currentObject).getTextView().setTypeface(typeface, Typeface.NORMAL);
        } else {
            ((CardView) findViewById(R.id.crd_font_bold)).setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
            if (typeface == null)
                ((TextStickerObject) currentObject).getTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            else
                ((TextStickerObject) currentObject).getTextView().setTypeface(typeface, Typeface.BOLD);

            ((TextStickerObject) currentObject).getTextView().postInvalidate();
        }
        // Setting the text to its own value forces the object to refresh with the new typeface.
        if (currentObject != null)
            ((TextStickerObject) currentObject).setText(((TextStickerObject) currentObject).getText());
    }

    /**
     * Request code 2; the chosen border's file name returns through the "borders_names"
     * preferences.
     */
    private void openBorderPicker() {
        Intent i = new Intent(activity, BordersListPickerActivity.class);
        activity.startActivityForResult(i, 2);

        hideControls();
    }

    /**
     * Request code 3; the chosen shape's asset path returns through the "shapes_names"
     * preferences.
     */
    private void openShapePicker() {
        Intent i = new Intent(activity, ShapeListPickerActivity.class);
        activity.startActivityForResult(i, 3);
        hideControls();
    }

    /**
     * The dialog can be dismissed by tapping outside it; when a colour is picked, onColorClick
     * closes it.
     */
    private void showColorPicker() {
        LayoutInflater li = LayoutInflater.from(this);
        View dialogView = li.inflate(R.layout.dialog_color_picker, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(true);
        colorDialog = alertDialogBuilder.create();
        colorDialog.show();
    }

    /**
     * Asks the content resolver for the MediaStore DATA column of the given URI and reads it from
     * the first row.
     */
    public String getRealPathFromUri(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        String result = null;
        int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        // Returns null when the query yields no row or no DATA column; the caller then falls back
        // to the original URI.
        if (column != -1 && cursor.moveToFirst()) {
            result = cursor.getString(column);
        }
        cursor.close();
        return result;
    }

    /**
     * Makes the given object current and shows the properties and controls that fit its type. Each
     * tip needs the "RotateAndScale" flag to be set, the matching "ObjectProperties" flag to be
     * unset and the tip not yet shown in this session; tips for layering also need more than one
     * object on the workspace.
     */
    public void selectObject(StickerObject object) {
        try {
            hideControls();

            SharedPreferences tips = getSharedPreferences("StikerMakerTips", Context.MODE_PRIVATE);
            currentObject = object;
            // Text and word objects return early after showing their text controls; border,
            // picture and shape objects fall through to show their image controls.
            if (object.getObjectType() == StickerObjectType.TEXT) {
                showTextProperties();
                if (tips.getBoolean("RotateAndScale", false) &&
                        !tips.getBoolean("ObjectPropertiesText", false) && !textTipShown) {
                    TipDialogHelper.showTip(this,
                            findViewById(R.id.layout_properties), R.string.object_properties_text_title,
                            R.string.object_properties_text, Gravity.TOP);
                    textTipShown = true;
                }
                ((ControllableStickerObject) object).setTextControlItemsHidden(false);
                return;
            } else if (object.getObjectType() == StickerObjectType.WORD) {
                showWordProperties();
                if (tips.getBoolean("RotateAndScale", false) &&
                        !tips.getBoolean("ObjectPropertiesOther", false) &&
                        workplace.getChildCount() > 1 && !wordTipShown) {
                    TipDialogHelper.showTip(this,
                            findViewById(R.id.layout_properties), R.string.object_properties_other_title,
                            R.string.object_properties_other, Gravity.TOP);
                    wordTipShown = true;
                }
                ((ControllableStickerObject) object).setTextControlItemsHidden(false);
                return;
            } else if (object.getObjectType() == StickerObjectType.BORDER) {
                showBorderProperties();
                if (tips.getBoolean("RotateAndScale", false) &&
                        !tips.getBoolean("ObjectPropertiesOther", false)
                        && workplace.getChildCount() > 1 && !borderTipShown) {
                    TipDialogHelper.showTip(this,
                            findViewById(R.id.layout_properties), R.string.object_properties_other_title,
                            R.string.object_properties_other, Gravity.TOP);
                    borderTipShown = true;
                }
            } else if (object.getObjectType() == StickerObjectType.PICTURE) {
                showPictureProperties();
                if (tips.getBoolean("RotateAndScale", false) &&
                        !tips.getBoolean("ObjectPropertiesOther", false)
                        && workplace.getChildCount() > 1 && !pictureTipShown) {
                    TipDialogHelper.showTip(this,
                            findViewById(R.id.layout_properties), R.string.object_properties_other_title,
                            R.string.object_properties_other, Gravity.TOP);
                    pictureTipShown = true;
                }
            } else if (object.getObjectType() == StickerObjectType.SHAPE) {
                showShapeProperties();
                if (tips.getBoolean("RotateAndScale", false) &&
                        !tips.getBoolean("ObjectPropertiesOther", false)
                        && workplace.getChildCount() > 1 && !shapeTipShown) {
                    TipDialogHelper.showTip(this,
                            findViewById(R.id.layout_properties), R.string.object_properties_other_title,
                            R.string.object_properties_other, Gravity.TOP);
                    shapeTipShown = true;
                }
            } else
                return;

            ((ControllableStickerObject) object).setImageControlItemsHidden(false);
        } catch (Exception er) {
        }
    }

    /**
     * The toolbar's up arrow behaves exactly like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Hides the properties panel together with each of its cards, so the next show method starts
     * from a state where nothing is visible.
     */
    public void hideProperties() {
        findViewById(R.id.layout_properties).setVisibility(View.GONE);
        findViewById(R.id.crd_text_edit).setVisibility(View.GONE);
        findViewById(R.id.crd_font_bold).setVisibility(View.GONE);
        findViewById(R.id.crd_font_picker).setVisibility(View.GONE);
        findViewById(R.id.crd_change_color).setVisibility(View.GONE);
        findViewById(R.id.crd_font_left).setVisibility(View.GONE);
        findViewById(R.id.crd_font_center).setVisibility(View.GONE);
        findViewById(R.id.crd_font_right).setVisibility(View.GONE);
        findViewById(R.id.crd_send_to_front).setVisibility(View.GONE);
        findViewById(R.id.crd_send_to_back).setVisibility(View.GONE);
    }

    // Request codes: 1 font, 2 border, 3 shape, 4 gallery photo, 99 sticker pack picker
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 1 font, 2 border, 3 shape, 4 gallery photo, 99 sticker pack picker.
        try {
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    SharedPreferences prefs = getSharedPreferences("fonts_names",
                            Context.MODE_PRIVATE);
                    // When the preferences have been cleared, these defaults ("e1" in the "en"
                    // folder) are used.
                    String fontName = prefs.getString("last_font_name", "e1");
                    String fontLocal = prefs.getString("last_font_local", "en");
                    // Only fonts stored in the app's assets are applied here, and the font's bold
                    // or normal style is kept across the change.
                    if (prefs.getBoolean("is_from_assets", true)) {
                        Typeface typeface = ((TextStickerObject) currentObject).getTextView().getTypeface();
                        Typeface pickedTypeface = Typeface.createFromAsset(getAssets(),
                                String.format(Locale.US, "fonts/" + fontLocal + "/%s",
                                        fontName));
                        if (typeface.isBold()) {
                            ((TextStickerObject) currentObject).getTextView().setTypeface(pickedTypeface, Typeface.BOLD);
                        } else {
                            ((TextStickerObject) currentObject).getTextView().setTypeface(pickedTypeface, Typeface.NORMAL);
                        }

                    }

                    if (currentObject != null)
                        ((TextStickerObject) currentObject).getTextView().invalidate();
                }
            } else if (requestCode == 2) {
                if (resultCode == RESULT_OK) {
                    SharedPreferences prefs = getSharedPreferences("borders_names",
                            Context.MODE_PRIVATE);
                    String name = prefs.getString("last_border_name", "01.webp");
                    ImageStickerObject imageObject = new ImageStickerObject(activity,
                            StickerObjectType.BORDER);

                    imageObject.setImageURI(Uri.parse("asset:///borders/" + name));

                    workplace.addView(imageObject);
                    selectObject(imageObject);
                }
            } else if (requestCode == 3) {
                if (resultCode == RESULT_OK) {
                    SharedPreferences prefs = getSharedPreferences("shapes_names",
                            Context.MODE_PRIVATE);
                    String name = prefs.getString("last_shape_name", "01_Emojis/01.webp");
                    ImageStickerObject imageObject = new ImageStickerObject(activity,
                            StickerObjectType.SHAPE);

                    imageObject.setImageURI(Uri.parse("asset:///" + name));

                    workplace.addView(imageObject);
                    selectObject(imageObject);
                }
            } else if (requestCode == 4) {
                if (resultCode == RESULT_OK) {
                    Uri selectedImageUri = data.getData();
                    // The file path from MediaStore is preferred. When the provider returns no
                    // DATA row or column, the original content URI is used unchanged.
                    String tempPath = getRealPathFromUri(selectedImageUri);
                    if (tempPath != null)
                        selectedImageUri = Uri.fromFile(new File(tempPath));
                    // A gallery photo is typed as BORDER, so it gets the border properties and
                    // controls when selected.
                    ImageStickerObject imageObject = new ImageStickerObject(activity, StickerObjectType.BORDER);

                    imageObject.setImageURI(selectedImageUri);
                    // Focus (0, 0.5) anchors the left edge of the image at mid-height; with
                    // FIT_CENTER the whole photo stays visible.
                    PointF middleLeft = new PointF(0f, 0.5f);
                    ((SimpleDraweeView) imageObject.getMainView()).getHierarchy().setActualImageFocusPoint(middleLeft);

                    setImageScaleAndFocus((SimpleDraweeView) imageObject.getMainView(),
                            ScalingUtils.ScaleType.FIT_CENTER, middleLeft);

                    workplace.addView(imageObject);
                    selectObject(imageObject);

                }

            } else if (requestCode == 99) {
                // The pack picker confirmed that the sticker was stored, so the editor closes.
                if (resultCode == RESULT_OK) {
                    finish();
                }
            }
        } catch (Exception er) {
        }

    }

    /**
     * Each button records a tip flag before it acts, so the matching tip stops appearing. Adding
     * buttons set "AddObject", text buttons set "ObjectPropertiesText", and the layer buttons set
     * "ObjectPropertiesOther" only when there is more than one object to layer.
     */
    @Override
    public void onClick(View v) {
        try {
            SharedPreferences.Editor tips = getSharedPreferences("StikerMakerTips",
                    Context.MODE_PRIVATE).edit();
            // Tapping empty workspace deselects everything by hiding all controls and the
            // properties panel.
            if (v.getId() == R.id.workplace) {
                hideControls();
                findViewById(R.id.layout_properties).setVisibility(View.GONE);
            } else if (v.getId() == R.id.btn_add_text) {
                tips.putBoolean("AddObject", true);
                tips.apply();
                showTextDialog(null);
            } else if (v.getId() == R.id.btn_font_bold) {
                tips.putBoolean("ObjectPropertiesText", true);
                tips.apply();
                toggleBold();

            } else if (v.getId() == R.id.btn_font_left) {
                tips.putBoolean("ObjectPropertiesText", true);
                tips.apply();
                ((TextStickerObject) currentObject).getTextView().setGravity(Gravity.LEFT);
                ((CardView) findViewById(R.id.crd_font_left)).setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
                ((CardView) findViewById(R.id.crd_font_center)).setCardBackgroundColor(getResources().getColor(R.color.colorCardDefault));
                ((CardView) findViewById(R.id.crd_font_right)).setCardBackgroundColor(getResources().getColor(R.color.colorCardDefault));

            } else if (v.getId() == R.id.btn_font_center) {
                tips.putBoolean("ObjectPropertiesText", true);
                tips.apply();
                ((TextStickerObject) currentObject).getTextView().setGravity(Gravity.CENTER);
                ((CardView) findViewById(R.id.crd_font_left)).setCardBackgroundColor(getResources().getColor(R.color.colorCardDefault));
                ((CardView) findViewById(R.id.crd_font_center)).setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
                ((CardView) findViewById(R.id.crd_font_right)).setCardBackgroundColor(getResources().getColor(R.color.colorCardDefault));

            } else if (v.getId() == R.id.btn_font_right) {
                tips.putBoolean("ObjectPropertiesText", true);
                tips.apply();
                ((TextStickerObject) currentObject).getTextView().setGravity(Gravity.RIGHT);
                ((CardView) findViewById(R.id.crd_font_left)).setCardBackgroundColor(getResources().getColor(R.color.colorCardDefault));
                ((CardView) findViewById(R.id.crd_font_center)).setCardBackgroundColor(getResources().getColor(R.color.colorCardDefault));
                ((CardView) findViewById(R.id.crd_font_right)).setCardBackgroundColor(getResources().getColor(R.color.colorAccent));

            } else if (v.getId() == R.id.btn_text_edit) {
                tips.putBoolean("ObjectPropertiesText", true);
                tips.apply();
                showTextDialog((TextStickerObject) currentObject);

            } else if (v.getId() == R.id.btn_change_color) {
                tips.putBoolean("ObjectPropertiesText", true);
                tips.apply();
                showColorPicker();

            } else if (v.getId() == R.id.btn_font_picker) {
                tips.putBoolean("ObjectPropertiesText", true);
                tips.apply();
                openFontPicker();

            } else if (v.getId() == R.id.btn_add_border) {
                tips.putBoolean("AddObject", true);
                tips.apply();
                openBorderPicker();

            } else if (v.getId() == R.id.btn_add_shape) {
                tips.putBoolean("AddObject", true);
                tips.apply();
                openShapePicker();

            } else if (v.getId() == R.id.btn_add_gallery_photo) {
                tips.putBoolean("AddObject", true);
                tips.apply();
                pickGalleryPhoto();

            } else if (v.getId() == R.id.btn_send_to_back) {
                if (workplace.getChildCount() > 1) {
                    tips.putBoolean("ObjectPropertiesOther", true);
                    tips.apply();
                }
                sendToBack();
            } else if (v.getId() == R.id.btn_send_to_front) {
                if (workplace.getChildCount() > 1) {
                    tips.putBoolean("ObjectPropertiesOther", true);
                    tips.apply();
                }
                bringToFront();
            }
        } catch (Exception er) {
        }
    }

    /**
     * The text colour is copied from the tapped colour card's background, and the colour dialog is
     * then closed.
     */
    public void onColorClick(View v) {
        CardView cardView = (CardView) v;
        ((TextStickerObject) currentObject).getTextView().setTextColor(cardView.getCardBackgroundColor());
        colorDialog.cancel();
    }

    /**
     * The layout must be set before bindViews and loadBottomAd look up views, and appSettings must
     * exist before loadBottomAd reads the remote flag.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_maker);
        appSettings = new AppSettings(this);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The sticker pack list is read from the "sticker_pack_list" Parcelable extra of the
        // launching Intent.
        stickerPackList = getIntent().getParcelableArrayListExtra("sticker_pack_list");
        activity = this;
        bindViews();
        loadBottomAd();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sticker_maker_menue, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Saving hides the controls of every object first so that the handles are left out of the
     * captured bitmap; an empty workspace shows a message instead.
     */
    @SuppressLint("ShowToast")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.btn_save) {
            if (workplace.getChildCount() > 0) {
                for (int i = 0; i < workplace.getChildCount(); i++)
                    ((ControllableStickerObject) workplace.getChildAt(i)).setControlsVisibility(false);

                // The drawing cache renders the workspace, including its children, into a bitmap,
                // which is then handed to saveSticker.
                workplace.setDrawingCacheEnabled(true);
                workplace.buildDrawingCache();
                Bitmap bitmap = workplace.getDrawingCache();
                saveSticker(bitmap);
            } else {

                Toast.makeText(this, R.string.no_contents_on_sticker, Toast.LENGTH_LONG).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each time the window gains focus, the add-object tip returns until "AddObject" is set. On
     * every focus change, gained or lost, the "ReloadPacksList" flag is set to true.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try {
            super.onWindowFocusChanged(hasFocus);
            SharedPreferences tips = getSharedPreferences("StikerMakerTips", Context.MODE_PRIVATE);

            if (hasFocus) {
                if (!tips.getBoolean("AddObject", false)) {
                    TipDialogHelper.showTip(this, findViewById(R.id.layout_options),
                            R.string.to_object_to_text_title, R.string.to_object_to_text,
                            Gravity.BOTTOM);

                }
            }

            // Flag the sticker packs list for reload
            SharedPreferences.Editor prefs = getSharedPreferences("ReloadPacksList",
                    Context.MODE_PRIVATE).edit();
            prefs.putBoolean("Reload", true);
            prefs.apply();
        } catch (Exception er) {
        }
    }
}
