/*
 * Shows a searchable list of the apps held in HomeActivity.apps and hands the chosen one back to
 * the caller. Typing in the search field swaps the applications field between the full list and a
 * name-prefix match, and the adapter reads that field for every count and row. A tap finds the
 * row's app in HomeActivity.apps by package name and finishes with result code 5588 and that
 * position in the "index" extra. onCreate must run loadListView before addClickListener, since the
 * listener goes on the ListView that loadListView looks up.
 */
package solnenor.ilauncher;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ActivityAppsList extends Activity {

    public int currentAppIndex;
    private List<AppDetail> apps;
    private ListView list;
    private EditText searchBar;
    ArrayAdapter<AppDetail> appListAdapter;
    private PackageManager manager;
    private List<AppDetail> applications;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_screen_4);

        loadApps();
        loadListView();
        addClickListener();
    }

    private void addClickListener() {
        // The tag read here is the AppDetail that getView stored on the row. The loop keeps the
        // last match by package name, so if the tag is null or no package matches, the index stays
        // 0.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int resultIndex = 0;
                if (((AppDetail) view.getTag())!=null){

                    for (int i = 0; i<HomeActivity.apps.size();i++){

                        if (((AppDetail) view.getTag()).packageName.equals(HomeActivity.apps.get(i).packageName))
                        {
                            resultIndex = i;
                        }
                    }
                }

                Intent intent = new Intent();
                intent.putExtra("index", resultIndex);
                setResult(5588, intent);
                finish();

            }
        });
    }

    /**
     * Matches case-insensitively on the start of each app name: the query "ma" keeps "Maps" and
     * "Mail" but not "Gmail". It rebinds applications to a new list instead of editing
     * HomeActivity.apps, so the full list stays intact.
     */
    private void getFilteredList(String query) {
        List<AppDetail> tempList = new ArrayList<>();
        applications = new ArrayList<>();
        String lowerQuery = query.toLowerCase();
        for (int i = 0; i<HomeActivity.apps.size();i++){
            String lowerName = HomeActivity.apps.get(i).appName.toString().toLowerCase();
            if (lowerName.startsWith(lowerQuery)) {
                tempList.add(HomeActivity.apps.get(i));
            }
        }

        applications = tempList;
        appListAdapter.notifyDataSetChanged();

    }

    private void loadApps() {
        manager = getPackageManager();
        apps = HomeActivity.apps;
    }

    private void loadListView() {

        searchBar = (EditText) findViewById(R.id.search_field);
        searchBar.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Clearing the field points applications back at the shared full list rather than
                // filtering with an empty prefix.
                if (s.toString().equals("")){
                    applications = HomeActivity.apps;
                    appListAdapter.notifyDataSetChanged();
                } else {
                    getFilteredList(s.toString());
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        list = (ListView) findViewById(R.id.apps_list);



        applications = HomeActivity.apps;

        // getCount and getView are overridden to read the applications field, so each later
        // reassignment by the search watcher shows after notifyDataSetChanged even though the
        // adapter was built with the first list.
        appListAdapter = new ArrayAdapter<AppDetail>(this, R.layout.list_item, applications) {
            @Override
            public int getCount() {
                return applications.size();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null)
                    convertView = getLayoutInflater().inflate(R.layout.list_item, null);


                ((ImageView)convertView.findViewById(R.id.item_app_icon)).setImageDrawable(applications.get(position).icon);
                ((TextView)convertView.findViewById(R.id.item_app_label)).setText(applications.get(position).appName);
                ((TextView)convertView.findViewById(R.id.item_app_name)).setText(applications.get(position).packageName);
                convertView.setTag(applications.get(position));


                return convertView;
            }
        };

        list.setAdapter(appListAdapter);

    }

}
