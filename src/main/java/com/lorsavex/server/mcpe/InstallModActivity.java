/*
 * Last screen of the flow: it shows installing.html in a WebView, initializes the StartApp SDK,
 * may show a rating prompt and adds a banner when the layout has an ad container. The Go button
 * stores "LAUNCH_MCPE" in currentAdUnit and requests an interstitial. When none is shown the
 * target app launches at once; otherwise onInterstitialClosed reloads that interstitial and
 * checkLaunch starts the app. showRatingDialog reads and writes a private preferences file named
 * after the app, so the prompt's outcome carries over to later visits.
 */
package com.lorsavex.server.mcpe;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.a.b.d;
import com.lorsavex.server.mcpe.ads.Interstitial2;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class InstallModActivity extends InterstitialAdActivity {

	private static final Integer STEP = 3;
	
	private Button goButton;

	@Override
	public void onBackPressed() {
		// Gives the StartApp SDK the back press before the inherited handling runs.
		StartAppAd.onBackPressed(this);
		super.onBackPressed();
	}
	
	@SuppressLint("MissingSuperCall")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setUpAds(savedInstanceState, R.layout.installing_activity, STEP);
		
        setContentView(R.layout.installing_activity);

        StartAppSDK.init(this,  getString(R.string.startapp), true);
		StartAppAd.disableSplash();
		
		Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/font.ttf");

		WebView wv = findViewById(R.id.wbdesc);
		wv.loadUrl("file:///android_asset/installing.html");

		goButton = findViewById(R.id.btnGoToMinecraft);
		goButton.setTypeface(tf);
		goButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentAdUnit  = "LAUNCH_MCPE";
				Interstitial2 result = showInterstitial();
				if(result == null){
					checkLaunch();
				}
			}
		});
		// Called on every creation of this screen; the preference check inside decides whether
		// anything appears.
		showRatingDialog();
		
		bannerContainer = findViewById(R.id.ad);
		if(bannerContainer != null){
			try {
				addBannerView(settings.getFirstBannerNetwork(), settings.getFirstBannerPlacementId());
			} catch (Exception e) {
				Log.e("INSTALLING_ACTIVITY","ERROR SHOWING BANNER: "+e.getMessage());
				e.printStackTrace();
			}
		}
	}
	

	@Override
	public void onInterstitialClosed(Interstitial2 interstitial) {
		super.onInterstitialClosed(interstitial);
		loadInterstitial(interstitial);
		checkLaunch();
	}


	private void checkLaunch() {
		// Equality ignores case, so only the value stored by the Go button click triggers the
		// launch after an ad closes.
		if(currentAdUnit.equalsIgnoreCase("LAUNCH_MCPE")){
			launchMinecraft();
		} 
	}


	private void launchMinecraft() {
		try {
			// Returns null when that package is not installed or has no launchable activity, which
			// leads to the not-found toast instead of a failed start.
			Intent launchMCPE = this.getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
	        if (launchMCPE != null) {
	            startActivity(launchMCPE);
	        }else{
	        	Toast.makeText(getApplicationContext(), getString(R.string.mcpe_not_found), Toast.LENGTH_LONG).show();
	        }  
		} catch (Exception e) {
			// Any failure while launching is only logged, and the user stays on this screen.
			Log.e("INSTALLMOD",e.getMessage());
		}
	}

	/**
	 * The prompt keeps appearing on every visit until the user picks the high rating that goes to
	 * Google Play. Only that outcome stores the flag as false. The preferences file is named after
	 * the app and opened in private mode.
	 */
	protected void showRatingDialog() {
		// This local shadows the inherited settings field that onCreate uses for the banner
		// network; here it names the rating preferences file.
		SharedPreferences settings = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
        // Declared final and fetched before the prompt is built because the click callback writes
        // through it later.
        final SharedPreferences.Editor editor = settings.edit();
        // The flag defaults to true, so a first visit with no stored value shows the prompt.
        if(settings.getBoolean(showRateKey, true)){
        	try{
        		d dialog = new d.a(getPackageName(),getString(R.string.app_name))
        			 .a(getString(R.string.email_contact))
	            	 .a(getResources().getColor(R.color.colorPrimaryDark))
	            	 .b(getResources().getColor(R.color.white))
	            	 .c(getResources().getColor(R.color.black))
	            	 .e(getResources().getColor(R.color.colorPrimaryDark))
	            	 .f(getResources().getColor(R.color.colorPrimary))
	            	 .a(true)
	            	 .d(R.drawable.ic_launcher)
	            	 .a(new com.a.b.c() {
	            	    @Override
	            	    public void a(com.a.b.c.a whatClicked, float givenRating) {
	            	        if(whatClicked.equals(com.a.b.c.a.HIGH_RATING_WENT_TO_GOOGLE_PLAY)){
	            	        	editor.putBoolean(showRateKey, false);
	            	        	editor.apply();
	            	        }
	            	    }

						@Override
						public int describeContents() {
							return 0;
						}		
						
						@Override
						public void writeToParcel(Parcel dest, int flags) {
							
						}
	            	 })
	            	 .a();
        		dialog.show(this.getFragmentManager(), "plain-dialog");
        	}catch(Exception e){
        		Log.e("BASE_ACTIVITY",e.getMessage());
        	}
        }
    }
	
}
