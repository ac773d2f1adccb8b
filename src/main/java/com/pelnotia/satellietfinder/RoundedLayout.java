/*
 * Clips everything the layout and its children draw to the largest circle centred in its bounds
 * while circle mode is on, and can stroke a black ring just inside it. The setters only store
 * state and invalidate; draw() reads the fields each frame, so the border shows only in circle
 * mode.
 */
package com.pelnotia.satellietfinder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout, dessen Kinder übereinander liegen. Mit setShapeCircle(true) wird alles, was es
 * zeichnet, auf den größten Kreis in seinen Grenzen beschnitten; showBorder(true) zieht eine
 * Kreislinie der Breite setBorderWidth darum.
 */
public class RoundedLayout extends FrameLayout {

    boolean _shapeCircle = false;
    boolean _showBorder = false;
    int _borderWidth = 1;

    public RoundedLayout(Context context) {
        super(context);
    }

    public RoundedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setShapeCircle(boolean shapeCircle) {
        _shapeCircle = shapeCircle;
        // A ViewGroup skips draw() by default and only dispatches to its children, so without this
        // the clipping override would never run.
        setWillNotDraw(false);
        invalidate();
    }

    public void showBorder(boolean showBorder) {
        _showBorder = showBorder;
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        _borderWidth = borderWidth;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Half the shorter side: a 200 by 120 view gets radius 60.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        if (!_shapeCircle || radius <= 0) {
            super.draw(canvas);
            return;
        }

        Path circle = new Path();
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // Save and restore keep the clip away from the border and from whatever the parent draws
        // next.
        canvas.save();
        canvas.clipPath(circle);
        super.draw(canvas);
        canvas.restore();

        if (_showBorder) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(_borderWidth);
            // The stroke is centred on the circle, so shrinking by half its width keeps it inside:
            // radius 60 and width 4 draw at 58, covering 56 to 60.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - _borderWidth / 2f, paint);
        }
    }
}
