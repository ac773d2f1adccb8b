/*
 * Guides compass calibration: it plays a GIF loaded from the assets and listens to the magnetic
 * field and accelerometer sensors while the activity is in the foreground. Only accuracy changes
 * of the magnetic sensor are used. Each change updates a quality text, fades between three smiley
 * images and shows the button only at medium or high accuracy. At high accuracy it stops listening
 * and closes itself two seconds later. Sensor readings are ignored, and the button closes the
 * screen at once.
 */
package com.pelnotia.satellietfinder.activities;

import android.animation.ObjectAnimator;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.felipecsl.gifimageview.library.GifImageView;
import com.pelnotia.satellietfinder.R;

import java.io.IOException;
import java.io.InputStream;

public class CalibrateActivity extends AppCompatActivity
        implements SensorEventListener {

    protected ImageView _smily_gut;
    protected ImageView _smily_mittel;
    protected ImageView _smily_schlecht;

    protected Sensor _magnetField = null;
    protected Sensor _acceloremeter = null;
    protected SensorManager _sMan = null;
    protected GifImageView _calibrateGif;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calibrate);

        _sMan = (SensorManager) this.getSystemService(SENSOR_SERVICE);
        _magnetField = _sMan.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        _acceloremeter = _sMan.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // add smilies
        _smily_gut = (ImageView)findViewById(R.id.smiliyGut);
        _smily_mittel = (ImageView)findViewById(R.id.smiliyMittel);
        _smily_schlecht = (ImageView)findViewById(R.id.smiliySchlecht);

        // set initial state
        _smily_gut.setAlpha(0f);
        _smily_mittel.setAlpha(0f);
        // Until the first accuracy callback arrives, only the bad smiley is visible.
        _smily_schlecht.setAlpha(1f);


        _calibrateGif = (GifImageView)findViewById(R.id.gifImageView);
        try{

            InputStream is  = getAssets().open("unnamed.gif");
            // The whole asset is read into a byte array because GifImageView is fed raw bytes
            // through setBytes.
            byte[] bytes = new byte[is.available()];
            is.read(bytes);
            is.close();
            _calibrateGif.setBytes(bytes);
            _calibrateGif.startAnimation();

        }catch (IOException ex)
        {
            // If the asset cannot be read, the animation simply does not play and calibration
            // still works.
            ex.printStackTrace();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    @Override
    protected void onPause() {
        super.onPause();

        // unsubscribe listener
        _sMan.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        // Registering here and unregistering in onPause keeps both sensors active only while the
        // screen is in the foreground; one listener serves both.
        super.onResume();

        // subscribe listener
        _sMan.registerListener(this, _magnetField, SensorManager.SENSOR_DELAY_NORMAL);
        _sMan.registerListener(this, _acceloremeter, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Closes the screen without waiting for a good accuracy.
     */
    public void OnClick(View sender)
    {
        finish();
    }

    /**
     * Makes exactly one smiley fully visible and fades the other two to 0 over 500 ms. NO_CONTACT,
     * UNRELIABLE and LOW select the bad smiley, MEDIUM selects the middle one, and HIGH or any
     * other value falls to default and selects the good one.
     */
    void setAccuracyIndicator(int accuracy)
    {

        float alpha_gut = 0;
        float alpha_mittel = 0;
        float alpha_schlecht = 0;

        switch (accuracy)
        {

            case SensorManager.SENSOR_STATUS_NO_CONTACT:
            case SensorManager.SENSOR_STATUS_UNRELIABLE:
            case SensorManager.SENSOR_STATUS_ACCURACY_LOW :
                alpha_schlecht = 1;
                break;
            case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                alpha_mittel = 1;
                break;
            default:
                alpha_gut = 1;
                break;
        }

        // alpha transistion
        ObjectAnimator alpha_schlecht_animation = ObjectAnimator.ofFloat(_smily_schlecht, "alpha", alpha_schlecht);
        ObjectAnimator alpha_mittel_animation = ObjectAnimator.ofFloat(_smily_mittel, "alpha", alpha_mittel);
        ObjectAnimator alpha_gut_animation = ObjectAnimator.ofFloat(_smily_gut, "alpha", alpha_gut);

        alpha_schlecht_animation.setDuration(500);
        alpha_mittel_animation.setDuration(500);
        alpha_gut_animation.setDuration(500);

        alpha_schlecht_animation.start();
        alpha_mittel_animation.start();
        alpha_gut_animation.start();

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

        // Only the compass counts: the accelerometer reports its own accuracy, often high at once.
        if (sensor.getType() != Sensor.TYPE_MAGNETIC_FIELD)
            return;

        TextView txt = (TextView)findViewById(R.id.txtQuality);

        // LOW shows the sufficient text, yet setAccuracyIndicator still shows the bad smiley and
        // the button stays hidden.
        switch (accuracy)
        {
            case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                txt.setText(R.string.accuracy_sufficient);
                break;
            case SensorManager.SENSOR_STATUS_NO_CONTACT:
            case SensorManager.SENSOR_STATUS_UNRELIABLE:
                txt.setText(R.string.accuracy_bad);
                break;
            case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                txt.setText(R.string.accuracy_ok);
                break;
            case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                txt.setText(R.string.accuracy_perfect);

                // close the activity shortly after compass accuracy is high
                Handler handler = new Handler();
                // The 2000 ms delay keeps the perfect status and the good smiley on screen before
                // finish() runs.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        finish();
                    }
                }, 2000);

                // unsubscribe listeners (battery)
                _sMan.unregisterListener(this);
                break;
        }

        // set visual accuracy indicator
        setAccuracyIndicator(accuracy);

        Button btn = (Button)findViewById(R.id.button3);

        // Platform values are NO_CONTACT -1, UNRELIABLE 0, LOW 1, MEDIUM 2 and HIGH 3, so the
        // button is hidden for -1 to 1 and visible for 2 and 3.
        if (accuracy < SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM)
        {
            btn.setVisibility(View.INVISIBLE);
        }
        else
            btn.setVisibility(View.VISIBLE);
    }
}
