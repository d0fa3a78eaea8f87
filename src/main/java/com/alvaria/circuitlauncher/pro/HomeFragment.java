/*
 * Builds the home screen by stacking a background, a circuit path view, a rotating ring panel and
 * a side panel into the inflated root layout, all sized from MainActivity's static fields. The
 * date, carrier and battery texts live in static fields that other code assigns; a Handler task
 * refreshes them once a minute while the view exists and skips any still null. On resume, a
 * weather refresh runs if AppState flags one, and the layers are rebuilt when the theme or
 * animation preference has changed.
 */
package com.alvaria.circuitlauncher.pro;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.circuitlauncher.pro.background.BackgroundFactory;
import com.alvaria.circuitlauncher.pro.weather.WeatherFetcher;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HomeFragment extends android.support.v4.app.Fragment {

    /**
     * Set in onCreateView and used again by rebuildViews, so onResume relies on the view having
     * been created first.
     */
    RelativeLayout rootLayout;

    /**
     * These text fields are static and assigned from outside this class; the refresh task and
     * onResume check them for null before use.
     */
    public static TextView monthDateTextView;

    public static TextView yearTextView;

    public static TextView amPmTextView;

    public static TextView dayTextView;

    public static TextView batteryText;

    public static TextView statusText;

    public static TextView wifiText;

    public static TextView bluetoothText;

    public static TextView weatherTempText;

    public static TextView weatherLocationText;

    public static TextView weatherConditionText;

    /**
     * Created in onCreateView on the main thread, so posted tasks run there and may touch views.
     */
    Handler handler;

    // Store instance variables
    private String arrayTitle;

    /**
     * Stores the title in the arguments bundle, which the fragment keeps across recreation;
     * onCreate reads it back under the same key.
     */
    public static HomeFragment newInstance(String arrayTitle) {
        HomeFragment homeFragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("this_is_a_constant", arrayTitle);
        homeFragment.setArguments(args);
        return homeFragment;
    }

    // Store instance variables based on arguments passed
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Assumes creation through newInstance: without arguments, getArguments returns null and
        // this line throws.
        arrayTitle = getArguments().getString("this_is_a_constant");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    // Inflates the home layout and starts the periodic clock update
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one, container, false);
        rootLayout = view.findViewById(R.id.mainLayout);

        rootLayout.setBackgroundColor(Color.TRANSPARENT);

        // Layers are added in draw order, so each later one paints over the earlier ones; all take
        // sizes and offsets from MainActivity's static layout values.
        rootLayout.addView(BackgroundFactory.createBackground(MainActivity.appContext, MainActivity.screenWidth, MainActivity.topBarHeight, 0, 0));

        CircuitPathView circuitPathView = new CircuitPathView(MainActivity.appContext, MainActivity.overlayColor, MainActivity.themeColor, MainActivity.margin / 5);
        rootLayout.addView(circuitPathView);

        rootLayout.addView(RotatingRingFactory.createRotatingPanel(MainActivity.appContext, MainActivity.centerWidth, MainActivity.middleHeight, MainActivity.leftPadding, MainActivity.topBarHeight + MainActivity.topPadding, MainActivity.installedApps));

        rootLayout.addView(SidePanelFactory.createSidePanel(MainActivity.appContext, MainActivity.screenWidth, MainActivity.bottomBarHeight, 0, MainActivity.contentHeight, MainActivity.installedApps));


        // "dd MMM" gives a two-digit day and short month name, "a" the AM/PM marker and "EEE" the
        // short day name, all in the default locale; they are built once and reused on every tick.
        final DateFormat monthDateFormat = new SimpleDateFormat("dd MMM");
        final DateFormat yearFormat = new SimpleDateFormat("yyyy");
        final DateFormat amPmFormat = new SimpleDateFormat("a");
        final DateFormat dayFormat = new SimpleDateFormat("EEE");

        handler = new Handler();

        // Refreshes date, carrier and battery texts every minute
        final Runnable refreshTask = new Runnable() {
            public void run() {
                // One Date per tick keeps all four texts on the same instant.
                Date currentDate = new Date();
                if (monthDateTextView != null &&
                        yearTextView != null &&
                        amPmTextView != null &&
                        dayTextView != null) {
                    monthDateTextView.setText(monthDateFormat.format(currentDate));
                    yearTextView.setText(yearFormat.format(currentDate));
                    amPmTextView.setText(amPmFormat.format(currentDate));
                    dayTextView.setText(dayFormat.format(currentDate));
                }

                if (statusText != null) {
                    statusText.setText(AppLaunchHelper.getCarrierName(MainActivity.appContext));
                }

                if (batteryText != null) {
                    // The cast drops any fraction, so a level of 87.6 shows as "87%".
                    batteryText.setText(
                            String.valueOf((int) BatteryWidget.getBatteryLevel(MainActivity.appContext)) + "%");
                }

                // The task posts itself again, so updates continue every 60 s until the view is
                // destroyed; the first update comes 60 s after creation, not right away.
                handler.postDelayed(this, 60000);
            }

        };
        handler.postDelayed(refreshTask, 60000);
        return view;
    }

    // The refresh is posted again when the view is next created.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending callback and message, which ends the self-posting
        // loop so it stops touching detached views.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared even when the weather texts are missing, so that refresh is skipped
        // rather than retried on a later resume.
        if (AppState.weatherRefreshNeeded) {
            if (weatherTempText != null &&
                    weatherLocationText != null &&
                    weatherConditionText != null) {
                WeatherFetcher.refresh(MainActivity.appContext);
            }
            AppState.weatherRefreshNeeded = false;
        }

        // This flag is not reset here, so while it stays true every resume rebuilds the layers.
        if (MainActivity.preferences.getBoolean("IS_THEME_CHANGED", false)) {
            rebuildViews();
        }

        // If both flags are set, the layers are rebuilt twice in one resume.
        if (MainActivity.preferences.getBoolean("IS_ANIMATION_STATUS_CHANGED", false)) {
            rebuildViews();
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            MainActivity.preferences.edit().putBoolean("IS_ANIMATION_STATUS_CHANGED", false).apply();
        }
    }

    private void rebuildViews() {
        // The theme is applied first so the layers built below pick up whatever colour values it
        // sets.
        MainActivity.applyThemeColor();

        // Clearing first keeps the layer stack from doubling; any other child added to rootLayout
        // is removed too.
        rootLayout.removeAllViews();

        rootLayout.addView(BackgroundFactory.createBackground(MainActivity.appContext, MainActivity.screenWidth, MainActivity.topBarHeight, 0, 0));

        CircuitPathView circuitPathView = new CircuitPathView(MainActivity.appContext, MainActivity.overlayColor, MainActivity.themeColor, MainActivity.margin / 5);
        rootLayout.addView(circuitPathView);

        rootLayout.addView(RotatingRingFactory.createRotatingPanel(MainActivity.appContext, MainActivity.centerWidth, MainActivity.middleHeight, MainActivity.leftPadding, MainActivity.topBarHeight + MainActivity.topPadding, MainActivity.installedApps));

        rootLayout.addView(SidePanelFactory.createSidePanel(MainActivity.appContext, MainActivity.screenWidth, MainActivity.bottomBarHeight, 0, MainActivity.contentHeight, MainActivity.installedApps));
    }
}
