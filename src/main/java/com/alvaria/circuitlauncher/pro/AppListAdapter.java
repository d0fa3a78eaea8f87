/*
 * Builds the rows of a launcher list that mixes app entries with section headers. setItems
 * supplies the backing list. getView asks getItemViewType which layout a position needs: an
 * AppItem gets row_item and a SectionHeader gets row_section, and a recycled convertView is reused
 * only for the same type. App rows take their size from MainActivity's static screenWidth and
 * margin, and their colors and background from its theme fields, so those statics must be set
 * before the list first draws.
 */
package com.alvaria.circuitlauncher.pro;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.List;

// A ListAdapter that manages a ListView backed by a list of ListItems.
public class AppListAdapter extends BaseAdapter {
    private List<ListItem> items;
    private int selectedPosition = -1;
    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Keeps the caller's list by reference and does not notify the view; a ListView re-reads a
     * BaseAdapter only after notifyDataSetChanged.
     */
    public void setItems(List<ListItem> items) {
        this.items = items;
    }


    @Override
    public int getCount() {
        // items stays null until setItems runs, so the list must not ask for a count before then.
        return items.size();
    }

    public ListItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever entries are inserted or removed
        // above a row.
        return position;
    }

    // Two view types: app rows (0) and section headers (1)
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any ListItem that is not a SectionHeader reports type 0, and getView then casts it to
        // AppItem.
        ListItem item = getItemAt(position);

        if (item instanceof SectionHeader)
            return 1;
        else
            return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View view = convertView;

        if (type == 0) {
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.row_item, parent, false);
            }

            AppItem appItem = (AppItem) getItemAt(position);

            TextView titleTextView = view.findViewById(R.id.appNameTextView);
            RelativeLayout gridicon = view.findViewById(R.id.allappsicon);

            // Four cells fit across the screen width, each a little taller than wide; with
            // screenWidth 1080 and margin 40 a cell is 270 wide and 270 + 10 = 280 high.
            TableRow.LayoutParams gridEleParam = new TableRow.LayoutParams(MainActivity.screenWidth/4,MainActivity.screenWidth/4+MainActivity.margin/4);
            gridicon.setLayoutParams(gridEleParam);

            ImageView allappsBg = view.findViewById(R.id.blurImageBg);
            // The background image gets the same size as the cell so it fills it exactly.
            RelativeLayout.LayoutParams gridLayoutParams = new RelativeLayout.LayoutParams(MainActivity.screenWidth/4, MainActivity.screenWidth/4+MainActivity.margin/4);
            allappsBg.setLayoutParams(gridLayoutParams);

            titleTextView.setTextColor(Color.parseColor("#00FF00"));
            titleTextView.setText(appItem.appInfo.getLabel());
            // Text size is in raw pixels and scales with width: 1080 / 20 = 54 px.
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainActivity.screenWidth/20);
            Typeface myCustomFont = Typeface.createFromAsset(MainActivity.appContext.getAssets(), "fonts/digital-7.ttf");
            titleTextView.setTypeface(myCustomFont);

            ImageView appIconImageView = view.findViewById(R.id.appIconImageView);
            // The icon is a centered square of screenWidth / 9 (120 px at 1080), and its padding
            // of margin on every side shrinks the drawn image inside that square.
            RelativeLayout.LayoutParams iconImageLp = new RelativeLayout.LayoutParams(MainActivity.screenWidth/9, MainActivity.screenWidth/9);
            iconImageLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            appIconImageView.setLayoutParams(iconImageLp);
            appIconImageView.setPadding(MainActivity.margin,MainActivity.margin,MainActivity.margin,MainActivity.margin);

            // The icon key is "activityName##packageName", the same string stored below as the
            // APP_PACKAGE_NAME tag.
            AppLaunchHelper.loadIcon(MainActivity.appContext,appIconImageView,appItem.appInfo.getActivityName()+ "##"+appItem.appInfo.getPackageName());

            allappsBg.setImageResource(MainActivity.themeIconRes);

            // This theme color replaces the fixed green set a few lines earlier, so the theme
            // value is the one that shows.
            titleTextView.setTextColor(Color.parseColor(MainActivity.themeColor));

            // Set the app data as tags of the view
            view.setTag(R.string.APP_PACKAGE_NAME, appItem.appInfo.getActivityName()+ "##"+appItem.appInfo.getPackageName());
            view.setTag(R.string.APP_NAME, appItem.appInfo.getLabel());
        } else {

            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.row_section, parent, false);
            }
            ((TextView) view.findViewById(R.id.sectionTextView)).setText(((SectionHeader) getItemAt(position)).title);

        }

        return view;
    }

    public abstract static class ListItem {
    }

    public static final class AppItem extends ListItem {
        public final AppInfo appInfo;

        public AppItem(AppInfo appInfo) {
            this.appInfo = appInfo;
        }
    }

    public static final class SectionHeader extends ListItem {
        public final String title;

        public SectionHeader(String title) {
            this.title = title;
        }
    }
}
