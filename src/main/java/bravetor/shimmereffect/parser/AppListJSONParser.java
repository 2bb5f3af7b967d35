/*
 * Fetches a JSON list of apps with a GET request on a shared Volley queue and passes the parsed
 * AppList objects to the calling Context, which must implement AppListListener. SelectAllApps
 * handles the splash list: it saves the raw response under "splash1_json", copies privacy_link and
 * ac_link into Utils, and reports through OnAppListReceived. SelectAllAppsExit saves the response
 * under "exit_json" and reports through OnAppListReceivedExit. Both build their list with
 * SetAppListPropertiesFromJSONArray. A Volley error, a missing key or an exception while building
 * the request reaches the same callback with null.
 */
package bravetor.shimmereffect.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListJSONParser {
    /**
     * Reassigned on each call and read later by the response callback when the JSON is saved.
     */
    private PreferencesUtils pref;
    // One queue on the application context serves every call; it is started once and kept.
    private static RequestQueue queue;

    public AppListJSONParser() {
    }

    public interface AppListListener {
        void OnAppListReceived(ArrayList<AppList> AppLists);
        void OnAppListReceivedExit(ArrayList<AppList> appLists);
    }
    /**
     * Cast from the context again at every callback site; a context that does not implement
     * AppListListener makes the cast throw ClassCastException.
     */
    AppListJSONParser.AppListListener listener;
    public void SelectAllApps(final Context context, String type) {
        pref = PreferencesUtils.getInstance(context);
        try {
            if (queue == null)
                queue = Volley.newRequestQueue(context.getApplicationContext());
            String url = Utils.strURL + type + "/" + Utils.APP_ID;

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.GET, url, new JSONObject(),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.e("reponse v splash", response.toString());
                                if (response != null) {

                                    // The raw JSON is saved before any field is read, so it stays
                                    // saved even when a later key is missing and the listener
                                    // receives null.
                                    pref.setPrefString("splash1_json",response.toString());
                                    // getString throws when a key is missing, which sends control
                                    // to the catch and the listener a null list.
                                    Utils.privacyPolicy = response.getString("privacy_link");
                                    Utils.accountLink = response.getString("ac_link");

                                    // A missing or non-array "data" makes getJSONArray throw, so
                                    // the catch reports null.
                                    JSONArray appdata = response.getJSONArray("data");
                                    if (appdata != null) {

                                        listener = (AppListJSONParser.AppListListener) context;
                                        listener.OnAppListReceived(SetAppListPropertiesFromJSONArray(appdata));
                                    }
                                } else {
                                    listener = (AppListJSONParser.AppListListener) context;
                                    listener.OnAppListReceived(null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener = (AppListJSONParser.AppListListener) context;
                                listener.OnAppListReceived(null);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error", "Error: " + error.getMessage());
                    listener = (AppListJSONParser.AppListListener) context;
                    listener.OnAppListReceived(null);
                }
            });
            // The request runs asynchronously, so this method returns before any listener callback
            // fires.
            queue.add(jsonObjectRequest);

        } catch (Exception e) {
            e.printStackTrace();
            listener = (AppListJSONParser.AppListListener) context;
            listener.OnAppListReceived(null);
        }
    }

    public void SelectAllAppsExit(final Context context, String type) {
        pref = PreferencesUtils.getInstance(context);
        try {
            if (queue == null)
                queue = Volley.newRequestQueue(context.getApplicationContext());
            String url = Utils.strURL + type + "/" + Utils.APP_ID;

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.GET, url, new JSONObject(),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.e("reponse v exit", response.toString());
                                if (response != null) {
                                    // Unlike the splash path, the exit response needs only "data",
                                    // because the link fields are not read here.
                                    pref.setPrefString("exit_json",response.toString());
                                    JSONArray appdata = response.getJSONArray("data");
                                    if (appdata != null) {
                                        listener = (AppListJSONParser.AppListListener) context;
                                        listener.OnAppListReceivedExit(SetAppListPropertiesFromJSONArray(appdata));
                                    }
                                } else {
                                    listener = (AppListJSONParser.AppListListener) context;
                                    listener.OnAppListReceivedExit(null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener = (AppListJSONParser.AppListListener) context;
                                listener.OnAppListReceivedExit(null);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error", "Error: " + error.getMessage());
                    listener = (AppListJSONParser.AppListListener) context;
                    listener.OnAppListReceivedExit(null);
                }
            });
            queue.add(jsonObjectRequest);

        } catch (Exception e) {
            e.printStackTrace();
            listener = (AppListJSONParser.AppListListener) context;
            listener.OnAppListReceivedExit(null);
        }
    }

    /**
     * Reads application_name, application_link and icon_link from each element in order. A missing
     * key, a non-object element or a null array throws, and the caught exception throws away the
     * partial list and returns null. An empty array gives an empty list, not null.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray AppLists) {
        ArrayList<AppList> LstresData = new ArrayList<AppList>();
        try {
            int Counter = 0;
            while (Counter < AppLists.length()) {
                AppList applist = new AppList();
                applist.setAppName(AppLists.getJSONObject(Counter).getString("application_name"));
                applist.setAppUrl(AppLists.getJSONObject(Counter).getString("application_link"));
                applist.setAppImage(AppLists.getJSONObject(Counter).getString("icon_link"));
                LstresData.add(applist);

                Counter++;
            }
        } catch (Exception e) {
            LstresData = null;

        }
        return LstresData;
    }
}
