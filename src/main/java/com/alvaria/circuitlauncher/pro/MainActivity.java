/*
 * Main activity that sets up the app's shared state and its two-page screen. On creation it loads
 * saved tiles from TileDatabase and resets first-run and rating preferences on first launch or
 * after a version upgrade. It then computes pixel sizes from the screen into public static fields
 * and fills a ViewPager with HomeFragment and AlphabetAppFragment. The static context,
 * preferences, pager and sizes are shared with other classes, so anything reading them needs
 * onCreate to have run first. The theme comes from SharedPreferences, and so does the language
 * when one is stored. On each resume a counter decides whether a rating panel is shown inside the
 * status layout; its buttons open the store listing or postpone the prompt.
 */
package com.alvaria.circuitlauncher.pro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MainActivity extends AppCompatActivity {
    /**
     * Pixel sizes that computeLayoutSizes derives from the screen width and height; they are
     * public and static, so they hold their last computed values across the app.
     */
    public static int rightColumnX;
    public static int leftColumnX;
    public static int tileWidth;
    public static int tileHalfWidth;
    public static int iconMarginX;
    public static int centerX;
    public static int gridItemSize;
    public static int gridItemGap;
    public static int bottomBarHeight;
    public static int topBarHeight;
    public static int middleHeight;
    public static int centerWidth;
    public static int labelMargin;
    public static int indicatorOffset;
    public static int leftPadding;
    public static int topPadding;
    public static int contentHeight;
    public static String overlayColor;
    public static List<TileInfo> installedApps;
    public static int screenWidth;
    public static int screenHeight;
    public static int margin;
    public static Context appContext;
    public static int cellWidth;
    public static int wideCellWidth;
    public static int halfCellWidth;
    public static int unitSize;
    public static int iconLeft;
    public static int iconGap;


    /**
     * Passing 0,0 turns off the transition animation, so the activity appears without one when it
     * starts.
     */
    @Override
    protected void onStart() {
        super.onStart();
        overridePendingTransition(0, 0);

    }

    /**
     * The same zero-animation override when the activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);

    }


    /**
     * Static so that the static applyThemeColor can set its background; it is null until onCreate
     * assigns it.
     */
    static ViewPager viewPager;
    /**
     * Keys have the form "activityClass##packageName" and values are category names such as
     * "phone" or "camera".
     */
    public static Map<String,String> activityCategories= new HashMap<String,String>();
    // Known activities ("activity##package") mapped to their icon category
    static {
        // Each long string is split on "|" into keys, escaped because split takes a regular
        // expression, and every key from one list gets that list's category; HashMap.put replaces
        // an earlier value, so a key found in two lists would keep the later loop's category.
        for (String activityName : "com.android.dialer.DialtactsActivity##com.samsung.android.phone|com.oneplus.contacts.activities.OPDialtactsActivity##com.android.contacts|com.android.contacts.activities.TwelveKeyDialer##com.android.contacts|com.android.dialer.DialtactsActivity##com.android.dialer|com.oneplus.contacts.activities.OPDialtactsActivity##com.android.dialer|com.android.dialer.TwelveKeyDialer##com.android.dialer|com.android.contacts.activities.DialtactsActivity##com.lewa.PIM|com.android.dialer.DialtactsActivity##com.android.contacts".split("\\|")) {
            activityCategories.put(activityName, "phone");
        }
        for (String activityName : "com.android.contacts.activities.PeopleActivity##com.samsung.android.contacts|com.android.contacts.activities.PeopleActivity##com.android.contacts|com.oneplus.contacts.activities.OPPeopleActivity##com.android.contacts|com.android.contacts.activities.PeopleActivity##com.android.dialer|com.android.contacts.DialtactsContactsEntryActivity##com.android.contacts|com.android.contacts.activities.ContactsEntryActivity##com.lewa.PIM".split("\\|")) {
            activityCategories.put(activityName, "contacts");
        }
        for (String activityName : "com.android.mms.ui.ConversationComposer##com.samsung.android.messaging|com.android.mms.ui.MmsTabActivity##com.android.mms|com.android.messaging.ui.conversationlist.ConversationListActivity##com.android.messaging|com.android.mms.ui.ConversationList##com.android.mms|com.android.mms.ui.ConversationList##com.android.dialer|com.android.mms.ui.BootActivity##com.android.mms|com.android.contacts.activities.MessageActivity##com.lewa.PIM|com.android.mms.ui.ConversationComposer##com.android.mms".split("\\|")) {
            activityCategories.put(activityName, "messaging");
        }
        for (String activityName : "com.sec.android.app.popupcalculator.Calculator##com.sec.android.app.popupcalculator|com.miui.calculator.cal.CalculatorActivity##com.miui.calculator|com.android.calculator2.Calculator##com.android.calculator2|com.oneplus.calculator.Calculator##com.oneplus.calculator|com.android.bbkcalculator.Calculator##com.android.bbkcalculator|com.android.calculator2.Calculator##com.google.android.calculator".split("\\|")) {
            activityCategories.put(activityName, "calculator");
        }
        for (String activityName : "com.sec.android.app.camera.Camera##com.sec.android.app.camera|com.android.camera.Camera##com.android.camera|com.android.camera.CameraLauncher##com.cyngn.cameranext|com.oneplus.camera.OPCameraActivity##com.oneplus.camera|com.huawei.camera##com.huawei.camera|com.android.camera.CameraLauncher##com.android.gallery3d|com.android.camera.CameraActivity##com.android.camera|com.android.camera.CameraLauncher##com.lewa.gallery3d|com.motorola.camera.Camera##com.motorola.camera".split("\\|")) {
            activityCategories.put(activityName, "camera");
        }
        for (String activityName : "com.android.calendar.AllInOneActivity##com.samsung.android.calendar|com.android.calendar.homepage.AllInOneActivity##com.android.calendar|com.android.calendar.AllInOneActivity##com.boxer.calendar|com.android.calendar.AllInOneActivity##com.google.android.calendar|com.android.calendar.AllInOneActivity##com.android.calendar|com.bbk.calendar.MainActivity##com.bbk.calendar".split("\\|")) {
            activityCategories.put(activityName, "calendar");
        }
        for (String activityName : "com.sec.android.app.clockpackage.ClockPackage##com.sec.android.app.clockpackage|com.android.deskclock.DeskClockTabActivity##com.android.deskclock|com.android.deskclock.DeskClock##com.android.deskclock|com.oneplus.deskclock.DeskClock##com.oneplus.deskclock|com.android.deskclock.AlarmsMainActivity##com.android.deskclock|com.android.BBKClock.Timer##com.android.BBKClock|com.android.deskclock.DeskClockMainActivity##com.android.deskclock|com.android.deskclock.DeskClock##com.google.android.deskclock".split("\\|")) {
            activityCategories.put(activityName, "clock");
        }
        for (String activityName : "com.android.music.activitymanagement.TopLevelActivity##com.google.android.music|com.miui.player.ui.MusicBrowserActivity##com.miui.player|com.android.music.activitymanagement.TopLevelActivity##com.google.android.music|net.oneplus.music.activity.MainActivity##net.oneplus.music|com.android.mediacenter.PageActivity##com.android.mediacenter|com.android.bbkmusic.WidgetToTrackActivity##com.android.bbkmusic|com.lewa.player.ui.outer.MusicMainEntryActivity##com.lewa.player|com.sec.android.mimage.sstudio.StudioActivity##com.sec.android.mimage.sstudio".split("\\|")) {
            activityCategories.put(activityName, "music");
        }
        for (String activityName : "com.sec.android.gallery3d.app.GalleryOpaqueActivity##com.sec.android.gallery3d|com.miui.gallery.activity.HomePageActivity##com.miui.gallery|com.cyngn.gallerynext.app.GalleryActivity##com.cyngn.gallerynext|com.oneplus.gallery.OPGalleryActivity##com.oneplus.gallery|com.huawei.gallery.app.GalleryActivity##com.android.gallery3d|com.android.gallery3d.app.GalleryActivity##com.android.gallery3d|com.android.gallery3d.vivo.GalleryTabActivity##com.vivo.gallery|com.android.gallery3d.app.LewaGalleryActivity##com.lewa.gallery3d|com.android.gallery3d.app.GalleryActivity##com.motorola.MotGallery2".split("\\|")) {
            activityCategories.put(activityName, "gallery");
        }
        for (String activityName : "com.android.settings.Settings##com.android.settings|com.android.settings.MainSettings##com.android.settings|com.android.settings.SettingsActivity##com.android.settings|com.android.settings.LewaSettings##com.android.settings|com.android.settings.GridSettings##com.android.settings".split("\\|")) {
            activityCategories.put(activityName, "setting");
        }
        for (String activityName : "com.samsung.android.email.ui.activity.MessageListXL##com.samsung.android.email.provider|com.android.email.activity.Welcome##com.android.email|com.boxer.email.activity.Welcome##com.boxer.email|com.google.android.gm.ConversationListActivityGmail##com.google.android.gm|com.vivo.email.activity.Welcome##com.vivo.email".split("\\|")) {
            activityCategories.put(activityName, "mail");
        }
        for (String activityName : "com.google.android.apps.chrome.Main##com.android.chrome|com.android.browser.BrowserActivity##com.android.browser|com.android.browser.BrowserLauncher##com.cyngn.browser|com.appsgeyser.multiTabApp.MainNavigationActivity##com.wIndianBrowser_4974621|com.google.android.apps.chrome.Main##com.android.browser|com.vivo.browser.BrowserActivity##com.vivo.browser".split("\\|")) {
            activityCategories.put(activityName, "browser");
        }
        for (String activityName : "com.sec.android.app.myfiles.common.MainActivity##com.sec.android.app.myfiles|com.android.fileexplorer.FileExplorerTabActivity##com.android.fileexplorer|com.cyanogenmod.filemanager.activities.NavigationActivity##com.cyanogenmod.filemanager|com.android.documentsui.LauncherActivity##com.android.documentsui|com.oneplus.filemanager.HomePageActivity##com.oneplus.filemanager|com.huawei.hidisk.filemanager.FileManager##com.huawei.hidisk|com.mediatek.filemanager.FileManagerOperationActivity##com.mediatek.filemanager|com.android.filemanager.FileManagerActivity##com.android.filemanager|com.lewa.filemanager.FileManagerMainActivity##com.lewa.filemanager|com.nimblesoft.filemanager.FileExplorerTabActivity##com.nimblesoft.filemanager|com.sec.android.app.myfiles.MainActivity##com.sec.android.app.myfiles".split("\\|")) {
            activityCategories.put(activityName,"file_manager");
        }
        // These defaults match the GREEN_THEME case, so themeColor and themeIconRes have values
        // before applyThemeColor runs and also when the stored theme name matches no case there.
        themeColor="#00FF00";
        themeIconRes=R.drawable.list_item_icon_green;
    }

    /**
     * Assigned in onCreate; applyThemeColor and onResume read it, so they depend on onCreate
     * having run.
     */
    public static SharedPreferences preferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Holds this activity in a static field so other classes, such as MyBroadcastReciever, can
        // reach a Context.
        appContext = this;
        AppState.activity = this;
        preferences = getSharedPreferences("com.alvaria.circuitlauncher.pro", Context.MODE_PRIVATE);


        // Window.setStatusBarColor exists only from API 21, hence the version check; older devices
        // keep their default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(0xFF000000);
        }
        // Opens the database, reads all tiles into installedApps and closes it again, in that
        // order, before any page is built.
        TileDatabase tileDatabase = new TileDatabase(appContext);
        tileDatabase.open();
        installedApps = tileDatabase.loadTiles();
        tileDatabase.close();

        // True on the first run, because the flag defaults to true, or when the installed version
        // code is above the stored one, which defaults to 1. For example, with 3 stored and 4
        // installed the block runs and stores 4, so it will not run again until the next upgrade.
        if (preferences.getBoolean("IS_FIRST_TIME_INITIALIZATION", true)||(AppLaunchHelper.getVersionCode(this)>preferences.getInt("APP_STORE_VERSION_CODE",1))) {
           preferences.edit().putBoolean("IS_FIRST_TIME_INITIALIZATION",false).apply();
            // Restarts the rating cycle: not rated, running index 1, target index 10; each value
            // is written through its own editor and apply call.
            preferences.edit().putInt("ADS_COUNT_VALUE_KEY", 1).apply();
            preferences.edit().putBoolean("IS_RATING_DONE", false).apply();
            preferences.edit().putInt("APP_RATER_RUNNING_INDEX", 1).apply();
            preferences.edit().putInt("APP_RATER_TARGET_INDEX",10).apply();
            preferences.edit().putInt("APP_STORE_VERSION_CODE",AppLaunchHelper.getVersionCode(this)).apply();
        }

        // Sizes are computed before the pager and its fragments are created, and applyThemeColor
        // comes after viewPager is assigned because it sets the pager's background.
        computeLayoutSizes();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        setupMessageLayout();
        applyThemeColor();
        applyLanguage();
    }
    /**
     * Looks up msgLayout into AppState.statusLayout, makes a tap anywhere on it hide it, and
     * starts it hidden; checkRatingPrompt calls this again to fetch the view before filling it.
     */
    public void setupMessageLayout()
    {
        AppState.statusLayout = (RelativeLayout)findViewById(R.id.msgLayout);
        AppState.statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppState.statusLayout.setVisibility(View.GONE);
            }
        });
        AppState.statusLayout.setVisibility(View.GONE);

    }
    public void applyLanguage(){
        // "NOT_FOUND" is the default that marks no stored language; in that case the method leaves
        // the locale alone.
        if(!preferences.getString("LANGUAGE_CODE", "NOT_FOUND").equals("NOT_FOUND")) {
            String langPref = preferences.getString("LANGUAGE_CODE", "NOT_FOUND");
            Locale locale = new Locale(langPref);
            // The two region codes are mapped to the Locale constants, because the one-argument
            // constructor would take the whole string, region included, as the language.
            if(langPref.equals("zh-rTW")){
                locale = Locale.TRADITIONAL_CHINESE;
            }else if(langPref.equals("zh-rCN")){
                locale = Locale.SIMPLIFIED_CHINESE;
            }
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            // The new Configuration carries only the chosen locale; it is applied to the base
            // context's resources, so it affects strings looked up afterwards.
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }
    }
    public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the system has no such dimen, so result stays 0 and the
        // whole display height is kept.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Derives every layout size from the screen width, plus the height minus the status bar.
     * Example: width 1080, height 1920, status bar 72 gives margin 27, screenHeight 1848,
     * topBarHeight 27+216=243, bottomBarHeight 1080-270-54=756 and middleHeight 1848-243-756=849.
     */
    private void computeLayoutSizes() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels ;
        margin = screenWidth / 40;
        screenHeight=screenHeight-getStatusBarHeight();
        topBarHeight = margin + screenWidth / 5;
        bottomBarHeight = screenWidth - (screenWidth/4) - screenWidth / 20;
        middleHeight = screenHeight - topBarHeight - bottomBarHeight;

        // The target middle height is width minus a third minus a 25th, 1080-360-43=677 in the
        // example, so diff is 849-677=172. A taller middle is capped at 677, and half of the
        // surplus (86) becomes topPadding, which centers it vertically.
        int diff = middleHeight - (screenWidth - (screenWidth/3) - screenWidth / 25);
        if (middleHeight > (screenWidth - (screenWidth/3) - screenWidth / 25)) {
            centerWidth = screenWidth;
            leftPadding = 0;
            topPadding = (diff)/2;
            middleHeight = (screenWidth - (screenWidth/3) - screenWidth / 25);
        } else if(middleHeight == (screenWidth - (screenWidth/3) - screenWidth / 25)){
            centerWidth = screenWidth;
            leftPadding = 0;
            topPadding = 0;
        }else{
            // A shorter middle makes diff negative; for example, height 1600 with no status bar
            // gives middleHeight 601 and diff -76. The center then narrows to 1080-76=1004, and
            // leftPadding 38 centers it horizontally.
            leftPadding = -diff / 2;
            centerWidth = screenWidth + diff;
            topPadding = 0;
        }
        // Everything below the top bar; 1848-243=1605 in the example.
        contentHeight= screenHeight - topBarHeight ;



        // With width 1080 and margin 27: cellWidth 243, wideCellWidth 594, halfCellWidth 121,
        // unitSize 180, iconLeft (540-270)+25=295 and iconGap 60.
        cellWidth = margin + screenWidth / 5;
        wideCellWidth = margin * 2 + screenWidth / 2;
        halfCellWidth = cellWidth / 2;
        unitSize= screenWidth/6;
        iconLeft = ((screenWidth / 2) - (unitSize+unitSize/2))+(unitSize/7);
        iconGap = unitSize/3;
        columnUnit= screenWidth/6;
        // With the same numbers: rightColumnX 1080-180-54=846, leftColumnX 540-60=480, tileWidth
        // 360+90=450, centerX 540-225=315, gridItemGap 120, and indicatorOffset 270-121=149.
        rightColumnX = screenWidth - columnUnit - margin * 2;
        leftColumnX = screenWidth/2 - columnUnit / 3 ;
        tileWidth = screenWidth / 3 +screenWidth / 12;
        tileHalfWidth = tileWidth / 2;
        iconMarginX = margin + margin / 2;
        centerX = screenWidth/2 - tileWidth / 2;
        gridItemSize = screenWidth / 6;
        gridItemGap = screenWidth / 9;
        labelMargin = margin + margin / 2;
        indicatorOffset = (screenWidth/4) - (cellWidth / 2);
    }
    public static int columnUnit;
    public static int themeIconRes;
    public static String themeColor;
    public static void applyThemeColor(){
        // Reads the stored theme name, defaulting to GREEN_THEME, and sets the pager wallpaper,
        // themeColor and themeIconRes to match. An unknown name matches no case, so the background
        // is left unchanged and the previous color and icon stay.
        String runningTheme = preferences.getString("RUNNING_THEME_COLOR", "GREEN_THEME");

        switch (runningTheme){
            case "GREEN_THEME":
                viewPager.setBackgroundResource(R.drawable.wallpaper_green);
                themeColor="#00FF00";
                themeIconRes=R.drawable.list_item_icon_green;
                break;
            case "RED_THEME":
                viewPager.setBackgroundResource(R.drawable.wallpaper_red);
                themeColor="#FF0000";
                themeIconRes=R.drawable.list_item_icon_red;
                break;
            case "BLUE_THEME":
                viewPager.setBackgroundResource(R.drawable.wallpaper_blue);
                themeColor="#06A7E1";
                themeIconRes=R.drawable.list_item_icon_blue;
                break;
            case "PINK_THEME":
                viewPager.setBackgroundResource(R.drawable.wallpaper_pink);
                themeColor="#FF2C95";
                themeIconRes=R.drawable.list_item_icon_pink;
                break;
            case "ORANGE_THEME":
                viewPager.setBackgroundResource(R.drawable.wallpaper_orange);
                themeColor="#FD7C36";
                themeIconRes=R.drawable.list_item_icon_orange;
                break;
            case "YELLOW_THEME":
                viewPager.setBackgroundResource(R.drawable.wallpaper_yellow);
                themeColor="#FCFE00";
                themeIconRes=R.drawable.list_item_icon_yellow;
                break;
        }
        // Drops the "#" and puts alpha 66 in front, so "#00FF00" becomes "#6600FF00": the same
        // color at about 40% opacity (0x66 = 102 of 255).
        overlayColor = "#66" + themeColor.substring(1);

    }

    private void setupViewPager(ViewPager viewPager) {

        // Page 0 is HomeFragment and page 1 is AlphabetAppFragment, in the order they are added;
        // onBackPressed relies on index 1 being the alphabet page.
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());

        adapter.addFragment(HomeFragment.newInstance("this data is for fragment 1"), "One");

        adapter.addFragment(AlphabetAppFragment.newInstance("this data is for fragment 2"), "Two");

        viewPager.setAdapter(adapter);

    }
    @Override
    public void onBackPressed() {

        // Back moves from page 1 to page 0 and always hides the status panel; super is never
        // called, so back never closes this activity.
        if(viewPager.getCurrentItem() == 1) {
            viewPager.setCurrentItem(0);
        }
        if (AppState.statusLayout != null) {
            AppState.statusLayout.setVisibility(View.GONE);
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, which has already assigned
        // preferences.
        checkRatingPrompt(preferences);
    }
    public void checkRatingPrompt(SharedPreferences prefs){
        // Once the rating is marked done, the prompt is never considered again.
        if (!prefs.getBoolean("IS_RATING_DONE", false))
        {
            int runningIndex = prefs.getInt("APP_RATER_RUNNING_INDEX",1);
            // The defaults apply only if the first-run block never stored values; after it runs,
            // the stored values 1 and 10 are read.
            int targetIndex = prefs.getInt("APP_RATER_TARGET_INDEX",2);

            // With running index 10 and target 10, 10>=10 shows the panel; with 9 the else branch
            // passes 10 to saveRatingState instead.
            if((runningIndex>=targetIndex)){
                AppLaunchHelper.saveRatingState(0,4,prefs);
                setupMessageLayout();
                // The first child of msgLayout must be a RelativeLayout, or this cast throws; its
                // old contents are removed before the rating view is added.
                RelativeLayout currentMessageLayout =  (RelativeLayout) AppState.statusLayout.getChildAt(0);
                currentMessageLayout.removeAllViews();
                currentMessageLayout.addView(createRatingView(appContext,prefs));
                AppState.statusLayout.setVisibility(View.VISIBLE);
            }
            else{
                runningIndex++;
                AppLaunchHelper.saveRatingState(runningIndex,0,prefs);
            }

        }
    }

    /**
     * Builds the rating panel in code: a dark background, then the title, the description, a row
     * of five star images and two buttons side by side. The stars row and "rate now" open the
     * store listing, "remind later" passes 0,1 to saveRatingState, and every button hides the
     * status panel.
     */
    public LinearLayout createRatingView(final Context context, final SharedPreferences prefs){
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Star size from the screen width; at 1080 it is (1080-108)/6=162, so five stars with
        // 10-pixel left margins take 860 pixels and fit.
        int imgSize = (width-(width/10))/6;
        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT));
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable shape =  new GradientDrawable();
        shape.setCornerRadius(0);
        shape.setColor(Color.parseColor("#151515"));
        mainLayout.setBackgroundDrawable(shape);

        LinearLayout subLayout = new LinearLayout(context);
        subLayout.setLayoutParams(new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT));
        subLayout.setPadding(0,0,0,0);
        subLayout.setOrientation(LinearLayout.VERTICAL);
        // Only the title goes into subLayout; the description, stars and buttons are added to
        // mainLayout directly, below it.
        mainLayout.addView(subLayout);

        TextView appTitle = new TextView(context);
        appTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        appTitle.setText(context.getResources().getString(R.string.rateUs));
        appTitle.setTextSize(20f);
        appTitle.setTextColor(Color.WHITE);
        appTitle.setGravity(Gravity.LEFT);
        appTitle.setPadding(20,15,15,15);
        subLayout.addView(appTitle);

        TextView description = new TextView(context);
        description.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        description.setText(context.getResources().getString(R.string.rateOurApp));
        description.setTextSize(15f);
        description.setTextColor(Color.GRAY);
        description.setGravity(Gravity.LEFT);
        description.setPadding(20,15,15,15);
        mainLayout.addView(description);

        LinearLayout stars = new LinearLayout(context);
        LinearLayout.LayoutParams paramsimg = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,imgSize);
        paramsimg.setMargins(0,0,0,0);
        stars.setLayoutParams(paramsimg);
        stars.setOrientation(LinearLayout.HORIZONTAL);
        stars.setGravity(Gravity.CENTER);
        mainLayout.addView(stars);

        for (int rateIndex = 0; rateIndex < 5; rateIndex++) {
            ImageView star = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgSize,imgSize);
            params.setMargins(10,10,0,0);
            star.setLayoutParams(params);
            star.setImageResource(R.drawable.star_rate);
            stars.addView(star);
        }

        // The listener is on the whole row, so a tap on any star, or on the space between them,
        // does the same thing.
        stars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStoreListing(context,prefs);
                AppState.statusLayout.setVisibility(View.GONE);
            }
        });

        LinearLayout buttons = new LinearLayout(context);
        LinearLayout.LayoutParams paramsbtns = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsbtns.setMargins(0,width/14,0,width/28);
        buttons.setLayoutParams(paramsbtns);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        mainLayout.addView(buttons);

        LinearLayout rateNow = new LinearLayout(context);
        LinearLayout.LayoutParams paramsRateNow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsRateNow.setMargins(0,0,width/12,0);
        rateNow.setLayoutParams(paramsRateNow);
        rateNow.setOrientation(LinearLayout.HORIZONTAL);
        rateNow.setBackgroundResource(R.drawable.all_corner_white);
        rateNow.setGravity(Gravity.CENTER);
        buttons.addView(rateNow);
        rateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStoreListing(context,prefs);
                AppState.statusLayout.setVisibility(View.GONE);
            }
        });

        // Each button label is half the width minus a 14th; at 1080 it is 540-77=463, so two
        // labels plus the 90-pixel gap after "rate now" total 1016 and fit.
        int buttonWidth = (width/2)-(width/14);
        TextView rateNowText = new TextView(context);
        rateNowText.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        rateNowText.setText(context.getResources().getString(R.string.rateNow));
        rateNowText.setTextSize(16f);
        rateNowText.setTextColor(Color.WHITE);
        rateNowText.setGravity(Gravity.CENTER);
        rateNowText.setPadding(10,10,10,10);
        rateNow.addView(rateNowText);

        LinearLayout remindLater = new LinearLayout(context);
        LinearLayout.LayoutParams paramsRemindLater = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsRemindLater.setMargins(0,0,0,0);
        remindLater.setLayoutParams(paramsRemindLater);
        remindLater.setOrientation(LinearLayout.HORIZONTAL);
        remindLater.setBackgroundResource(R.drawable.all_corner_white);
        remindLater.setGravity(Gravity.CENTER);
        buttons.addView(remindLater);

        TextView remindLaterText = new TextView(context);
        remindLaterText.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        remindLaterText.setText(context.getResources().getString(R.string.remindLater));
        remindLaterText.setTextSize(16f);
        remindLaterText.setTextColor(Color.WHITE);
        remindLaterText.setGravity(Gravity.CENTER);
        remindLaterText.setPadding(10,10,10,10);
        remindLater.addView(remindLaterText);

        remindLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLaunchHelper.saveRatingState(0,1,prefs);
                AppState.statusLayout.setVisibility(View.GONE);

            }
        });

        return mainLayout;

    }

    public static void openStoreListing(Context context, SharedPreferences prefs)
    {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.alvaria.circuitlauncher.pro")));
            // Runs only when startActivity returns normally; if no app handles the market URI, the
            // exception skips this call and is swallowed, so nothing is saved.
            AppLaunchHelper.saveRatingState(0,3,prefs);
        } catch (Exception e) {}
    }
}
