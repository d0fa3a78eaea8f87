/*
 * Updates HomeFragment's static status text views when a broadcast arrives. The Wi-Fi line is
 * refreshed for every broadcast received, while the Bluetooth line changes only for Bluetooth
 * state-change broadcasts. Each view is null-checked, so nothing is written while HomeFragment has
 * not set it.
 */
package com.alvaria.circuitlauncher.pro;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBroadcastReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if(HomeFragment.wifiText!=null) {
            HomeFragment.wifiText.setText("Wifi : " + AppLaunchHelper.getWifiStatus(MainActivity.appContext));
        }

        if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED))
        {
            // A missing extra yields ERROR, which matches no case, so the text stays as it was.
            // The settled states read the live status from AppLaunchHelper, while the transitional
            // states show fixed text.
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    if(HomeFragment.bluetoothText!=null) {
                        HomeFragment.bluetoothText.setText("Bluetooth : " + AppLaunchHelper.getBluetoothStatus());
                    }
                    break;
                case BluetoothAdapter.STATE_ON:
                    if(HomeFragment.bluetoothText!=null) {
                        HomeFragment.bluetoothText.setText("Bluetooth : " + AppLaunchHelper.getBluetoothStatus());
                    }
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    if(HomeFragment.bluetoothText!=null) {
                        HomeFragment.bluetoothText.setText("Bluetooth : Turning off");
                    }
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    if(HomeFragment.bluetoothText!=null) {
                        HomeFragment.bluetoothText.setText("Bluetooth : Turning on");
                    }
                    break;
            }
        }
    }
}
