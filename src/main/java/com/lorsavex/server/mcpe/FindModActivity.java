/*
 * Middle screen of a three-step flow: it shows the bundled finding.html page in a WebView, applies
 * the bundled font to its button and adds a banner when the layout has an ad container. Pressing
 * Next requests an interstitial through the inherited ad helpers. InstallModActivity then opens at
 * once when no interstitial is shown, or after the shown one closes.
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

public class FindModActivity extends InterstitialAdActivity {

	private static final Integer STEP = 2;

	@SuppressLint("MissingSuperCall")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setUpAds(savedInstanceState, R.layout.finding_activity, STEP);
		
		setContentView(R.layout.finding_activity);
		Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/font.ttf");

		WebView wv = findViewById(R.id.wbdesc);
		wv.loadUrl("file:///android_asset/finding.html");
		
		Button nextBtn = findViewById(R.id.btnNext);
		nextBtn.setTypeface(tf);
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks this request so that checkNext navigates. A null result means nothing was
				// shown, so no close callback will follow and navigation happens right here.
				currentAdUnit  = "next_activity";
				Interstitial2 result = showInterstitial();
				if(result == null){
					checkNext();
				}
			}
		});
		
		bannerContainer = findViewById(R.id.ad);
		if(bannerContainer != null){
			try {
				addBannerView(settings.getFirstBannerNetwork(), settings.getFirstBannerPlacementId());
			} catch (Exception e) {
				Log.e("MAIN_ACTIVITY","ERROR SHOWING BANNER: "+e.getMessage());
				e.printStackTrace();
			}
		}

	}
	
	

	@Override
	public void onInterstitialClosed(Interstitial2 interstitial) {
		super.onInterstitialClosed(interstitial);
		// Asks for the closed interstitial to be loaded again before navigating away.
		loadInterstitial(interstitial);
		checkNext();
	}


	private void checkNext() {
		if(currentAdUnit.equalsIgnoreCase("next_activity")){
			openInstall();
		} 
	}



	private void openInstall() {
		Intent installActivity = new Intent(this, InstallModActivity.class);
		startActivity(installActivity);
	}

}
