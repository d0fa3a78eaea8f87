/*
 * Lists installed apps for a picker, showing each app's label and icon, and narrows the list by a
 * case-insensitive substring match on the label. `allItems` holds the full list and
 * `filteredItems` the visible subset. `getCount`, `getView` and `applyAppChoice` all index
 * `filteredItems`, and the `Filter` swaps it out and calls `notifyDataSetChanged`. Tapping a row
 * saves that app under an "activity##package" key through `AppLaunchHelper.commitDroppedApp`,
 * shows a toast and finishes the hosting `BindAppActivity`. Rows are only built when `viewMode` is
 * 0.
 */
package com.alvaria.circuitlauncher.pro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

@SuppressLint({"DefaultLocale", "InflateParams"})
public class AppListAdapter2 extends BaseAdapter implements Filterable {
    // The row click handler casts this to `BindAppActivity` to finish it, so the adapter must be
    // created from that activity.
    Context context;
    int flags, viewMode;

    // Caches the child views of one inflated row in the view's tag, so a recycled row is rebound
    // without further `findViewById` calls.
    public class ViewHolder {
        LinearLayout container;
        TextView label;
        ImageView icon, iconBackground;
        RelativeLayout frame;
    }

    // Both start as the same list reference, so a filter with an empty constraint simply publishes
    // `allItems` back.
    private ArrayList<AppInfo> allItems, filteredItems;

    public AppListAdapter2(ArrayList<AppInfo> allItems, Context context, int viewMode, int flags) {
        this.allItems = allItems;
        this.filteredItems = allItems;
        this.context = context;
        this.viewMode = viewMode;
        this.flags = flags;
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the `AppInfo`; code that needs the app must
        // index `filteredItems`.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // For any other view mode the `convertView` passed in is returned unchanged.
        if (viewMode == 0) {
            final ViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating with a null parent drops the root's layout params; the class-level
                // `InflateParams` suppression covers the lint warning for this.
                convertView = inflater.inflate(R.layout.bindapp_listitem, null);
                holder = new ViewHolder();

                holder.container = convertView.findViewById(R.id.llContainer);
                holder.label = convertView.findViewById(R.id.app_name_tv);
                holder.icon = convertView.findViewById(R.id.allapp_icon_iv);
                holder.frame = convertView.findViewById(R.id.allappsframe);
                holder.iconBackground = convertView.findViewById(R.id.app_icon_bg_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // If binding throws, the exception message goes to stdout and a recycled row keeps
            // whatever it showed before.
            try {

                holder.label.setSingleLine(true);
                holder.label.setEllipsize(TextUtils.TruncateAt.END);
                holder.label.setText(filteredItems.get(position).getLabel());
                // The key format "activity##package" matches the key `applyAppChoice` commits, so
                // the icon and the saved choice refer to the same app.
                AppLaunchHelper.loadIcon(MainActivity.appContext, holder.icon, filteredItems.get(position).getActivityName() + "##" + filteredItems.get(position).getPackageName());

                // Theme resource and colour are read from `MainActivity` statics on every bind, so
                // a theme change shows up on the next redraw.
                holder.iconBackground.setImageResource(MainActivity.themeIconRes);
                holder.label.setTextColor(Color.parseColor(MainActivity.themeColor));

                // A new listener is set on every bind and captures this bind's position, so a
                // recycled row never keeps the old row's target.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            // The choice is committed before the activity finishes. If anything
                            // throws, the status layout is still hidden, but the activity stays
                            // open.
                            applyAppChoice(position);
                            if (AppState.statusLayout != null) {
                                AppState.statusLayout.setVisibility(View.GONE);
                            }
                            ((BindAppActivity) context).finish();
                        } catch (Exception e) {
                            if (AppState.statusLayout != null) {
                                AppState.statusLayout.setVisibility(View.GONE);
                            }
                        }

                    }
                });
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }

        return convertView;
    }

    // The index is a position in the filtered list, so it resolves to the row the user saw only
    // while `filteredItems` is unchanged.
    private void applyAppChoice(int index) {
        String appLabel = filteredItems.get(index).getLabel();
        String key = filteredItems.get(index).getActivityName() + "##" + filteredItems.get(index).getPackageName();

        AppLaunchHelper.commitDroppedApp(context, key, appLabel);
        // The toast text is the label, one space, then the `changedAppMsg` string resource.
        Toast.makeText(context, appLabel + " "
                + context.getResources().getString(R.string.changedAppMsg), Toast.LENGTH_SHORT).show();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // `values` is either `allItems` itself or a fresh list built in
                // `performFiltering`.
                filteredItems = (ArrayList) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();
                ArrayList<AppInfo> filteredList = new ArrayList<AppInfo>();

                if (allItems == null)
                    allItems = new ArrayList<AppInfo>(filteredItems);

                // A null or empty constraint restores the whole list.
                if (constraint == null || constraint.length() == 0) {
                    results.count = allItems.size();
                    results.values = allItems;
                } else {
                    // The constraint is lowercased once and each label on every pass, both in the
                    // default locale (`DefaultLocale` is suppressed above). For example, "Ma"
                    // becomes "ma" and matches both "Maps" and "Gmail".
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < allItems.size(); i++) {
                        String label = allItems.get(i).getLabel();
                        if (label.toLowerCase().contains(constraint.toString())) {
                            filteredList.add(allItems.get(i));
                        }
                    }
                    results.count = filteredList.size();
                    results.values = filteredList;
                }
                return results;
            }
        };
    }
}
