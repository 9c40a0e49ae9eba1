/*
 * Checks the maker screen as MakerTest opens it: its action bar and starting layout, the up arrow,
 * the add-object tip, and how the bottom banner depends on the ads setting.
 */
package com.velrafen.anwarhamzah.sticker_studio.sticker_creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrafen.anwarhamzah.sticker_studio.R;

import org.junit.Test;

/**
 * The screen itself: opening, tips, the banner and back.
 */
public class MakerScreenTest extends MakerTest {

    @Test
    public void opensWithLayoutUpArrowAndHiddenProperties() {
        assertTrue(maker.getSupportActionBar().isShowing());
        assertTrue((maker.getSupportActionBar().getDisplayOptions()
                & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(View.GONE, maker.findViewById(R.id.layout_properties).getVisibility());
        assertTrue(maker.findViewById(R.id.btn_add_text).hasOnClickListeners());
        // Opening the maker is expected to flag the pack list for reload.
        assertTrue(maker.getSharedPreferences("ReloadPacksList", Context.MODE_PRIVATE)
                .getBoolean("Reload", false));
    }

    @Test
    public void upArrowClosesTheScreen() {
        shadowOf(maker).clickMenuItem(android.R.id.home);
        assertTrue(maker.isFinishing());
    }

    @Test
    public void addObjectTipShowsOnFocusUntilAnAddButtonIsUsed() {
        PopupWindow tip = latestTip();
        assertTrue(tip.isShowing());
        // A tip that is not focusable leaves input with the screen beneath it.
        assertFalse(tip.isFocusable());
        assertTrue(((TextView) tip.getContentView()).getText().toString()
                .startsWith(maker.getString(R.string.to_object_to_text_title)));
        tip.getContentView().performClick();
        assertFalse(tip.isShowing());

        // After an add button is used, regaining focus must show no new tip, so the latest popup
        // is still the one already dismissed.
        click(R.id.btn_add_border);
        maker.onWindowFocusChanged(true);
        idle();
        assertSame(tip, latestTip());
    }

    @Test
    public void bannerShowsOnlyWhenTheSettingIsOneAndAFailedLoadHidesIt() {
        // With no setting stored the value reads as 0, so the banner's container stays hidden.
        assertEquals(View.GONE, maker.findViewById(R.id.ads_bottom_layout).getVisibility());
        assertEquals(View.VISIBLE, maker.findViewById(R.id.adViewBottom).getVisibility());

        maker.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).edit()
                .putLong(maker.getString(R.string.remote_config_ads_on_maker), 1).apply();
        // Reopening picks up the new setting; the ad view itself is then expected to be hidden by
        // its failed load in the test environment.
        open();
        idle();
        assertEquals(View.VISIBLE, maker.findViewById(R.id.ads_bottom_layout).getVisibility());
        assertEquals(View.GONE, maker.findViewById(R.id.adViewBottom).getVisibility());
    }
}
