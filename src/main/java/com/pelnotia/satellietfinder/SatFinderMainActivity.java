/*
 * Drives the main finder screen. It wires up the compass, map, ad and text views and forwards
 * lifecycle calls to the map and ad views. While the activity is resumed, it feeds sensor and
 * location updates into the shared _model. The model reports back through onModelChanged, which
 * dispatches by change kind to heading smoothing and compass rotation, satellite azimuth text,
 * position text and calibration prompts. Turning hints compare the model's difference angle with
 * fixed thresholds and vibrate on reaching alignment. The chosen satellite comes back from
 * SatSelectActivity through onActivityResult, is saved to preferences on pause and destroy, and is
 * restored once the map is ready.
 */
package com.pelnotia.satellietfinder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.pelnotia.satellietfinder.activities.BaseActivity;
import com.pelnotia.satellietfinder.activities.CalibrateActivity;
import com.pelnotia.satellietfinder.exeptions.NotInitializesException;
import com.pelnotia.satellietfinder.exeptions.PositionRequestNotPossible;
import com.pelnotia.satellietfinder.exeptions.UnInitializedProperty;
import com.pelnotia.satellietfinder.globals.Settings;
import com.pelnotia.satellietfinder.helpers.Helper;
import com.pelnotia.satellietfinder.helpers.Satellite;
import com.pelnotia.satellietfinder.helpers.SatellitePosition;
import com.pelnotia.satellietfinder.models.FinderObject;
import com.pelnotia.satellietfinder.models.IModelChangeListener;
import com.pelnotia.satellietfinder.models.ModelChangeObservable;
import com.pelnotia.satellietfinder.models.ModelChangeObservable.WhatHasChanged;
import com.pelnotia.satellietfinder.views.CompassView;
import com.pelnotia.satellietfinder.views.FinderMapView;

import java.text.DecimalFormat;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Queue;

public class SatFinderMainActivity extends BaseActivity implements OnMapReadyCallback, IModelChangeListener   {
	
	/**
	 * Set once low sensor accuracy has triggered the delayed automatic calibration, so that
	 * calibration is scheduled at most once until onDestroy clears the flag.
	 */
	Boolean _automaticCalibrationPassed   = false;
	/**
	 * Remembers that the location permission dialog was already shown, so a refusal leads to the
	 * error message instead of asking again.
	 */
	boolean _locationPermissionRequested = false;

	/**
	 * Null means no smoothed angle yet. onPause resets it and empties filterNach, so the first
	 * heading after resuming is taken directly instead of adding a delta to a stale value.
	 */
	Integer calculatedAngle = null;
	/**
	 * Holds the running angle from before the latest update; onMagneticPositionChanged assigns it
	 * on every heading change.
	 */
	Integer startAngle = 0;

	/**
	 * Edge flag for updateRotateText: vibration fires only when the alignment enters the perfect
	 * band, not on every update while it stays inside.
	 */
	boolean _lastHeadingWasPerfect = false;

	/**
	 * Raw heading from the previous update; it is compared with the new heading to detect a wrap
	 * between 359 and 0 degrees.
	 */
	Integer                 _lastHeading = 0;
	Vibrator                _vibrator    = null;
	/**
	 * Sliding window of recent running angles, capped at six entries, whose average sets the
	 * compass rotation.
	 */
	Queue<Integer>          filterNach = new LinkedList<Integer>();
	Queue<Integer>          filterVon = new LinkedList<Integer>();
	CompassView             _compass;
	TextView                _txtGrad;
	TextView                _txtSatPosition;
	TextView                _txtDrehen;
	TextView                _txtAnweisung;
	TextView                _txtWohin;
	TextView                _txtLaengengrad;
	TextView                _txtBreitengrad;
	ImageView               _imgHelpCalibrate;
	TextView                _txtCalibrateText;
	Button                  _btnSatSelect;
	TextView                _debug;
	/**
	 * Becomes true only after the compass has been initialised with the map; until then low
	 * accuracy does not show the calibration prompt.
	 */
	Boolean _mapReady = false;
	boolean _debugMode = false;
	private AdView mAdView;


	/**
	 * Request code for SatSelectActivity; onActivityResult reads the returned satellite only for
	 * this code.
	 */
	public final static int SELECT_SAT_DIALOG = 10001;

	/**
	 * Looks up the views, styles the compass, and hooks both calibrate controls to start
	 * calibration at once. It also registers the elevation and azimuth views with the model when
	 * they implement the listener interface, and starts loading the banner ad.
	 */
	private void initWidgeds()
    {
        _compass                = (CompassView)findViewById(R.id.comapssView);

        _compass.setShapeCircle(true);
        _compass.showBorder(true);
        _compass.setBorderWidth(2);

        _txtGrad                = (TextView)findViewById(R.id.txtGrad);
        _txtSatPosition         = (TextView)findViewById(R.id.txtSatPosition);
        _txtDrehen              = (TextView)findViewById(R.id.txtdrehen);
        _txtAnweisung           = (TextView)findViewById(R.id.txtAnweisung);
        _txtWohin               = (TextView)findViewById(R.id.txtWohin);
        _txtLaengengrad         = (TextView)findViewById(R.id.txtLaengengradVal);
        _txtBreitengrad         = (TextView)findViewById(R.id.txtBreitengradVal);
        _imgHelpCalibrate       = (ImageView)findViewById(R.id.imgHelpHyperlink);
        _txtCalibrateText       = (TextView)findViewById(R.id.txtCalibrate);
        _debug                  = (TextView)findViewById(R.id.debug);

        if (!_debugMode) 
        	_debug.setVisibility(View.GONE);
        
        _btnSatSelect = (Button) findViewById(R.id.btnSatSelect);

        // Returning true consumes the touch event, so the view's own click handling does not run.
        _imgHelpCalibrate.setOnTouchListener(
        		new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						startCalibartionAsync(true);
						return true;
					}
        		});
        
        
        _txtCalibrateText.setOnTouchListener(
        		new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						startCalibartionAsync(true);
						return true;
					}
        		});
        
        
        // The instanceof checks keep a view of another type from being registered; such a view
        // simply gets no model updates.
        View elevationView = findViewById(R.id.elevationView);
        if (elevationView instanceof IModelChangeListener)
        	_model.registerModelCHangeListener((IModelChangeListener)elevationView);
        
        View azimutView = findViewById(R.id.azimuthView);
        if (azimutView instanceof IModelChangeListener)
        	_model.registerModelCHangeListener((IModelChangeListener)azimutView);


		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initWidgeds, which finds every view by id in it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sat_finder_main);
		MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000/0000000000");

		initWidgeds();
		

		if (Settings.canEnableHardwareAcceleration()){
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        }
		MapView mpView = (MapView)findViewById(R.id.satFinderMapView);
		
    	if (mpView != null) {
			// MapView needs its lifecycle calls forwarded, and onResume, onPause and onDestroy
			// below do the same; getMapAsync later calls onMapReady on this activity.
			mpView.onCreate(savedInstanceState);
    		mpView.getMapAsync(this);
    	}

		_vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

	}

	
	
   @Override
   public void onMapReady(GoogleMap googleMap) {
       CompassView compassView = (CompassView)findViewById(R.id.comapssView);
       
     if (compassView != null)
     {
   	  try {
 			compassView.init(googleMap, _model);
 			Location lastLocation = null;
 			try {
 				lastLocation = _locationManager.getLastKnownLocation(_locationManager.GPS_PROVIDER);
 				// might not be permitted
 				if (lastLocation == null)
 					lastLocation = _locationManager.getLastKnownLocation(_locationManager.NETWORK_PROVIDER);
 			}
			catch (SecurityException ex)
			{}
 			if (lastLocation != null)
 				_model.onLocationChanged(lastLocation);
 			
 	        loadStoredSatellite();

 			// Reached only when compass initialisation did not throw, so a failed init keeps the
 			// calibration prompts off.
 			_mapReady = true;
 		} catch (NotInitializesException e) {

 			e.printStackTrace();

 		}
   	  
     }

	}
	

	/**
	 * Reads the name saved by storeLastSatellite, defaulting to an empty string when none was
	 * saved, and hands Satellite.find's result to the model. Any exception is only logged, so
	 * startup continues.
	 */
	private void loadStoredSatellite ()
	{
		try
		{

		   SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
		   String satName = sharedPref.getString(getString(R.string.last_satellite), "");
		   Satellite sat = Satellite.find(satName);
		   _model.setSatellite(sat);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * Saves the current satellite's toString under the same preference key that
	 * loadStoredSatellite reads, so that text is what find receives on the next start. Nothing is
	 * written while no satellite is set, and errors are ignored.
	 */
	private void storeLastSatellite() {

		try
		{
			if (_model.getSatellite() != null)
			{
			   SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
			   SharedPreferences.Editor editor = sharedPref.edit();
			   editor.putString(getString(R.string.last_satellite), _model.getSatellite().toString());
			   // commit writes synchronously, so the value is stored before the activity continues
			   // pausing or being destroyed.
			   editor.commit();
			}	
		}
		catch (Exception ex)
		{
		}
	}
	


	/**
	 * Opens a video in whatever app handles ACTION_VIEW for that address.
	 */
	protected void onCalibrateHelpClick() {
		
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/M0tK0zWXUXU"));
		startActivity(browserIntent);
	}

	
	private void startLocationChangeRequests()
	{
        // checkSelfPermission returns PERMISSION_DENIED (-1) when not granted, hence the negative
        // check. Request code 1966 must match the one checked in onRequestPermissionsResult. The
        // app asks once; after a refusal, the resume that closing the dialog brings shows the error.
        Integer i=ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (i<0 && _locationPermissionRequested)
        {
           showErrorMessage(R.string.error_msg_no_pos);
        }
        else if (i<0)
        {
           _locationPermissionRequested = true;
           ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION} , 1966);
        }
        else try {
			_model.startPositionChangeRequests(_locationManager);
		} catch (PositionRequestNotPossible e) {
			 showErrorMessage(R.string.error_msg_no_pos);
		}

	}

	/**
	 * Switches the position area to the error text and sets the no-position message there.
	 */
	private void showErrorMessage(Integer msg)
	{
		showErrorArea(true);
		TextView txtError = (TextView)findViewById(R.id.idErrorText);
		if (txtError != null)
			txtError.setText(com.pelnotia.satellietfinder.R.string.error_msg_no_pos);

	}
	
	    
	/**
	 * permissions and grantResults are parallel arrays, so x walks grantResults in step with the
	 * loop. Location updates start only for a granted fine-location entry, and a request that
	 * arrives with empty arrays does nothing.
	 */
	public void onRequestPermissionsResult(int requestCode,	@NonNull String[] permissions, @NonNull int[] grantResults) {
        	
	   if (requestCode==1966 ) 
	   {
		   int x = 0;
		   for (String perm : permissions) {

			   if (grantResults[x]==PackageManager.PERMISSION_GRANTED &&
			       perm.compareToIgnoreCase(android.Manifest.permission.ACCESS_FINE_LOCATION)==0)
		        try {
					_model.startPositionChangeRequests(_locationManager);
				} catch (PositionRequestNotPossible e) {
					showErrorMessage(R.string.error_msg_no_pos);
				}
			   x++;
		    }				   
	    }
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
	
	/**
	 * Undoes what onResume set up: sensor and location listeners are removed so the model gets no
	 * updates while paused, and the satellite is saved.
	 */
	@Override
	protected void onPause() {


		if (mAdView != null) {
			mAdView.pause();
		}
		MapView mpView = (MapView)findViewById(R.id.satFinderMapView);
		if (mpView != null)
			mpView.onPause();
		_sMan.unregisterListener(_model);
		_locationManager.removeUpdates(_model);
		storeLastSatellite();

		calculatedAngle =null;
		filterNach.clear();

		super.onPause();
	}



	@Override
	protected void onDestroy() {

		if (mAdView != null) {
			mAdView.destroy();
		}
		MapView mpView = (MapView)findViewById(R.id.satFinderMapView);
		if (mpView != null)
			mpView.onDestroy();
		storeLastSatellite();

		_automaticCalibrationPassed = false;

		super.onDestroy();

	}

	/**
	 * Shows either the position block or the error text, never both; nothing changes unless all
	 * three views exist in the layout.
	 */
	void showErrorArea(Boolean visible)
	{
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.layoutPosition);
		TextView txtPos = (TextView) findViewById(R.id.txtYourPosition);
		TextView txtError = (TextView) findViewById(R.id.idErrorText);
		if (layout != null && txtPos != null && txtError != null) 
			if (visible)
			{
			   layout.setVisibility(View.GONE);
			   txtPos.setVisibility(View.GONE);
			   txtError.setVisibility(View.VISIBLE);
			}
			else
			{
				layout.setVisibility(View.VISIBLE);
			    txtPos.setVisibility(View.VISIBLE);
			    txtError.setVisibility(View.GONE);	
			}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();

		if (mAdView != null) {
			mAdView.resume();
		}

		FinderMapView mpView = (FinderMapView)findViewById(R.id.satFinderMapView);
		if (mpView!= null)
			mpView.onResume();
		
		showErrorArea(false);
		
		_sMan.registerListener(_model,
				_magnetField,
				SensorManager.SENSOR_DELAY_NORMAL);

		_sMan.registerListener(_model,
				_acceloremeter,
				SensorManager.SENSOR_DELAY_NORMAL);

        startLocationChangeRequests();

		// The activity registers itself as a model listener on every resume, which is how
		// onModelChanged receives updates.
		_model.registerModelCHangeListener(this);

		Log.d("Resume", "resume");
	}

	
	/**
	 * Opens the satellite picker only when the compass view is present in the layout.
	 */
	public void onClick(View v) {
		
		CompassView compassView =  (CompassView)findViewById(R.id.comapssView);
		if (compassView != null)
		{
		  showDialog();
		}
	}
	
	
	public void onManualCalibrate(View v) {
		Intent intent = new Intent(this, CalibrateActivity.class);
		startActivity(intent);
        
	}
	
	
	
	/**
	 * Smooths the compass rotation by adding the step between the previous and current raw heading
	 * to a running angle that may leave 0..359. The average of the last six values then rotates
	 * the compass. Example: last 350, now 5 gives a jump of 345, so von becomes -10 and dif -15. A
	 * running angle of 350 therefore moves to 365 rather than back to 5. Exceptions from the model
	 * end the update silently.
	 */
	private void onMagneticPositionChanged()  {

		try {

			// der anzuzeigende Winkel
			Integer currentHeading = _model.getHeading();
			// der winkel fuer die ruhe Funktion
			Integer von      = _lastHeading;
			Integer nach     = currentHeading;


			// Nulldurchgang: Sprung zwischen 359° und 0°
			Boolean bNulldurchgang = Helper.max(_lastHeading, currentHeading) - Helper.min(_lastHeading, currentHeading)> 40;

			if (bNulldurchgang) {
				Log.d("Nulldurchgang", "wahr");
				if (Math.abs(von) < Math.abs(nach))
					nach = Math.abs(nach)-360;
				else
					von = Math.abs(von)-360;
			}

			// dif is previous minus current, so the running angle below subtracts it; e.g. going
			// from 10 to 355 gives nach -5 and dif 15, a step of 15 degrees down.
			Integer dif = von - nach;

			Log.d("von:", von.toString());
			Log.d("nach:", nach.toString());
			Log.d("dif:", dif.toString());



			if (calculatedAngle == null) // Am Start einfach
			{
				startAngle = nach;
				calculatedAngle = nach;
			}
			else
			{
				startAngle = calculatedAngle;
				calculatedAngle = calculatedAngle - dif;
			}

			// Trimming before adding keeps at most six values; integer division then averages
			// them, e.g. 10, 12 and 14 give 12.
			if (filterNach.size()>5)
				filterNach.remove();

			filterNach.add(calculatedAngle);


			int iFilterdNach = 0;
			for (int i : filterNach)
				iFilterdNach += i;

			if (filterVon.size()>5)
				filterVon.remove();


			Integer mittelNach = iFilterdNach /filterNach.size();


			Log.d("calculatedAngle:", calculatedAngle.toString());

			// Start and end angles are equal, so the animation just sets the compass to the
			// negated average, turning the dial against the heading; setFillAfter keeps that
			// rotation after the 250 ms run.
			final RotateAnimation anim = new RotateAnimation(mittelNach*-1, mittelNach*-1,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

			anim.setDuration(250);
			anim.setFillAfter(true);

			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					_compass.testInvalidate();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			} );


			_compass.startAnimation(anim);


			// The raw heading, not the running angle, is stored here, and it is also what the
			// degree label shows.
			_lastHeading = currentHeading;

			_txtGrad.setText(currentHeading.toString() + "°");

			updateRotateText();

		} catch (UnInitializedProperty ex) {
			return;
		} catch (ArithmeticException ex) {
			return;
		}
		 catch (Exception ex) {
		}
		
	}
	
	
	/**
	 * Shows the satellite azimuth and the turning hint only for an azimuth above 0; otherwise the
	 * old text stays.
	 */
	private void onSatelliteChanged() {
		
		if (_model.getAzimut() > 0) {
			_txtSatPosition.setText(getString(R.string.azimuth) + " " + _model.getAzimut().toString() + "°");
			updateRotateText();
		}	
	}
	
	
	/**
	 * Maps the model's difference angle to a direction hint. Below -10 means turn right (red), -10
	 * to -2 slowly right (blue), above 10 turn left (red), 2 to 10 slowly left (blue), and -1 to 1
	 * perfect. Example: -5 shows 5° and slowly right. With integer thresholds, the perfect band
	 * covers exactly three values.
	 */
	private void updateRotateText() {

		if (_model.getAzimut() > 0) {
			Integer dWinkel = _model.getDifferenzWinkel();
			Integer absDWinkel = Math.abs(dWinkel);
			
			_txtAnweisung.setText(R.string.Drehen_Sie_die_Antenne);
		
			_txtDrehen.setText(absDWinkel.toString() + "°");
		    
			if (dWinkel < -10 ) {
				_lastHeadingWasPerfect= false;
				_txtWohin.setText(R.string.nach_rechts);
				_txtDrehen.setTextColor(Color.RED);
				
			} else if (dWinkel < -1)
			{
				_lastHeadingWasPerfect= false;
				_txtWohin.setText(R.string.lagnsam_nach_rechts);
				_txtDrehen.setTextColor(Color.BLUE);
			}

			else if (dWinkel > 10)
			{
				_lastHeadingWasPerfect= false;
				_txtWohin.setText(R.string.nach_links);
				_txtDrehen.setTextColor(Color.RED);
		
			} 
			else if (dWinkel > 1)
			{

				_lastHeadingWasPerfect = false;
				_txtWohin.setText(R.string.langsam_nach_links);
				_txtDrehen.setTextColor(Color.BLUE);
				
				
			} else
		    {
				// Vibrates only on entering the perfect band, since the flag stays true while the
				// angle remains in it.
				if (!_lastHeadingWasPerfect)
					vibrate();

				_lastHeadingWasPerfect = true;
				_txtWohin.setText(R.string.perfekt);
				_txtDrehen.setTextColor(Color.BLACK);

				_txtDrehen.setText("");
				_txtAnweisung.setText("");
			}
		}
	}


	private void updatePositionText() 
	{
	    // Three decimal places with at least one integer digit, e.g. 52.5 becomes 52.500 and
	    // 0.12345 becomes 0.123.
	    DecimalFormat format = new DecimalFormat("##0.000");
	    
		_txtBreitengrad.setText(format.format(_model.getPosition().getLatitude()));
		_txtLaengengrad.setText(format.format(_model.getPosition().getLongitude()));
	}
	
	
	
	/**
	 * Dispatches by change kind; kinds not listed here are ignored.
	 */
	@Override
	public void onModelChanged(ModelChangeObservable model, WhatHasChanged what) {
		 
		if (what == WhatHasChanged.MageticPosition )
		{
			onMagneticPositionChanged();
		} 
		else if (what == WhatHasChanged.Satellite)
		{
			   onSatelliteChanged();
			   
	  	       // The button shows the satellite's toString, the same text that is saved to
	  	       // preferences.
	  	       if (_model!= null &&  _model.getSatellite()!= null)
			   {
			    _btnSatSelect.setText(_model.getSatellite().toString());
			   }
			   
		} 
		else if (what == WhatHasChanged.Position)
		{
			updatePositionText();
			
		} 
		else if (what == WhatHasChanged.Accuracy)
		{
			onAccuracyChanged();
		}
	}

	/**
	 * Posts the start of CalibrateActivity to this thread's looper, either at once or after one
	 * second. Because the Handler is created here, this must run on a thread with a looper, such
	 * as the UI thread.
	 */
	void startCalibartionAsync(boolean imidiate)
	{
		Integer iDelay = imidiate ? 0 : 1000;
		
		Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
            	Intent intent = new Intent(SatFinderMainActivity.this, CalibrateActivity.class);
            	
        		startActivity(intent);
            }
        }, iDelay);

	}
	
	
	/**
	 * Hides the calibration area first. For no-contact, unreliable or low accuracy, once the map
	 * is ready, it shows that area, hides the turning display and schedules the automatic
	 * calibration the first time. Any other accuracy shows the turning display. Exceptions inside
	 * the switch are swallowed.
	 */
	protected void onAccuracyChanged() 
	{
		TextView view = (TextView)findViewById(R.id.txtCalibrate);
		ViewGroup calibrateView = (ViewGroup)findViewById(R.id.calibrateView);
		ViewGroup turnDisplay = (ViewGroup)findViewById(R.id.turnDisplay);
		
		calibrateView.setVisibility(View.INVISIBLE);
		
		try {
			switch (_model.getCurrentAcuracy())
			{
				case SensorManager.SENSOR_STATUS_NO_CONTACT:
				case SensorManager.SENSOR_STATUS_UNRELIABLE:
				case SensorManager.SENSOR_STATUS_ACCURACY_LOW:

					// Before the map is ready, low accuracy leaves the turning display unchanged
					// and the calibration area hidden.
					if (_mapReady) {
						calibrateView.setVisibility(View.VISIBLE);
						turnDisplay.setVisibility(View.INVISIBLE);

						if (!_automaticCalibrationPassed) {
							_automaticCalibrationPassed = true;
							startCalibartionAsync(false);
						}
					}
					break;
				default:	
					calibrateView.setVisibility(View.INVISIBLE);
					turnDisplay.setVisibility(View.VISIBLE);
			}
			
		} catch (Exception e) {}
	}

	/**
	 * Builds an in-place picker of the satellites above the horizon at the current position,
	 * sorted by name. The banner ad is hidden while the picker shows and made visible again on a
	 * pick or on cancel.
	 */
	@Deprecated
	private void showSatSelcetDialog ()
	{
		AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
		
		builderSingle.setIcon(R.drawable.antenna_256_256);
		builderSingle.setTitle(getString(R.string.choose));
		final ArrayAdapter<Satellite> arrayAdapter = new ArrayAdapter<Satellite>(this, android.R.layout.select_dialog_item);

		for(FinderObject s: Satellite.finderObjects) {
			Satellite s1 = (Satellite)s;

			SatellitePosition p = new SatellitePosition(s1, _model.getPosition());
			int el = p.getElevation().intValue();
			// The elevation is truncated to int before the check, so a satellite at 0.7 degrees is
			// left out.
			if (el > 0)
			  arrayAdapter.add(s1);
		}

         arrayAdapter.sort(comp);

		builderSingle.setNegativeButton(getString(R.string.abbrechen), new DialogInterface.OnClickListener() {
		@Override
			public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					mAdView.setVisibility(View.VISIBLE);

		}});

		builderSingle.setAdapter(arrayAdapter,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Satellite sat = arrayAdapter.getItem(which);
						_model.setSatellite(sat);
						mAdView.setVisibility(View.VISIBLE);

					}
				});
		mAdView.setVisibility(View.INVISIBLE);

		builderSingle.show();
	}

	/**
	 * Orders satellites by their toString text, case-sensitively, as String.compareTo does.
	 */
	final Comparator<Satellite> comp = new Comparator<Satellite>() {
		@Override
		public int compare(Satellite e1, Satellite e2) {

			return (e1.toString().compareTo(e2.toString()));
		}
	};

	/**
	 * Appends the text as a new line to the debug view, but only in debug mode; otherwise the view
	 * is hidden and nothing is written.
	 */
	void setDebugInfo(String s)
	{
		
	  if (_debugMode)
	  {	
		 String txt =  _debug.getText().toString(); 
		 txt = txt + "\r\n" +  s;
		 _debug.setText(txt);
	  }
	}
	
	
	/**
	 * Takes the satellite returned by SatSelectActivity for SELECT_SAT_DIALOG; a cancel or a
	 * missing or null extra leaves the current satellite unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == SELECT_SAT_DIALOG) {
		      
		      if (resultCode == RESULT_OK) {
		    	 if (data != null)
		      	 {
		    		Satellite sat = (Satellite)data.getSerializableExtra(MESSAGE_SELECTED_SATELLITE);
		  		    if (sat != null) {
                        _model.setSatellite(sat);
		  		    }

		      	}
		    	 else {
		    		 setDebugInfo("Do data returned");
		    	 }
		      	
		      }
		    } 
		
	}
	
	
	/**
	 * Passes the current latitude and longitude so the picker can compute positions for this
	 * place; the result comes back through onActivityResult.
	 */
	public void showSatSelectDialogAlternative()
	{
		Intent intent = new Intent(this, SatSelectActivity.class);
		intent.putExtra(_MESSAGE_LATITUDE, _model.getPosition().getLatitude());
		intent.putExtra(_MESSAGE_LONGITUDE, _model.getPosition().getLongitude());
        startActivityForResult(intent, SELECT_SAT_DIALOG);
	}
	
	
	public void showDialog()
	{
		showSatSelectDialogAlternative();
	}
	
	/**
	 * Short 100 ms pulse, skipped when the system returned no vibrator service.
	 */
	void vibrate()
	{
		
	   if (_vibrator != null)
		   _vibrator.vibrate(100);
		 
	}



}
