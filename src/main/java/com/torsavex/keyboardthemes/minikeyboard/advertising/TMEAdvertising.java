/*
 * Owns a list of interstitials, loads each one as it is added, and shows the first one that is
 * ready. A single inner callback object receives every interstitial's events and forwards them to
 * the current TMEAdvertisingCallback. onPause unbinds the activity and callback, and onResume
 * binds them again and replays events held during the pause.
 */
package com.torsavex.keyboardthemes.minikeyboard.advertising;

import android.app.Activity;

import com.torsavex.keyboardthemes.minikeyboard.advertising.admob.TMEInterstitialAdmob;
import com.torsavex.keyboardthemes.minikeyboard.advertising.facebook.TMEInterstitialFacebook;
import com.torsavex.keyboardthemes.minikeyboard.advertising.mobilecore.TMEInterstitialMobilecore;

import java.util.ArrayList;

public class TMEAdvertising {
	
	private Activity mAct;
	
	/**
	 * Insertion order decides which ad is shown; the priority numbers passed to constructors are
	 * not read here.
	 */
	private ArrayList<TMEInterstitial> mTMEInterstitials;
	TMEAdvertisingCallback mTMEAC;
	
	public TMEAdvertising(TMEAdvertisingCallback tmeac, Activity act){
		mAct = act;
		mTMEAC = tmeac;
		mTMEInterstitials = new ArrayList<TMEInterstitial>();
	}
	
	public void addInterstitialFacebook(final String id){
		// Loading begins at once, so a fast provider can report ready before the next add call.
		TMEInterstitialFacebook fbi = new TMEInterstitialFacebook(10, mTMEInterstitialCallbacks, mAct, id);
		mTMEInterstitials.add(fbi);
		fbi.load();
	}

	public void addInterstitialAdmob(final String id){
		TMEInterstitialAdmob ai = new TMEInterstitialAdmob(20, mTMEInterstitialCallbacks,mAct,id);
		mTMEInterstitials.add(ai);
		ai.load();
	}
	public void addInterstitialMobilecore(final boolean test){
		TMEInterstitialMobilecore ti = new TMEInterstitialMobilecore(30, mTMEInterstitialCallbacks, mAct,
                test);
		mTMEInterstitials.add(ti);
		ti.load();
	}
	
	public void showInterstitial(String action){
		TMEInterstitial i = decideWhichInterstitialToShow();
		if(i != null){
			showThisInterstitial(i, action);
		}
	}
	
	/**
	 * Returns the first ready entry in list order, or null when none is ready or the list is
	 * empty.
	 */
	private TMEInterstitial decideWhichInterstitialToShow(){
		for(TMEInterstitial i : mTMEInterstitials){
			if(i.isReady()){
				return i;
			}
		}
		return null;
	}
	
	private void showThisInterstitial(TMEInterstitial i, String action){
		i.show(action);
	}
	
	/**
	 * Every resume runs before any restore, so replayed events reach the new callback and
	 * activity.
	 */
	public void onResume(TMEAdvertisingCallback tmeac, Activity act){
		mAct = act;
		mTMEAC = tmeac;
		for(TMEInterstitial i : mTMEInterstitials){
			i.resume(mTMEInterstitialCallbacks, mAct);
		}
		for(TMEInterstitial i : mTMEInterstitials){
			i.restore();
		}	
	}
	
	public void onPause(){
		for(TMEInterstitial i : mTMEInterstitials){
			i.pause();
		}
		// mTMEAC is dereferenced without a check by the forwarding callbacks, so events must
		// arrive only between onResume and onPause.
		mTMEAC = null;
		mAct = null;
	}
	
	public void onDestroy(){
		for(TMEInterstitial i : mTMEInterstitials){
			i.destroy();
		}
		// After clearing, every query returns its empty-list answer: noneShown is true and the
		// others are false.
		mTMEInterstitials.clear();
	}

	
	public boolean noneShown(){
		for(TMEInterstitial i : mTMEInterstitials){
			if(i.isShown()){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Has a side effect: invalid entries met before the first ready one are told to reload, while
	 * entries after it are not visited.
	 */
	public boolean oneReady(){
		for(TMEInterstitial i : mTMEInterstitials){
			if(i.isReady()){
				return true;
			}
			else if(i.isInvalid()){
				i.load();
			}
		}
		return false;
	}
	
	public boolean oneInterstitialLoaded(){
		for(TMEInterstitial i : mTMEInterstitials){
			if(i.isLoaded()){
				return true;
			}
		}
		return false;
	}
	
	public boolean isProviderReady(String name){
		// A null name throws here; "any" falls back to oneReady and can trigger reloads, but a
		// named lookup never does.
		if(!name.equals(AdvertisingConsts.ADS_ANY_NAME)){
			for(TMEInterstitial i : mTMEInterstitials){
				if(i.getName().equals(name)){
					if(i.isReady()){
						return true;
					}
				}
			}
			return false;
		}
		else {
			return oneReady();
		}
	}
	
	public boolean isProviderInterstitialLoaded(String name){
		if(!name.equals(AdvertisingConsts.ADS_ANY_NAME)){
			for(TMEInterstitial i : mTMEInterstitials){
				if(i.getName().equals(name)){
					if(i.isLoaded()){
						return true;
					}
				}
			}
			return false;
		}
		else {
			return oneInterstitialLoaded();
		}
	}
	
	
	public int getInterstitalsCount(){
		return mTMEInterstitials.size();
	}
	
	/**
	 * onFailed and onClosed drop the provider name because the outer callback methods take none.
	 */
	private TMEInterstitialCallbacks mTMEInterstitialCallbacks = new TMEInterstitialCallbacks(){

		@Override
		public void onReady(String name) {
			mTMEAC.oneReady(name);
		}

		@Override
		public void onShow(String name) {
            mTMEAC.onShow(name);
			
		}

		@Override
		public void onFailed(String name) {
			mTMEAC.oneFailed();			
		}

		@Override
		public void onClosed(String name) {
			mTMEAC.oneClosed();
		}

    };
	
}
