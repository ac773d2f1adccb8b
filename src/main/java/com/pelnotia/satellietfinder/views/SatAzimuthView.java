/*
 * Image layer of the compass that points at the selected satellite. On Satellite notifications it
 * shows or hides itself and rotates the whole view by the satellite's azimuth, so everything it
 * draws turns with it. onDraw paints the image, then a marker bitmap at the top centre and a
 * dashed line running upward from near the centre. The line's length comes from the parent
 * CompassView, which is found in onAttachedToWindow.
 */
package com.pelnotia.satellietfinder.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.pelnotia.satellietfinder.globals.Settings;
import com.pelnotia.satellietfinder.models.FinderModel;
import com.pelnotia.satellietfinder.models.IModelChangeListener;
import com.pelnotia.satellietfinder.models.ModelChangeObservable;

public class SatAzimuthView extends ImageView implements IModelChangeListener {
    CompassView _compassView;

    public SatAzimuthView(Context context) {
        super(context);
    }

    public SatAzimuthView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SatAzimuthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SatAzimuthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Setzt Azimut, muss nicht invalidiert werden
     * @param azimiut Azimut des satelliten
     */
    public void setAzimut(Integer azimiut) {
        // setRotation takes degrees clockwise around the pivot, so an azimuth of 90 turns the
        // marker drawn at the top to the right.
        setRotation(azimiut.intValue());
    }

    @Override
    public void onModelChanged(ModelChangeObservable model, ModelChangeObservable.WhatHasChanged whatHasChanged)
    {
        FinderModel m;
        // Only Satellite notifications are handled; position and heading changes leave the
        // rotation as it is.
        if(whatHasChanged == ModelChangeObservable.WhatHasChanged.Satellite && model instanceof FinderModel) {
            m = (FinderModel)model;
            if(m.getSatellite() != null)
            {
                setVisibility(View.VISIBLE);
                setAzimut(m.getAzimut());
            }
            else
                setVisibility(View.INVISIBLE);
        }
    }


    Paint getPaint()
    {
        //Declare the paint object and set its style

        Paint ellipsePaint = new Paint();

        ellipsePaint.setColor(Settings.getTextColor());

        ellipsePaint.setAntiAlias(true);

        ellipsePaint.setStyle(Paint.Style.STROKE);

        ellipsePaint.setStrokeWidth(2.0F);

        ellipsePaint.setAlpha(255);
        return ellipsePaint;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Without a CompassView parent, _compassView stays null and drawAzimutLine draws nothing.
        if(getParent() instanceof  CompassView)
            _compassView = (CompassView)this.getParent();
    }

    private void drawAzimitSat(final Canvas canvas)
    {
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), Settings.getAzimutBitmapRessourceID());
        int iWidth = bmp.getWidth();
        // Centred horizontally and 5 pixels below the top, which is the end that points to the
        // azimuth after rotation.
        canvas.drawBitmap(bmp, getWidth() / 2 - iWidth/ 2, 5 , null);
    }


    private void drawAzimutLine(final Canvas canvas)
    {
        if(_compassView != null) {
            Paint paint = getPaint();
            // Dashes of 10 pixels separated by gaps of 5.
            DashPathEffect dashPath = new DashPathEffect(new float[]{10, 5}, 0);
            //Then add it to the paint
            paint.setPathEffect(dashPath);

            Point startPoint = new Point();
            startPoint.x = getWidth() / 2;
            // Example: with height 400 and a compass radius of 150, the line runs from y 140 up to
            // y 50 along the vertical centre line.
            startPoint.y = getHeight() / 2 - 60;

            Point endPoint = new Point();
            endPoint.x = startPoint.x;
            endPoint.y = getHeight() / 2 - _compassView.getRadius().intValue();

            Path path = new Path();
            path.moveTo(startPoint.x, startPoint.y);
            path.lineTo(endPoint.x, endPoint.y);

            canvas.drawPath(path, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so the marker and line appear on top of it.
        super.onDraw(canvas);
        drawAzimitSat(canvas);
        drawAzimutLine(canvas);
    }
}
