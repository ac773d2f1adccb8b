/*
 * Draws a compass dial on an ImageView: ticks every 2° along a circle, a broken cross through the
 * center, sixteen rotated direction labels outside the ring and degree numbers every 20° inside
 * it. onSizeChanged picks a scale factor from the display width. It then derives the center, outer
 * radius and inner radius that the drawing methods and getRadius/getInnerRadius read, so these
 * keep their initial values until the first size change. Lengths and font sizes pass through the
 * getC_ getters, which multiply the base constants by that factor.
 */
package com.pelnotia.satellietfinder.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;
import com.pelnotia.satellietfinder.R;
import com.pelnotia.satellietfinder.exeptions.NotInitializesException;
import com.pelnotia.satellietfinder.globals.Settings;
import com.pelnotia.satellietfinder.models.FinderModel;

public class ScaleView extends ImageView {

    /**
     * Base gap between the view edge and the dial, scaled by factor/1.5 in getRadiusOffset; factor
     * 2.0 gives 60 px.
     */
    private static final int RADIUS_OFFSET = 45;
    private static final int C_FontSize = 24;
    private static final int C_FontSizeMedium = 18;
    private static final int C_FontSizeSmall = 15;
    private static final int C_DegreeLen = 13;

    static final float STROKE_WIDTH = 2.0f;
    static final int C_45_DegreeLen = 20;
    /**
     * Gap between the ring and its labels, used without scaling.
     */
    static final int C_TextAbstand = 4;

    boolean _bInit = false;

    Object _parentLayout;
    Bitmap _scaleOverlayBitmap;

    private LatLng _currentPosition;
    private RectF _boundingRect = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
    private Point _center= new Point();
    /**
     * Ticks run inward from this radius and the direction labels sit outside it.
     */
    private Float _radius = 0.0f;
    /**
     * Lies one long tick inside the outer radius; the degree numbers hang just inside it.
     */
    private Float _innerRadius = 0.0f;

    /**
     * Stays 1.0 on displays narrower than 720 px, since updateScreenSizeFactor never lowers it.
     */
    private Float _screenSizeFactor = 1.0f;

    private FinderModel _model;


    public ScaleView(Context context) {
        super(context);
    }

    public ScaleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScaleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public int getRadiusOffset()
    {
        return new Float(RADIUS_OFFSET * _screenSizeFactor / 1.5f).intValue();
    }

    public int getC_45_DegreeLen()
    {
        return new Float(C_45_DegreeLen * _screenSizeFactor).intValue();
    }


    public int getC_DegreeLen()
    {
        return new Float(C_DegreeLen * _screenSizeFactor).intValue();
    }


    public int getC_FontSize()
    {
        return new Float(C_FontSize * _screenSizeFactor).intValue();
    }

    public int getC_FontSizeMedium()
    {
        // Medium and small fonts are divided by 1.3 and truncated. With factor 2.0 they come to 27
        // and 23 px, against 48 px for the large font.
        return new Float(C_FontSizeMedium * _screenSizeFactor / 1.3f).intValue();
    }

    public int getC_FontSizeSmall()
    {
        return new Float(C_FontSizeSmall  * _screenSizeFactor / 1.3f).intValue();
    }


    /**
     * Measures the whole display, not this view, so the factor follows the device rather than the
     * layout.
     */
    Point getScreenSize()
    {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display  display = wm.getDefaultDisplay();

        Point sz = new Point();
        display.getSize(sz);
        return  sz;
    }


    protected void updateScreenSizeFactor()
    {
        Point sz = getScreenSize();

        // Thresholds are checked from the largest down, so a 1080 px wide display matches 1020 and
        // gets 2.0. Below 720 the previous value is kept.
        if (sz.x >= 1440)
            _screenSizeFactor = 2.5f;
        else if (sz.x >= 1020)
            _screenSizeFactor = 2.0f;
        else if (sz.x >= 720)
            _screenSizeFactor = 1.5f;
    }


    void checkInit() throws NotInitializesException {
        if (!_bInit)
            throw new NotInitializesException();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Has to come before the radius is computed, because getRadiusOffset and getC_45_DegreeLen
        // read the factor.
        updateScreenSizeFactor();

        _boundingRect.left = 0.0f;
        _boundingRect.top = 0.0f;
        _boundingRect.right = w;
        _boundingRect.bottom =h;

        _center.x = (int) _boundingRect.centerX();
        _center.y = (int) _boundingRect.centerY();

        // Fits the dial into the shorter side minus the offset. Example: a 1000x1200 view with
        // factor 2.0 gives 500 - 60 = 440, and the inner radius becomes 440 - 40 = 400.
        _radius = Math.min(_boundingRect.height(), _boundingRect.width())/2 - getRadiusOffset();
        _innerRadius = _radius - getC_45_DegreeLen();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawScale(canvas);
        drawOrientationLines(canvas);
        drawScaleText(canvas);
    }

    Paint getPaint()
    {
        Paint paint = new Paint();
        paint.setColor(Settings.getTextColor());
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE_WIDTH);
        paint.setAlpha(255);

        return paint;
    }


    void drawScale(Canvas canvas)
    {
        Paint paint = getPaint();

        // Runs to 360 inclusive, so the even-degree filter yields 181 ticks, with 0 and 360
        // landing on the same spot.
        for (int degree = 0; degree < 361; degree++)
        {
            if (degree % 2 == 0)
            {
                Double angle = degree * Math.PI / 180;
                Integer len = getLineLength(degree);
                Point endPoint = getPointWithRadius(_radius, angle);
                // Each tick points inward from the circle; getLineLength makes every tenth degree
                // longer.
                Point startPoint = getPointWithRadius(new Float(_radius - len), angle);
                canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);
            }
        }

        canvas.drawCircle(_center.x, _center.y, _radius, paint);

    }

    void drawOrientationLines(Canvas canvas)
    {
        // Draws four segments on the vertical and horizontal axes, each leaving a gap at the
        // center and at the rim. A negative radius lands on the opposite side of the center. With
        // radius 440 and a long tick of 40, the vertical pieces run from 320 to 100 px from
        // center. The left piece runs from 320 to 80 and the right one from 120 to 360.
        Point startPoint = new Point();
        Point endPoint = new Point();
        Paint paint = getPaint();

        //NORTH / SOUTH LOWER
        startPoint = getPointWithRadius(new Float(-1 * _radius + (getC_45_DegreeLen() * 3)), 0.0);
        endPoint = getPointWithRadius(new Float(getC_45_DegreeLen() * -1 * 2.5f), 0.0);
        canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);

        //NORTH / SOUTH UPPER

        startPoint = getPointWithRadius(new Float(_radius - (getC_45_DegreeLen() * 3)), 0.0);
        endPoint = getPointWithRadius(new Float(getC_45_DegreeLen() * 2.5f), 0.0);
        canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);

        //EAST / WEST LEFT
        startPoint = getPointWithRadius(new Float(-1 * _radius + (getC_45_DegreeLen()* 3)), Math.PI / 2);
        endPoint = getPointWithRadius(new Float(getC_45_DegreeLen() * -1 * 2), Math.PI / 2);
        canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);

        //EAST / WEST RIGHT
        startPoint = getPointWithRadius(new Float(getC_45_DegreeLen() * 3), Math.PI / 2);
        endPoint = getPointWithRadius(new Float(_radius - (getC_45_DegreeLen() * 2)), Math.PI / 2);
        canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);

    }

    void drawScaleText(Canvas canvas)
    {
        Resources r = getContext().getResources();


        // The sixteen compass points run clockwise from north, one per 22.5°. Cardinal points get
        // the large font, intercardinal ones the medium font and the rest the small one.
        Pair<String, Integer>[] scaleText = new Pair[] {new Pair(r.getText(R.string.N), getC_FontSize()),
                new Pair(r.getText(R.string.NNO), getC_FontSizeSmall()),
                new Pair(r.getText(R.string.NO), getC_FontSizeMedium()),
                new Pair(r.getText(R.string.ONO), getC_FontSizeSmall()),
                new Pair(r.getText(R.string.O), getC_FontSize()),
                new Pair(r.getText(R.string.OSO), getC_FontSizeSmall()),
                new Pair(r.getText(R.string.SO), getC_FontSizeMedium()),
                new Pair(r.getText(R.string.SSO), getC_FontSizeSmall()),
                new Pair(r.getText(R.string.S), getC_FontSize()),
                new Pair(r.getText(R.string.SSW), getC_FontSizeSmall()),
                new Pair(r.getText(R.string.SW), getC_FontSizeMedium()),
                new Pair(r.getText(R.string.WSW), getC_FontSizeSmall()),
                new Pair(r.getText(R.string.W), getC_FontSize()),
                new Pair(r.getText(R.string.WNW), getC_FontSizeSmall()),
                new Pair(r.getText(R.string.NW), getC_FontSizeMedium()),
                new Pair(r.getText(R.string.NNW), getC_FontSizeSmall())

        };

        for  (int i = 0; i < scaleText.length; i++)
        {
            double angle = i * 22.5;
            // Angles go in as degrees because drawTextWithRadiusOnAngle rotates the canvas instead
            // of computing a point.
            drawTextWithRadiusOnAngle(canvas, scaleText[i].first, _radius + C_TextAbstand, angle, scaleText[i].second, false);

        }

        // Eighteen labels at 0, 20, ... 340; "%.0f" prints each whole-number angle without
        // decimals.
        for  (int i = 0; i < 18; i++)
        {
            Double angle = i * 20.0;
            String s = String.format("%.0f", angle);
            drawTextWithRadiusOnAngle(canvas, s, _innerRadius - C_TextAbstand, angle, getC_FontSizeMedium(), true);

        }
    }

    /**
     * Lays the text out as if at north, then rotates the canvas about the center by the angle in
     * degrees. The rotation is clockwise on Android, so each label turns to face outward along its
     * direction.
     */
    private void drawTextWithRadiusOnAngle(Canvas canvas, String text, Float radius, Double angle, Integer fontSize, boolean innen)
    {
        Paint paint = getPaint();
        paint.setTypeface(Typeface.create("Helvetica", Typeface.NORMAL));
        paint.setTextSize(fontSize);
        paint.setStyle(Paint.Style.FILL);

        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        Float x = 0.0f;
        Float y = 0.0f;

        // Centers the text horizontally on the center, with y as the baseline. Outer labels put
        // the baseline on the radius so they sit outside it. Inner ones move down by the text
        // height so the glyphs sit just inside it.
        x = _center.x - bounds.width() / 2.0f;
        if (innen)
            y = _center.y - radius + bounds.height();
        else
            y = _center.y - radius;

        // Save and restore keep one label's rotation from carrying over to the next.
        canvas.save();
        canvas.rotate(new Float(angle), _center.x, _center.y);
        canvas.drawText(text, x, y, paint);
        canvas.drawRect(bounds, paint);
        canvas.restore();
    }


    private int getLineLength(Integer atAngle)
    {
        // Multiples of 10 get the long tick and the rest the short one, so 40° is long and 42°
        // short.
        return (atAngle % 10 == 0) ? getC_45_DegreeLen(): getC_DegreeLen();
    }


    /**
     * Takes the angle in radians, clockwise from straight up, since screen y grows downward; a
     * negative radius mirrors the point through the center.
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


    /**
     * Zero until the first onSizeChanged call.
     */
    public Float getRadius()
    {
        return _radius;
    }

    public Float getInnerRadius()
    {
        return _innerRadius;
    }

}
