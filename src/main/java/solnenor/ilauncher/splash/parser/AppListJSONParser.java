/*
 * Fetches an app list for this app with Volley and hands the result back to the calling Context,
 * which must implement AppListListener. SelectAllApps caches the raw reply under "exit_json" or
 * "splash_json" depending on the exit flag. When "status" is true, it copies the privacy and
 * account links into Globals and converts the "data" array into AppList objects through
 * SetAppListPropertiesFromJSONArray. Network errors, a false status, missing fields and parse
 * exceptions are all reported as null through the same listener with the same exit flag.
 */
package solnenor.ilauncher.splash.parser;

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

import solnenor.ilauncher.splash.global.Globals;
import solnenor.ilauncher.splash.model.AppList;

public class AppListJSONParser {

    /**
     * Re-cast from the context at each callback, so the context must implement AppListListener or
     * the cast throws.
     */
    AppListListener listener;

    /**
     * exit picks which preference key caches the reply and is passed back unchanged, so the caller
     * can tell splash and exit requests apart.
     */
    public void SelectAllApps(final Context context, String listName, final boolean exit) {

        try {
            RequestQueue requestQueue = Volley.newRequestQueue(context);

            // For example, listName "list" gives strURL + "list/" + APP_ID.
            String url = Globals.strURL + listName + "/" + Globals.APP_ID;

            JSONObject jsonObject = new JSONObject();
            // GET request carrying an empty JSON object; the reply must itself be a JSON object or
            // the error listener runs.
            JsonObjectRequest jsObjectRequest = new JsonObjectRequest(Request.Method.GET, url, jsonObject, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject mainObjects) {
                    try {
                        Log.e("reponse1", mainObjects.toString());

                        if (mainObjects != null) {

                            // The raw reply is cached before status is checked, so a reply with a
                            // false status still overwrites the stored JSON.
                            if (exit) {
                                Globals.setPrefString(context, "exit_json", mainObjects.toString());
                            }else {
                                Globals.setPrefString(context, "splash_json", mainObjects.toString());
                            }

                            // privacy_link and ac_link are required when status is true; if either
                            // is missing, the getter throws to the catch, which reports null.
                            if (mainObjects.getBoolean("status")) {
                                Globals.privacyPolicy = mainObjects.getString("privacy_link");
                                Globals.accountLink = mainObjects.getString("ac_link");

                                JSONArray jsonArray = mainObjects.getJSONArray("data");

                                // getJSONArray throws rather than returning null when "data" is
                                // absent, so that case also ends in the catch.
                                if (jsonArray != null) {
                                    listener = (AppListListener) context;
                                    listener.OnAppListReceived(SetAppListPropertiesFromJSONArray(jsonArray), exit);
                                } else {
                                    listener = (AppListListener) context;
                                    listener.OnAppListReceived(null, exit);
                                }
                            }else {
                                listener = (AppListListener) context;
                                listener.OnAppListReceived(null, exit);
                            }
                        } else {
                            listener = (AppListListener) context;
                            listener.OnAppListReceived(null, exit);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener = (AppListListener) context;
                        listener.OnAppListReceived(null, exit);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener = (AppListListener) context;
                    listener.OnAppListReceived(null, exit);
                }
            });
            requestQueue.add(jsObjectRequest);

        } catch (Exception e) {
            e.printStackTrace();
            listener = (AppListListener) context;
            listener.OnAppListReceived(null, exit);
        }
    }


    /**
     * Reads application_name, application_link and icon_link from each element in order. A missing
     * field or non-object element makes the whole result null instead of a partial list, while an
     * empty array gives an empty list.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jsonArray) {
        ArrayList<AppList> appLists = new ArrayList<>();
        try {
            for (int i = 0; i <jsonArray.length(); i++) {

                AppList objAppList = new AppList();
                objAppList.setAppName(jsonArray.getJSONObject(i).getString("application_name"));
                objAppList.setAppUrl(jsonArray.getJSONObject(i).getString("application_link"));
                objAppList.setAppImage(jsonArray.getJSONObject(i).getString("icon_link"));
                appLists.add(objAppList);
            }
        } catch (Exception e) {
            appLists = null;
        }
        return appLists;
    }

    /**
     * A null list means no usable data was obtained, and exit echoes the flag given to
     * SelectAllApps.
     */
    public interface AppListListener {
        void OnAppListReceived(ArrayList<AppList> appLists, boolean exit);
    }
}
