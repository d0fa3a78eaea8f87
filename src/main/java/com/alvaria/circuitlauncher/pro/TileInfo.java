/*
 * Holds one row of the tile table: its number, display name and package field, with plain getters
 * and setters and no validation.
 */
package com.alvaria.circuitlauncher.pro;

public class TileInfo {
    int tileNo;
    String appName;
    String packageName;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String data) {
        this.appName = data;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String data) {
        this.packageName = data;
    }

    public int getTileNo() {
        return tileNo;
    }

    public void setTileNo(int data) {
        this.tileNo = data;
    }
}
