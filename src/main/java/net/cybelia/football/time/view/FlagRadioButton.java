/*
 * A radio button that, once marked as having new content, draws an extra flag drawable near its
 * compound icon on top of the normal rendering. The flag drawable comes from the flagDrawable XML
 * attribute, and setHasNew stores the state and requests a redraw so onDraw shows or hides the
 * flag.
 */
package net.cybelia.football.time.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import net.cybelia.football.time.R;

/**
 * 有新内容时在图标旁绘制标记
 */
public class FlagRadioButton extends RadioButton {

    private boolean mHasNew = false;

    private Drawable mFlagDrawable;

    public FlagRadioButton(Context context) {
        // Skips init, so mFlagDrawable stays null and no flag is ever drawn.
        super(context);
    }

    public FlagRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public FlagRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FlagRadioButton, 0, 0);
        mFlagDrawable = a.getDrawable(R.styleable.FlagRadioButton_flagDrawable);
        a.recycle();
    }

    public void setHasNew(boolean hasNew) {
        mHasNew = hasNew;
        // Without invalidate the flag would only change on the next unrelated redraw.
        invalidate();
    }

    public boolean hasNews() {
        return mHasNew;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable icon = null;
        // If several compound drawables are set, the last non-null one (left, top, right, bottom
        // order) is used.
        for (Drawable d :getCompoundDrawables()) {
            if (d!=null)
                icon = d;
        }
        if (icon != null && mHasNew && mFlagDrawable!=null) {
            int centerX = getWidth() / 2 ;
            // Shifts right by half the icon's bounds, onto the icon's right edge; for example,
            // width 100 and bounds right 48 give centerX 74.
            centerX += icon.getBounds().right / 2;

            int w = mFlagDrawable.getIntrinsicWidth();
            int h = mFlagDrawable.getIntrinsicHeight();

            // Centers the flag on centerX; a 16-wide flag at 74 spans 66 to 82.
            int x = centerX - w / 2;
            // Places the flag's top half its own height below the view's top.
            int y = h / 2;

            mFlagDrawable.setBounds(x, y, x + w, y + h);
            mFlagDrawable.draw(canvas);
        }
    }
}
