/*
 * Startup screen that fetches the ad configuration, preloads interstitials and then routes to the
 * first or last screen of the flow. With a connection, onCreate starts ConfigLoadTask, which
 * downloads the server response off the UI thread, parses its JSON part into appConfig and saves
 * it. It may then show a cross-promotion panel before calling onComplete. onComplete builds the
 * ordered interstitial list and starts one adapter per entry. Adapter callbacks update each
 * entry's state, and the first load schedules showInterstitial after a delay. A close, a total
 * failure or the cross-promotion close button ends in startNextScreen.
 */
package com.lorsavex.server.mcpe;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorsavex.server.mcpe.adapters.AdMobAdapter;
import com.lorsavex.server.mcpe.adapters.AppnextAdapter;
import com.lorsavex.server.mcpe.adapters.FacebookAdapter;
import com.lorsavex.server.mcpe.adapters.StartAppAdapter;
import com.lorsavex.server.mcpe.adapters.InterstitialListener;
import com.lorsavex.server.mcpe.adapters.AdNetworkAdapter;
import com.lorsavex.server.mcpe.adapters.AdNetwork;
import com.lorsavex.server.mcpe.ads.AdConfig;
import com.lorsavex.server.mcpe.ads.AdListener2;
import com.lorsavex.server.mcpe.ads.Interstitial2;
import com.lorsavex.server.mcpe.ads.InterstitialState;
import com.lorsavex.server.mcpe.utils.NetworkUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import com.squareup.picasso.Picasso;

public class SplashScreenActivity extends AppCompatActivity implements InterstitialListener, AdListener2 {
	
	private static final Integer INITIAL_INDEX = 0;
	/**
	 * Milliseconds InterstitialDelayTask waits after the first load before showing; for example, a
	 * first load at 500 ms means a show attempt near 2500 ms.
	 */
	private static final Integer SPLASH_DELAY_MS = 2000;
	
	public InterstitialListener adLoadListener = null;
	public AdListener2 interstitialListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.loading_activity);
		adLoadListener = this;
		interstitialListener = this;
		
		retryButton = findViewById(R.id.buttonRetryConnection);
		loadingLayout = findViewById(R.id.relativeLayoutLoading);
		titleText = findViewById(R.id.titleSplashTextView);
		logoImage = findViewById(R.id.imageViewLogo);

		try{
			// Without a connection nothing is fetched, and the retry button stays visible until a
			// click finds a network.
			if(NetworkUtils.isNetworkAvailable(this)){
				ConfigLoadTask task = new ConfigLoadTask();
				task.listener = this;
				task.execute(new String[]{getString(R.string.server_url)});
			}else{
				Toast.makeText(this, getString(R.string.noInternetConnection), Toast.LENGTH_LONG).show();
				retryButton.setVisibility(View.VISIBLE);
				retryButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(NetworkUtils.isNetworkAvailable(SplashScreenActivity.this)){
							// Hidden before starting the task, so a second click cannot start
							// another fetch.
							retryButton.setVisibility(View.INVISIBLE);
							ConfigLoadTask task = new ConfigLoadTask();
							task.listener = SplashScreenActivity.this;
							task.execute(new String[]{getString(R.string.server_url)});
						}else{
							Toast.makeText(SplashScreenActivity.this, getString(R.string.noInternetConnection), Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}catch(Exception e){
			// Any exception while checking the network or starting the task skips ads entirely and
			// opens MainScreenActivity.
			Intent mainActivity = new Intent(getApplicationContext(), MainScreenActivity.class);
			startActivity(mainActivity);
			finish();
		}

		
	}
	
	
	@Override
	public void onComplete() {
		// Without a loaded configuration there is nothing to load, go on directly
		if(appConfig == null){
			startNextScreen();
			return;
		}
		loadInterstitials(INITIAL_INDEX);
		for(Interstitial2 interstitial: interstitials){
			initAdapter(interstitial);
		}
		// Covers the case where every entry failed synchronously inside initAdapter, such as
		// unknown networks, or where the list is empty.
		startNextScreenIfNoneLoads();
	}

	/**
	 * Once every entry has failed (or none is listed), no load schedules the show, so the next
	 * screen opens here, unless the cross-promotion's close button opens it.
	 */
	private void startNextScreenIfNoneLoads(){
		for(Interstitial2 interstitial: interstitials){
			if(!interstitial.getState().equals(InterstitialState.FAILED)){
				return;
			}
		}
		// The isFinishing guard prevents a second launch: when loadInterstitials already called
		// startNextScreen for a missing order row, finish() has run and this call is skipped.
		if(!isFinishing() && appConfig.getCrossPromotionPackage().length() == 0){
			startNextScreen();
		}
	}
	
	private void startNextScreen(){
		// Null-safe because onComplete calls this when no config exists. A showLastActivity of "Y"
		// in any case jumps straight to InstallModActivity; anything else goes to
		// MainScreenActivity. This activity finishes either way.
		if(appConfig != null && appConfig.getShowLastActivity().equalsIgnoreCase("Y")){
			Intent installActivity = new Intent(getApplicationContext(), InstallModActivity.class);
			startActivity(installActivity);
			finish();
		}else{
			Intent mainActivity = new Intent(getApplicationContext(), MainScreenActivity.class);
			startActivity(mainActivity);
			finish();
		}
	}

	private void loadInterstitials(int index) {
		// Both collections are rebuilt on each call. A duplicate id in the config keeps the last
		// interstitial with that id, and an id missing from it is skipped.
		interstitialsById = new HashMap<Integer, Interstitial2>();
		interstitials = new ArrayList<Interstitial2>();
		try{
			for(Interstitial2 interstitial: appConfig.getInterstitials()){
				interstitialsById.put(interstitial.getId(), interstitial);
			}
			int[] interstitialsIds;
			//If there isn't a new order try it with the first
			if(index >= appConfig.getInterstitialOrder().length){
				index = 0;
			}
			// For an order of [[3,1],[2]] and index 0, the ids are 3 then 1, so the list holds
			// entry 3 before entry 1; an index of 5 falls back to row 0.
			interstitialsIds = appConfig.getInterstitialOrder()[index];

			for(Integer id : interstitialsIds){
				if(interstitialsById.containsKey(id)){
					interstitials.add(interstitialsById.get(id));
				}
			}
		}catch(IndexOutOfBoundsException oe){
			// An empty order array makes row 0 out of range. The lists stay empty, so onComplete's
			// later checks find nothing to load.
			Log.e("SPLASH_ACTIVITY","Add at least one interstitialOrder");
			startNextScreen();
		}catch(Exception e){
			// Other failures, such as an absent interstitials array that Gson left null, are only
			// printed and keep whatever was added so far.
			e.printStackTrace();
		}
	}

	protected void initAdapter(Interstitial2 interstitial) {
		AdNetwork network;
		try{
			// Unknown network names become DUMMY, which the switch below does not load but marks
			// FAILED.
			network = AdNetwork.valueOf(interstitial.getNetworkType());
		}catch(IllegalArgumentException e){
			network = AdNetwork.DUMMY;
		}
		Log.d("SPLASH_ACTIVITY","Loading "+interstitial.getNetworkType()+" - "+interstitial.getState().getInterstitialState());
		switch(network)
		{
		case ADMOB:
			// Each case replaces the field for that network. With two entries of the same network,
			// showInterstitial later calls the adapter created last.
			admobAdapter = new AdMobAdapter();
			admobAdapter.listener = this;
			admobAdapter.loadInterstitial(this, interstitial);
			break;
		case STARTAPP:
			startAppAdapter = new StartAppAdapter();
			startAppAdapter.listener = this;
			startAppAdapter.loadInterstitial(this, interstitial);
			break;
		case FACEBOOK:
			facebookAdapter = new FacebookAdapter();
			facebookAdapter.listener = this;
			facebookAdapter.loadInterstitial(this, interstitial);
			break;
		case APPNEXT:
			appnextAdapter = new AppnextAdapter();
			appnextAdapter.listener = this;
			appnextAdapter.loadInterstitial(this, interstitial);
			break;
		default:
			interstitial.setState(InterstitialState.FAILED);
			break;
		}
	}

	/**
	 * Shows only the first LOADED entry in configured order, then stops. With none loaded, or
	 * when its adapter reports a timeout, navigation continues directly.
	 */
	protected void showInterstitial(){
		Log.d("SPLASH_ACTIVITY","Showing Interstitial! :)");
		for(Interstitial2 interstitial: interstitials){
			if(interstitial.getState().equals(InterstitialState.LOADED)){
				switch(AdNetwork.valueOf(interstitial.getNetworkType())){
				case ADMOB:
					admobAdapter.showInterstitial(interstitial);
					break;
				case STARTAPP:
					startAppAdapter.showInterstitial(interstitial);
					break;
				case FACEBOOK:
					facebookAdapter.showInterstitial(interstitial);
					break;
				case APPNEXT:
					appnextAdapter.showInterstitial(interstitial);
					break;
				default:
					break;

				}
				// The timeout must arrive synchronously inside the adapter's show call to be seen
				// here; breaking out skips the remaining entries.
				if(interstitial.getState().equals(InterstitialState.INIT)){
					break;
				}
				return;
			}
		}
		Log.d("SPLASH_ACTIVITY","There are not insterstitial loaded to show. Starting MainActivity... ");
		startNextScreen();
	}


	//////////////////////////////////////////////////
	// ADS LISTENER
	/////////////////////////////////////////////////

	private AdConfig appConfig;
	private Map<Integer,Interstitial2> interstitialsById;
	private List<Interstitial2> interstitials;
	
	private AdNetworkAdapter admobAdapter;
	private AdNetworkAdapter facebookAdapter;
	private AdNetworkAdapter startAppAdapter;
	private AdNetworkAdapter appnextAdapter;
	
	private RelativeLayout loadingLayout;
	private Button retryButton;

	private TextView titleText;

	private ImageView logoImage;

	@Override
	public void loadBanners() {
	}


	@Override
	public void onInterstitialShowed(Interstitial2 interstitial) {
		interstitial.setState(InterstitialState.SHOWED);
		updateInterstitial(interstitial);
		Log.d("SPLASH_ACTIVITY","On Interstitial Showed - INTERSTITIAL SHOWED "+interstitial.getNetworkType()+" - "+interstitial.getState().getInterstitialState());
	}


	@Override
	public void onInterstitialLoaded(Interstitial2 interstitial) {
		// Marking the entry LOADED first lets the delayed showInterstitial find it.
		interstitial.setState(InterstitialState.LOADED);
		updateInterstitial(interstitial);
		Log.d("SPLASH_ACTIVITY","On Interstitial Loaded - INTERSTITIAL LOADED "+interstitial.getNetworkType()+" - "+interstitial.getState().getInterstitialState());
		// Only the earliest load schedules a show. Later loads just become candidates for it, and
		// the candidate is picked by configured order, not load order.
		if(firstLoad){
			firstLoad = false;
			InterstitialDelayTask task = new InterstitialDelayTask();
			task.execute(new Integer[]{SPLASH_DELAY_MS});
		}
	}


	@Override
	public void onInterstitialFailed(Interstitial2 interstitial) {
		interstitial.setState(InterstitialState.FAILED);
		updateInterstitial(interstitial);		
		Log.d("SPLASH_ACTIVITY","On Interstitial Failed - INTERSTITIAL FAILED "+interstitial.getNetworkType()+" - "+interstitial.getState().getInterstitialState());
		// A failure may be the last outstanding entry, so the all-failed check runs after each
		// one.
		startNextScreenIfNoneLoads();
	}


	@Override
	public void onInterstitialClosed(Interstitial2 interstitial) {
		interstitial.setState(InterstitialState.CLOSED);
		updateInterstitial(interstitial);
		Log.d("SPLASH_ACTIVITY","On Interstitial Closed - INTERSTITIAL CLOSED "+interstitial.getNetworkType()+" - "+interstitial.getState().getInterstitialState());
		// A close opens the next screen unless a cross-promotion panel is waiting, in which case
		// that panel's close button does.
		if(this.appConfig.getCrossPromotionPackage().length() == 0){
			startNextScreen();
		}
	}


	@Override
	public void onInterstitialTimeout(Interstitial2 interstitial) {
		// Resetting to INIT is what showInterstitial checks in order to move on without waiting
		// for a close.
		interstitial.setState(InterstitialState.INIT);
		updateInterstitial(interstitial);
		Log.d("SPLASH_ACTIVITY","On Interstitial OutTime - INTERSTITIAL NOT LOADED IN TIME "+interstitial.getNetworkType()+" - "+interstitial.getState().getInterstitialState());
	}


	@Override
	public void onInterstitialClicked(Interstitial2 interstitial) {
		// A clicked entry becomes OPENED, which is neither LOADED nor FAILED, so it is not shown
		// again and it blocks the all-failed check.
		interstitial.setState(InterstitialState.OPENED);
		updateInterstitial(interstitial);
		Log.d("SPLASH_ACTIVITY","On Interstitial Clicked - INTERSTITIAL CLICKED "+interstitial.getNetworkType()+" - "+interstitial.getState().getInterstitialState());
	}

	private void updateInterstitial(Interstitial2 interstitial) {
		// Expects the entry to be in interstitials, since indexOf gives -1 otherwise. States live
		// on the shared objects, so the set only writes back the same reference.
		int i = interstitials.indexOf(interstitial);
		interstitials.set(i, interstitial);
	}


	///////////////////////////////////////////////
	// ASYNC TASKS
	///////////////////////////////////////////////
	
	private boolean firstLoad = true;

	class ConfigLoadTask extends AsyncTask{

		/**
		 * Set to this activity by onCreate or the retry click; applyConfig calls its onComplete.
		 */
		private AdListener2 listener;
		@Override
		protected Object doInBackground(Object[] params) {
			return fetchConfig((String[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			applyConfig((AdConfig)result);
		}

		protected AdConfig fetchConfig(String... urls){
			try {
				// Waits up to 10000 ms for the server and accepts any content type, since the body
				// as a whole need not be JSON.
				String response = Jsoup.connect(urls[0])
						.userAgent("Google Chrome")
						.ignoreContentType(true)
						.timeout(10000)
						.execute()
						.body();
				// Only the second piece is parsed, so for "a#JSON#{...}#JSON#b" the text between
				// the markers is used. A body without the marker throws here and yields null.
				String[] responseJSON = response.split("#JSON#");
				Type type = new TypeToken<AdConfig>(){}.getType();
				Gson g = new Gson();
				// appConfig is assigned here on the background thread as well as returned. A
				// failure leaves it unchanged (null on a first run), which onComplete treats as no
				// config.
				appConfig = g.fromJson(responseJSON[1], type);
				return appConfig;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void applyConfig(final AdConfig config) {
			super.onPostExecute(config);
			try{
				Gson g = new Gson();
				// Saves the configuration as JSON under app_preferences before any UI change, even
				// when the fetch failed.
				NetworkUtils.savePreference(SplashScreenActivity.this, "app_preferences",g.toJson(config));
			}catch(Exception e){
				e.printStackTrace();
			}

			loadingLayout.setVisibility(View.VISIBLE);
			// A non-empty package name swaps the title and logo for a cross-promotion panel, whose
			// close button then becomes the way forward.
			if(config != null && config.getCrossPromotionPackage().length() > 0){
				titleText.setVisibility(View.INVISIBLE);
				logoImage.setVisibility(View.INVISIBLE);
				final LinearLayout closeFrame = findViewById(R.id.frameClose);
				final RelativeLayout crossFrame = findViewById(R.id.frameCrossPromotion);

				ImageView closeButton = findViewById(R.id.closeCrossPromotion);
				Button crossButton = findViewById(R.id.buttonCross);

				final ImageView crossImage = findViewById(R.id.imageCross);
				Picasso.with(getApplicationContext()).load(config.getCrossPromotionImage()).into(crossImage);

				crossButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try{
							// Tries the store app's market URI first. If starting it throws, for
							// example because no app handles it, the same listing opens over
							// https.
							Uri uri = Uri.parse("market://details?id=" + config.getCrossPromotionPackage());
							Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
							startActivity(intent);
						}catch(Exception e){
							Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + config.getCrossPromotionPackage());
							Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
							startActivity(intent);
						}
					}
				});

				closeButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						closeFrame.setVisibility(View.GONE);
						crossFrame.setVisibility(View.GONE);
						Picasso.with(getApplicationContext()).load(R.drawable.bg_cross).into(crossImage);
						loadingLayout.setVisibility(View.VISIBLE);
						startNextScreen();
					}
				});

				closeFrame.setVisibility(View.VISIBLE);
				crossFrame.setVisibility(View.VISIBLE);
			}

			// Called last, so onComplete sees the final appConfig and panel state. It is reached
			// in every case, including when config is null.
			listener.onComplete();
		}
	}


	class InterstitialDelayTask extends AsyncTask{

		@Override
		protected Object doInBackground(Object[] params) {
			return scheduleInterstitial((Integer[])params);
		}

		/**
		 * Returns at once; the actual wait runs on a separate thread started from the task's
		 * worker thread.
		 */
		protected String scheduleInterstitial(Integer... params){
			final int delay = params[0];
			Log.d("SPLASH_ACTIVITY","Waiting for "+delay+" miliseconds");
			(new Thread(new Runnable(){
				@Override
				public void run() {
					try {
						Thread.sleep(delay);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Posted back to the UI thread, where the adapters' show calls and
					// startNextScreen's activity start run.
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							showInterstitial();
						}
					});
				}
			})).start();
			return null;
		}
	}

}
