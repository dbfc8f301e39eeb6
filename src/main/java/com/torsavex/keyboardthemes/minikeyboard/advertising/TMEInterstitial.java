/*
 * Base for one provider's interstitial, tracking load state, readiness and whether it is showing.
 * Subclasses implement load and call adLoaded, adClosed or adFailed, which update state and notify
 * the owner through mIRC. pause detaches the callback and activity, and restore replays any event
 * recorded in mStateInPause once resume has reattached them.
 */
package com.torsavex.keyboardthemes.minikeyboard.advertising;

import android.app.Activity;
import android.content.Context;

public abstract class TMEInterstitial {
	
	public static enum States{
        loading,
        loaded,
        invalid
    };

    /**
     * Records an event that happened while paused so restore can replay it; pause resets it to
     * none.
     */
    public static enum StateInPause {
		none,
		ad_loaded,
		ad_closed,
		ad_failed
	}

    protected Activity mDelegate;
    protected Context mContext = null;
	protected States mState;
	protected String mName;
	protected boolean mIsShown;
	protected boolean mIsReady;
	private int mPriority;
	public boolean mPaused;
	public StateInPause mStateInPause;
	protected int retries = 0;
	protected TMEInterstitialCallbacks mIRC;
	protected String mAction;
	
	
	/**
	 * A new instance starts paused, invalid and not ready until resume and a successful load.
	 */
	public TMEInterstitial(String name, int priority
			, TMEInterstitialCallbacks irc, Activity act){
        mName = name;
		mPriority = priority;
		mIRC = irc;
		mDelegate = act;
		mPaused = true;
		mState = States.invalid;
		mIsReady = false;
	}

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public abstract void load();

	public void show(final String action){
		mIsShown = true;
		if(mIRC != null){
			mIRC.onShow(getName());
		}
		mAction = action;
	}
	
	public void resume(TMEInterstitialCallbacks irc, Activity act){
		mIRC = irc;
		mDelegate = act;
		mPaused = false;
	}
	
	public void pause(){
		mIRC = null;
		mDelegate = null;
		mPaused = true;
		mStateInPause = StateInPause.none;
	}
	
	public void destroy(){}
	
	/**
	 * Replays only one recorded event, using a placeholder error code of -1 for a failure.
	 */
	public void restore(){
		if(mStateInPause == StateInPause.ad_loaded){
			adLoaded();
		}
		else if(mStateInPause == StateInPause.ad_closed){
			adClosed();
		}
		else if(mStateInPause == StateInPause.ad_failed){
			adFailed(new AdvertisingError(-1,"don't know..."));
		}
	}
	
	public void adLoaded(){
		mState = States.loaded;
		setReady();
	}
	
	public void adClosed(){
		// Closing clears ready and shown, then reloads so the ad can become ready again.
		setClosed();
		load();
	}
	
	public void adFailed(AdvertisingError er){
		mState = States.invalid;
		handleAdFailedErrorCode(er.getErrorCode());
	}
	
	/**
	 * Allows one reload per failure streak: with retries at 0 it reloads and becomes 1, later
	 * failures do nothing, and setReady resets it to 0.
	 */
	public void handleAdFailedErrorCode(int errorCode){
		if(retries < 1){
			retries ++;
			load();
		}
	}
	
	/**
	 * Unlike the error-object overload, this one reports the failure to the owner and never
	 * retries.
	 */
	public void adFailed(String er){
		mState = States.invalid;
		mIRC.onFailed(er);
	}
	
	public void adClicked(){}
	
	public boolean isReady(){
		return mIsReady;
	}
	
	public boolean isInvalid(){
		return mState == States.invalid;
	}
	
	public boolean isLoaded(){
		return mState == States.loaded;
	}
	
	public String getState(){
		return mState.toString();
	}
	
	public boolean isShown(){
		return mIsShown;
	}
	
	/**
	 * Requires mIRC to be set, so it must not run while paused.
	 */
	public void setReady(){
		mIsReady = true;
		retries = 0;
		mIRC.onReady(mName);
	}
	
	public void setClosed(){
		mIsShown = false;
		mIsReady = false;
		mIRC.onClosed(mName);
	}
	
	public String getName(){
		return mName;
	}

}
