/*
 * Draws rows around the selected index and turns touches into selection changes. setWheelData
 * stores the list and resets the selection to 0 without a callback. While the finger moves,
 * onTouchEvent tracks it in dragOffset; on release it turns the distance into whole rows and calls
 * setSelection, the only method that notifies the listener. onDraw repaints from selection and
 * dragOffset, so each setter only stores a value and asks for a redraw or a new layout.
 */
package com.jalronex.blesaodiji.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling picker: wheelSize rows, the centre one being the selection. Dragging moves the rows
 * and snaps to the nearest one; tapping a row brings it to the centre. Each change of the centre
 * row is reported to the OnWheelItemSelectedListener.
 */
public class WheelView<T> extends View {

    public enum Skin {
        Holo
    }

    /**
     * These fields are read on every draw, so changing the fields of a style already set shows on
     * the next redraw.
     */
    public static class WheelViewStyle {
        public int backgroundColor = Color.WHITE;
        public int textColor = Color.GRAY;
        public int selectedTextColor = Color.BLACK;
        /** In sp; 0 keeps the default. */
        public int selectedTextSize;
        public int holoBorderColor = Color.GRAY;
        /** In dp. */
        public int holoBorderWidth = 1;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private static final float TEXT_SIZE_SP = 16;
    private static final float ROW_HEIGHT_DP = 40;
    private static final float TAP_SLOP_DP = 8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private ArrayWheelAdapter<T> adapter;
    private Skin skin = Skin.Holo;
    private List<T> data = new ArrayList<>();
    private boolean loop;
    private int wheelSize = 5;
    private WheelViewStyle style = new WheelViewStyle();
    /**
     * Index of the centre row; setSelection wraps or clamps it into the list's range.
     */
    private int selection;
    private String extraText = "";
    private int extraColor;
    private int extraTextSize;
    private int extraMargin;
    private OnWheelItemSelectedListener<T> listener;
    private float downY;
    /**
     * Finger movement in pixels since ACTION_DOWN, added to every row's y. It is zero outside a
     * drag, which is also when the centre row is highlighted.
     */
    private float dragOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setWheelData(List<T> data) {
        // The list is stored as given, so later changes to it show on the next draw.
        this.data = data;
        selection = 0;
        requestLayout();
        invalidate();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        invalidate();
    }

    /** Rows shown at once; an odd count keeps one in the centre. */
    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
        requestLayout();
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        invalidate();
    }

    public void setExtraText(String text, int color, int textSize, int margin) {
        extraText = text;
        extraColor = color;
        extraTextSize = textSize;
        extraMargin = margin;
        invalidate();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Brings the row at position to the centre; out of range it wraps with loop on, otherwise it
     * stops at the first or last row.
     */
    public void setSelection(int position) {
        if (data.isEmpty()) {
            return;
        }
        // With 24 items, -1 becomes 23 when looping and 0 otherwise; 30 becomes 6 when looping and
        // 23 otherwise.
        position = loop ? Math.floorMod(position, data.size()) : Math.max(0, Math.min(data.size() - 1, position));
        // The listener fires only when the index actually moves; selecting the current row again
        // just redraws.
        boolean changed = position != selection;
        selection = position;
        invalidate();
        if (changed && listener != null) {
            listener.onItemSelected(position, data.get(position));
        }
    }

    private float rowHeight() {
        return ROW_HEIGHT_DP * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The requested height is one row per slot: 5 rows at density 2 give 400 px, which
        // resolveSize then fits to the parent's spec.
        int height = (int) (rowHeight() * wheelSize);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getY() - downY;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A drag gives rows from moved: -160 px with 80 px rows rounds to -2, so the
                // selection rises by 2; 0.4 of a row rounds to 0.
                float moved = event.getY() - downY;
                dragOffset = 0;
                // A move under 8 dp (16 px at density 2) counts as a tap.
                if (Math.abs(moved) < TAP_SLOP_DP * density) {
                    // A tap: the tapped row comes to the centre.
                    float centre = rowHeight() * wheelSize / 2f;
                    // With 5 rows of 80 px the centre is 200, so a tap at y 300 gives round(100 /
                    // 80) = 1 and the row below becomes the selection.
                    setSelection(selection + Math.round((event.getY() - centre) / rowHeight()));
                } else {
                    // A drag upwards brings later rows to the centre.
                    setSelection(selection - Math.round(moved / rowHeight()));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                break;
        }
        // Consuming every event, ACTION_DOWN included, is what keeps MOVE and UP coming to this
        // view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(style.backgroundColor);
        float row = rowHeight();
        float centreY = row * wheelSize / 2f;
        float centreX = getWidth() / 2f;
        // One extra row beyond each edge is painted so that rows sliding in during a drag are
        // already drawn; 5 rows give i from -3 to 3.
        int half = wheelSize / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int position = selection + i;
            // With an empty list this branch is skipped and every position fails the range check,
            // so only the background and lines are drawn.
            if (loop && !data.isEmpty()) {
                position = Math.floorMod(position, data.size());
            } else if (position < 0 || position >= data.size()) {
                continue;
            }
            boolean centre = i == 0 && dragOffset == 0;
            paint.setColor(centre ? style.selectedTextColor : style.textColor);
            float size = centre && style.selectedTextSize > 0 ? style.selectedTextSize : TEXT_SIZE_SP;
            paint.setTextSize(size * density);
            String text = adapter == null ? String.valueOf(data.get(position)) : adapter.getItemText(data.get(position));
            // ascent is negative, so subtracting half of descent plus ascent centres the glyphs on
            // the row's middle line.
            float y = centreY + i * row + dragOffset - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, centreX, y, paint);
            if (centre && !extraText.isEmpty()) {
                paint.setColor(extraColor);
                paint.setTextSize(extraTextSize * density);
                canvas.drawText(extraText, centreX + extraMargin * density, y, paint);
            }
        }
        if (skin == Skin.Holo) {
            paint.setColor(style.holoBorderColor);
            paint.setStrokeWidth(style.holoBorderWidth * density);
            // The two lines sit half a row above and below the centre, framing the selected row.
            canvas.drawLine(0, centreY - row / 2, getWidth(), centreY - row / 2, paint);
            canvas.drawLine(0, centreY + row / 2, getWidth(), centreY + row / 2, paint);
        }
    }
}
