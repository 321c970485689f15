package com.syneno.photoeffects.bgerraseer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.syneno.photoeffects.bgerraseer.utils.AdUtils;

public class StartingActivity extends AppCompatActivity {
    private final Handler handler = new Handler();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        setContentView(R.layout.activity_splash);
        // Stores the display width in AppController for later screens. The height is not stored.
        AppController.width = displayMetrics.widthPixels;
        AdUtils.getInstance();
        AdUtils.interstitialAdsCreate(this);

        // Splash delay of 2000 ms. finish() keeps Back from returning to the splash screen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(StartingActivity.this, StartActivity.class));
                finish();
            }
        }, 2000);


    }

    /** Leaving the splash early (Back) cancels the pending start of the home screen. */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
