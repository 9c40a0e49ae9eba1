/*
 * Base for the maker tests. Before each test it opens StickerMakerActivity from the app's launcher
 * intent with window focus, runs posted main-thread work, and keeps the workplace layout for
 * subclasses. The helpers act as a user would: they click views, fill the latest dialog, run a
 * picker activity and deliver its result back, and wait for Fresco to show an image before
 * sampling a pixel. Each helper idles the main looper after acting, so posted work such as tips
 * and dialog results has run before the test checks anything.
 */
package com.velrafen.anwarhamzah.sticker_studio.sticker_creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.soloader.SoLoader;
import com.velrafen.anwarhamzah.sticker_studio.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Opens the maker from the launcher intent and works it as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class MakerTest {

    protected StickerMakerActivity maker;
    protected FrameLayout workplace;

    @Before
    public void openMaker() {
        // The host loads the app's native libraries; here there are none to load.
        SoLoader.setInTestMode();
        open();
    }

    protected void open() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.velrafen.anwarhamzah.sticker_studio");
        // Fails early if the launcher entry stops pointing at the maker.
        assertEquals(StickerMakerActivity.class.getName(), launcher.getComponent().getClassName());
        // The host gives the shown window focus.
        maker = Robolectric.buildActivity(StickerMakerActivity.class, launcher).setup()
                .windowFocusChanged(true).get();
        idle();
        workplace = maker.findViewById(R.id.workplace);
    }

    protected static void idle() {
        // Runs everything queued on the paused main looper, such as the tip's anchor.post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void click(int id) {
        maker.findViewById(id).performClick();
        idle();
    }

    protected AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected void answerDialog(String text) {
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.txt_dialog_input_text)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected TextStickerObject addText(String text) {
        click(R.id.btn_add_text);
        answerDialog(text);
        // Relies on the new text object being added as the workplace's last child.
        return (TextStickerObject) workplace.getChildAt(workplace.getChildCount() - 1);
    }

    /**
     * Runs the picker that the maker started, taps the row at the position, and hands its result
     * back to the maker.
     */
    protected Activity pick(Class<? extends Activity> pickerClass, int position) {
        ShadowActivity.IntentForResult started = shadowOf(maker).getNextStartedActivityForResult();
        assertEquals(pickerClass.getName(), started.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(pickerClass, started.intent).setup().get();
        // Each picker sets its ListView as the whole content, so the list is the content frame's
        // first child.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(list).performItemClick(position);
        assertTrue(picker.isFinishing());
        // The pickers set no result intent, so the maker receives only the result code.
        shadowOf(maker).receiveResult(started.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        idle();
        return picker;
    }

    /**
     * Waits for Fresco to decode the object's image, and returns the colour it shows at (x, y).
     */
    protected static int waitForImagePixel(ImageStickerObject object, int x, int y) throws InterruptedException {
        SimpleDraweeView view = (SimpleDraweeView) object.getMainView();
        // Tries up to 500 rounds of 10 ms, about five seconds; idling between sleeps runs whatever
        // Fresco has posted back.
        for (int i = 0; i < 500 && !view.getHierarchy().hasImage(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(view.getHierarchy().hasImage());
        // The drawing cache renders the view into a bitmap whose pixels can be read.
        view.setDrawingCacheEnabled(true);
        // The first draw starts the image's fade-in; the second comes once it has ended.
        view.buildDrawingCache();
        // One second of looper time lets the fade-in animation run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.destroyDrawingCache();
        view.buildDrawingCache();
        return view.getDrawingCache().getPixel(x, y);
    }

    protected static PopupWindow latestTip() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected static boolean controlsShown(ControllableStickerObject object) {
        // Matches setControlsVisibility, which removes the outline foreground when the controls
        // are hidden.
        return object.getForeground() != null;
    }
}
