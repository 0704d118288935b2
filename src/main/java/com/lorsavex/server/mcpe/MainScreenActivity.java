/*
 * First screen of the flow after the splash: it loads main.html from the assets into a WebView,
 * initializes the StartApp SDK with the app's key string, applies the bundled font and adds a
 * banner when an ad container exists. Next requests an interstitial. FindModActivity opens
 * immediately when none is shown, or from onInterstitialClosed once the shown one closes.
 */
package com.lorsavex.server.mcpe;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.lorsavex.server.mcpe.ads.Interstitial2;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class MainScreenActivity extends InterstitialAdActivity {

	private static final Integer STEP = 1;

	@Override
	public void onBackPressed() 
	{
		// Lets the StartApp SDK handle the back press before the activity's inherited handling.
		StartAppAd.onBackPressed(this);
		super.onBackPressed();
	}

	@SuppressLint("MissingSuperCall")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setUpAds(savedInstanceState, R.layout.maining_activity, STEP);

		setContentView(R.layout.maining_activity);
		
		
		
		StartAppSDK.init(this,  getString(R.string.startapp), true);
		// Turns off the SDK's own splash ad for this app.
		StartAppAd.disableSplash();

		Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/font.ttf");

		WebView wv = findViewById(R.id.wbdesc);
		wv.loadUrl("file:///android_asset/main.html");

		Button nextButton = findViewById(R.id.btnNext);
		nextButton.setTypeface(tf);

		bannerContainer = findViewById(R.id.ad);
		if(bannerContainer != null){
			try {
				addBannerView(settings.getFirstBannerNetwork(), settings.getFirstBannerPlacementId());
			} catch (Exception e) {
				Log.e("MAIN_ACTIVITY","ERROR SHOWING BANNER: "+e.getMessage());
				e.printStackTrace();
			}
		}


		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentAdUnit  = "next_activity";
				Interstitial2 result = showInterstitial();
				if(result == null){
					checkNext();
				}
			}
		});

	}
	

	@Override
	public void onInterstitialClosed(Interstitial2 interstitial) {
		super.onInterstitialClosed(interstitial);
		loadInterstitial(interstitial);
		checkNext();
	}


	private void checkNext() {
		// Opens FindModActivity only while currentAdUnit still holds the value the Next click
		// stored, so a close after some other request does not navigate.
		if(currentAdUnit.equalsIgnoreCase("next_activity")){
			openFind();
		} 
	}



	private void openFind() {
		Intent findActivity = new Intent(this, FindModActivity.class);
		startActivity(findActivity);
	}

}
