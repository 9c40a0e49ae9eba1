/*
 * Places text objects on the maker's workplace and checks selection, editing, styling, dragging,
 * rotating and scaling, and stacking order, using helpers and state from MakerTest. Touches are
 * built here as raw MotionEvents and dispatched straight to a view, so a gesture is a DOWN,
 * optional MOVE and UP sequence aimed at one object or at its last child, the handle. Style
 * changes are checked on the object's TextView and on the properties panel's cards, whose
 * background colour shows whether an option is active. Tips are checked through the
 * SharedPreferences flag and by comparing PopupWindow instances.
 */
package com.velrafen.anwarhamzah.sticker_studio.sticker_creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.velrafen.anwarhamzah.sticker_studio.R;

import org.junit.Test;

/**
 * Placing, editing, selecting and arranging objects on the workplace.
 */
public class StickerObjectsTest extends MakerTest {

    /**
     * Returns the default colour of the card's background colour state list, which is the value
     * the style assertions compare.
     */
    private int cardColor(int id) {
        return ((CardView) maker.findViewById(id)).getCardBackgroundColor().getDefaultColor();
    }

    /**
     * Resolves a colour resource to its ARGB value for comparison with cardColor.
     */
    private int color(int id) {
        return maker.getResources().getColor(id);
    }

    /**
     * Gives the event the current uptime as both its down and event time and the x and y exactly
     * as passed. The event is recycled after dispatch because MotionEvent.obtain hands out pooled
     * instances.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void addTextPlacesSelectedPaddedTextWithTextProperties() {
        // Each added text is padded with one space on each side. The object added last becomes
        // selected, which hides the earlier object's controls. The properties panel shows the edit
        // card but not the left-alignment card.
        TextStickerObject hello = addText("Hello");
        TextStickerObject world = addText("World");
        assertEquals(2, workplace.getChildCount());
        assertEquals(" Hello ", hello.getText());
        assertEquals(" World ", world.getTextView().getText().toString());
        assertTrue(controlsShown(world));
        assertFalse(controlsShown(hello));
        assertEquals(View.VISIBLE, maker.findViewById(R.id.layout_properties).getVisibility());
        assertEquals(View.VISIBLE, maker.findViewById(R.id.crd_text_edit).getVisibility());
        assertEquals(View.GONE, maker.findViewById(R.id.crd_font_left).getVisibility());
    }

    @Test
    public void editShowsTheTrimmedTextAndReplacesIt() {
        TextStickerObject text = addText("Hello");
        click(R.id.btn_text_edit);
        assertEquals("Hello",
                ((EditText) latestDialog().findViewById(R.id.txt_dialog_input_text)).getText().toString());
        answerDialog("Bye");
        assertEquals(" Bye ", text.getText());
        assertEquals(1, workplace.getChildCount());
    }

    @Test
    public void boldTogglesTypefaceAndCardColour() {
        TextStickerObject text = addText("Hello");
        click(R.id.btn_font_bold);
        assertTrue(text.getTextView().getTypeface().isBold());
        assertEquals(color(R.color.colorAccent), cardColor(R.id.crd_font_bold));
        click(R.id.btn_font_bold);
        assertFalse(text.getTextView().getTypeface().isBold());
        assertEquals(color(R.color.colorCardDefault), cardColor(R.id.crd_font_bold));
    }

    @Test
    public void colourCardSetsTheTextColourAndClosesTheDialog() {
        TextStickerObject text = addText("Hello");
        click(R.id.btn_change_color);
        AlertDialog dialog = latestDialog();
        // The colour card is taken as the second touchable view in the dialog's decor view, so
        // this lookup depends on the order of the dialog layout. Choosing the card must set
        // exactly its colour on the text and dismiss the dialog.
        CardView red = (CardView) dialog.getWindow().getDecorView().getTouchables().get(1);
        red.performClick();
        assertEquals(red.getCardBackgroundColor().getDefaultColor(), text.getTextView().getCurrentTextColor());
        assertEquals(0xFFE53935, text.getTextView().getCurrentTextColor());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alignmentSetsGravityAndCardColours() {
        TextStickerObject text = addText("Hello");
        click(R.id.btn_font_left);
        assertEquals(Gravity.LEFT, text.getTextView().getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(color(R.color.colorAccent), cardColor(R.id.crd_font_left));
        assertEquals(color(R.color.colorCardDefault), cardColor(R.id.crd_font_center));
        click(R.id.btn_font_right);
        assertEquals(Gravity.RIGHT, text.getTextView().getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(color(R.color.colorAccent), cardColor(R.id.crd_font_right));
        assertEquals(color(R.color.colorCardDefault), cardColor(R.id.crd_font_left));
        click(R.id.btn_font_center);
        assertEquals(Gravity.CENTER, text.getTextView().getGravity());
        assertEquals(color(R.color.colorAccent), cardColor(R.id.crd_font_center));
        assertEquals(View.GONE, maker.findViewById(R.id.crd_font_center).getVisibility());
    }

    @Test
    public void tapSelectsOneObjectAndTappingTheWorkplaceDeselects() {
        TextStickerObject first = addText("One");
        TextStickerObject second = addText("Two");
        touch(first, MotionEvent.ACTION_DOWN, 5, 5);
        touch(first, MotionEvent.ACTION_UP, 5, 5);
        assertTrue(controlsShown(first));
        assertFalse(controlsShown(second));
        click(R.id.workplace);
        assertFalse(controlsShown(first));
        assertEquals(View.GONE, maker.findViewById(R.id.layout_properties).getVisibility());
    }

    @Test
    public void dragMovesTheObject() {
        TextStickerObject text = addText("Hello");
        float x = text.getX(), y = text.getY();
        touch(text, MotionEvent.ACTION_DOWN, 5, 5);
        touch(text, MotionEvent.ACTION_MOVE, 35, 25);
        touch(text, MotionEvent.ACTION_UP, 35, 25);
        assertEquals(x + 30, text.getX(), 0.01);
        assertEquals(y + 20, text.getY(), 0.01);
    }

    @Test
    public void handleDragRotatesAndScalesThenPropertiesTipShowsOnce() {
        TextStickerObject text = addText("Hello");
        View handle = text.getChildAt(text.getChildCount() - 1);
        int[] location = new int[2];
        workplace.getLocationOnScreen(location);
        float centerX = location[0] + text.getX() + text.getWidth() / 2f;
        float centerY = location[1] + text.getY() + text.getHeight() / 2f;
        touch(handle, MotionEvent.ACTION_DOWN, centerX + 40, centerY);
        touch(handle, MotionEvent.ACTION_MOVE, centerX, centerY + 80);
        touch(handle, MotionEvent.ACTION_UP, centerX, centerY + 80);
        assertEquals(90, text.getRotation(), 0.01);
        assertEquals(2, text.getScaleX(), 0.01);
        assertEquals(2, text.getScaleY(), 0.01);
        // The finished gesture stores RotateAndScale as true in the StikerMakerTips preferences.
        assertTrue(maker.getSharedPreferences("StikerMakerTips", Context.MODE_PRIVATE)
                .getBoolean("RotateAndScale", false));

        // The tip that was already showing is kept so it can be told apart from the properties tip
        // that the first selection brings. Selecting again must not create a new tip.
        PopupWindow addObjectTip = latestTip();
        maker.selectObject(text);
        idle();
        PopupWindow propertiesTip = latestTip();
        assertNotSame(addObjectTip, propertiesTip);
        assertTrue(propertiesTip.isShowing());
        maker.selectObject(text);
        idle();
        assertSame(propertiesTip, latestTip());
    }

    @Test
    public void sendToBackAndBringToFrontChangeTheIndex() {
        TextStickerObject first = addText("One");
        addText("Two");
        TextStickerObject third = addText("Three");
        // Three is selected because it was added last, and it moves from index 2 to 0, leaving
        // Three, One, Two. One is then at index 1 and is brought to the top at index 2.
        click(R.id.btn_send_to_back);
        assertEquals(0, workplace.indexOfChild(third));
        maker.selectObject(first);
        click(R.id.btn_send_to_front);
        assertEquals(2, workplace.indexOfChild(first));
    }
}
