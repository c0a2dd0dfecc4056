/*
 * Runs a flashlight screen that lights the camera flash through a LightObject, fills the screen
 * with a chosen colour, or does both, depending on the selected mode. Button clicks go through
 * turnOnLight and turnOffLight, which branch on mCurrentMode, while isLightOn reads either the
 * flash state or the mIsScreenOn flag for that same mode. A strobe runs on its own thread and
 * toggles the light in a loop until mStopThread is set; stopStrobe waits for that thread to end
 * before turning the light off. The LightObject is created only in init, which runs once the
 * camera permission outcome is known, so flash calls need init to have run first. Auto-on,
 * vibration and sound preferences are read and written through Utils, and onCreate also sets up
 * banner and interstitial ads and a rate prompt.
 */
package com.tools.brightest.flashlight.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.banana.lib.AppSelfLib;
import com.banana.lib.RateDialogActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.tools.brightest.flashlight.R;
import com.tools.brightest.flashlight.object.LightObject;
import com.tools.brightest.flashlight.utils.Utils;

public class MainActivity extends AppCompatActivity {
    /**
     * Light mode values held in mCurrentMode. turnOnLight, turnOffLight and isLightOn each branch
     * on them, and for any other value they do nothing or return false.
     */
    private static final int SCREEN_MODE = 1;
    private static final int FLASH_MODE = 2;
    private static final int BOTH_MODE = 3;

    /**
     * Sound selectors passed to playSound, each choosing one raw clip.
     */
    private static final int FLAG_SOUND_ON = 1;
    private static final int FLAG_SOUND_OFF = 2;
    private static final int FLAG_SOUND_CLICK = 3;
    /**
     * Strobe level used until the seek bar is moved.
     */
    private static final int DEFAULT_STROBE_LEVEL = 3;
    /**
     * Milliseconds taken off the 700 ms strobe phase per level. At level 3, each on and off phase
     * lasts 700 - 3*100 = 400 ms.
     */
    private static final int DELAY_STROBE_UNIT = 100;

    /**
     * Request code that onRequestPermissionsResult matches to recognise the camera request.
     */
    private static final int PERMISSIONS_REQUEST_CAMERA = 1102;

    private ImageButton mBtnScreenMode;
    private ImageButton mBtnFlashMode;
    private ImageButton mBtnBothMode;
    private ImageButton mBtnToggleLight;
    private ImageButton mBtnToggleStrobe;
    private ImageButton mBtnToggleAutoLightOn;
    private ImageButton mBtnToggleVibrateClick;
    private ImageButton mBtnToggleSoundClick;
    private ImageButton mBtnToggleControlBoardVisual;
    private ImageButton mBtnChangeScreenColor;

    private SeekBar mSeekbarStrobeLevel;

    // m = member of class
    private boolean mIsScreenOn;
    /**
     * Written on the UI thread by startStrobe and stopStrobe and read by the strobe loop on its
     * own thread, so volatile makes a stop visible to the loop.
     */
    private volatile boolean mStopThread;
    /**
     * When true, the main toggle starts or stops the strobe thread instead of switching the light
     * once.
     */
    private boolean mIsStrobe = false;
    /**
     * Read by the strobe thread before each sleep, so a seek bar change takes effect on the next
     * phase without restarting the thread.
     */
    private int mStrobeLevel = DEFAULT_STROBE_LEVEL;
    /**
     * Applied to the light area each time the screen light turns on. A colour picked while the
     * screen is lit shows only on the next turn-on.
     */
    private int mScreenColor;
    /**
     * Starts as flash mode. A denied permission or the missing-flash check in init switches it to
     * screen mode.
     */
    private int mCurrentMode = FLASH_MODE;
    /**
     * Temporary marker that lets updateLightModeButton turn the light back on after switching
     * modes.
     */
    private boolean mIsLightStateOn = false;
    /**
     * Stays null until init runs.
     */
    private LightObject mLightObject;

    private LinearLayout layoutAdvanceOption;
    private LinearLayout layoutLightMode;
    private LinearLayout layoutStrobe;
    RelativeLayout layoutControl;
    LinearLayout layoutLight;

    AdView adView;
    private Context context;
    private Thread mStrobeThread;
    /**
     * Set by the strobe runnable when its loop starts and cleared when the loop ends. The main
     * toggle, the light area and onDestroy read it to tell whether a strobe is running.
     */
    private volatile boolean mIsRunnableAlive = false;
    private ImageView mImgRate;

    /**
     * Loaded in onCreate and shown from the more-apps image.
     */
    private InterstitialAd mInterstitialAd;
    private ImageView mImgMoreApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // Keeps the display awake while the activity is shown, so the screen light does not time
        // out.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Kept for the rate image listener, which starts the rate activity through it.
        context = this;
        initView();

        // White is the screen light colour until the colour dialog picks another.
        mScreenColor = getResources().getColor(R.color.white);

        // From API 23 the camera permission is granted at run time. When it is missing, init is
        // deferred to onRequestPermissionsResult, which calls it whether the user grants or
        // denies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                // Request permission from the user
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        PERMISSIONS_REQUEST_CAMERA);
            } else  {
                init();
            }
        } else {
            init();
        }

        //Show Rate
        try {
            // When the library call returns true, the rate image is hidden. Any exception from it
            // is only logged, so startup continues.
            boolean isShowRate  = AppSelfLib.showRateActivityNewStyleHighScore(this, 1, "feedback@app.example", getString(R.string.app_name));

            if (isShowRate) {
                mImgRate.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Ad setup is wrapped so that an ad failure does not stop the activity from starting.
        try {
            callAds();
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.flashlight_v2_full_screen));
            // The more-apps image stays hidden until an interstitial has loaded, because clicking
            // it shows only a loaded ad.
            mImgMoreApps.setVisibility(View.INVISIBLE);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mImgMoreApps.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                }

                @Override
                public void onAdOpened() {
                    mImgMoreApps.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }

                @Override
                public void onAdClosed() {
                    // A new interstitial is requested after each close. onAdLoaded then shows the
                    // more-apps image again, which onAdOpened had hidden.
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Binds every view field and attaches all click handlers. It runs before init and before any
     * light call, because those use the bound fields.
     */
    private void initView() {
        mBtnToggleControlBoardVisual = findViewById(R.id.btn_toggle_control_board_visual);
        mBtnToggleLight = findViewById(R.id.btn_toggle_light);
        layoutAdvanceOption = findViewById(R.id.layout_advance_option);
        layoutLightMode = findViewById(R.id.layout_light_mode);
        layoutStrobe = findViewById(R.id.layout_strobe);
        mBtnScreenMode = findViewById(R.id.btn_mode_screen);
        mBtnFlashMode = findViewById(R.id.btn_mode_flash);
        mBtnBothMode = findViewById(R.id.btn_mode_both);
        mBtnToggleStrobe = findViewById(R.id.btn_toggle_strobe);
        mSeekbarStrobeLevel = findViewById(R.id.seekbar_strobe_level);
        // The strobe level bar stays disabled until handleStrobeChange turns strobe mode on.
        mSeekbarStrobeLevel.setEnabled(false);

        mBtnToggleAutoLightOn = findViewById(R.id.btn_toggle_auto);
        // Each toggle icon is set from the saved preference, so on start it matches the stored
        // state.
        mBtnToggleAutoLightOn.setImageResource(Utils.getEnableAutoOn(this) ? R.drawable.auto_on : R.drawable.auto_off);

        mBtnToggleVibrateClick = findViewById(R.id.btn_toggle_vibration);
        mBtnToggleVibrateClick.setImageResource(Utils.getEnableVibration(this) ? R.drawable.vibrate_on : R.drawable.vibrate_off);

        mBtnToggleSoundClick = findViewById(R.id.btn_toggle_sound);
        mBtnToggleSoundClick.setImageResource(Utils.getEnableSound(this) ? R.drawable.sound_on2  : R.drawable.sound_off2);

        mBtnChangeScreenColor = findViewById(R.id.change_screen_color);

        layoutControl = findViewById(R.id.layout_control);
        layoutLight = findViewById(R.id.layout_light);

        mImgRate = findViewById(R.id.img_rate);
        mImgMoreApps = findViewById(R.id.img_more_apps);

        // shows or hides the advanced option panels
        mBtnToggleControlBoardVisual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(FLAG_SOUND_CLICK);
                vibration();
                // The advanced panel's visibility serves as the state. All three panels follow it,
                // and INVISIBLE keeps their layout space.
                if (layoutAdvanceOption.getVisibility() != View.VISIBLE) {
                    layoutAdvanceOption.setVisibility(View.VISIBLE);
                    layoutLightMode.setVisibility(View.VISIBLE);
                    layoutStrobe.setVisibility(View.VISIBLE);
                } else {
                    layoutAdvanceOption.setVisibility(View.INVISIBLE);
                    layoutLightMode.setVisibility(View.INVISIBLE);
                    layoutStrobe.setVisibility(View.INVISIBLE);
                }
            }
        });

        mBtnToggleLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibration();
                // In strobe mode the button follows mIsRunnableAlive, not the light state, because
                // the strobe keeps switching the light itself. Outside strobe mode, a single on or
                // off follows isLightOn for the current mode.
                if (mIsStrobe) {
                    if (mIsRunnableAlive) {
                        playSound(FLAG_SOUND_OFF);
                        stopStrobe();
                        mBtnToggleLight.setImageResource(R.drawable.button_off);
                    } else {
                        playSound(FLAG_SOUND_ON);
                        startStrobe();
                        mBtnToggleLight.setImageResource(R.drawable.button_on);
                    }
                } else if (isLightOn()) {
                    playSound(FLAG_SOUND_OFF);
                    turnOffLight();
                    mBtnToggleLight.setImageResource(R.drawable.button_off);
                } else {
                    playSound(FLAG_SOUND_ON);
                    turnOnLight();
                    mBtnToggleLight.setImageResource(R.drawable.button_on);
                }
            }
        });

        mBtnScreenMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(FLAG_SOUND_CLICK);
                vibration();
                updateLightModeButton(SCREEN_MODE);
            }
        });
        mBtnFlashMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(FLAG_SOUND_CLICK);
                vibration();
                updateLightModeButton(FLASH_MODE);
            }
        });
        mBtnBothMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(FLAG_SOUND_CLICK);
                vibration();
                updateLightModeButton(BOTH_MODE);
            }
        });

        layoutLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the lit area turns everything off. Sound and vibration happen only when
                // the screen light was on, and a running strobe is stopped first so it cannot
                // switch the light back on.
                if (mIsScreenOn) {
                    playSound(FLAG_SOUND_OFF);
                    vibration();
                }
                if (mIsStrobe && mIsRunnableAlive) {
                    stopStrobe();
                }
                turnOffLight();
                mBtnToggleLight.setImageResource(R.drawable.button_off);
            }
        });

        layoutControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are forwarded to the light area only in the modes that use the screen.
                if (mCurrentMode == SCREEN_MODE || mCurrentMode == BOTH_MODE) {
                    layoutLight.performClick();
                }
            }
        });

        mBtnToggleStrobe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibration();
                // Flips strobe mode. handleStrobeChange then starts or stops the thread and
                // enables or disables the seek bar.
                if (mIsStrobe) {
                    playSound(FLAG_SOUND_OFF);
                    mIsStrobe = false;
                    handleStrobeChange(mIsStrobe);
                } else {
                    playSound(FLAG_SOUND_ON);
                    mIsStrobe = true;
                    handleStrobeChange(mIsStrobe);
                }
            }
        });

        mSeekbarStrobeLevel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Stored as given. The strobe thread reads it on its next sleep.
                mStrobeLevel = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mBtnToggleAutoLightOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(FLAG_SOUND_CLICK);
                vibration();
                // Reads the stored value and writes its opposite, so the icon follows the saved
                // preference rather than a local flag.
                boolean isAutoOn = Utils.getEnableAutoOn(MainActivity.this);
                if (isAutoOn) {
                    Utils.setEnableAutoOn(MainActivity.this, false);
                    mBtnToggleAutoLightOn.setImageResource(R.drawable.auto_off);
                } else { // turn on
                    Utils.setEnableAutoOn(MainActivity.this, true);
                    mBtnToggleAutoLightOn.setImageResource(R.drawable.auto_on);
                }
            }
        });


        mBtnToggleVibrateClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                playSound(FLAG_SOUND_CLICK);
                // vibration runs before the preference flips, so it follows the old setting.
                // Turning vibration off still vibrates once, and turning it on does not vibrate.
                vibration();
                boolean isVibrationOn = Utils.getEnableVibration(MainActivity.this);
                if (isVibrationOn) {
                    Utils.setEnableVibration(MainActivity.this, false);
                    mBtnToggleVibrateClick.setImageResource(R.drawable.vibrate_off);
                } else { // turn on
                    Utils.setEnableVibration(MainActivity.this, true);
                    mBtnToggleVibrateClick.setImageResource(R.drawable.vibrate_on);
                }
            }
        });

        mBtnToggleSoundClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click sound plays before the flip. Turning sound off plays the click once,
                // and turning it on is silent.
                playSound(FLAG_SOUND_CLICK);
                vibration();
                boolean isSoundOn = Utils.getEnableSound(MainActivity.this);
                if (isSoundOn) {
                    Utils.setEnableSound(MainActivity.this, false);
                    mBtnToggleSoundClick.setImageResource(R.drawable.sound_off2);

                } else { // turn on
                    Utils.setEnableSound(MainActivity.this, true);
                    mBtnToggleSoundClick.setImageResource(R.drawable.sound_on2);
                }
            }
        });

        mBtnChangeScreenColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogChooseColor();
            }
        });

        mImgRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The image is hidden before the rate activity opens. onResume hides it again
                    // while the stored values say so.
                    mImgRate.setVisibility(View.INVISIBLE);
                    Intent intent = new Intent(context, RateDialogActivity.class);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        mImgMoreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until an interstitial has loaded.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });

    }


    /**
     * updateLightModeButton
     * <p/>
     * Switches to the given light mode and updates the mode buttons,
     * keeping the light on if it was on.
     *
     * @param lightMode int representing the light mode to select
     */
    private void updateLightModeButton(int lightMode) {

        // If the light is on, it is turned off under the old mode and mIsLightStateOn records
        // that. For example, with the flash on and SCREEN_MODE chosen, the flash goes off, the
        // mode changes, and the screen light comes on.
        try {
            if (isLightOn()) {
                turnOffLight();
                mIsLightStateOn = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An unknown value leaves mCurrentMode and the button backgrounds unchanged.
        if (lightMode == SCREEN_MODE) {
            mCurrentMode = SCREEN_MODE;
            mBtnScreenMode.setBackgroundResource(R.drawable.selected_background);
            mBtnFlashMode.setBackgroundResource(R.drawable.noselected_background);
            mBtnBothMode.setBackgroundResource(R.drawable.noselected_background);
        } else if (lightMode == FLASH_MODE) {
            mCurrentMode = FLASH_MODE;
            mBtnScreenMode.setBackgroundResource(R.drawable.noselected_background);
            mBtnFlashMode.setBackgroundResource(R.drawable.selected_background);
            mBtnBothMode.setBackgroundResource(R.drawable.noselected_background);
        } else if (lightMode == BOTH_MODE) {
            mCurrentMode = BOTH_MODE;
            mBtnScreenMode.setBackgroundResource(R.drawable.noselected_background);
            mBtnFlashMode.setBackgroundResource(R.drawable.noselected_background);
            mBtnBothMode.setBackgroundResource(R.drawable.selected_background);
        }

        // Cleared after use, so the marker never carries over into a later switch.
        if (mIsLightStateOn) {
            turnOnLight();
            mIsLightStateOn = false;
        }
    }

    /**
     * Requests the camera permission if it has not been granted.
     */
    private void checkPermission() {
        // Asks only when the permission is not yet granted. The answer arrives in
        // onRequestPermissionsResult under PERMISSIONS_REQUEST_CAMERA.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Request permission from the user
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    PERMISSIONS_REQUEST_CAMERA);
        }
    }

    /**
     * Put the code into a thread and call to start.
     */
    public void startStrobe() {
        // Cleared before the new thread starts so that its loop runs. stopStrobe sets it to end
        // the loop.
        mStopThread = false;
        Runnable strobeRunnable = new Runnable() {
            public void run() {
                // A runnable that finds the alive flag already set returns at once without
                // touching the light.
                if (!mIsRunnableAlive) {
                    mIsRunnableAlive = true;

                        // The icon change is posted to the UI thread because this runnable runs on
                        // the strobe thread.
                        mBtnToggleStrobe.post(new Runnable() {
                            public void run() {
                                mBtnToggleLight.setImageResource(R.drawable.button_on);
                            }
                        });

                    while (!mStopThread) {
                        try {
                            turnOnLight();
                            // Each phase lasts 700 - level*100 ms. The default level 3 gives 400
                            // ms on and 400 ms off, which is one flash every 800 ms.
                            Thread.sleep(700 - mStrobeLevel * DELAY_STROBE_UNIT);
                            turnOffLight();
                            Thread.sleep(700 - mStrobeLevel * DELAY_STROBE_UNIT);
                        } catch (Exception e) {
                            e.printStackTrace();
                            stopStrobe();
                        }
                    }
                    // Cleared only after the loop exits, so while it is true the toggle button
                    // treats the strobe as running.
                    mIsRunnableAlive = false;
                }
            }
        };

        // An earlier thread is interrupted and its reference dropped before the new one starts.
        // Only the thread held in mStrobeThread is later joined by stopStrobe.
        if (mStrobeThread != null) {
            mStrobeThread.interrupt();
            mStrobeThread = null;
        }
        mStrobeThread = new Thread(strobeRunnable);
        mStrobeThread.start();
    }

    /**
     * Ends the strobe thread, waits for it, then leaves the light off and the toggle icon showing
     * off.
     */
    private void stopStrobe() {
        // Copies the field first, so the interrupt and join act on the same thread after
        // mStrobeThread is cleared.
        Thread strobeThread = mStrobeThread;
        // Set before the interrupt, so when the sleep is woken the loop sees the flag and exits.
        mStopThread = true;
        if (strobeThread != null) {
            strobeThread.interrupt();
            mStrobeThread = null;
            // Skipped when the strobe loop's own catch calls this method, since a thread cannot
            // join itself.
            if (strobeThread != Thread.currentThread()) {
                try {
                    // the old thread ends first, so that it cannot stop a strobe started after it
                    strobeThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // Turns the light off after the thread has ended, so a last loop step cannot leave it on.
        try {
            mBtnToggleLight.setImageResource(R.drawable.button_off);
            turnOffLight();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lights the output for mCurrentMode: flash, screen or both. A flash failure shows a toast,
     * and in both mode the screen still turns on afterwards.
     */
    private void turnOnLight() {
        if (mCurrentMode == FLASH_MODE) {
            try {
                mLightObject.turnOnLight();
            } catch (Exception e) {
                Toast.makeText(this,getString(R.string.other_app_using_camera_warning), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else if (mCurrentMode == SCREEN_MODE) {
            turnOnScreen();
        } else if (mCurrentMode == BOTH_MODE) {
            try {
                mLightObject.turnOnLight();
            } catch (Exception e) {
                Toast.makeText(this,getString(R.string.other_app_using_camera_warning), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            turnOnScreen();
        }
    }

    /**
     * Mirrors turnOnLight. In both mode the screen goes dark even when the flash call fails.
     */
    private void turnOffLight() {
        if (mCurrentMode == FLASH_MODE) {
            try {
                mLightObject.turnOffLight();
            } catch (Exception e) {
                Toast.makeText(this,getString(R.string.other_app_using_camera_warning), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else if (mCurrentMode == SCREEN_MODE) {
            turnOffScreen();
        } else if (mCurrentMode == BOTH_MODE) {
            try {
                mLightObject.turnOffLight();
            } catch (Exception e) {
                Toast.makeText(this,getString(R.string.other_app_using_camera_warning), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            turnOffScreen();
        }
    }

    /**
     * In both mode, either output being on counts as on, so the next toggle turns both off. The
     * flash and both branches read mLightObject and so depend on init.
     */
    private boolean isLightOn() {
        boolean result = false;
        if (mCurrentMode == FLASH_MODE) {
            result = mLightObject.isFlashOn();
        } else if (mCurrentMode == SCREEN_MODE) {
            result = mIsScreenOn;
        } else if (mCurrentMode == BOTH_MODE) {
            if (mLightObject.isFlashOn() || mIsScreenOn) {
                result = true;
            }
        }
        return result;
    }

    private void turnOnScreen() {

        // View changes are posted because this method is also called from the strobe thread.
        layoutControl.post(new Runnable() {
            @Override
            public void run() {
                layoutControl.setVisibility(View.GONE);
            }
        });

        layoutLight.post(new Runnable() {
                             @Override
                             public void run() {
                                // mScreenColor is read when the post runs, so the colour current
                                // at that moment is used.
                                layoutLight.setBackgroundColor(mScreenColor);
                                layoutLight.setVisibility(View.VISIBLE);
                             }
                         }
        );
        // Set at once, before the posted changes run, so isLightOn reports the new state straight
        // away.
        mIsScreenOn = true;
    }

    private void turnOffScreen() {
        // Like turnOnScreen, the view changes are posted so that the strobe thread can call this,
        // and mIsScreenOn is cleared immediately.
        layoutControl.post(new Runnable() {
                               @Override
                               public void run() {
                                   layoutControl.setVisibility(View.VISIBLE);
                               }
                           }
        );

        layoutLight.post(new Runnable() {
              @Override
              public void run() {

                  layoutLight.setVisibility(View.GONE);
                }
            }
        );

        mIsScreenOn = false;
    }

    private void handleStrobeChange(boolean isStrobe) {
        // The seek bar is only usable while strobe mode is on. When off, it is dimmed to alpha 0.1
        // and disabled.
        if (isStrobe) {
            mSeekbarStrobeLevel.setAlpha(1f);
            mSeekbarStrobeLevel.setEnabled(true);
            mBtnToggleStrobe.setBackgroundResource(R.drawable.selected_background);
            startStrobe();
        } else {
            mSeekbarStrobeLevel.setAlpha(.1f);
            mSeekbarStrobeLevel.setEnabled(false);
            mBtnToggleStrobe.setBackgroundResource(R.drawable.noselected_background);
            stopStrobe();
        }
    }

    /**
     * Shared listener that releases each MediaPlayer when its clip ends, since playSound creates a
     * new player on every call.
     */
    private final MediaPlayer.OnCompletionListener mReleaseOnCompletion = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    };

    private void playSound(int soundFlag) {
        // Plays nothing when the sound preference is off. An unknown flag also plays nothing.
        if (Utils.getEnableSound(this)) {
            if (soundFlag == FLAG_SOUND_ON) {
                MediaPlayer player = MediaPlayer.create(this, R.raw.sound_on);
                player.setOnCompletionListener(mReleaseOnCompletion);
                player.start();
            } else if (soundFlag == FLAG_SOUND_OFF) {
                MediaPlayer player = MediaPlayer.create(this, R.raw.sound_off);
                player.setOnCompletionListener(mReleaseOnCompletion);
                player.start();
            } else if (soundFlag == FLAG_SOUND_CLICK) {
                MediaPlayer player = MediaPlayer.create(this, R.raw.sound_click);
                player.setOnCompletionListener(mReleaseOnCompletion);
                player.start();
            }
        }
    }

    private void vibration() {
        // Vibrates for 100 ms only when the vibration preference is on.
        if (Utils.getEnableVibration(this)) {
            Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(100);
        }
    }


    @Override
    protected void onPause() {
        // adView stays null if ad setup failed before reaching its assignment.
        if(adView != null){
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //check visible rate IMG
        try {
            SharedPreferences pref = getApplicationContext().getSharedPreferences(RateDialogActivity.PRE_SHARING_CLICKED_MORE_APP, Activity.MODE_PRIVATE);
            boolean isVoted = pref.getBoolean(RateDialogActivity.PRE_SHARING_CLICKED_VOTE_APP_VALUE, false);
            int countRecord = pref.getInt(RateDialogActivity.PRE_SHARING_COUNT_OPENED, 0);
            // The rate image is hidden once the user has voted or the stored open count is above
            // 5. A count of 6 hides it; a count of 5 keeps it.
            if (isVoted || countRecord > 5) {
                mImgRate.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (adView != null){
            adView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // The strobe is stopped first so that its thread cannot switch the light on after the
        // turn-off and release below.
        if (mIsRunnableAlive) {
            stopStrobe();
        }

        try {
            turnOffLight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // mLightObject is null when init never ran, for example while the permission request was
        // still pending.
        if (mLightObject != null) {
            mLightObject.release();
        }

        if (adView != null){
            adView.destroy();
        }

        super.onDestroy();
    }


    private void showDialogChooseColor() {
        // Each colour choice sets mScreenColor and closes the dialog. The new colour is applied
        // the next time turnOnScreen runs.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_choose_screen_color);
        dialog.setTitle(getString(R.string.dialog_title_choose_color));

        LinearLayout layoutWhite, layoutRed, layoutGreen, layoutBlue, layoutYellow, layoutPink;
        layoutWhite = dialog.findViewById(R.id.layout_white);
        layoutRed = dialog.findViewById(R.id.layout_red);
        layoutGreen = dialog.findViewById(R.id.layout_green);
        layoutBlue = dialog.findViewById(R.id.layout_blue);
        layoutYellow = dialog.findViewById(R.id.layout_yellow);
        layoutPink = dialog.findViewById(R.id.layout_pink);

        layoutWhite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScreenColor = getResources().getColor(R.color.white);
                dialog.dismiss();
            }
        });

        layoutRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScreenColor = getResources().getColor(R.color.red);
                dialog.dismiss();
            }
        });

        layoutGreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScreenColor = getResources().getColor(R.color.green);
                dialog.dismiss();
            }
        });

        layoutBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScreenColor = getResources().getColor(R.color.blue);
                dialog.dismiss();
            }
        });

        layoutYellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScreenColor = getResources().getColor(R.color.yellow);
                dialog.dismiss();
            }
        });

        layoutPink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScreenColor = getResources().getColor(R.color.pink);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void init() {
        // The flash check runs 1000 ms after creation. Without a flash, the flash and both buttons
        // are disabled and the mode falls back to screen. With a flash and auto-on enabled, the
        // light turns on.
        mLightObject = new LightObject(this);
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLightObject == null || !mLightObject.hasFlash()) {
                    mBtnFlashMode.setEnabled(false);
                    mBtnFlashMode.setBackgroundResource(R.drawable.noselected_background);
                    mBtnBothMode.setEnabled(false);
                    mBtnBothMode.setBackgroundResource(R.drawable.noselected_background);

                    Toast.makeText(MainActivity.this, getString(R.string.no_flash_available), Toast.LENGTH_SHORT).show();
                    mCurrentMode = SCREEN_MODE;
                    // Reselects screen mode so that its button is marked and a light that was
                    // already on is moved to the screen.
                    updateLightModeButton(mCurrentMode);

                } else {
                    if (Utils.getEnableAutoOn(MainActivity.this)) {
                        // In auto-on mode, the light turns on using whatever mode was current when
                        // the delay ended.
                        if (mLightObject != null && mLightObject.hasFlash()) {
                            playSound(FLAG_SOUND_ON);
                            turnOnLight();
                            mBtnToggleLight.setImageResource(R.drawable.button_on);
                        }
                    }
                }
            }
        }, 1000);
        // Runs before the delayed check, so the first marked button reflects mCurrentMode as left
        // by onRequestPermissionsResult.
        updateLightModeButton(mCurrentMode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CAMERA: {
                //If user denied, simple change mode to default mode
                if (grantResults == null || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // Returns false when the system will no longer show the request, such as after
                    // the user chose not to be asked again. Only then is the settings dialog
                    // offered.
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);

                    if (!showRationale) {
                        showDialogOpenSettings();
                    }

                    //set default light mode to screen mode
                    mCurrentMode = SCREEN_MODE;
                }

                init();
                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void showDialogOpenSettings() {
        // OK opens the app's settings page. Cancel has no listener and only closes the dialog.
        new AlertDialog.Builder(MainActivity.this)

                .setMessage(getString(R.string.open_app_grant_permission))
                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        //open app detail setting
                        openAppDetailSettings();
                    }
                })
                .setNegativeButton(getString(android.R.string.cancel), null)
                .create()
                .show();
    }

    private void openAppDetailSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a package: URI for this app so the details settings page opens for it, where the
        // permission can be granted.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    private void callAds() {
        // Banner Ads
        adView = findViewById(R.id.adView);
        // The banner stays GONE until onAdLoaded makes it visible, so a failed load shows nothing.
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }


}
