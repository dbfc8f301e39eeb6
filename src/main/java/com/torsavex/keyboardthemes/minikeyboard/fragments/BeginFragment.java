/*
 * Shows the start screen: a button that asks MainActivity to switch to the apply fragment, and a
 * progress bar that fills over Constants.WAIT_FOR_SESSION_ACCEPT seconds. The timer is stored in
 * MainActivity's countDownTimer field and is cancelled when this fragment's hidden state changes.
 * When it finishes, it fills the bar and calls MainActivity.onLoaderReady.
 */
package com.torsavex.keyboardthemes.minikeyboard.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.torsavex.keyboardthemes.minikeyboard.MainActivity;
import com.torsavex.keyboardthemes.minikeyboard.R;
import com.torsavex.keyboardthemes.minikeyboard.util.Constants;

public class BeginFragment extends Fragment {

    private Button callToAction;
    protected ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_begin, container, false);


        callToAction = (Button) view.findViewById(R.id.callToAction);
        callToAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).swapToFragment(Constants.fragmentType.APPLY_FRAGMENT);
            }
        });

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // The max equals the wait in seconds and each one-second tick adds one, so a 10 second
        // wait gives a max of 10 and about ten steps.
        progressBar.setMax(Constants.WAIT_FOR_SESSION_ACCEPT);

        ((MainActivity) getActivity()).countDownTimer = new CountDownTimer(Constants.WAIT_FOR_SESSION_ACCEPT * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                progressBar.setProgress(progressBar.getProgress() + 1);
            }

            @Override
            public void onFinish() {
                Log.d("DEVLOG", "Countdown finished!");
                // Ticks may not add up exactly to the max, so the bar is set to full here before
                // onLoaderReady runs.
                progressBar.setProgress(Constants.WAIT_FOR_SESSION_ACCEPT);
                ((MainActivity) getActivity()).onLoaderReady();
            }
        }.start();


        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        final MainActivity mainInstance = ((MainActivity) getActivity());
        // Runs on both hide and show; either way the countdown stops, and onLoaderReady is no
        // longer called from it.
        mainInstance.countDownTimer.cancel();

    }
}
