/*
 * Entry activity that starts LockService and shows a banner ad. It gates its settings button,
 * preview button and the back key behind interstitial ads. On even-numbered clicks or back
 * presses, the ad is shown if Prefs.shouldShowAd allows it and the ad is loaded. The target action
 * then runs from the ad's close callback; otherwise it runs at once. pendingTarget records which
 * action waits behind the preview ad, and each closed ad is reloaded so the next turn has one
 * ready.
 */
package com.lanmelix.unlock.screen.fun.clean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

public class MainActivity extends Activity{

    public static String packageName;
    private static final String TAG = MainActivity.class.getName();
    private AdView bannerAd;
    /**
     * Owns the handler that receives MSG_EXIT from both back-press paths.
     */
    AdController adController;
    InterstitialAd backAd;
    InterstitialAd previewAd;
    /**
     * Set when a preview starts, so the next onResume records the ad as shown.
     */
    private boolean openPendingOnResume = false;
    Handler handler = new Handler();
    /**
     * Shared by the settings and preview buttons, so they alternate together. A first click on
     * either may show the ad, and the next click on either goes straight through.
     */
    int clickCount = 0;
    /**
     * -1 means no action is waiting. 1 opens the preview and 2 opens settings once the preview ad
     * closes.
     */
    int pendingTarget = -1;
    /**
     * Counts back presses separately from button clicks.
     */
    int backCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppConfig.appKey = "ExampleStudio";
        packageName = "com.lanmelix.unlock.screen.fun.clean";

        setContentView(R.layout.mainenter);

        Prefs.init(this);

        adController = new AdController(this);

        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();

        mPushAgent.setPushIntentServiceClass(NotificationClickService.class);
        PushAgent.getInstance(this).onAppStart();

        String device_token = UmengRegistrar.getRegistrationId(this);

        final LinearLayout layout = (LinearLayout) findViewById(R.id.admob_banner);

        bannerAd = new AdView(this);
        // Each unit id is AdController.adUnitId plus a fixed suffix, and the preview and back ids
        // are built the same way.
        bannerAd.setAdUnitId(AdController.adUnitId + "/BANNER_AD_UNIT_ID");
        bannerAd.setAdSize(AdSize.BANNER);
        layout.addView(bannerAd);
        AdListener listener = new AdListener() {
            @Override
            public final void onAdLoaded() {
                super.onAdLoaded();
                // The banner container is made visible once an ad loads.
                layout.setVisibility(View.VISIBLE);
            }
        };
        bannerAd.setAdListener(listener);
        AdRequest bannerRequest = new AdRequest.Builder()
                .build();

        bannerAd.loadAd(bannerRequest);

        // Runs on every launch. If the service is already running, it gets another onStartCommand
        // without extras, which LockService ignores apart from staying sticky.
        Intent lockService = new Intent(this, LockService.class);
        lockService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(lockService);

        // Closes the activity when the installed package name differs from the expected one, after
        // the service has already been started.
        if(!getPackageName().equals(packageName)){
            this.finish();
        }

        previewAd = new InterstitialAd(this);
        previewAd.setAdUnitId(AdController.adUnitId + "/PREVIEW_AD_UNIT_ID");
        AdRequest previewRequest = new AdRequest.Builder()
                .build();
        previewAd.loadAd(previewRequest);
        previewAd.setAdListener(new AdListener() {
            @Override
            public final void onAdClosed() {
                super.onAdClosed();
                // A fresh request loads right after each close, so isLoaded can be true again by
                // the next even click.
                AdRequest previewRequest = new AdRequest.Builder()
                        .build();
                previewAd.loadAd(previewRequest);
                if (pendingTarget == 1) {
                    openPreview();
                } else if (pendingTarget == 2) {
                    openSettings();
                }
            }

            @Override
            public final void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        backAd = new InterstitialAd(this);
        backAd.setAdUnitId(AdController.adUnitId + "/BACK_AD_UNIT_ID");
        AdRequest backRequest = new AdRequest.Builder()
                .build();
        backAd.loadAd(backRequest);
        backAd.setAdListener(new AdListener() {
            @Override
            public final void onAdClosed() {
                super.onAdClosed();
                AdRequest backRequest = new AdRequest.Builder()
                        .build();
                backAd.loadAd(backRequest);

                // Sends the same exit message that onBackPressed sends when no back ad is shown.
                adController.getHandler().sendEmptyMessage(AdController.MSG_EXIT);
            }

            @Override
            public final void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }

    // click listener for all views in this activity
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_settings:
                // Even counts (0, 2, 4...) try the ad, and clickCount rises after either branch.
                // With an ad always loaded, clicks go ad, direct, ad.
                if(clickCount % 2 == 0
                        && Prefs.shouldShowAd(this)
                        && previewAd.isLoaded()){
                    pendingTarget = 2;
                    previewAd.show();
                }else{
                    openSettings();
                }
                clickCount++;
                break;
            case R.id.btn_preview:
                if(clickCount % 2 == 0
                        && Prefs.shouldShowAd(this)
                        && previewAd.isLoaded()){
                    pendingTarget = 1;
                    previewAd.show();
                }else{
                    openPreview();
                }
                clickCount++;
                break;
            case R.id.btn_translauncher:
                // Opens another app by package name through Prefs.openApp.
                Prefs.openApp(MainActivity.this, "com.transparent.cam.screen.launcher");
                break;

            default:
                break;
        }
    }

    final void openSettings(){
        Intent settings = new Intent();
        settings.setClass(this, LockSettingsActivity.class);
        startActivity(settings);
    }

    /**
     * Sends "topreview", so LockService shows the lock view even when the lock setting is off.
     */
    final void openPreview(){
        Intent lockService = new Intent(this, LockService.class);
        lockService.putExtra("topreview", true);
        lockService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(lockService);
        openPendingOnResume = true;
        // Marks the ad shown after two seconds. onResume marks it again when the user returns.
        handler.postDelayed(new Runnable() {
            public void run() {
                Prefs.markAdShown(MainActivity.this);
            }
        }, 2000);
    }

    @Override
    public void onBackPressed() {
        // Back presses alternate like the buttons, and super is never called. Odd counts, or no
        // loaded ad, send the exit message directly.
        if(backCount % 2 == 0
                && Prefs.shouldShowAd(this)
                && backAd.isLoaded()){
            backAd.show();
        }else{
            adController.getHandler().sendEmptyMessage(AdController.MSG_EXIT);
        }
        backCount++;
    }

    @Override
    protected void onPause() {
        // The banner is paused before super.onPause and resumed after super.onResume, in mirrored
        // order.
        bannerAd.pause();
        super.onPause();
        AdController.onActivityPause();
        RemoteConfig.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        bannerAd.resume();
        adController.resetExitFlag();
        RemoteConfig.onResume(this);
        if (openPendingOnResume) {
            Prefs.markAdShown(this);
            openPendingOnResume = false;
        }
    }

    @Override
    protected void onDestroy() {
        bannerAd.destroy();
        adController.cancelMessages();
        AdController.refreshRules();
        super.onDestroy();

    }
}
