/*
 * Exit confirmation screen: Yes or No sets RESULT_OK and closes it, and back does nothing. A grid
 * of promoted apps is shown beneath, and tapping a cell opens that app's URL. When online, the
 * list cached in Globals.exitAppList is shown at once and a fresh request goes to
 * AppListJSONParser, whose answer arrives in OnAppListReceived. When offline, the list is parsed
 * from JSON cached in preferences. The network receiver is registered in onResume and removed in
 * onPause, so it only listens while the screen is in front.
 */
package solnenor.ilauncher.splash;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solnenor.ilauncher.R;
import solnenor.ilauncher.splash.adapter.AppListAdapterBack;
import solnenor.ilauncher.splash.global.Globals;
import solnenor.ilauncher.splash.model.AppList;
import solnenor.ilauncher.splash.parser.AppListJSONParser;
import solnenor.ilauncher.splash.reciever.NetworkChangeReceiver;

public class ExitActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {

    /**
     * Grid and click handler both read exitApps, so a grid position is also an index into that
     * list.
     */
    GridView appGrid;
    private TextView no;
    private TextView yes;
    ArrayList<AppList> exitApps;
    BroadcastReceiver networkReceiver;
    private TextView txtPrivacyPolicy;
    /**
     * Created in onCreate before setNetworkdetail, because both the online request and the offline
     * parse use it.
     */
    AppListJSONParser jsonParser;


    /**
     * Must run before setNetworkdetail, since setRecyclerView needs exitApps and appGrid to be
     * set.
     */
    private void bindConfirmExit() {
        exitApps = new ArrayList<>();
        appGrid = findViewById(R.id.gvAppList);
        no = findViewById(R.id.btnNo);
        yes = findViewById(R.id.btnYes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        txtPrivacyPolicy = findViewById(R.id.txtPrivacyPolicy);
        txtPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WebActivity loads Globals.privacyPolicy, so it is opened only when a connection
                // exists and a link has been set.
                if (Globals.CheckNet(ExitActivity.this) && Globals.privacyPolicy != null) {
                    Intent i = new Intent(ExitActivity.this,WebActivity.class);
                    startActivity(i);
                } else {
                    Toast.makeText(ExitActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }

            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No returns the same RESULT_OK as Yes and closes the screen.
                setResult(RESULT_OK);
                finish();
            }
        });
        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    Intent callIntent = new Intent(Intent.ACTION_VIEW);
                    // Each app URL is handed to whatever app handles ACTION_VIEW for it.
                    callIntent.setData(Uri.parse(exitApps.get(position).getAppUrl()));
                    startActivity(callIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    // Back is disabled; the user has to choose Yes or No.
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);
        jsonParser = new AppListJSONParser();
        bindConfirmExit();
        setNetworkdetail();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; the receiver must be registered before it can
        // be unregistered.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver = new NetworkChangeReceiver(this);
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
    }

    private void requestAppListExit() {
        // Passes this activity as the AppListListener, so results come back through
        // OnAppListReceived.
        jsonParser.SelectAllApps(this, Globals.exitstr, true);
    }

    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {
            // A list kept from an earlier response fills the grid straight away, and the new
            // request then replaces it.
            if (Globals.exitAppList.size() > 0) {
                setRecyclerView(Globals.exitAppList);
            }
            requestAppListExit();
        } else {
            showMoreApps();
        }

    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> applist, boolean isExit) {
        // A null or empty response clears the shared cache and shows an empty grid rather than
        // keeping old entries.
        if (applist != null && applist.size() > 0) {
            Globals.exitAppList = applist;
            setRecyclerView(applist);
        } else {
            Globals.exitAppList = new ArrayList<AppList>();
            setRecyclerView(Globals.exitAppList);
        }

    }

    // Offline: fall back to the app list cached in preferences.
    private void showMoreApps() {

        String json = Globals.getPrefString(this, "exit_json");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                // Links are copied into Globals only when non-empty, so a blank value does not
                // replace a link already set; a missing "status" or "data" key throws and is
                // caught below.
                if (object.getBoolean("status")) {
                    if (object.optString("ac_link") != null && !TextUtils.isEmpty(object.optString("ac_link"))) {
                        Globals.accountLink = object.optString("ac_link");
                    }
                    if (object.optString("privacy_link") != null && !TextUtils.isEmpty(object.optString("privacy_link"))) {
                        Globals.privacyPolicy = object.optString("privacy_link");
                    }
                    JSONArray jsonArray = object.getJSONArray("data");
                    // An empty "data" array leaves the grid as it was.
                    if (jsonArray.length() != 0) {
                        ArrayList<AppList> applist = jsonParser.SetAppListPropertiesFromJSONArray(jsonArray);
                        setRecyclerView(applist);
                    }
                }

            } catch (JSONException e) {
                // Malformed cached JSON is only logged, so offline the grid stays hidden or
                // unchanged.
                e.printStackTrace();
            }
        }

    }

    /**
     * Entries are copied into exitApps rather than replacing it, so the click handler and the
     * adapter keep sharing one list.
     */
    private void setRecyclerView(ArrayList<AppList> applist) {
        // Clearing first stops repeated calls from adding up: a cached list of 4 followed by a
        // response of 6 leaves 6 entries, not 10.
        exitApps.clear();
        for (int i = 0; i < applist.size(); i++) {
            exitApps.add(applist.get(i));
            Log.d("size", "setRecyclerView: " + exitApps.size());
        }
        final AppListAdapterBack adapter = new AppListAdapterBack(this, exitApps);
        // The adapter is attached on the UI thread, so this method can also be called from a
        // parser callback on another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                appGrid.setAdapter(adapter);
            }
        });

        appGrid.setVisibility(View.VISIBLE);

    }
}
