/*
 * Wraps a sticker's view in a FrameLayout that draws an outline and a corner handle, and turns
 * touches into selection, movement, rotation and scaling. A touch on the body asks the hosting
 * StickerMakerActivity to select this object, then shifts the object by the raw pointer delta. A
 * touch on the handle records the object's screen centre at touch-down, then sets rotation and
 * scale from the pointer's angle and distance to that centre. The host context must be a
 * StickerMakerActivity, because the body listener casts it.
 */
package com.velrafen.anwarhamzah.sticker_studio.sticker_creator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.velrafen.anwarhamzah.sticker_studio.R;

/**
 * An object on the workplace: its main view inside an outline, with a handle on the outline's
 * lower right corner. A tap selects the object, a drag moves it, and a drag of the handle rotates
 * and scales it about its centre.
 */
@SuppressLint("ClickableViewAccessibility")
public abstract class ControllableStickerObject extends FrameLayout implements StickerObject {

    private final StickerObjectType objectType;
    private final View mainView;
    private final GradientDrawable outline;
    private final View handle;
    /**
     * Holds the last raw pointer position for body drags, plus the handle gesture's screen centre
     * and the angle and distance offsets taken at its touch-down.
     */
    private float lastX, lastY, centerX, centerY, startAngle, startDistance;

    public ControllableStickerObject(Context context, StickerObjectType objectType, View mainView) {
        super(context);
        this.objectType = objectType;
        this.mainView = mainView;
        // This is 24 dp in pixels, for example 72 at density 3, which gives a 9 px stroke and 36
        // px of padding.
        int handleSize = (int) (24 * getResources().getDisplayMetrics().density);
        int accent = getResources().getColor(R.color.colorAccent);

        // The outline is drawn around the main view, within the padding that leaves room for the
        // handle, whose centre sits on the outline's corner.
        outline = new GradientDrawable();
        outline.setStroke(handleSize / 8, accent);
        setForeground(outline);
        setPadding(handleSize / 2, handleSize / 2, handleSize / 2, handleSize / 2);
        setClipToPadding(false);
        addView(mainView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        handle = new View(context);
        handle.setBackgroundColor(accent);
        LayoutParams handleParams = new LayoutParams(handleSize, handleSize, Gravity.BOTTOM | Gravity.END);
        handleParams.setMargins(0, 0, -handleSize / 2, -handleSize / 2);
        addView(handle, handleParams);

        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    ((StickerMakerActivity) getContext()).selectObject(ControllableStickerObject.this);
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    // Raw screen coordinates are used because the view moves, rotates and scales
                    // under the finger. For example, a touch-down at raw x 100 followed by a move
                    // to 130 shifts the object 30 px right.
                    setX(getX() + event.getRawX() - lastX);
                    setY(getY() + event.getRawY() - lastY);
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            }
        });

        handle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // Rotation and scale pivot on the object's centre, so it stays in place.
                    int[] location = new int[2];
                    ((View) getParent()).getLocationOnScreen(location);
                    centerX = location[0] + getX() + getWidth() / 2f;
                    centerY = location[1] + getY() + getHeight() / 2f;
                }
                double dx = event.getRawX() - centerX;
                double dy = event.getRawY() - centerY;
                float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
                float distance = (float) Math.hypot(dx, dy);
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // Offsets taken at touch-down keep the first move from jumping. A pointer at
                    // 45° with rotation 10 gives startAngle 35, so a move to 60° sets rotation 25.
                    // A distance of 200 at scale 2 gives startDistance 100, so a distance of 300
                    // sets scale 3.
                    startAngle = angle - getRotation();
                    startDistance = distance / getScaleX();
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    setRotation(angle - startAngle);
                    setScaleX(distance / startDistance);
                    setScaleY(distance / startDistance);
                    getContext().getSharedPreferences("StikerMakerTips", Context.MODE_PRIVATE).edit()
                            .putBoolean("RotateAndScale", true).apply();
                }
                // Consuming the event keeps the handle gesture from reaching the body's drag
                // listener on this frame.
                return true;
            }
        });
    }

    @Override
    public StickerObjectType getObjectType() {
        return objectType;
    }

    public View getMainView() {
        return mainView;
    }

    public void setControlsVisibility(boolean visible) {
        setForeground(visible ? outline : null);
        // The handle turns INVISIBLE rather than GONE, so it keeps its place in the layout while
        // hidden.
        handle.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setControlItemsHidden(boolean hidden) {
        setControlsVisibility(!hidden);
    }

    public void setTextControlItemsHidden(boolean hidden) {
        setControlItemsHidden(hidden);
    }

    public void setImageControlItemsHidden(boolean hidden) {
        setControlItemsHidden(hidden);
    }
}
