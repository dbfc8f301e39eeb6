/*
 * Drives the screen that applies this theme to a companion keyboard app, and also holds two Play
 * Store buttons and a native ad slot. Tapping apply asks ApplyUtils whether the required input
 * method is enabled, shows a progress dialog, and picks an apply path from the package name
 * returned by DynamicPackageName. Success is signalled by a broadcast, received only between
 * onResume and onPause, which sets appliedOk and calls showApplySuccessfully; for one package a
 * 3000 ms timer runs applyOld when no broadcast came. mProgressDialog is shared by the apply
 * paths, the timer and the success handler. onResume also fills adLayout, either with the Facebook
 * ad held by MainActivity or by loading a MobileCore native ad.
 */
package com.torsavex.keyboardthemes.minikeyboard.fragments;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torsavex.keyboardthemes.minikeyboard.MainActivity;
import com.torsavex.keyboardthemes.minikeyboard.R;
import com.torsavex.keyboardthemes.minikeyboard.advertising.mobilecore.MobileCoreSampleAdapter;
import com.torsavex.keyboardthemes.minikeyboard.advertising.mobilecore.MobilecoreNativeListener;
import com.torsavex.keyboardthemes.minikeyboard.advertising.mobilecore.TMEMobilecoreInit;
import com.torsavex.keyboardthemes.minikeyboard.util.ApplyUtils;
import com.torsavex.keyboardthemes.minikeyboard.util.Constants;
import com.torsavex.keyboardthemes.minikeyboard.util.DynamicPackageName;
import com.torsavex.keyboardthemes.minikeyboard.util.KeyboardEnabledObserver;
import com.torsavex.keyboardthemes.minikeyboard.util.Utils;
import com.facebook.ads.MediaView;
import com.facebook.ads.u;
import com.ironsource.mobilcore.MobileCore;
import com.ironsource.mobilcore.NativeAdsAdapter;

import java.util.ArrayList;
import java.util.List;

public class ApplyFragment extends Fragment {

    private IntentFilter myfilter;
    /**
     * Set as soon as a MobileCore load starts, so later onResume calls do not start another load.
     */
    private boolean mobileCoreNativeAdStartedToLoad = false;
    /**
     * Guards renderNativeAdFacebook so the Facebook ad view is added to adLayout at most once per
     * fragment instance, even though onResume calls it on every resume.
     */
    private boolean isNativeAdRendered = false;
    /**
     * Progress dialog shown while applying; showApplySuccessfully sets it to null, and the delayed
     * fallback in applyAmerican reads that null as already handled.
     */
    ProgressDialog mProgressDialog;
    private ProgressDialog loadingKeyboard;
    private BroadcastReceiver mMyBroadcastReceiver;
    private ImageView adIcon;
    private TextView adTitle;
    private Button applyButton;
    private InputMethodManager imeManager;
    private KeyboardEnabledObserver keyboardEnabledObserver;
    LinearLayout adLayout;
    /**
     * Set by the broadcast receiver when the confirmation names this app's package, and read by
     * the applyAmerican timeout to decide whether applyOld still has to run.
     */
    boolean appliedOk = false;

    public void customOnActivityResult(int requestCode) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_apply, container, false);

        // Created once per view and handed to every checkIfRequiredApp call made in applyKeyboard.
        keyboardEnabledObserver = new KeyboardEnabledObserver(getActivity());

        Button button1 = (Button) view.findViewById(R.id.buttonAction1);
        Button button2 = (Button) view.findViewById(R.id.buttonAction2);

        adLayout = (LinearLayout) view.findViewById(R.id.ad_layout);

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).displayInterstitial();
                // The search term comes from a string resource, so the path is search?q= followed
                // by that term; openGooglePlayUrl adds the store prefix.
                String search_term = getResources().getString(R.string.search_term);
                openGooglePlayUrl("search?q=" + search_term);
            }
        });

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).displayInterstitial();
                openGooglePlayUrl("details?id=com.torsavex.keyboardthemes.bluekeyboard");
            }
        });

        applyButton = (Button) view.findViewById(R.id.applyButton);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyKeyboard();
            }
        });


        Utils.log("Registering broadcast");

        myfilter = new IntentFilter();
        // Only this action reaches the receiver, which is registered in onResume and unregistered
        // in onPause, so confirmations sent while the fragment is paused are not seen.
        myfilter.addAction("com.tme.keyboard.theme.applied");

        mMyBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Utils.log("BroadcastReceiver onReceive");
                String packageName = intent.getStringExtra("packageName");
                // A missing packageName extra gives null, which equals() rejects, so only a
                // confirmation naming this exact package counts as success.
                if (getActivity().getPackageName().equals(packageName)) {
                    appliedOk = true;
                    showApplySuccessfully();
                }
            }
        };

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        Utils.log("unregisterReceiver");
        // Pairs with the registerReceiver call in onResume; the two calls must stay balanced
        // across the lifecycle.
        getActivity().unregisterReceiver(mMyBroadcastReceiver);

    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity mainInstance = ((MainActivity) getActivity());
        Utils.log("registerReceiver");
        getActivity().registerReceiver(mMyBroadcastReceiver, myfilter);
        Utils.log("ApplyFragment onResume called");
        // The Facebook ad is used when MainActivity already has it; MobileCore is tried only when
        // the Facebook ad is neither loaded nor still loading and no MobileCore load has started.
        if (mainInstance.isNativeLoaded()) {
            renderNativeAdFacebook();
        }

        if (!this.mobileCoreNativeAdStartedToLoad && !mainInstance.isFbNativeLoading() && !mainInstance.isNativeLoaded()) {
            customInitNativeAdMobileCore();
        }

    }


    public void openGooglePlayUrl(String search_term) {
        MainActivity hostActivity = ((MainActivity) getActivity());
        try {
            hostActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + search_term)));
        } catch (ActivityNotFoundException anfe) {
            hostActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + search_term)));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // imeManager is set here, after onCreateView, and applyKeyboard and
        // customOnInputMethodPicked both rely on it.
        imeManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void applyKeyboard() {
        // When the required input method is not enabled, no dialog is shown and no apply runs.
        boolean requiredIMEEnabled = ApplyUtils.checkIfRequiredApp(getActivity(), imeManager, true, keyboardEnabledObserver);
        if (requiredIMEEnabled) {
            String appName = DynamicPackageName.getInstance().getPackageName();
            // The dialog is shown before dispatching, so each apply path either dismisses it on
            // failure or leaves it for showApplySuccessfully or the timeout to close.
            mProgressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.apply_dialog), true);
            // Dispatches on the package name from DynamicPackageName; each case matches one of two
            // constants.
            switch (appName) {
                case Constants.REDRAW_PACKAGE_NAME:
                    applyRedraw();
                    break;
                case Constants.AMERICAN_KEYBOARD_PACKAGE_NAME:
                    applyAmerican();
                    break;
            }
        }

    }

    private void applyRedraw() {
        // When applyRD succeeds the dialog stays open; in this class it is then closed by
        // showApplySuccessfully once the confirmation broadcast arrives.
        if (!ApplyUtils.applyRD(getActivity(), getActivity().getPackageName())) {
            // the theme could not be applied
            mProgressDialog.dismiss();
            ApplyUtils.themeCouldNotBeApplied(getActivity());
        }
    }

    /**
     * Runs the fallback only when applyAK returns true, else the "could not be applied" dialog
     * shows. The fallback waits 3000 ms for the confirmation broadcast.
     */
    private void applyAmerican() {
        appliedOk = false;
        if (ApplyUtils.applyAK(getActivity(), getActivity().getPackageName())) {
            // The Handler binds to the looper of the calling thread, here the UI thread that
            // handled the click, so the delayed run executes there too.
            Handler handler = new Handler();
            // fall back to the old apply method if no confirmation broadcast arrived in time
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A null dialog means showApplySuccessfully already ran, so the timeout does
                    // nothing. appliedOk is cleared before each apply, so only this apply's
                    // confirmation skips applyOld.
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        if (appliedOk == false) {
                            ApplyUtils.applyOld(getActivity(), getActivity().getPackageName());
                            // After applyOld, success is assumed without a confirmation and
                            // reported through the same path the broadcast uses.
                            showApplySuccessfully();
                        }
                    }
                }
            }, 3000);

        } else {
            mProgressDialog.dismiss();
            ApplyUtils.themeCouldNotBeApplied(getActivity());
        }

    }

    /**
     * Clearing mProgressDialog first turns any pending applyAmerican timeout into a no-op. The
     * remaining steps run in order: rating notification, interstitial, recording the success, then
     * showing the success message.
     */
    final void showApplySuccessfully() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        MainActivity.rateNotification(getActivity());
        ((MainActivity) getActivity()).displayInterstitial();
        ApplyUtils.registerAppliedSuccessfully(getActivity());
        ApplyUtils.showAppliedSuccessfully(getActivity());
    }

    public void renderNativeAdFacebook() {

        Utils.log("renderNativeAdFacebook");
        if (!this.isNativeAdRendered) {

            // The flag is set before the view is built, so any repeat call skips the whole block.
            this.isNativeAdRendered = true;

            MainActivity mainInstance = ((MainActivity) getActivity());
            u nativeAd = mainInstance.getNativeAd();

            // Inflated without a parent and then added, so adLayout holds the unit and the
            // findViewById calls below search adLayout's tree.
            View adUnit = LayoutInflater.from(getContext()).inflate(R.layout.native_ad_unit, null, false);
            adLayout.addView(adUnit);

            ImageView nativeAdIcon = (ImageView) adLayout.findViewById(R.id.native_ad_icon);
            MediaView nativeAdMedia = (MediaView) adLayout.findViewById(R.id.native_ad_media);
            TextView nativeAdTitle = (TextView) adLayout.findViewById(R.id.native_ad_title);
            TextView nativeAdBody = (TextView) adLayout.findViewById(R.id.native_ad_body);

            u.a(nativeAd.c(), nativeAdIcon);

            // Setting the Text
            nativeAdTitle.setText(nativeAd.e());
            nativeAdBody.setText(nativeAd.g());

            nativeAdMedia.setNativeAd(nativeAd);

            nativeAd.a(adLayout);
        }
    }

    public void customInitNativeAdMobileCore() {
        Utils.log("Begin to init MobileCore Native Ad");
        // Set before the listener and the load call, so an onResume during loading does not start
        // a second load.
        this.mobileCoreNativeAdStartedToLoad = true;

        // The listener is installed before loadAdUnit so that the load result has somewhere to go.
        TMEMobilecoreInit.getListener().setNativeListener(new MobilecoreNativeListener() {
            @Override
            public void onAdLoaded(MobileCore.AD_UNIT_TRIGGER... ad_unit_triggers) {
                Utils.log("MobileCore Native Ad loaded");

                View adUnit = LayoutInflater.from(getContext()).inflate(R.layout.mobilecore_native, null, false);
                adLayout.addView(adUnit);

                ListView listView = (ListView) adLayout.findViewById(R.id.mainListView);

                ArrayList<String> sampleListData = new ArrayList<String>();

                // One placeholder row gives the wrapping ads adapter a base list to insert the ad
                // into.
                sampleListData.add("");

                final MobileCoreSampleAdapter sampleAdapter = new MobileCoreSampleAdapter(getContext(), sampleListData);
                // Only the first trigger passed to onAdLoaded is used; at least one must be passed
                // or the index throws.
                final NativeAdsAdapter nativeAdsAdapter = MobileCore.buildNativeAdsAdapter(getActivity(), sampleAdapter, R.layout.mobilecore_native_list_item, ad_unit_triggers[0]);
                // Places the ad at position 0, the top of the list.
                nativeAdsAdapter.setAdsPositions(0);

                listView.setAdapter(nativeAdsAdapter);


            }

            @Override
            public void onAdFailed(MobileCore.AD_UNIT_TRIGGER... ad_unit_triggers) {
                // Failure is only logged; adLayout gets no MobileCore view, and since the started
                // flag stays set, later resumes make no retry.
                Utils.log("MobileCore Native Ad failed to load");


            }
        });
        MobileCore.loadAdUnit(MobileCore.AD_UNITS.NATIVE_ADS, MobileCore.AD_UNIT_TRIGGER.APP_START);

    }

    public void customOnInputMethodPicked() {
        // Re-runs the full apply only when checkCorrectKeyboard confirms the picked input method
        // is the expected one; otherwise nothing happens.
        boolean requiredIMEEnabled = ApplyUtils.checkCorrectKeyboard(getContext(), imeManager);
        if (requiredIMEEnabled) {
            applyKeyboard();
        }
    }

}
