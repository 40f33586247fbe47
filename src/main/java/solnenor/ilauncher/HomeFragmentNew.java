/*
 * Shows one page of the home screen as a draggable grid of app tiles, built from
 * HomeActivity.appsList at the page index given to create. Each tile is a bitmap drawn by getThumb
 * and cached on its AppDetail, and setData redraws the grid whenever the mode or the apps change.
 * A tap launches the app with a transition chosen by its position, opens a store-or-replace dialog
 * if the launch fails, or in edit mode asks to uninstall it. A long press turns on the static edit
 * flag and redraws this page with edit crosses. A chosen replacement app arrives through
 * onActivityResult, and a downward fling on the grid toggles HomeActivity's menu.
 */
package solnenor.ilauncher;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

public class HomeFragmentNew extends Fragment {

    /**
     * Argument key under which create stores the page number; onCreate reads it back, so the value
     * survives the framework recreating the fragment from its arguments.
     */
    public static final String ARG_PAGE = "page";
    /**
     * Static, so one flag is shared by every page fragment: once a long press sets it, taps on any
     * page uninstall or show a toast instead of launching.
     */
    public static boolean isEditableMode = false;
    static Random random = new Random();
    DraggableGridView gridView;
    ImageView itemImage;
    Typeface boldFont;
    ArrayList<AppDetail> pageApps;
    View.OnTouchListener touchListener;
    Animation wobbleAnimation;
    /**
     * Number of tiles on this page flagged enabled; when it equals pageApps.size() no tile can get
     * a cross, so a long press is ignored.
     */
    int systemAppCount = 0;
    public ViewGroup rootView;
    /**
     * Request code that onActivityResult checks to recognise the reply from ActivityAppsList.
     */
    private int changeAppRequestCode = 5478;
    // The app whose launch failed; "change app" puts the chosen app on its tile.
    private AppDetail failedApp;
    private int mPageNumber;
    private GestureDetector gestureDetector;
    /**
     * Fling thresholds in pixels and pixels per second, the units of MotionEvent coordinates and
     * GestureDetector velocities; only vertical movement is tested.
     */
    private static final int SWIPE_MIN_DISTANCE = 100;
    private static final int SWIPE_MAX_OFF_PATH = 600;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    /**
     * Tile background and edit cross, loaded and prescaled to 50dp and 20dp in onCreateView;
     * getThumb draws them as they are, so it must not run before that.
     */
    private Bitmap bitmapBg, bitmapCross;

    /**
     * Factory used in place of a constructor argument, because the framework recreates fragments
     * with the no-argument constructor and restores only the arguments Bundle.
     */
    public static HomeFragmentNew create(int pageNumber) {
        HomeFragmentNew fragment = new HomeFragmentNew();

        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * A BitmapDrawable that holds a bitmap is returned as that bitmap without drawing. Anything
     * else is rendered into a new ARGB bitmap at its intrinsic size, or at 1x1 when the width or
     * height is zero or negative; setBounds to the canvas size makes the drawable fill it.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Maps a grid position from 0 to 15, one 4x4 page, to its enter transition; any other position
     * keeps 0, which overridePendingTransition takes as no animation.
     */
    private int getAnimation(int position) {
        int animation = 0;
        switch (position) {
            case 0:
                animation = R.anim.transition_app_enter_4x4_0;
                break;
            case 1:
                animation = R.anim.transition_app_enter_4x4_1;
                break;
            case 2:
                animation = R.anim.transition_app_enter_4x4_2;
                break;
            case 3:
                animation = R.anim.transition_app_enter_4x4_3;
                break;
            case 4:
                animation = R.anim.transition_app_enter_4x4_4;
                break;
            case 5:
                animation = R.anim.transition_app_enter_4x4_5;
                break;
            case 6:
                animation = R.anim.transition_app_enter_4x4_6;
                break;
            case 7:
                animation = R.anim.transition_app_enter_4x4_7;
                break;
            case 8:
                animation = R.anim.transition_app_enter_4x4_8;
                break;
            case 9:
                animation = R.anim.transition_app_enter_4x4_9;
                break;
            case 10:
                animation = R.anim.transition_app_enter_4x4_10;
                break;
            case 11:
                animation = R.anim.transition_app_enter_4x4_11;
                break;
            case 12:
                animation = R.anim.transition_app_enter_4x4_12;
                break;
            case 13:
                animation = R.anim.transition_app_enter_4x4_13;
                break;
            case 14:
                animation = R.anim.transition_app_enter_4x4_14;
                break;
            case 15:
                animation = R.anim.transition_app_enter_4x4_15;
                break;
        }
        return animation;
    }

    /**
     * Exit counterpart of getAnimation, with the same range of 0 to 15 and 0 for anything else.
     */
    private int getExitAnimation(int position) {
        int animation = 0;
        switch (position) {
            case 0:
                animation = R.anim.transition_app_exit_4x4_0;
                break;
            case 1:
                animation = R.anim.transition_app_exit_4x4_1;
                break;
            case 2:
                animation = R.anim.transition_app_exit_4x4_2;
                break;
            case 3:
                animation = R.anim.transition_app_exit_4x4_3;
                break;
            case 4:
                animation = R.anim.transition_app_exit_4x4_4;
                break;
            case 5:
                animation = R.anim.transition_app_exit_4x4_5;
                break;
            case 6:
                animation = R.anim.transition_app_exit_4x4_6;
                break;
            case 7:
                animation = R.anim.transition_app_exit_4x4_7;
                break;
            case 8:
                animation = R.anim.transition_app_exit_4x4_8;
                break;
            case 9:
                animation = R.anim.transition_app_exit_4x4_9;
                break;
            case 10:
                animation = R.anim.transition_app_exit_4x4_10;
                break;
            case 11:
                animation = R.anim.transition_app_exit_4x4_11;
                break;
            case 12:
                animation = R.anim.transition_app_exit_4x4_12;
                break;
            case 13:
                animation = R.anim.transition_app_exit_4x4_13;
                break;
            case 14:
                animation = R.anim.transition_app_exit_4x4_14;
                break;
            case 15:
                animation = R.anim.transition_app_exit_4x4_15;
                break;
        }
        return animation;
    }

    /**
     * Converts density-independent pixels to pixels for this screen: 70 at density 2.0 gives
     * 140.0, and callers cast the result to int, dropping any fraction.
     */
    private float getPixelFromD(int size) {
        Resources r = getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, r.getDisplayMetrics());
    }

    /**
     * Renders a 70dp square tile with the icon, an optional cross and a label. With shorten, the
     * icon is 50dp and drawn bare at (10,4). Otherwise it is 40dp and drawn at (15,9), centred on
     * the 50dp background placed at (10,4), since 10 + (50 - 40) / 2 = 15 and 4 + 5 = 9.
     */
    private Bitmap getThumb(String text, Drawable drawable, boolean shorten, boolean editable, boolean enabled) {
        Bitmap bitmap = HomeFragmentNew.drawableToBitmap(drawable);
        Bitmap scaledIcon = null;
        if (shorten) {
            scaledIcon = Bitmap.createScaledBitmap(bitmap, (int) getPixelFromD(50), (int) getPixelFromD(50), true);

        } else {
            scaledIcon = Bitmap.createScaledBitmap(bitmap, (int) getPixelFromD(40), (int) getPixelFromD(40), true);
        }
        Bitmap result = Bitmap.createBitmap((int) getPixelFromD(70), (int) getPixelFromD(70), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setColor(Color.TRANSPARENT);
        paint.setTextSize((int) getPixelFromD(12));
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(boldFont);
        // The paint is transparent at this point, so the rectangle leaves the new bitmap's
        // transparent pixels as they are; the label colour is set afterwards.
        canvas.drawRect(new Rect(0, 0, (int) getPixelFromD(70), (int) getPixelFromD(70)), paint);
        paint.setDither(true);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        if (shorten) {
            canvas.drawBitmap(scaledIcon, (int) getPixelFromD(10), (int) getPixelFromD(4), paint);
        } else {
            canvas.drawBitmap(bitmapBg, (int) getPixelFromD(10), (int) getPixelFromD(4), null);
            canvas.drawBitmap(scaledIcon, (int) getPixelFromD(15), (int) getPixelFromD(9), paint);
        }
        // The cross sits at (45,2) and is 20dp wide, so it reaches 65dp, inside the tile's right
        // edge; it marks only editable tiles that are not flagged enabled.
        if (editable && !enabled) {
            canvas.drawBitmap(bitmapCross, (int) getPixelFromD(45), (int) getPixelFromD(2), null);
        }
        // A label over 11 characters becomes its first 9 plus "..", 11 in all: "Calculator Pro"
        // (14) becomes "Calculato..". The text is centred on x = 35dp, the middle of the tile,
        // with its baseline 3dp above the bottom.
        if (text.length() > 11) {
            text = text.substring(0, 9) + "..";
        }
        canvas.drawText(text, (int) getPixelFromD(35), (int) getPixelFromD(67), paint);
        return result;
    }

    /**
     * Shown when an app cannot be launched. It offers the store page, picking another app through
     * ActivityAppsList under changeAppRequestCode, or cancel.
     */
    public void AlertDialogbox(final AppDetail appDetail) {
        // Kept so the reply from the app picker can find this tile later; a second failure before
        // that reply overwrites it.
        failedApp = appDetail;
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog_box);
        Button storeButton = (Button) dialog.findViewById(R.id.dialog_ok);
        Button changeAppButton = (Button) dialog.findViewById(R.id.change_app);
        Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        changeAppButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Started from the fragment, so the result is delivered to this fragment's
                // onActivityResult.
                startActivityForResult(new Intent(getActivity(), ActivityAppsList.class), changeAppRequestCode);
                dialog.dismiss();

            }
        });
        storeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market scheme opens the store app; when no activity handles it,
                // ActivityNotFoundException falls through to the web page for the same package.
                String url = "market://details?id=" + appDetail.packageName;
                if (Utils.isOnline(getActivity().getApplicationContext())) {

                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url)));
                    } catch (ActivityNotFoundException anfe) {
                        String link = "https://play.google.com/store/apps/details?id=" + appDetail.packageName;
                        try {
                            startActivity(new Intent(
                                    Intent.ACTION_VIEW, Uri
                                    .parse(link)));
                        } catch (Exception e) {
                            // If the web link can't be opened either, the failure is only logged
                            // and the dialog still closes.
                            e.printStackTrace();
                        }
                    }

                } else

                {
                    // When offline, no intent is started; the dialog is dismissed below in either
                    // case.
                    Toast.makeText(getActivity(), "Internet is not available", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before onCreateView, which needs the page index to pick this page's apps and
        // tile style.
        mPageNumber = getArguments().getInt(ARG_PAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout resource that'll be returned
        rootView = (ViewGroup) inflater.inflate(R.layout.app_grid_layout_new, container, false);
        gridView = (DraggableGridView) rootView.findViewById(R.id.vgv);
        // Loaded before setData below, because getThumb draws the tile labels in this font.
        boldFont = Typeface.createFromAsset(getActivity().getAssets(), "bold-font.ttf");
        pageApps = new ArrayList<AppDetail>();
        // Pages past the end of appsList stay empty. systemAppCount counts the apps flagged
        // enabled, afresh each time the pager recreates this view.
        systemAppCount = 0;
        if (mPageNumber < HomeActivity.appsList.size()) {
            for (int i = 0; i < HomeActivity.appsList.get(mPageNumber).size(); i++) {
                // pageApps is a new list holding the same AppDetail objects, so reordering it
                // leaves appsList as it is, while bitmaps cached on those objects are shared with
                // it.
                pageApps.add(HomeActivity.appsList.get(mPageNumber).get(i));
                if (HomeActivity.appsList.get(mPageNumber).get(i).enabled)
                    systemAppCount++;
            }
        }
        // Prepared before setData runs, because it draws these bitmaps into the tiles.
        bitmapBg = drawableToBitmap(getResources().getDrawable(R.drawable.blank));
        bitmapBg = Bitmap.createScaledBitmap(bitmapBg, (int) getPixelFromD(50), (int) getPixelFromD(50), true);
        bitmapCross = drawableToBitmap(getResources().getDrawable(R.drawable.cross));
        bitmapCross = Bitmap.createScaledBitmap(bitmapCross, (int) getPixelFromD(20), (int) getPixelFromD(20), true);
        wobbleAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.wobble);
        setData(false, false);
        // A long press redraws the page with editable tiles, which adds the crosses, and sets the
        // shared edit flag that changes what taps do.
        gridView.setLongListener(new GridViewLongPress() {
            @Override
            public void OnLongPress(View view) {
                if (systemAppCount != pageApps.size()) {
                    gridView.removeAllViews();
                    setData(true, false);
                    isEditableMode = true;
                }
            }
        });
        gridView.setOnRearrangeListener(new OnRearrangeListener() {
            @Override
            public void onRearrange(int oldIndex, int newIndex) {
                // Keeps pageApps in the grid's order so that taps index the right app: moving 0 to
                // 2 in [A,B,C,D] removes A, giving [B,C,D], then inserts it at 2 for [B,C,A,D].
                AppDetail temp = pageApps.remove(oldIndex);
                if (oldIndex < newIndex)
                    pageApps.add(newIndex, temp);
                else
                    pageApps.add(newIndex, temp);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    final int position, final long id) {
                // Outside edit mode a tap launches the package; any exception while resolving or
                // starting the launch intent opens the store-or-replace dialog for that app.
                if (!isEditableMode) {
                    try {
                        getActivity().startActivity(getActivity().getPackageManager().getLaunchIntentForPackage(pageApps.get(position).packageName.toString()));
                        // The tile's position picks its transition, so positions past 15 run no
                        // custom animation.
                        getActivity().overridePendingTransition(getAnimation(position), getExitAnimation(position));
                    } catch (Exception e) {
                        AlertDialogbox(pageApps.get(position));
                    }
                } else if (pageApps.get(position).enabled) {
                    // In edit mode, tiles flagged enabled only show this toast and are not offered
                    // for removal.
                    Toast.makeText(getActivity(), "System App " , Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // ACTION_DELETE with a package: URI asks the system to uninstall that
                        // package; if that fails, a toast is shown and the error is logged.
                        startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pageApps.get(position).packageName)));
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "App not found " , Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }
        });
        // Grid touches go to the detector; because onDown returns false, the listener reports the
        // down event as unhandled, so the grid still handles its own dragging and clicks.
        gestureDetector = new GestureDetector(getActivity(), new MyGestureDetector());
        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };
        gridView.setOnTouchListener(touchListener);
        return rootView;
    }

    /**
     * ActivityAppsList answers 5588 with the chosen app's index in HomeActivity.apps. That app
     * takes the tile whose launch failed, and the page is redrawn.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // indexOf relies on AppDetail equality; when failedApp isn't found in pageApps it gives
        // -1, and nothing changes.
        int tile = pageApps.indexOf(failedApp);
        if (requestCode == changeAppRequestCode && resultCode == 5588 && data != null && tile >= 0) {
            // A reply without an index extra falls back to entry 0 of HomeActivity.apps.
            pageApps.set(tile, HomeActivity.apps.get(data.getIntExtra("index", 0)));
            // force regenerates every tile, so the new app gets a bitmap in this page's style
            // rather than any bitmap already cached on it.
            setData(false, true);
        }
    }

    /**
     * Rebuilds the grid from pageApps. shorten is passed to getThumb as its editable flag, which
     * adds crosses, while getThumb's own shorten depends on the page: pages 0 and 1 get the larger
     * bare icon and later pages the background style. A bitmap cached on the AppDetail is reused
     * unless it is missing or shorten or force is set.
     */
    public void setData(boolean shorten, boolean force) {
        // gridView is null until onCreateView runs, so a call before then draws nothing.
        if (gridView != null) {
            gridView.removeAllViews();
            for (int i = 0; i < pageApps.size(); i++) {
                itemImage = new ImageView(getActivity());
                if (mPageNumber < 2) {
                    if (pageApps.get(i).appBitmap == null || shorten || force) {
                        pageApps.get(i).appBitmap = getThumb(String.valueOf(pageApps.get(i).appName), pageApps.get(i).icon, true, shorten, pageApps.get(i).enabled);
                    }
                    itemImage.setImageBitmap(pageApps.get(i).appBitmap);
                } else {
                    if (pageApps.get(i).appBitmap == null || shorten || force) {
                        pageApps.get(i).appBitmap = getThumb(String.valueOf(pageApps.get(i).appName), pageApps.get(i).icon, false, shorten, pageApps.get(i).enabled);
                    }
                    itemImage.setImageBitmap(pageApps.get(i).appBitmap);
                }
                gridView.addView(itemImage);
            }
        }
    }

    /**
     * Turns vertical flings on the grid into menu toggles.
     */
    class MyGestureDetector extends SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            try {
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                    return false;

                // Only a downward fling acts. For example, e1 at y 300 and e2 at y 500 travel 200
                // pixels, more than 100, and at 800 pixels per second they pass the 200 threshold,
                // so HomeActivity's menu is toggled. An upward fling of that size matches the
                // first branch and is consumed with no effect.
                if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {

                } else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {


                    ((HomeActivity) getActivity()).showHideMenu();
                }
            } catch (Exception e) {
                // Any exception, such as the host activity not being a HomeActivity, leaves the
                // fling unconsumed.
                return false;
            }
            return true;
        }

    }
}
