/*
 * Shows the launcher's apps as a sectioned list with a touchable letter strip beside it. A
 * LoadAppsTask fetches the apps off the UI thread. Back on the UI thread it groups them by first
 * character into header rows and app rows, storing each section's list range in sections and its
 * header position in sectionPositions. buildSideIndex then turns sections into letter labels, and
 * touching the strip makes scrollToSelectedLetter map the touch height to a section, jump the list
 * there and show the letter in a bubble. A load runs when the view is created, or on resume after
 * the theme-change preference flag was set.
 */
package com.alvaria.circuitlauncher.pro;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public class AlphabetAppFragment extends ListFragment {

    private AppListAdapter adapter = new AppListAdapter();

    /**
     * Each entry is {upper-cased section letter, list index of the section's header row, list
     * index of its last app row}, in list order.
     */
    private List<Object[]> sections = new ArrayList<>();
    /**
     * Maps an upper-cased section key to the list index of its header row; the touch handler looks
     * positions up here.
     */
    private HashMap<String, Integer> sectionPositions = new HashMap<>();
    /**
     * Letters already drawn in the side index, so a letter that heads several sections gets only
     * one label.
     */
    private Set<String> letterSet = new LinkedHashSet<>();

    private String argument;

    LinearLayout progressLayout;

    private int sideIndexHeight;
    LinearLayout sideIndex;
    TextView selectedLetterView;

    public static TextView letterLabel;

    LinearLayout sideIndexBubble;

    /**
     * Number of sections, also used as the divisor when a touch height is mapped to a section.
     */
    private int letterCount;

    /**
     * Last touch point on the side index, written by the touch listener and read by
     * scrollToSelectedLetter.
     */
    private static float touchY;
    private static float touchX;

    /**
     * Cleared while a finger is on the side index and set again on release.
     */
    public static boolean indexActive = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A theme change flagged in preferences forces a reload so new colours are applied; the
        // flag is cleared at once so later resumes do not reload again.
        if (MainActivity.preferences.getBoolean("IS_THEME_CHANGED", false)) {
            new LoadAppsTask(MainActivity.appContext).execute();
            MainActivity.preferences.edit().putBoolean("IS_THEME_CHANGED", false).apply();
        }
    }

    /**
     * onCreate reads this argument and expects the arguments bundle to exist, as it does when the
     * fragment is built here.
     */
    public static AlphabetAppFragment newInstance(String constant) {
        AlphabetAppFragment alphabetAppFragment = new AlphabetAppFragment();
        Bundle bundle = new Bundle();
        bundle.putString("this_is_a_constant", constant);
        alphabetAppFragment.setArguments(bundle);
        return alphabetAppFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        argument = getArguments().getString("this_is_a_constant");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A long press replaces the contents of the status layout's first child with a row built
        // from the name and package stored as tags on the pressed view, then shows the status
        // layout.
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int pos, long id) {
                RelativeLayout layout = (RelativeLayout) AppState.statusLayout.getChildAt(0);
                layout.removeAllViews();
                layout.addView(AppRowFactory.buildAppRow(MainActivity.appContext, MainActivity.screenWidth, MainActivity.screenHeight, String.valueOf(arg1.getTag(R.string.APP_NAME)), String.valueOf(arg1.getTag(R.string.APP_PACKAGE_NAME))));
                AppState.statusLayout.setVisibility(View.VISIBLE);
                return true;
            }
        });
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state hides the letter bubble, so it does not linger over a
                // list the user scrolls by hand.
                if (sideIndexBubble != null) {
                    sideIndexBubble.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Resets the list background to fully transparent on every scroll callback.
                getListView().setBackgroundColor(Color.parseColor("#00000000"));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_two, container, false);

        sideIndexBubble = view.findViewById(R.id.alphabetSideIndex);
        selectedLetterView = view.findViewById(R.id.alphabetSideIndexTextView);

        sideIndex = view.findViewById(R.id.sideIndex);
        progressLayout = view.findViewById(R.id.progressBarLay);
        // After a theme change onResume does the load, so the view starts no second task.
        if (!MainActivity.preferences.getBoolean("IS_THEME_CHANGED", false))
            new LoadAppsTask(MainActivity.appContext).execute();
        return view;
    }

    /**
     * Written by doInBackground and read by buildIndex; onPostExecute runs after doInBackground,
     * so the list is set by then.
     */
    ArrayList<AppInfo> apps;

    /**
     * onPreExecute and onPostExecute run on the UI thread, so only the app fetch happens in the
     * background.
     */
    public class LoadAppsTask extends AsyncTask<String, Void, String> {
        Context context;

        public LoadAppsTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // Clearing first keeps entries from a previous load from piling up, since buildIndex
            // only appends to these collections.
            sections.clear();
            sectionPositions.clear();
            progressLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // The result passed on to onPostExecute is always null.
            apps = AppLaunchHelper.getLauncherApps(MainActivity.appContext);
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            this.buildIndex(result);
        }

        protected void buildIndex(String result) {
            List<AppListAdapter.ListItem> list = new ArrayList<AppListAdapter.ListItem>();
            String last = null;
            String current = null;
            String nextSection;
            Pattern pattern = Pattern.compile("[0-9]");
            String v;
            int currentStart = 0;

            // Apps are grouped in the order the helper returns them, and a new section starts
            // whenever the upper-cased first character differs from the previous app's. For labels
            // Alarm, apps, Bank, 2048 the list becomes header A(0), Alarm, apps, header B(3),
            // Bank, header #(5), 2048. sections becomes [A,0,2], [B,3,4], [#,5,6], and
            // sectionPositions maps A to 0, B to 3 and # to 5.
            for (AppInfo app : apps) {
                v = ".";
                // An empty label falls into a "." section.
                if (!app.getLabel().isEmpty())
                    v = app.getLabel().substring(0, 1);
                // The previous app's key, upper-cased, or null for the first app.
                last = current != null ? current.toUpperCase() : null;

                // A single digit groups under "#".
                if (pattern.matcher(v).matches()) {
                    current = "#";
                } else {
                    current = v;
                }

                nextSection = current.toUpperCase();
                if (last != null && !nextSection.equals(last)) {
                    // Closes the previous section at the row just before the new header;
                    // list.size() - 1 is the last app row added.
                    int nextIndex = list.size() - 1;
                    sections.add(new Object[]{last.toUpperCase(Locale.UK), currentStart, nextIndex});
                    currentStart = nextIndex + 1;
                }
                // A letter that comes back after a different one gets a second header and section
                // entry, and its map entry is overwritten with the later position. The header
                // shows the character as it appears in the label, so it can be lower-case.
                if (!nextSection.equals(last)) {
                    list.add(new AppListAdapter.SectionHeader(current));
                    sectionPositions.put(nextSection, currentStart);
                }
                list.add(new AppListAdapter.AppItem(app));
            }
            // The loop never closes the final section, so it is added here; with no apps current
            // stays null and sections stays empty.
            if (current != null) {
                sections.add(new Object[]{current.toUpperCase(Locale.UK), currentStart, list.size() - 1});
            }

            // Bubble background: an oval in the theme colour with a 2px white outline.
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.OVAL);
            gd.setColor(Color.parseColor(MainActivity.themeColor));
            gd.setStroke(2, Color.WHITE);
            sideIndexBubble.setBackgroundDrawable(gd);

            // The adapter is filled and attached before the side index is built, and
            // buildSideIndex reads the strip height, which is zero until layout has measured it.
            adapter.setItems(list);
            setListAdapter(adapter);
            progressLayout.setVisibility(View.GONE);
            buildSideIndex();
        }
    }

    /**
     * Rebuilds the letter strip from sections, showing every section when each can have a 20px
     * slot and otherwise a thinned subset.
     */
    public void buildSideIndex() {

        sideIndex.removeAllViews();
        letterSet.clear();
        // With no sections nothing is drawn and no touch listener is set.
        letterCount = sections.size();

        if (letterCount >= 1) {
            int height = sideIndex.getHeight();
            double letterModVal = 1;
            int itemSizeInPixels = 20;
            // The strip fits height / 20 letters. For 26 sections and a 300px strip, totalItems is
            // 15, tempCount halves to 13 and letterModVal becomes 26 / 13 = 2, so sections 1, 3,
            // ..., 25 get labels. With a strip of height 0, tempCount halves down to 0 and
            // letterModVal stays 1, so every section is shown.
            int totalItems = height / itemSizeInPixels;

            int tempCount = letterCount;
            while (tempCount > totalItems) {
                tempCount = tempCount / 2;
            }
            if (tempCount > 0) {
                // The division is done on ints before the result is stored as a double, so the
                // step is always a whole number.
                letterModVal = letterCount / tempCount;
            }
            //if there are too many items, only show every letterModVal-th item

            String letter;

            LinearLayout.LayoutParams lay;
            int sideIndexTextViewSize = MainActivity.screenWidth / 23;
            Typeface digitalFont;

            // j counts sections from 1, so j - 1 is the index into sections.
            for (double j = 1; j <= letterCount; j += letterModVal) {
                // Add item text
                letter = sections.get((int) j - 1)[0].toString();
                if (letterSet.add(letter)) {
                    // Equal layout weights make the labels share the strip's space evenly; the
                    // static letterLabel ends up holding the last label added.
                    letterLabel = new TextView(MainActivity.appContext);
                    letterLabel.setText(letter);
                    letterLabel.setGravity(Gravity.CENTER);
                    letterLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, sideIndexTextViewSize);
                    digitalFont = Typeface.createFromAsset(MainActivity.appContext.getAssets(), "fonts/digital-7.ttf");
                    letterLabel.setTypeface(digitalFont, Typeface.BOLD);
                    letterLabel.setTextColor(Color.parseColor(MainActivity.themeColor));
                    lay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

                    letterLabel.setLayoutParams(lay);

                    sideIndex.addView(letterLabel);
                }
            }

            // Sampled here, and read again by scrollToSelectedLetter on each touch.
            sideIndexHeight = sideIndex.getHeight();
            sideIndex.setOnTouchListener(new View.OnTouchListener() {
                // Every touch event shows the bubble and clears indexActive; only ACTION_UP hides
                // the bubble and sets the flag again. The list jumps on every event, including the
                // release.
                public boolean onTouch(View v, MotionEvent event) {
                    touchX = event.getX();
                    touchY = event.getY();
                    sideIndexBubble.setVisibility(View.VISIBLE);
                    indexActive = false;
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sideIndexBubble.setVisibility(View.INVISIBLE);
                        indexActive = true;
                    }
                    scrollToSelectedLetter();
                    return true;
                }
            });
        }
    }

    /**
     * Divides the last touch height by one section's share of the strip, counting all sections
     * even when the strip shows only some. For a 520px strip with 26 sections each share is 20px,
     * so touchY 130 gives 6.5, which truncates to index 6, the seventh section.
     */
    public void scrollToSelectedLetter() {
        try {
            sideIndexHeight = sideIndex.getHeight();
            double selectedIndex = ((touchY / ((double) sideIndexHeight / (double) letterCount)));
            int i = (int) selectedIndex;
            // Touches at or past the bottom map beyond the last section and are skipped; any
            // exception, such as from a negative index for a touch above the strip, is caught and
            // dropped.
            if (i < sections.size()) {
                Object[] arr = sections.get(i);
                if (arr.length > 0) {
                    // The list jumps to the section's header row and the bubble shows its letter.
                    int position = sectionPositions.get(arr[0]);
                    getListView().setSelection(position);
                    selectedLetterView.setText(String.valueOf(arr[0]));
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Launches the package stored as a tag on the tapped row.
        AppLaunchHelper.launchApp(MainActivity.appContext, String.valueOf(v.getTag(R.string.APP_PACKAGE_NAME)));
        super.onListItemClick(l, v, position, id);
    }

}
