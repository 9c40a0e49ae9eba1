package com.velrafen.anwarhamzah.sticker_studio;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class TipDialogHelper {

    /**
     * Shows a tip beside the anchor: above it for Gravity.TOP, below it otherwise. The tip takes
     * no window focus and closes when tapped.
     */
    public static void showTip(Activity activity, final View anchor, int titleRes, int textRes,
                               final int gravity) {
        final TextView tipView = new TextView(activity);
        tipView.setText(activity.getString(titleRes) + "\n" + activity.getString(textRes));
        tipView.setTextColor(Color.WHITE);
        tipView.setBackgroundColor(0xE0303030);
        tipView.setPadding(24, 24, 24, 24);

        final PopupWindow tip = new PopupWindow(tipView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tip.dismiss();
            }
        });

        // Posted, so that an anchor that has just been shown is laid out before it is measured.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                anchor.getLocationInWindow(location);
                tipView.measure(View.MeasureSpec.makeMeasureSpec(anchor.getRootView().getWidth(),
                        View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
                int y = gravity == Gravity.TOP ? location[1] - tipView.getMeasuredHeight()
                        : location[1] + anchor.getHeight();
                tip.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, y);
            }
        });
    }
}
