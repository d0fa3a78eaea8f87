/*
 * Fetches the current weather for the saved city on a background thread, then shows it in the home
 * screen's weather TextViews and saves it to preferences. refresh records the context and starts a
 * FetchTask with the city name and the lowercased unit. doInBackground requests JSON from the
 * configured service, writes city, temperature, condition and unit into static fields, and returns
 * the city text or an empty string. onPostExecute then runs on the UI thread and either shows and
 * saves those fields or, on an empty result, restores the last saved values.
 */
package com.alvaria.circuitlauncher.pro.weather;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.alvaria.circuitlauncher.pro.AppLaunchHelper;
import com.alvaria.circuitlauncher.pro.AppState;
import com.alvaria.circuitlauncher.pro.HomeFragment;
import com.alvaria.circuitlauncher.pro.MainActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Fetches a weather forecast, then updates the TextView with the results
 * with the title of the forecasted city and temperature.
 */
public class WeatherFetcher
{
    /**
     * The background fetch writes these static fields and updateViews reads them on the UI thread
     * afterwards. They persist across refreshes, so any field a failed fetch did not reach keeps
     * its previous value.
     */
    private static String tempUnit = "c";
    private static String city = "New York, NY, United States";
    private static String temperature = "27°";
    private static String condition = ", Clear";
    private static String degreeTemp = "C";

    /**
     * refresh sets this before it starts the task, and fetchWeather reads it for the network
     * check. A FetchTask executed without refresh sees the context stored last, or null if none
     * was stored.
     */
    public static Context context;


    public static void refresh(Context c)
    {
        context = c;
        tempUnit = MainActivity.preferences.getString("TEMP_UNIT", "c");
        // tempUnit keeps the preference's original case for storage and display, while degree is
        // lowercased for the query. fetchWeather never reads the third task argument.
        String degree = MainActivity.preferences.getString("TEMP_UNIT", "c").toLowerCase();
        WeatherFetcher.FetchTask currentDayWeatherTask = new WeatherFetcher.FetchTask();
        currentDayWeatherTask.execute(MainActivity.preferences.getString("TEMP_CITY_NAME", "New York"), degree, "");
    }

    public static class FetchTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            return fetchWeather(strings);
        }

        @Override
        protected void onPostExecute(String result) {
            updateViews(result);
        }

        /**
         * Returns the formatted city text on success, and an empty string when there is no network
         * or any step throws. updateViews treats the empty string as the signal to fall back to
         * saved values.
         */
        protected String fetchWeather(String... location) {
            String info = "";

            boolean isInternetAvailable = AppLaunchHelper.isNetworkAvailable(context);
            // Without a connection no request is made and info stays empty.
            if (isInternetAvailable)
            {
                // The service's base address is a setting, so a run can point it at a local
                // stand-in; it defaults to the public address.
                String urlString = MainActivity.preferences.getString("WEATHER_SERVICE_URL", "https://query.yahooapis.com") + "/v1/public/yql?q=select%20*%20from%20weather." +
                        "forecast%20where%20woeid%20in%20(select%20woeid%20from%20geo.places(1)%20where%20text%3D%22" +
                        Uri.encode(location[0]) + "%22)%20and%20u=%27" + location[1] + "%27&format=json";
                // Only the city name is percent-encoded with Uri.encode; the unit is inserted into
                // the query as given.
                try {
                    // Retrieve the weather information from the API's URL.
                    HttpURLConnection urlConnection = (HttpURLConnection) new URL(urlString)
                            .openConnection();
                    BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    BufferedReader bufferReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                    StringBuilder stringBuilder = new StringBuilder();

                    String line = null;
                    // readLine drops line breaks, which does no harm because the body is parsed as
                    // JSON.
                    while ((line = bufferReader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    bufferReader.close();
                    urlConnection.disconnect();

                    // Extract needed information from the JSON acquired from the API.
                    JSONObject json = new JSONObject(stringBuilder.toString());

                    // Acquire and set the city based on what the user requested.
                    JSONObject locationObject = (JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) json.get("query"))
                            .get("results")).get("channel")).get("location");
                    // For example, city New York, region NY and country United States give "New
                    // York, NY, United States". Any missing key makes get throw, and the fetch
                    // then returns an empty result.
                    city = locationObject.get("city") + ", " + locationObject.get("region") + ", " + locationObject.get("country");

                    // Acquire and set the temperature and condition
                    JSONObject conditionsObject = (JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) json
                            .get("query")).get("results")).get("channel")).get("item")).get("condition");
                    // toString accepts temp whether the JSON holds it as a number or a string.
                    // With 27 this stores "27°", and updateViews appends the uppercased unit to
                    // show "27°C".
                    temperature = conditionsObject.get("temp").toString() + "°";
                    condition = (String) conditionsObject.get("text");
                    degreeTemp = tempUnit;

                    // info is set last, so an exception in any earlier step returns an empty
                    // string even if city was already replaced.
                    info = city;
                } catch (Exception e) {
                    // The failure is only printed; the caller sees it as an empty result.
                    System.out.println(e.getMessage());
                }
            }
            return info;
        }

        protected void updateViews(String currentWeatherInfo)
        {
            // A non-empty result means the static fields hold fresh values. Each one is shown and
            // saved under its AppState key so later launches and failed fetches can reuse it.
            if(!currentWeatherInfo.equals("")) {
                HomeFragment.weatherLocationText.setText(city);
                HomeFragment.weatherTempText.setText(temperature+degreeTemp.toUpperCase());
                HomeFragment.weatherConditionText.setText(condition);
                MainActivity.preferences.edit().putString(AppState.weatherLocationKey, city).apply();
                MainActivity.preferences.edit().putString(AppState.weatherTempKey, temperature).apply();
                MainActivity.preferences.edit().putString(AppState.weatherDegreeTempKey, degreeTemp).apply();
                MainActivity.preferences.edit().putString(AppState.weatherConditionKey, condition).apply();
            }
            else
            {
                // On failure the last saved values are shown, with built-in defaults when nothing
                // has been saved yet. The unit is uppercased here just as in the success branch.
                HomeFragment.weatherTempText.setText(MainActivity.preferences.getString(AppState.weatherTempKey, "22°")+MainActivity.preferences.getString(AppState.weatherDegreeTempKey, "c").toUpperCase());
                HomeFragment.weatherLocationText.setText(MainActivity.preferences.getString(AppState.weatherLocationKey, "New York, NY, United States"));
                HomeFragment.weatherConditionText.setText(MainActivity.preferences.getString(AppState.weatherConditionKey, "Partly Cloudy"));
            }
        }
    }
}
