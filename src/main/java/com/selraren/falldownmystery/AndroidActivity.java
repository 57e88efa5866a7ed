/*
 * Hosts the libGDX game in a full-screen activity and acts as the game's bridge to Android: banner
 * and interstitial ads, in-app billing, browser links, a connectivity check and a device id. The
 * game view sits inside a RelativeLayout, so the banner can later be layered over it. Ad requests
 * from the game only post message codes to adHandler, which does the view work on the thread that
 * built the activity. The adView null checks mean initAdvt must run before position, visibility or
 * close calls have any effect. Billing calls are forwarded to PluginAndroid, while plugin and
 * window-focus events return to the game through the IGlobalResolver given to setGlobal.
 */
package com.selraren.falldownmystery;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.selraren.plugin.IPlugin;
import com.selraren.plugin.PluginAndroid;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

public class AndroidActivity extends AndroidApplication implements IActionResolver,
		AdListener {

	private Activity mActivity;
	private AdView adView;
	private InterstitialAd interstitialAd;
	private RelativeLayout.LayoutParams adParams;
	private RelativeLayout layout;
	private AdRequest adRequest;
	private AdRequest adRequestI;
	/**
	 * Set when an interstitial finishes loading and cleared when it is shown, so
	 * showInterstitialAd shows each loaded ad at most once.
	 */
	private boolean isShowI = false;
	
	/**
	 * Message codes handled by adHandler; the public ad methods below turn game requests into
	 * these codes.
	 */
	public static final int MESSAGE_AD_VISIBLE_OFF = 0;
	public static final int MESSAGE_AD_VISIBLE_ON = 1;
	public static final int MESSAGE_AD_INIT = 2;
	public static final int MESSAGE_AD_SET_POSITION_1 = 3;
	public static final int MESSAGE_AD_SET_POSITION_2 = 4;
	public static final int MESSAGE_AD_SET_POSITION_3 = 5;
	public static final int MESSAGE_INTERSTITIAL_INIT = 6;
	public static final int MESSAGE_INTERSTITIAL_GET = 7;
	public static final int MESSAGE_AD_CLOSE = 8;
	
	private PluginAndroid mPlugin;
	private IPlugin pIPlugin;
	private GameRenderer mGameRenderer;
	private Scene scene;
	/**
	 * Receives plugin and focus messages; it stays null until setGlobal is called, and sendMessage
	 * drops messages while it is null.
	 */
	private IGlobalResolver pIGlobalResolver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		mActivity = this;

		// Keeps the display awake while this window is visible.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
        // Plugin events are routed into sendMessage, so they reach the game through the global
        // resolver.
        pIPlugin = new IPlugin() {  
        	  
            public void sendPluginMessage(String string) {  
                sendMessage(string);  
            }  
        };
        mPlugin = new PluginAndroid(this, pIPlugin); 
        
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		
		// LIBGDX LAYOUT
		layout = new RelativeLayout(this);
		
		// GDX application initializing
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , 
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN); 
	    this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN); 
	    
		// The libGDX surface becomes the first child of the layout, so views added later, such as
		// the banner, draw above it.
		View gameView = initializeForView(new GameRenderer(this),cfg);
		
		// INIT LAYOUT AND PUT GDX APP TO IT
		layout.addView(gameView);
		
		this.setContentView(layout);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
    public void onStart()
    {
        super.onStart();
        
    }

    @Override
    public void onStop(){
        super.onStop();
        
    }
    
    @Override
    public void finish(){
    	// pIGlobalResolver is dereferenced here without a null check, so setGlobal must have run
    	// before the activity finishes.
    	pIGlobalResolver.onDestroy();
    	mPlugin.destroyBilling(); 

    	super.finish();
		// Ends the whole process after finishing, so nothing in it outlives the activity.
		android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    @Override
    protected void onDestroy() {
    	pIGlobalResolver.onDestroy();
    	
    	mPlugin.destroyBilling();     	

		super.onDestroy();
		android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    @Override
    protected void onActivityResult(int requestCode, 
          int resultCode, Intent data) {
    	
       	// The plugin sees each result first; the superclass handles the result only when the
       	// plugin returns true.
       	if (mPlugin.onPluginActivityResult(requestCode, resultCode, data)) {
    		super.onActivityResult(requestCode, resultCode, data);    		
    	}
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Sends the focus state to the game as the text true or false.
        sendMessage(hasFocus+"");
        super.onWindowFocusChanged(hasFocus);
    }
    
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {       
        // Consumes a long press on the search key so it is not passed on.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) { 
	         return true; 
        } 
        
        return super.onKeyLongPress(keyCode, event); 
    }
    

    public void sendMessage(String s) {
    	if (pIGlobalResolver!=null)
    		pIGlobalResolver.globalMessage(s);  
    }

	public void setScene(Scene scene) {
		this.scene = scene;
	}
	
    public void setGlobal(IGlobalResolver pIGlobalResolver){  
        this.pIGlobalResolver = pIGlobalResolver;  
    }
	
	// USED HANDLER TO CHANGE AND MANIPULATE ANDROID ADVERTISMENT UI
	protected Handler adHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
				switch (msg.what) {
					case MESSAGE_AD_VISIBLE_OFF: {
						adView.setVisibility(View.GONE);	
						break;
					}
					case MESSAGE_AD_VISIBLE_ON: {
						adView.setVisibility(View.VISIBLE);
						// Showing the banner again also requests a fresh ad.
						adRequest = new AdRequest();
						adView.loadAd(adRequest);
						break;
					}	
					// Creates the smart banner, starts its first load and adds it over the game
					// view, centred at the bottom.
					case MESSAGE_AD_INIT: {
				        // SET BANNER SIZE AND ID		
						adView = new AdView(mActivity, AdSize.SMART_BANNER, "ca-app-pub-0000000000000000/0000000000");
				        
				        // PUT INFO ABOUT AD TO REQUEST 
				        adRequest = new AdRequest();
				        
				        // LOAD REQUEST 
				        adView.loadAd(adRequest);
				        
				        // SO TARGETING COORDINATES
						adParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);

						// ALIGNMENT
						adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
						
						// INIT ADVERTISMENT
						layout.addView(adView, adParams);
						break;
					}	
					// Positions 1 and 3 pin the banner to the top centre and position 2 to the
					// bottom centre; each case builds new params instead of changing the old ones.
					case MESSAGE_AD_SET_POSITION_1: {
						adParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
						
						adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
						
						adView.setLayoutParams(adParams);
						break;
					}	
					case MESSAGE_AD_SET_POSITION_2: {
						adParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);

						adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
						
						adView.setLayoutParams(adParams);
						break;
					}

					case MESSAGE_AD_SET_POSITION_3: {
						adParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
							
							adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
							adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
							
							adView.setLayoutParams(adParams);
							break;
					}
					
					// Builds the interstitial with this activity as its listener, so onReceiveAd
					// can mark it ready, then starts loading it.
					case MESSAGE_INTERSTITIAL_INIT: {
						// CREATE INTERSTITIAL
						interstitialAd = new InterstitialAd(mActivity, "ca-app-pub-0000000000000000/0000000000");
						
				        // PUT INFO ABOUT AD TO REQUEST
				        adRequestI = new AdRequest();
				        
				        // LISTENER REGISTRATION
						interstitialAd.setAdListener((AdListener)mActivity);
						
				        // LOAD Interstitial REQUEST TO USE IN FUTURE
						interstitialAd.loadAd(adRequestI);
						break;
					}
					
					// Reuses the existing interstitial and loads another ad into it.
					case MESSAGE_INTERSTITIAL_GET: {
						adRequestI = new AdRequest();
						interstitialAd.loadAd(adRequestI);
						break;
					}	
					
					case MESSAGE_AD_CLOSE: {
						// Only detaches the view; adView keeps its reference, so a later initAdvt
						// will not create a new banner.
						layout.removeView(adView);
						break;
					}	
				}
		}
	};
	
	/**
	 * Listener callbacks the game does not act on.
	 */
	@Override
	public void onDismissScreen(Ad ad) {
		 
		
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		 
		
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		 
		
	}

	@Override
	public void onPresentScreen(Ad ad) {
		 
		
	}

	@Override
	public void onReceiveAd(Ad ad) {
		// Only a load of the interstitial marks it showable; banner loads are ignored.
		if (ad==interstitialAd)
			isShowI=true;
	}

	@Override
	public boolean checkInternetConnection() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// False when no network is active; true while the active network is connected or still
		// connecting.
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}
	
	@Override
	public void showInterstitialAd() {
		// Shows only an ad already reported as loaded, then clears the flag, so a new ad must be
		// loaded through getInterstitialAd before the next show.
		if (isShowI) {
			interstitialAd.show();
			isShowI=false;
		}
	}
	
	/**
	 * The first call creates and loads the interstitial, and later calls load a new ad into it;
	 * both steps run on the handler's thread.
	 */
	public void getInterstitialAd() {
		
		if (interstitialAd==null)
			adHandler.sendEmptyMessage(MESSAGE_INTERSTITIAL_INIT);
		else
			adHandler.sendEmptyMessage(MESSAGE_INTERSTITIAL_GET);
		
	}
	@Override
	public void openUrl(final String mUrl) {
		// The intent starts on the UI thread, and any exception, such as no app handling the URL,
		// is swallowed so the game keeps running.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() { 
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
				
				try {
					 mActivity.startActivity(browserIntent);
				 } catch (Exception e) {  
					 	
				 }
			}
		});
		
	}
	
	@Override
	public void setInapValue(String inapValue) {
		// Billing calls are passed to PluginAndroid unchanged.
		mPlugin.setInapValue(inapValue);
	}
	
	@Override
	public void setInapRemoveADS(String inapValue) {
		mPlugin.setInapRemoveADS(inapValue);
	}
	
	@Override
	public void initInap() {
		mPlugin.initInap();
	}
	
	@Override
	public void initInapAds() {
		mPlugin.initInapAds();
	}

	@Override
	public void getInap(String inapValue) {
		mPlugin.getInap(inapValue);
	}
	
	@Override
	public void setRemoveAds() {
	}
	
	@Override
	public void restorePurchase() {
		 
		
	}
	
	@Override
	public void disconectBilling() {
		mPlugin.disconectBilling();
	}

	@Override
	public String getID() {
	    // Builds a 15-character id from the prefix 35 plus one digit per Build field, that field's
	    // string length modulo 10. For example, a MODEL seven characters long adds 7 and a BRAND
	    // of 12 characters adds 2, so devices whose fields have equal lengths get the same id.
	    String m_szDevIDShort = "35" + 
		        Build.BOARD.length()%10+ Build.BRAND.length()%10 + 
		        Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 + 
		        Build.DISPLAY.length()%10 + Build.HOST.length()%10 + 
		        Build.ID.length()%10 + Build.MANUFACTURER.length()%10 + 
		        Build.MODEL.length()%10 + Build.PRODUCT.length()%10 + 
		        Build.TAGS.length()%10 + Build.TYPE.length()%10 + 
		        Build.USER.length()%10 ; //13 digits
		return m_szDevIDShort;
	}
	
	@Override
	public void initAdvt() {
		// Posts the init only while adView is null; adView is set only when the handler runs that
		// init.
		if (adView == null)
			adHandler.sendEmptyMessage(MESSAGE_AD_INIT);
		
	}

	@Override
	public void getAdvt() {
		
	}

	@Override
	public void setPositionAdvt(int value) {
		// Ignored until the banner exists; any value other than 1, 2 or 3 falls back to position
		// 1.
		if (adView != null)
			switch (value) {
				  case 1:
					  adHandler.sendEmptyMessage(MESSAGE_AD_SET_POSITION_1);
					  break;
				  case 2:
					  adHandler.sendEmptyMessage(MESSAGE_AD_SET_POSITION_2);
					  break;
				  case 3:
					  adHandler.sendEmptyMessage(MESSAGE_AD_SET_POSITION_3);
					    break;
				  default:
					  adHandler.sendEmptyMessage(MESSAGE_AD_SET_POSITION_1);
					    break;
			  }
		
	}

	@Override
	public void setVisibleAdvt(boolean status) {
		// Ignored until the banner exists; true shows the banner and reloads it, and false hides
		// it with GONE so it takes no layout space.
		if (adView != null)
			adHandler.sendEmptyMessage(status ? MESSAGE_AD_VISIBLE_ON
					: MESSAGE_AD_VISIBLE_OFF);
		
		  
	}

	@Override
	public void closeAdvt() {
		if (adView != null)
			adHandler.sendEmptyMessage(MESSAGE_AD_CLOSE);
		
	}
}
