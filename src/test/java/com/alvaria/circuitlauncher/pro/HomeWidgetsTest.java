/*
 * Robolectric tests of the home page's widget layer: the battery percentage and its once-a-minute
 * refresh, the date texts, the Wi-Fi and Bluetooth status lines, and the map and search shortcuts.
 * Each test builds a fresh MainActivity. It reads the views through HomeFragment's static fields
 * or by child position in the widget layer.
 */
package com.alvaria.circuitlauncher.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeWidgetsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Child 0 of the main layout is the widget layer. The order of addition inside it puts the
     * search button at 0, the battery at 1, the map tile at 2 and the weather at 3.
     */
    private ViewGroup widgets(MainActivity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.mainLayout)).getChildAt(0);
    }

    @Test
    public void batteryShowsTheLevelEachMinuteAndOpensPowerUsageOnlyWhenHandled() {
        // Level 45 on a scale of 50 is expected to show as 90%, the level as a percent of the
        // scale.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals("90%", HomeFragment.batteryText.getText().toString());
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 20).putExtra(BatteryManager.EXTRA_SCALE, 50));
        // Advancing the clock one minute lets the periodic refresh read the new sticky broadcast,
        // and 20 of 50 gives 40%.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("40%", HomeFragment.batteryText.getText().toString());

        View battery = (View) HomeFragment.batteryText.getParent();
        battery.performClick();
        // With no activity resolving the power-usage intent, the tap starts nothing rather than
        // failing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ResolveInfo powerUsage = new ResolveInfo();
        powerUsage.activityInfo = new ActivityInfo();
        powerUsage.activityInfo.packageName = "com.android.settings";
        powerUsage.activityInfo.name = "PowerUsageSummary";
        // Registering a resolver for ACTION_POWER_USAGE_SUMMARY makes the same tap start it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY), powerUsage);
        battery.performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(activity).getNextStartedActivity().getAction());

        // The minute refresh ends with the page it belongs to.
        controller.pause().stop().destroy();
        // A fresh, empty TextView in the static field shows whether any refresh still runs after
        // destroy, since it must stay blank.
        HomeFragment.batteryText = new TextView(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("", HomeFragment.batteryText.getText().toString());
    }

    @Test
    public void dateTextsShowTheCurrentDateAtOnce() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Date now = new Date();
        // The texts are read right after setup with no clock advance, so they must be set when the
        // layer is built.
        assertEquals(new SimpleDateFormat("EEE").format(now), HomeFragment.dayTextView.getText().toString());
        assertEquals(new SimpleDateFormat("dd MMM").format(now), HomeFragment.monthDateTextView.getText().toString());
        assertEquals(new SimpleDateFormat("yyyy").format(now), HomeFragment.yearTextView.getText().toString());
        assertEquals(new SimpleDateFormat("a").format(now), HomeFragment.amPmTextView.getText().toString());
    }

    @Test
    public void statusTextsFollowTheDeviceAndTheManifestReceiver() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is turned off before the activity starts so the first status line reads Disabled.
        wifi.setWifiEnabled(false);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("Wifi : Disabled", HomeFragment.wifiText.getText().toString());
        assertEquals("Bluetooth : Disabled", HomeFragment.bluetoothText.getText().toString());

        wifi.setWifiEnabled(true);
        // The Bluetooth state change is sent as an ordinary broadcast for the receiver the test
        // name attributes to the manifest.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_ON));
        // Idling delivers the broadcast before the texts are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wifi : Enabled", HomeFragment.wifiText.getText().toString());
        assertEquals("Bluetooth : Turning on", HomeFragment.bluetoothText.getText().toString());
    }

    @Test
    public void mapTileAndSearchButtonStartTheirApps() {
        // Both shortcuts are installed under the package names the tiles start.
        AppFixtures.install("com.google.android.apps.maps", "com.google.android.maps.MapsActivity", "Maps");
        AppFixtures.install("com.google.android.googlequicksearchbox", "com.google.android.googlequicksearchbox.SearchActivity", "Search");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        widgets(activity).getChildAt(2).performClick();
        assertEquals("com.google.android.apps.maps", shadow.getNextStartedActivity().getComponent().getPackageName());
        widgets(activity).getChildAt(0).performClick();
        assertEquals("com.google.android.googlequicksearchbox", shadow.getNextStartedActivity().getComponent().getPackageName());
    }
}
