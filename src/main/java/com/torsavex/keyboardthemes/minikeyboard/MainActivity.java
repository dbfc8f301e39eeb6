/*
 * Hosts a begin screen and an apply screen in one container, running fullscreen with no title, and
 * wires ad callbacks into the ad helper mTMEAdvertising. The begin screen is added on first
 * creation and starts ad setup, including a Facebook native ad whose load state sits in flags that
 * the apply screen reads. onLoaderReady moves to the apply screen, which shows an interstitial at
 * once when the Facebook provider is ready, or else shows a progress dialog whose dismissal, by
 * timeout or by readiness, shows it. Results such as a picked input method, an activity result or
 * an activate intent are forwarded to the apply fragment, found by its tag.
 */
package com.torsavex.keyboardthemes.minikeyboard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.torsavex.keyboardthemes.minikeyboard.advertising.AdvertisingConsts;
import com.torsavex.keyboardthemes.minikeyboard.advertising.TMEAdvertising;
import com.torsavex.keyboardthemes.minikeyboard.advertising.TMEAdvertisingCallback;
import com.torsavex.keyboardthemes.minikeyboard.advertising.mobilecore.TMEMobilecoreInit;
import com.torsavex.keyboardthemes.minikeyboard.fragments.ApplyFragment;
import com.torsavex.keyboardthemes.minikeyboard.fragments.BeginFragment;
import com.torsavex.keyboardthemes.minikeyboard.services.RateNotificationService;
import com.torsavex.keyboardthemes.minikeyboard.util.ApplyUtils;
import com.torsavex.keyboardthemes.minikeyboard.util.Constants;
import com.torsavex.keyboardthemes.minikeyboard.util.InputMethodActivity;
import com.torsavex.keyboardthemes.minikeyboard.util.Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

public class MainActivity extends InputMethodActivity {
	/**
	 * Intent extra key; onNewIntent with this set to true asks the apply fragment to apply the
	 * keyboard.
	 */
	public static final String OBSERVER_ACTIVATE = "observerActivate";
	private InputMethodManager imeManager;

	public FragmentManager mFragmentManager;
	public BeginFragment mBeginFragment;
	public ApplyFragment mApplyFragment;
	public boolean nativeLoaded = false;
	/**
	 * Starts true before any load begins and is set false on either load outcome.
	 */
	public boolean fbNativeLoading = true;
	private NativeAd nativeAd;

	protected TMEAdvertising mTMEAdvertising;
    /**
     * Non-null only while the loading dialog is up; dismissListener clears it, so handleOneReady
     * only dismisses a live dialog.
     */
    ProgressDialog loadingKeyboard;
    public CountDownTimer countDownTimer;
    
    /**
     * Show and failure events are ignored; ready and closed events are forwarded to the handlers
     * below.
     */
    public TMEAdvertisingCallback mTMEAC = new TMEAdvertisingCallback() {
        @Override
        public void onShow(String provider) {
        }

        @Override
        public void oneReady(String provider) {
            handleOneReady(provider);
        }

        @Override
        public void oneClosed() {
            handleOneClosed();
        }

        @Override
        public void oneFailed() {

        }

    };
    
    @Override
    protected void onInputMethodPicked() {
        // Reacts only when ApplyUtils confirms the expected keyboard and the apply fragment is
        // attached.
        if(ApplyUtils.checkCorrectKeyboard(this, imeManager)) {
            ApplyFragment applyFragment = (ApplyFragment) mFragmentManager.findFragmentByTag(Constants.APPLY_FRAGMENT_TAG);
            if(applyFragment != null) {
                applyFragment.customOnInputMethodPicked();
            }
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplyUtils.getPreferredPackage(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		// Instantiate the TMEAdvertising class
		mTMEAdvertising = new TMEAdvertising(mTMEAC, this);
        imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		// only if the layout has the fragment container
		if (findViewById(R.id.container) != null) {
			// and the activity is not being restored from a saved state
			if (savedInstanceState == null) {
				// The manager is set before the swap, which uses it; on a restore this branch is
				// skipped and onResume sets the manager.
				setupFragmentManager();
				swapToFragment(Constants.fragmentType.BEGIN_FRAGMENT);
			}
		}

	}

	public void customInitNativeAd() {
		customInitNativeAdFacebook();
	}

	public void customInitNativeAdFacebook() {
		// Loads only while no ad object exists, so repeated calls start one request; the callbacks
		// record the outcome in the flags even when the apply fragment is not yet attached.
		if (nativeAd == null) {
			Utils.log("Begin to load facebook native ad");
			nativeAd = new NativeAd(this, Constants.FACEBOOK_NATIVE_AD_ACTIVITY);
			nativeAd.setAdListener(new AdListener() {

				@Override
				public void onError(Ad ad, AdError error) {
					Utils.log("facebook native ad failed");
					fbNativeLoading = false;
					nativeLoaded = false;
					ApplyFragment applyFragment = (ApplyFragment) mFragmentManager.findFragmentByTag(Constants.APPLY_FRAGMENT_TAG);
					if (applyFragment != null) {
						// On failure the apply fragment falls back to its own mobilecore native
						// ad.
						applyFragment.customInitNativeAdMobileCore();
					}
				}

				@Override
				public void onAdLoaded(Ad ad) {
					Utils.log("facebook native ad Loaded ok");
					fbNativeLoading = false;
					nativeLoaded = true;
					ApplyFragment applyFragment = (ApplyFragment) mFragmentManager.findFragmentByTag(Constants.APPLY_FRAGMENT_TAG);
					if (applyFragment != null) {
						applyFragment.renderNativeAdFacebook();
					}
				}

				@Override
				public void onAdClicked(Ad ad) {


				}
			});
			fbNativeLoading = true;
			nativeAd.loadAd();
		}

	}

	public NativeAd getNativeAd() {
		return nativeAd;
	}

	public void setNativeAd(NativeAd nativeAd) {
		this.nativeAd = nativeAd;
	}

	public boolean isFbNativeLoading() {
		return fbNativeLoading;
	}

	public boolean isNativeLoaded() {
		return nativeLoaded;
	}

	public void setNativeLoaded() {
		this.nativeLoaded = true;
	}

	/** Setup FragmentManager if not already setup */
	private void setupFragmentManager() {
		if (mFragmentManager == null) {
			mFragmentManager = getSupportFragmentManager();
		}
	}

	/** Set the given fragment as the main fragmentType in the container view */
	public void swapToFragment(Constants.fragmentType fragmentToShow) {
		swapToFragment(fragmentToShow, null);
	}

	/** Set the given fragment as the main fragmentType in the container view */
	public void swapToFragment(Constants.fragmentType fragmentToShow,
			String fragmentTag) {
		// Every fragment is hidden first; the requested one is created and added once, then only
		// shown again later.
		FragmentTransaction transaction = mFragmentManager.beginTransaction();

		// hide all fragments initially
		hideFragments(transaction);

		switch (fragmentToShow) {
		case BEGIN_FRAGMENT:
			if (mBeginFragment == null) {
				mBeginFragment = new BeginFragment();
				transaction.add(R.id.container, mBeginFragment, Constants.BEGIN_FRAGMENT_TAG);
			} else {
				transaction.show(mBeginFragment);
			}
			// Ad setup runs each time the begin fragment is shown.
			initAdvertising();
			break;
		case APPLY_FRAGMENT:
			if (mApplyFragment == null) {
				mApplyFragment = new ApplyFragment();
				transaction.add(R.id.container, mApplyFragment, Constants.APPLY_FRAGMENT_TAG);
			} else {
				transaction.show(mApplyFragment);
			}
            // If the Facebook interstitial is ready it shows now; otherwise the dialog waits up to
            // 5000 ms, and any dismissal runs dismissListener, which shows the interstitial.
            if (mTMEAdvertising.isProviderReady(AdvertisingConsts.ADS_FACEBOOK_NAME)) {
                displayInterstitial();
            } else {
                loadingKeyboard = ProgressDialog.show(this, "", getResources().getString(R.string.iniKeyboard) , true);
                timerDelayRemoveDialog(5000);
                loadingKeyboard.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                       dismissListener();
                    }
                });

            }

			break;
		default:
			break;
		}
		transaction.commit();
	}

    /**
     * Runs on every dialog dismissal, whether by timeout or by handleOneReady.
     */
    public void dismissListener() {
        loadingKeyboard = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        displayInterstitial();
    }

    public void timerDelayRemoveDialog(long time) {
        Handler h = new Handler();
        h.postDelayed(new Runnable(){
            public void run(){
                // The dialog may already be dismissed and cleared by the time the delay ends, so
                // both are checked.
                if ((loadingKeyboard!=null) && loadingKeyboard.isShowing()){
                    loadingKeyboard.dismiss();
                }
            }
        }, time);
    }
	/** hides all fragments from previous view */
	private void hideFragments(FragmentTransaction transaction) {
		if (mBeginFragment != null) {
			transaction.hide(mBeginFragment);
		}
		if (mApplyFragment != null) {
			transaction.hide(mApplyFragment);
		}
	}

	private void initAdvertising() {

		mTMEAdvertising.addInterstitialFacebook(Constants.FACEBOOK_INTERSTITIAL_ID);
		mTMEAdvertising.addInterstitialAdmob(Constants.ADMOB_INTERSTITIAL_ID);

		boolean mobilecoreAvailable = TMEMobilecoreInit.init(this,	Constants.MOBILECORE_DEV_HASH);

		// Mobilecore interstitials are added only when its init reports it available.
		if (mobilecoreAvailable) {
			mTMEAdvertising.addInterstitialMobilecore(!mobilecoreAvailable);
			initStickeeAd();
		}

		// Registers the callback and activity again with the helper after the providers are added.
		mTMEAdvertising.onResume(mTMEAC, this);
		customInitNativeAd();
	}


	// This is how you show an interstitial.
	public void displayInterstitial() {
		mTMEAdvertising.showInterstitial("");
	}

	/**
	 * Starts the rate notification service only when the theme is active and the preference flag,
	 * read as false when absent, is not yet set.
	 */
	public static void rateNotification(Activity activity) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
		boolean notShown = !sharedPref.getBoolean(Constants.IS_FIRST_RATE_NOTIFICATION_SHOW, false);

		if (ApplyUtils.isThemeActivated(activity) && notShown) {
			activity.startService(new Intent(activity, RateNotificationService.class));
		}
	}

	public void initStickeeAd() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards only the request code to the apply fragment, if attached.
		ApplyFragment applyFragment = (ApplyFragment) mFragmentManager.findFragmentByTag(Constants.APPLY_FRAGMENT_TAG);
		if (applyFragment != null) applyFragment.customOnActivityResult(requestCode);
	}


	public void handleOneReady(String provider) {
	    if (provider == AdvertisingConsts.ADS_FACEBOOK_NAME) {
	        // Dismissing the loading dialog here fires its dismiss listener, which shows the
	        // interstitial.
	        if (loadingKeyboard != null) {
                Log.d("DEVTAG", "handleOneReady");
                loadingKeyboard.dismiss();
            }
	    }
	}
	protected void handleOneClosed() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetched again on each resume so the manager is set even when onCreate skipped setup on a
		// restore.
		mFragmentManager = getSupportFragmentManager();

		mTMEAdvertising.onResume(mTMEAC, this);
	}


	public void nativeFailedCallback() {

	}

	public void onLoaderReady() {
		// Entry point to the apply screen, which goes through the interstitial or loading-dialog
		// path above.
		this.swapToFragment(Constants.fragmentType.APPLY_FRAGMENT);
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra(OBSERVER_ACTIVATE, false)) {
            ApplyFragment applyFragment = (ApplyFragment) mFragmentManager.findFragmentByTag(Constants.APPLY_FRAGMENT_TAG);
            if (applyFragment != null) {
                applyFragment.applyKeyboard();
            }
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
