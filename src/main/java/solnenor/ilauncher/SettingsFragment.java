/*
 * Builds the launcher's settings screen: sound and vibration toggles backed by Settings, a blurred
 * copy of the chosen background, links to rate, share and browse more apps, and a horizontal list
 * of apps. onCreateView inflates the layout, stores the Context and loads the bold typeface, then
 * initialize binds every view, since initialize and the blur both depend on those fields. The app
 * list comes from Globals.splashAppList when the device is online, and otherwise from the JSON
 * string cached under "splash_json". Several click handlers cast the host to HomeActivity, so the
 * fragment must be shown inside that activity.
 */
package solnenor.ilauncher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solnenor.ilauncher.background.BackgroundSelection;
import solnenor.ilauncher.splash.adapter.AppListAdapterSplash;
import solnenor.ilauncher.splash.global.Globals;
import solnenor.ilauncher.splash.model.AppList;
import solnenor.ilauncher.splash.parser.AppListJSONParser;

/**
 * The view fields are filled in initialize and stay null until onCreateView has run.
 */
public class SettingsFragment extends Fragment {

	public ViewGroup rootView;
	public ImageView img_background;
	TextView titleLabel, soundLabel, vibrationLabel, animationLabel, changeBackgroundLabel;
	ToggleButton soundToggle, vibrateToggle;

	/**
	 * Set in onCreateView and used by createBitmapBlur to create the RenderScript context.
	 */
	Context context;
	Typeface typeface;

	RecyclerView appListView;
	private AppListJSONParser objAppListJSONParser;
	private AppListAdapterSplash objAppListAdapter;

	/**
	 * Must run after typeface and context are set, because it applies the typeface to the labels
	 * and changeImage may reach createBitmapBlur.
	 */
	private void initialize(ViewGroup rootViewGroup) {

		objAppListJSONParser = new AppListJSONParser();

		titleLabel = (TextView) rootViewGroup.findViewById(R.id.textViewTitle);
		soundLabel = (TextView) rootViewGroup.findViewById(R.id.textViewSound);
		vibrationLabel = (TextView) rootViewGroup
				.findViewById(R.id.textViewVibration);
		animationLabel = (TextView) rootViewGroup
				.findViewById(R.id.textViewAnimation);
		changeBackgroundLabel = (TextView) rootViewGroup
				.findViewById(R.id.textViewChangeBackground);
		appListView = (RecyclerView) rootViewGroup.findViewById(R.id.rvApplist);

		titleLabel.setTypeface(typeface);
		soundLabel.setTypeface(typeface);
		vibrationLabel.setTypeface(typeface);
		animationLabel.setTypeface(typeface);
		changeBackgroundLabel.setTypeface(typeface);

		soundToggle = (ToggleButton) rootViewGroup.findViewById(R.id.toggle_sound);
		vibrateToggle = (ToggleButton) rootViewGroup.findViewById(R.id.toggle_vibrate);

        img_background = (ImageView) rootViewGroup.findViewById(R.id.img_background);
        // img_background is assigned on the line above, and changeImage needs it to display the
        // result.
        changeImage();

		// The checked state is set before the listener is attached, so loading the saved value
		// does not trigger a write back to Settings.
		if (Settings.getSound(getActivity())){
			soundToggle.setChecked(true);
		}
		else{
			soundToggle.setChecked(false);
		}
		
		// Each flip is saved at once through a commit, so the value survives the fragment being
		// destroyed.
		soundToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					Settings.setSound(isChecked, getActivity());
				}
				else{
					Settings.setSound(isChecked, getActivity());
				}
			}
		});
		
		if (Settings.getVibrate(getActivity())){
			vibrateToggle.setChecked(true);
		}
		else{
			vibrateToggle.setChecked(false);
		}
		
		vibrateToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					Settings.setVibrate(isChecked, getActivity());
				}
				else{
					Settings.setVibrate(isChecked, getActivity());
				}
			}
		});


		// overridePendingTransition has to follow startActivity to apply to that transition; the
		// cast throws ClassCastException if the host is not HomeActivity.
		changeBackgroundLabel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().startActivity(new Intent(getActivity(), BackgroundSelection.class));
				getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
				((HomeActivity)getActivity()).showFbFullAd();
			}
		});
		
		rootViewGroup.findViewById(R.id.rateBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                final String appPackageName = getActivity().getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
			}
		});
		
		rootViewGroup.findViewById(R.id.moreBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.accountLink)));
				} catch (ActivityNotFoundException anfe){
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.accountLink.replace("market://", "https://play.google.com/store/"))));
				}
			}
		});
		
		rootViewGroup.findViewById(R.id.shareBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				share();
			}
		});

		rootViewGroup.findViewById(R.id.view_pager_setting).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				((HomeActivity) getActivity()).setViewPaggerStyle();
			}
		});
		
		// The layout manager is set before any adapter is attached in the branches below.
		setRecyclerviewLayout();

		// Online with a non-empty cached list, that list is shown; online with none,
		// Globals.splashAppList is replaced by an empty list and shown empty; offline, the cached
		// JSON is parsed instead.
		if (Globals.CheckNet(getActivity())) {
			if (Globals.splashAppList != null && Globals.splashAppList.size() > 0) {
				setRecyclerView(Globals.splashAppList);
			} else {
				Globals.splashAppList = new ArrayList<AppList>();
				setRecyclerView(Globals.splashAppList);
			}
		} else {
			showMoreApps();
		}
	}
	
	/**
	 * Each call builds a new adapter that replaces any earlier one and makes the list visible.
	 */
	private void setRecyclerView(ArrayList<AppList> arrAppList) {
		appListView.setVisibility(View.VISIBLE);
		objAppListAdapter = new AppListAdapterSplash(getContext(), arrAppList);
		appListView.setAdapter(objAppListAdapter);
	}

	private void setRecyclerviewLayout() {
		appListView.setHasFixedSize(true);
		// A span count of 1 with HORIZONTAL orientation gives a single row that scrolls sideways.
		GridLayoutManager objGridLayoutManager = new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false);
		appListView.setLayoutManager(objGridLayoutManager);
	}
	
	private void share()
	{
		// The banner is written as PNG to a fixed file name in the external cache, so each share
		// overwrites the previous file; the quality of 100 has no effect because PNG is lossless.
		Bitmap image = BitmapFactory.decodeResource(getResources(), R.mipmap.banner);
		File file = new File(getActivity().getExternalCacheDir()+"/imag11e.png");
		try {
		FileOutputStream fos = new FileOutputStream(file);
		image.compress(Bitmap.CompressFormat.PNG, 100, fos);
		fos.flush();
		fos.close();
		} catch (Exception e) { throw new RuntimeException(e);}
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+getActivity().getPackageName());		
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		startActivity(Intent.createChooser(share, "Share Image using"));
	}

	/**
	 * Reads the cached response, and only when "status" is true updates the global links and shows
	 * the apps from "data".
	 */
	private void showMoreApps() {
		String response = Globals.getPrefString(getContext(), "splash_json");
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject jObject = new JSONObject(response);
				// getBoolean throws JSONException when "status" is missing or not a boolean, which
				// the catch below handles, so nothing is shown.
				boolean stausCheck = jObject.getBoolean("status");
				if (stausCheck) {

					if (jObject.optString("ac_link") != null) {

						// optString returns "" for a missing key, so this check keeps the existing
						// Globals value instead of blanking it.
						if (!TextUtils.isEmpty(jObject.optString("ac_link"))) {

							Globals.accountLink = jObject.optString("ac_link");
						}

					}

					if (jObject.optString("privacy_link") != null) {

						if (!TextUtils.isEmpty(jObject.optString("privacy_link"))) {

							Globals.privacyPolicy = jObject.optString("privacy_link");
						}

					}
					// getJSONArray throws when "data" is missing or not an array; an empty array
					// leaves the list as it was.
					JSONArray jArray = jObject.getJSONArray("data");
					if (jArray != null && jArray.length() != 0) {

						ArrayList<AppList> arrAppList = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jArray);
						
						setRecyclerView(arrAppList);
						
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Blurs into a new output bitmap, then copies those pixels back into the input, so the
	 * caller's own bitmap is changed and returned; on NoClassDefFoundError from the blur script or
	 * any other exception, the input is returned after the error is printed.
	 */
	private Bitmap createBitmapBlur(Bitmap image, float blurValue) {
		Bitmap outputBitmap = null;
		try {
			outputBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
			try {
				RenderScript rs = RenderScript.create(context);
				Allocation input = Allocation.createFromBitmap(rs, image);
				Allocation output = Allocation.createFromBitmap(rs, outputBitmap);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					try {
						ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
						script.setInput(input);
						script.setRadius(blurValue);
						script.forEach(output);
					} catch (NoClassDefFoundError e) {
						e.printStackTrace();
						return image;
					}
				}
				// Copying back overwrites the source pixels, which is why the result is image and
				// not outputBitmap.
				output.copyTo(image);
				rs.destroy();
			} catch (NoClassDefFoundError e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return image;
	}

	/**
	 * With no stored path, it loads using the true flag and wp_1; with a path, it tries the false
	 * flag first, retries with true if that returns null, and blurs only a bitmap loaded on the
	 * first try.
	 */
	public void changeImage() {

		solnenor.ilauncher.background.Utils utils = new solnenor.ilauncher.background.Utils(getActivity());

		String imagePath = Settings.getBackgroundImagePath(getActivity());

		Bitmap bmpEffectBg = null;

		if (imagePath == null) {

			bmpEffectBg = utils.loadImageFromStorage(imagePath, true, R.drawable.wp_1);
		} else {
			bmpEffectBg = utils.loadImageFromStorage(imagePath, false, R.drawable.wp_1);
			if (bmpEffectBg == null) {
				bmpEffectBg = utils.loadImageFromStorage(imagePath, true, R.drawable.wp_1);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				// A radius of 24 is within the 25 that ScriptIntrinsicBlur accepts at most.
				bmpEffectBg = createBitmapBlur(bmpEffectBg, 24f);
			}
		}

		img_background.setImageBitmap(bmpEffectBg);

	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = (ViewGroup)inflater.inflate(R.layout.fragment_settings, container, false);	
		context = getActivity();
		
		// Typeface
		typeface = Typeface.createFromAsset(getActivity().getAssets(), "bold-font.ttf");
		
		// Called last, after context and typeface are set, because initialize uses both.
		initialize(rootView);
		return rootView;
	}
}
