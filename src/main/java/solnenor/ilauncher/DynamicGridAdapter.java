/*
 * Supplies the cells of a drag-and-drop app grid, each showing an app's label and icon from a list
 * of AppDetail. A cross icon is visible while the public isEditable flag is set. Tapping a cross
 * while the grid is in edit mode leaves edit mode and opens the system uninstall screen for that
 * cell's app.
 */
package solnenor.ilauncher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;
import org.askerov.dynamicgrid.DynamicGridView;

public class DynamicGridAdapter extends BaseDynamicGridAdapter {
    /**
     * Read on every getView, so callers set it and then call notifyDataSetChanged to show or hide
     * the crosses.
     */
    public boolean isEditable = false;
    Context context;
    ArrayList<AppDetail> apps;
    DynamicGridView gridView;
    int columnStyle;

    public DynamicGridAdapter(Context context, List<?> items, int columnCount,
                              DynamicGridView gridView, int columnStyle) {
        super(context, items, columnCount);
        // The list passed in must be an ArrayList of AppDetail, or this cast throws
        // ClassCastException.
        apps = (ArrayList<AppDetail>) items;
        this.context = context;
        this.gridView = gridView;
        this.columnStyle = columnStyle;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_grid, null);
            viewHolder = new ViewHolder(convertView, apps.get(position));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // A recycled view must show the app at its new position
            viewHolder.app = apps.get(position);
        }
        viewHolder.bindData();
        if (isEditable) {
            viewHolder.imageCross.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imageCross.setVisibility(View.INVISIBLE);
        }

        // Only styles 0 and 1 clear the icon padding; any other value keeps the padding from the
        // layout.
        if (columnStyle == 0 || columnStyle == 1) {
            viewHolder.image.setPadding(0, 0, 0, 0);
        }

        // A new listener is set on every bind, so it always uses this call's position.
        viewHolder.imageCross.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps outside edit mode do nothing.
                if (gridView.isEditMode()) {
                    gridView.stopEditMode();
                    try {
                        // ACTION_DELETE with a package: URI asks the system to uninstall that app.
                        context.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:"
                                + apps.get(position).packageName)));
                        isEditable = false;
                        notifyDataSetChanged();
                    } catch (Exception ex) {
                        Toast.makeText(context, "App not found ", Toast.LENGTH_SHORT).show();
                        ex.printStackTrace();
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Holds a cell's views, looked up once at inflation and kept in the view's tag, plus the app
     * it shows.
     */
    private class ViewHolder {
        private TextView titleText;
        private ImageView image, imageCross;
        private AppDetail app;

        private ViewHolder(View view, AppDetail app) {
            titleText = (TextView) view.findViewById(R.id.item_title);
            image = (ImageView) view.findViewById(R.id.item_img);
            imageCross = (ImageView) view.findViewById(R.id.imageCross);
            this.app = app;
        }

        void bindData() {
            titleText.setText(app.appName.toString());
            image.setImageDrawable(app.icon);
        }
    }

}
