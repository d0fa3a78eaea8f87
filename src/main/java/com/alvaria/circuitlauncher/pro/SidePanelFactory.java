/*
 * Builds a horizontal strip of four app tiles taken from list entries 6–9, each with its own click
 * and long-click listeners. Every size and offset is derived from the strip's width alone. Two
 * tiles sit near the ends and two are placed symmetrically about the centre, so the list must hold
 * at least ten entries.
 */
package com.alvaria.circuitlauncher.pro;

import android.content.Context;
import android.widget.RelativeLayout;

import java.util.List;

public class SidePanelFactory {
    public static RelativeLayout createSidePanel(Context context, int width, int height, int x, int y, List<TileInfo> activityPackageDetails) {
        RelativeLayout sideLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams sidePanelParam = new RelativeLayout.LayoutParams(width, height);
        sideLayout.setLayoutParams(sidePanelParam);
        sideLayout.setX(x);
        sideLayout.setY(y);
        addSideItems(context, sideLayout, width, activityPackageDetails);
        return sideLayout;
    }

    /**
     * `size` is the strip width; the panel height is not used for placement.
     */
    private static void addSideItems(Context context, RelativeLayout sLayout, int size, List<TileInfo> activityPackageDetails) {

        // For size 1000: tiles 166, end margin 40, vertical offset and padding 25, and centre
        // portion 1000 − (332 + 80) = 588.
        int sideElementSize = size / 6;
        int spaceElem = size / 25;
        int sideItemRightLeftPadding = size / 40;

        int centerElementTotalPortion = size - (sideElementSize * 2 + spaceElem * 2);
        // The first tile sits at the end margin: x = 40 for size 1000.
        RelativeLayout sideItem0 = AppLaunchHelper.createAppIcon(context, sideElementSize, spaceElem, sideItemRightLeftPadding, sideItemRightLeftPadding, activityPackageDetails.get(6).getAppName(), activityPackageDetails.get(6).getPackageName(), activityPackageDetails.get(6).getTileNo());
        sideItem0.setOnClickListener(new AppClickListener());
        sideItem0.setOnLongClickListener(new AppLongClickListener());
        
        sLayout.addView(sideItem0);

        // Centred a quarter of the centre portion left of the middle: 500 − (147 + 83) = 270.
        RelativeLayout sideItem1 = AppLaunchHelper.createAppIcon(context, sideElementSize, size / 2 - (centerElementTotalPortion / 4 + sideElementSize / 2), sideItemRightLeftPadding, sideItemRightLeftPadding, activityPackageDetails.get(7).getAppName(), activityPackageDetails.get(7).getPackageName(), activityPackageDetails.get(7).getTileNo());
        sideItem1.setOnClickListener(new AppClickListener());
        sideItem1.setOnLongClickListener(new AppLongClickListener());

        sLayout.addView(sideItem1);

        // Mirror of the previous tile: 500 + 147 − 83 = 564, giving gaps of 64, 128 and 64 px
        // between the four tiles.
        RelativeLayout sideItem2 = AppLaunchHelper.createAppIcon(context, sideElementSize, (size / 2) + centerElementTotalPortion / 4 - sideElementSize / 2, sideItemRightLeftPadding, sideItemRightLeftPadding, activityPackageDetails.get(8).getAppName(), activityPackageDetails.get(8).getPackageName(), activityPackageDetails.get(8).getTileNo());
        sideItem2.setOnClickListener(new AppClickListener());
        sideItem2.setOnLongClickListener(new AppLongClickListener());

        sLayout.addView(sideItem2);

        // Right-aligned with the same end margin: 1000 − 40 − 166 = 794.
        RelativeLayout sideItem3 = AppLaunchHelper.createAppIcon(context, sideElementSize, size - spaceElem - sideElementSize, sideItemRightLeftPadding, sideItemRightLeftPadding, activityPackageDetails.get(9).getAppName(), activityPackageDetails.get(9).getPackageName(), activityPackageDetails.get(9).getTileNo());
        sideItem3.setOnClickListener(new AppClickListener());
        sideItem3.setOnLongClickListener(new AppLongClickListener());

        sLayout.addView(sideItem3);
    }

}
