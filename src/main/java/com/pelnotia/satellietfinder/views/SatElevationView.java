/*
 * Draws a side-view elevation diagram over an antenna picture: a dashed line from the view center
 * toward the upper right at a fixed 45°, a dashed horizontal line to the right edge, a dashed
 * wedge between them, a rotated satellite icon at the tip of the diagonal and the model's
 * elevation as text. onModelChanged keeps the model and invalidates the view. onDraw then sets the
 * background once per size and draws the overlay only while a model with a satellite is present.
 * onSizeChanged sets the center that getPointWithRadius measures from.
 */
package com.pelnotia.satellietfinder.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelnotia.satellietfinder.R;
import com.pelnotia.satellietfinder.models.FinderModel;
import com.pelnotia.satellietfinder.models.IModelChangeListener;
import com.pelnotia.satellietfinder.models.ModelChangeObservable;

public class SatElevationView extends ImageView implements IModelChangeListener {

    /**
     * Every point from getPointWithRadius is offset from this, so it stays (0,0) until the first
     * size change.
     */
    private Point _center = new Point();
    private RectF _boundingRect = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
    /**
     * Starts at (0,0), and onDraw only calls in with a positive size, so the first draw always
     * loads the background.
     */
    private Point _backgroundSize = new Point();

    /**
     * Null until the first Satellite change notification; onDraw skips the whole overlay while it
     * is null.
     */
    FinderModel _model;

    public SatElevationView(Context context) {
        super(context);
    }

    public SatElevationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SatElevationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SatElevationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        _boundingRect.left = 0.0f;
        _boundingRect.top = 0.0f;
        _boundingRect.right = w;
        _boundingRect.bottom =h;

        _center.x = (int) _boundingRect.centerX();
        _center.y = (int) _boundingRect.centerY();

    }

    Paint getPaint()
    {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setTextSize(16);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.0f);
        paint.setAlpha(255);

        return paint;
    }

    /**
     * Converts polar to screen coordinates, with the angle in radians measured clockwise from
     * straight up because screen y grows downward. Example: center (200,200), radius 100, angle
     * PI/4 gives 200 + 70.7 and 200 - 70.7, truncated to (270,129).
     */
    private Point getPointWithRadius(Double radius, Double angle)
    {
        Point pt = new Point();

        pt.x = (int) (_center.x + radius * Math.sin(angle));
        pt.y = (int) (_center.y - radius * Math.cos(angle));
        return pt;
    }


    private Point getPointWithRadius(Float radius, Double angle)
    {
        return getPointWithRadius(new Double(radius), angle);
    }

    private void drawElevationBackgroundImage(Canvas canvas)
    {
        // Set once for each size: setting the image invalidates the view, so it would redraw forever.
        if (_backgroundSize.equals(this.getWidth(), this.getHeight()))
            return;
        _backgroundSize.set(this.getWidth(), this.getHeight());
        // Scaled to exactly the view size with filtering off; super.onDraw paints it on the next
        // pass.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.antenna_256_256);
        Bitmap bx = Bitmap.createScaledBitmap(bmp, this.getWidth(), this.getHeight(), false);
        this.setImageBitmap(bx);
    }

    private void drawElevationAngleLines(Canvas canvas, Paint paint)
    {
        Point startPoint = new Point();
        Point endPoint = getPointWithRadius(new Float(this.getWidth() / 2), Math.PI / 4);
        Path path = new Path();

        startPoint.x = this.getWidth() / 2;
        startPoint.y = this.getHeight() / 2;

        path.moveTo(startPoint.x, startPoint.y);
        path.lineTo(endPoint.x, endPoint.y);
        canvas.drawPath(path, paint);

        path = new Path();
        startPoint.x = this.getWidth() / 2;
        startPoint.y = this.getHeight() / 2;
        endPoint.x = this.getWidth();
        endPoint.y = this.getHeight() / 2;
        path.moveTo(startPoint.x, startPoint.y);
        path.lineTo(endPoint.x, endPoint.y);
        canvas.drawPath(path, paint);
    }

    private void drawElevationSatelliteImage(Canvas canvas, Paint paint)
    {
        Point endPoint = new Point();

        // Same diagonal end point as in drawElevationAngleLines, so the icon sits at the tip of
        // the 45° line.
        endPoint = getPointWithRadius(new Float(this.getWidth() / 2), Math.PI / 4);

        Bitmap  bmp = BitmapFactory.decodeResource(getResources(), R.drawable.satellite_elevation);
        // Rotation enlarges the bitmap to its rotated bounding box, and the centering below uses
        // that larger size.
        bmp = RotateBitmap(bmp, 45);
        endPoint.x -= bmp.getWidth() / 2;
        endPoint.y -= bmp.getHeight() / 2;
        canvas.drawBitmap(bmp, endPoint.x,endPoint.y, null);
    }


    private void drawAngleArc(Canvas canvas, Paint paint)
    {
        RectF rect = getArcRect();
        // Android arc angles start at 3 o'clock and grow clockwise, so 315 to 360 runs from the
        // upper-right diagonal down to the horizontal. useCenter adds the two radial edges, giving
        // a wedge between the two lines.
        canvas.drawArc(rect, 315, 45, true, paint);
    }

    private void drawElevationAngle(Canvas canvas)
    {
        Point startPoint = new Point();
        RectF rect = getArcRect();
        // Puts the label's left edge at the right side of the arc square and its baseline a fifth
        // of the square's height above center. With a 400x400 view the square is 226 wide, so x =
        // 313 and y = 200 - 45 + 3 = 158.
        startPoint.x = this.getWidth() / 2 + (int)rect.width() / 2;
        startPoint.y = this.getHeight() / 2 - (int)rect.height() / 5 + 3;

        // A separate filled paint keeps the label solid rather than dashed; the 16 is turned from
        // sp into pixels by the scaled density.
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.BLACK);
        p.setAntiAlias(true);
        p.setTypeface(Typeface.DEFAULT);
        float  sp = 16 * getResources().getDisplayMetrics().scaledDensity;
        p.setTextSize(sp);
        canvas.drawText(_model.getElevation().toString() + "\u00b0", startPoint.x, startPoint.y, p);

    }

    /**
     * Builds a square centered on the view whose half side equals the horizontal reach of a 45°
     * point. Example with a 400x400 view: radius 4 * (400/5) = 320 puts the point at (426,-26).
     * The rect spans 200..426 by -26..200, and the offset of (-113,+113) moves it to 87..313 on
     * both axes.
     */
    private RectF getArcRect()
    {
        Point startPoint = new Point();
        Point endPoint = new Point();
        RectF rect = new RectF();
        startPoint.x = this.getWidth() / 2;
        startPoint.y = this.getHeight() / 2;

        endPoint = getPointWithRadius(4 * (new Float(this.getWidth() / 5)), Math.PI / 4);
        rect.top = endPoint.y;
        rect.left = startPoint.x;
        rect.right = endPoint.x;
        rect.bottom = this.getHeight() / 2;

        rect.offset(-1 * rect.width() / 2, rect.height() / 2);

        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.getWidth() > 0 && this.getHeight() > 0)
        {
            Paint paint = getPaint();


            // Dashes of 10 px with 5 px gaps, shared by the lines and the arc.
            paint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));

            drawElevationBackgroundImage(canvas);
            if (_model != null && _model.getSatellite() != null) {
                drawElevationAngleLines(canvas, paint);
                drawElevationSatelliteImage(canvas, paint);
                drawAngleArc(canvas, paint);
                drawElevationAngle(canvas);
            }
        }
    }

    private Bitmap RotateBitmap(Bitmap source, float angle)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    @Override
    public void onModelChanged(ModelChangeObservable model, ModelChangeObservable.WhatHasChanged what) {

        // Other change kinds are ignored, so the view refreshes only when the satellite changes.
        if (what == ModelChangeObservable.WhatHasChanged.Satellite)
        {
            _model = (FinderModel)model;
            this.invalidate();
        }
    }
}
