/*
 * RecyclerView adapter for the splash screen's app list. Each row shows the app name and an icon
 * that Glide loads as a center-cropped bitmap with the launcher icon as placeholder. Tapping a
 * row's card opens that app's URL through an ACTION_VIEW intent, and shows a toast if no app can
 * handle it. The list passed in is used directly, so the caller must notify the adapter when it
 * changes.
 */
package solnenor.ilauncher.splash.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import solnenor.ilauncher.R;
import solnenor.ilauncher.splash.model.AppList;

public class AppListAdapterSplash extends RecyclerView.Adapter<AppListAdapterSplash.AppListViewHolder> {

    /**
     * Replaced in the constructor by the caller's list; the item count and the click lookup both
     * read it.
     */
    ArrayList<AppList> apps = new ArrayList<>();
    LayoutInflater inflater;
    Context context;
    /**
     * Holds only the most recently inflated row and is overwritten by each onCreateViewHolder
     * call.
     */
    View inflatedView;

    public AppListAdapterSplash(Context context, ArrayList<AppList> apps) {
        this.context = context;
        this.apps = apps;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {
        holder.nameView.setText(apps.get(position).getAppName());
        // Marks the name as selected, which a TextView needs before marquee text will scroll.
        holder.nameView.setSelected(true);
        Glide.with(context)
                .load(apps.get(position).getAppImage())
                .asBitmap().centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.logoView);
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflatedView = inflater.inflate(R.layout.list_appstore_main, parent, false);
        return new AppListViewHolder(inflatedView);
    }

    class AppListViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView logoView;
        CardView cardView;

        /**
         * The click listener is attached once, when the holder is created, and is reused across
         * every later bind of that holder.
         */
        public AppListViewHolder(final View inflatedView) {
            super(inflatedView);
            nameView = inflatedView.findViewById(R.id.txtName);
            logoView = inflatedView.findViewById(R.id.imgLogo);
            cardView = inflatedView.findViewById(R.id.card_view);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_VIEW);
                        // The position is read when the click happens, not when the row is bound,
                        // so a recycled holder opens the entry it currently shows.
                        callIntent.setData(Uri.parse(apps.get(getAdapterPosition()).getAppUrl()));
                        context.startActivity(callIntent);
                    } catch (ActivityNotFoundException ex) {
                        // Raised when no installed app handles the URL; the user sees a toast and
                        // nothing else changes.
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

    }
}
