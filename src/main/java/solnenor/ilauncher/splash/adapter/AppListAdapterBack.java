/*
 * Grid adapter for the exit screen. It turns each AppList entry into a cell one third of the
 * screen wide, showing the app name and an icon that Glide loads with the launcher icon as
 * placeholder. A zoom animation plays every time a cell is bound. Views are recycled through a
 * ViewHolder stored in each view's tag. The adapter keeps the list it is given rather than a copy,
 * so changes made by the caller show on the next redraw.
 */
package solnenor.ilauncher.splash.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import solnenor.ilauncher.R;
import solnenor.ilauncher.splash.model.AppList;

public class AppListAdapterBack extends BaseAdapter {
    ArrayList<AppList> apps = new ArrayList<AppList>();
    private Activity activity;
    private static LayoutInflater inflater = null;
    int screenWidth;

    public AppListAdapterBack(Activity a, ArrayList<AppList> apps) {
        activity = a;
        // Keeps the caller's list itself, so getCount follows its current size.
        this.apps = apps;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the AppList, so callers read entries from their own
        // list by position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Screen width is read again on every bind, so the cell width follows the current display
        // metrics.
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        if (convertView == null) {

            convertView = LayoutInflater.from(activity)
                    .inflate(R.layout.list_appstore_back, parent, false);
            // Three cells per row.
            convertView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ViewHolder();
            holder.container = convertView.findViewById(R.id.llApp);
            holder.logoView =  convertView.findViewById(R.id.imgLogo);
            holder.nameView =  convertView.findViewById(R.id.txtName);
            // Each newly inflated view keeps its holder in the tag, which the recycle branch below
            // relies on to skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.nameView.setText(apps.get(position).getAppName());
        Glide.with(activity)
                .load(apps.get(position).getAppImage())
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.logoView);
        // The animation is loaded and started on every bind, so recycled cells animate again when
        // scrolled back into view.
        Animation anim=AnimationUtils.loadAnimation(activity, R.anim.zoominout);

        holder.container.startAnimation(anim);
        System.gc();
        return convertView;
    }
    static class ViewHolder {
        LinearLayout container;
        TextView nameView;
        ImageView logoView;
    }

}
