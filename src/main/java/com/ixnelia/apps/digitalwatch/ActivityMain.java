/*
 * Runs the watch face screen. onCreate sets up the static scaler in Utils and the pixel resolver,
 * then lets ActivityResources lay out and fill the clock views. It then starts listening for
 * battery broadcasts and arms the one-time advertisement timer. Taps on the two bottom buttons
 * reach onClick, which opens either the feedback dialog or a store page through chosedPage. The
 * battery receiver and the timer stay active until onDestroy unregisters and cancels them.
 */
package com.ixnelia.apps.digitalwatch;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import pixelsresolver.PixelResolverHander;

public class ActivityMain extends Activity implements View.OnClickListener {
    ActivityResources activityResources;
    WebView webView;

    private String feeedbackLink = "http://forms.example/feedback";
    private String moreApps = "https://play.google.com/store/apps/developer?id=Example+Developer";

    /**
     * Last battery reading as displayed, e.g. "87%". It is empty until the first battery broadcast
     * arrives.
     */
    String batteryText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The Utils instance is thrown away. Its constructor only fills Utils' static display and
        // reference size, which showConform later reads through getScreenWidth and
        // getScreenHeight.
        new Utils(ActivityMain.this, getWindowManager().getDefaultDisplay());
        // Must run before ActivityResources is built, because its constructor fetches this
        // resolver instance for every view it sizes.
        PixelResolverHander.initPixelResolverInstance(ActivityMain.this);
        activityResources = new ActivityResources(ActivityMain.this);
        // Registered only after activityResources exists, because onReceive writes into its
        // battery view. Battery-changed broadcasts are sticky, so the current level is delivered
        // right after registration.
        registerReceiver(mBatInfoReceiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));
        initializeAdvertisement();
    }

    /**
     * Hands the address to any app that can view it. If no such app exists, startActivity throws
     * ActivityNotFoundException.
     */
    private void chosedPage(String page) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page)));
    }

    /**
     * Builds a new dialog on every call. Sizes are in 800x1280 reference pixels scaled by Utils,
     * so on a 1080-pixel-wide screen the 500-wide box becomes 1080*500/800 = 675 pixels.
     */
    private void showConform() {
        Dialog alertDialog = new Dialog(ActivityMain.this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.feedback_dialog_layout);
        alertDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        RelativeLayout rvDialog = alertDialog
                .findViewById(R.id.rv_dialog);
        RelativeLayout.LayoutParams rvDialogParams = new RelativeLayout.LayoutParams(Utils.getScreenWidth(500), Utils.getScreenHeight(160));
        rvDialogParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rvDialog.setLayoutParams(rvDialogParams);
        Button sendLoveButton = alertDialog.findViewById(R.id.send_love_button);
        RelativeLayout.LayoutParams sendLoveButtonParams = new RelativeLayout.LayoutParams(Utils.getScreenWidth(176), Utils.getScreenHeight(61));
        sendLoveButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        sendLoveButtonParams.leftMargin = Utils.getScreenWidth(48);
        sendLoveButton.setLayoutParams(sendLoveButtonParams);
        // Returning true consumes the touch, so the button's own click handling does not run; the
        // page opens once, when the finger lifts.
        sendLoveButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    chosedPage("https://play.google.com/store/apps/details?id="
                            + getPackageName());
                }
                return true;
            }
        });

        // Together the two buttons fill the 500-unit box side by side: the first spans 48 to 224
        // and this one spans 267 to 452.
        Button reportBugButton = alertDialog.findViewById(R.id.report_bug_button);
        RelativeLayout.LayoutParams reportBugButtonParams = new RelativeLayout.LayoutParams(Utils.getScreenWidth(185), Utils.getScreenHeight(61));
        reportBugButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        reportBugButtonParams.leftMargin = Utils.getScreenWidth(267);
        reportBugButton.setLayoutParams(reportBugButtonParams);
        reportBugButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    chosedPage(feeedbackLink);
                }
                return true;
            }
        });
        alertDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Only the two layouts wired up in ActivityResources.initClickListner reach this method.
        // Any other view id is ignored.
        switch (v.getId()) {

            case R.id.sendLoveLayout:
                showConform();
                break;
            case R.id.moreDesignLayout:
                chosedPage(moreApps);
                break;

            default:
                break;
        }
    }

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    CountDownTimer countDownTimer;

    // Opens the advertisement screen five seconds after launch, only until it has been shown once.
    private void initializeAdvertisement() {
        // The boolean stored under "ADVERTISEMENT" defaults to true, so a fresh install shows the
        // ad. onFinish sets it to false for every later launch.
        preferences = getSharedPreferences("ADVERTISEMENT", MODE_PRIVATE);
        // Ticks are ignored; only the end of the 5000 ms countdown matters.
        countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The flag is saved synchronously with commit before the ad starts, so the ad
                // counts as shown even if it is closed at once.
                editor = preferences.edit();
                editor.putBoolean("ADVERTISEMENT", false);
                editor.commit();

                Intent intent = new Intent(ActivityMain.this, AdvertisementActivity.class);
                startActivity(intent);

            }
        };
        boolean add = preferences.getBoolean("ADVERTISEMENT", true);
        if (add) {
            countDownTimer.start();
        }

    }


    @Override
    protected void onDestroy() {
        unregisterReceiver(mBatInfoReceiver);
        // The timer is created on every launch even when it is not started, so there is always an
        // object to cancel here. Cancelling also drops a pending ad when the screen closes within
        // five seconds, which leaves the flag true for the next launch.
        countDownTimer.cancel();
        super.onDestroy();
    }

    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing EXTRA_LEVEL gives 0, shown as "0%".
            int batteryLevelTemp = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            batteryText = batteryLevelTemp + "%";
            activityResources.batteryText.setText(batteryText);
        }
    };
}
