/*
 * Shows a half-screen bottom sheet of quick controls: shortcuts to the camera, a calculator, a
 * store link and an exit screen, plus toggles for airplane mode, Wi-Fi, Bluetooth, low brightness
 * and rotation lock, and a brightness slider. onCreateDialog builds the dialog, binds the icon and
 * slider fields, and calls updateUI to set each icon from the current system state. Each toggle
 * click runs in the same order: read the state with an is...Mode method, call the matching
 * toggle...Mode method, then read the state again and pick the icon. The views are shared fields,
 * so updateUI needs onCreateDialog to have bound them first.
 */
package solnenor.ilauncher.dialogfragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import solnenor.ilauncher.HomeActivity;
import solnenor.ilauncher.R;
import solnenor.ilauncher.splash.ExitActivity;
import solnenor.ilauncher.splash.global.Globals;

public class BottomDialogFragment extends DialogFragment {
    /**
     * Bound in onCreateDialog; toggleBrightMode moves it to match the brightness it writes.
     */
    SeekBar brightSeekBar;
    /**
     * Looked up from the dialog_bottom_sheet layout in onCreateDialog and null before then.
     */
    ImageView cameraIcon, calculatorIcon, playStoreIcon, exitIcon, airplaneModeIcon, wifiIcon, bluetoothIcon, brightnessIcon, rotationIcon;

    @SuppressLint("NewApi")
    public boolean isAirplaneMode() {
        // A missing key reads as 0, so it counts as off; only a stored 1 means airplane mode is
        // on.
        return Settings.System.getInt(getContext().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;

    }

    @SuppressLint("NewApi")
    public boolean isBluetoothMode() {
        // Without Bluetooth hardware there is no default adapter, and Bluetooth reads as off.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    @SuppressLint("NewApi")
    public boolean isBrightMode() {
        // True when the stored brightness is at most 10, the low level that toggleBrightMode
        // writes. A missing key reads as 0 and so counts as dim.
        return Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0) <= 10;
    }

    @SuppressLint("NewApi")
    public boolean isRotateMode() {
        // True when auto-rotation is off: any value but 1, including a missing key read as 0,
        // means the screen is locked.
        return Settings.System.getInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 1;
    }

    @SuppressLint("NewApi")
    public boolean isWifiMode() {
        boolean wifiState;
        // Below API 17 the Wi-Fi flag is read from Settings.System, and from API 17 on from
        // Settings.Global. In both cases 0 or a missing key means off and any other value means
        // on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (Settings.System.getInt(getActivity().getContentResolver(),
                    Settings.System.WIFI_ON, 0) == 0) {
                wifiState = false;
            } else {
                wifiState = true;
            }
        } else {
            if (Settings.Global.getInt(getActivity().getContentResolver(), Settings.Global.WIFI_ON, 0) == 0) {
                wifiState = false;
            } else {
                wifiState = true;
            }
        }
        return wifiState;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.dialog_bottom_sheet, null);

        final Dialog mBottomSheetDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Half the display height in pixels, by integer division: 1920 gives 960, and 1081 gives
        // 540.
        int height = (displayMetrics.heightPixels / 2);

        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.setCanceledOnTouchOutside(true);

        // Full width and half height, pinned to the bottom edge of the screen.
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);

        // These lookups find views because setContentView has already attached the inflated layout
        // to the dialog.
        cameraIcon = mBottomSheetDialog.findViewById(R.id.camera);
        calculatorIcon = mBottomSheetDialog.findViewById(R.id.calculator);
        playStoreIcon = mBottomSheetDialog.findViewById(R.id.playstore);
        exitIcon = mBottomSheetDialog.findViewById(R.id.exit);

        airplaneModeIcon = mBottomSheetDialog.findViewById(R.id.flightmode);
        wifiIcon = mBottomSheetDialog.findViewById(R.id.wifi);
        bluetoothIcon = mBottomSheetDialog.findViewById(R.id.bluetooth);
        brightnessIcon = mBottomSheetDialog.findViewById(R.id.autobrightness);
        rotationIcon = mBottomSheetDialog.findViewById(R.id.rotation);
        brightSeekBar = mBottomSheetDialog.findViewById(R.id.brightSeek);

        // Runs only after every field above is bound, since updateUI uses each icon and the
        // slider.
        updateUI();

        cameraIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts an image capture with no output location and no result callback, then
                // calls showloadadmob. The cast needs the host activity to be a HomeActivity.
                getActivity().startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
                ((HomeActivity) getActivity()).showloadadmob();
            }
        });
        playStoreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(Globals.accountLink)));

                } catch (ActivityNotFoundException anfe) {
                    // Without a store app, the same link opens as a web page.
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(Globals.accountLink.replace("market://", "https://play.google.com/store/"))));
                }
            }
        });
        exitIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens ExitActivity, then calls showFbFullAd on the host, which again must be a
                // HomeActivity.
                getActivity().startActivity(new Intent(getActivity(), ExitActivity.class));
                ((HomeActivity) getActivity()).showFbFullAd();
            }
        });
        calculatorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Launch the first installed package whose name contains "calcul"
                ArrayList<HashMap<String, Object>> calculatorApps = new ArrayList<>();
                final PackageManager pacman = getActivity().getPackageManager();
                // Scans every installed package and keeps those whose lowercased package name
                // contains the text. For example, a.calculator and b.Calculus both match, and
                // whichever is listed first is launched. A label is loaded for each match, but
                // only the first match's package name is used.
                List<PackageInfo> packList = pacman.getInstalledPackages(0);
                for (int i = 0; i < packList.size(); i++) {
                    PackageInfo packInfo = packList.get(i);
                    if (packInfo.packageName.toString().toLowerCase().contains("calcul")) {
                        HashMap<String, Object> values = new HashMap<String, Object>();
                        values.put("appName", packInfo.applicationInfo.loadLabel(pacman));
                        values.put("packageName", packInfo.packageName);
                        calculatorApps.add(values);
                    }
                }
                // With no match nothing is launched, but showloadadmob still runs.
                if (calculatorApps.size() >= 1) {

                    // Any exception from resolving or starting the launch intent is printed and
                    // swallowed, so the click goes on to showloadadmob.
                    try {
                        Intent appIntent = pacman.getLaunchIntentForPackage((String) calculatorApps.get(0).get("packageName"));
                        if (view != null) {
                            getActivity().startActivity(appIntent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ((HomeActivity) getActivity()).showloadadmob();
            }
        });
        airplaneModeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current state picks the action argument, 0 to turn off and 1 to turn on, but
                // toggleAirplaneMode decides from the setting itself. From API 17 the toggle only
                // opens the settings screen, so the re-read below runs before the user has changed
                // anything there.
                boolean isEnabled = isAirplaneMode();
                if (isEnabled) {
                    toggleAirplaneMode(0, isEnabled);
                } else {
                    toggleAirplaneMode(1, isEnabled);
                }

                if (isAirplaneMode()) {
                    airplaneModeIcon.setImageResource(R.drawable.flightmode_white);
                } else {
                    airplaneModeIcon.setImageResource(R.drawable.flightmode_black);
                }

            }
        });
        wifiIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same read, toggle and re-read order as airplane mode. setWifiEnabled returns
                // before the radio has switched, so the re-read may still see the previous value.
                boolean isEnabled = isWifiMode();
                if (isEnabled) {
                    toggleWifiMode(0, isEnabled);
                } else {
                    toggleWifiMode(1, isEnabled);
                }

                if (isWifiMode()) {
                    wifiIcon.setImageResource(R.drawable.wifi_white);
                } else {
                    wifiIcon.setImageResource(R.drawable.wifi_black);
                }

            }
        });
        bluetoothIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BluetoothAdapter.enable and disable also return before the radio changes state,
                // so the icon chosen by the re-read can lag behind.
                boolean isEnabled = isBluetoothMode();
                if (isEnabled) {
                    toggleBluetoothMode(0, isEnabled);
                } else {
                    toggleBluetoothMode(1, isEnabled);
                }

                if (isBluetoothMode()) {
                    bluetoothIcon.setImageResource(R.drawable.bluetooth_black);
                } else {
                    bluetoothIcon.setImageResource(R.drawable.bluetooth_white);
                }


            }
        });
        brightnessIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dim means a stored brightness of at most 10. The toggle switches between 10 and
                // 255 and moves the slider, which writes the same value again through
                // onProgressChanged.
                boolean isEnabled = isBrightMode();
                if (isEnabled) {
                    toggleBrightMode(0, isEnabled);
                } else {
                    toggleBrightMode(1, isEnabled);
                }

                if (isBrightMode()) {
                    brightnessIcon.setImageResource(R.drawable.moon_white);
                } else {
                    brightnessIcon.setImageResource(R.drawable.moon_black);
                }


            }
        });
        rotationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isRotateMode is true when rotation is locked, so a locked screen passes 0.
                // toggleRotateMode flips the setting whatever the arguments are.
                boolean isEnabled = isRotateMode();
                if (isEnabled) {
                    toggleRotateMode(0, isEnabled);
                } else {
                    toggleRotateMode(1, isEnabled);
                }

                if (isRotateMode()) {
                    rotationIcon.setImageResource(R.drawable.unlocker_white);
                } else {
                    rotationIcon.setImageResource(R.drawable.unlocker_black);
                }

            }
        });
        brightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Writes every progress change straight to the system brightness, including
                // changes made by setProgress, since fromUser is not checked. The stored value is
                // the raw progress, within the range the layout gives the slider.
                Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mBottomSheetDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Back dismisses the fragment itself, not just the dialog, so the fragment manager
                // removes it as well. Every other key returns false and goes on to the dialog's
                // default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    BottomDialogFragment.this.dismiss();
                    handled = true;
                }
                return handled;

            }
        });
        mBottomSheetDialog.show();
        return mBottomSheetDialog;
    }

    /**
     * The action and enable arguments are not read. Below API 17 the current setting alone decides
     * the new value, as in the other toggle methods.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void toggleAirplaneMode(int action, boolean enable) {
        // From API 17 the setting lives in Settings.Global, which apps may not write, so the user
        // switches it on the system's airplane mode screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
            return;
        }

        // Below API 17 the System key is writable, so the value is flipped in place: 1 becomes 0
        // and anything else becomes 1. The value before the flip is logged.
        Log.e("airplane", "" + Settings.System.getInt(getContext().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0));
        if (Settings.System.getInt(getContext().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1) {
            Settings.System.putInt(getContext().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
        } else {
            Settings.System.putInt(getContext().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
        }
    }

    /**
     * Flips the adapter from its own current state and does nothing on a device without one.
     * Neither argument is read.
     */
    @SuppressLint("NewApi")
    public void toggleBluetoothMode(int action, boolean enable) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null)
            return;
        if (bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.disable();
        } else {
            bluetoothAdapter.enable();
        }
    }

    /**
     * Alternates between two fixed levels: a stored value above 10 drops to 10, and anything else,
     * including a missing key read as 0, rises to 255. For example, 128 becomes 10, and a second
     * call turns 10 into 255. The null checks let this run before onCreateDialog has bound the
     * slider.
     */
    public void toggleBrightMode(int action, boolean enable) {
        if (Settings.System.getInt(getContext().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 0) > 10) {
            Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 10);
            if (brightSeekBar != null)
                brightSeekBar.setProgress(10);
        } else {
            Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
            if (brightSeekBar != null)
                brightSeekBar.setProgress(255);
        }
    }

    @SuppressLint("NewApi")
    public void toggleRotateMode(int action, boolean enable) {
        // Flips auto-rotation: 1 becomes 0, and any other value, including a missing key, becomes
        // 1. Neither argument is read.
        if (Settings.System.getInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1)
            Settings.System.putInt(getContext().getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, 0);
        else
            Settings.System.putInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);

    }

    @SuppressLint("NewApi")
    public void toggleWifiMode(int action, boolean enable) {
        // Decides from WifiManager's own enabled flag, not from the setting that isWifiMode reads.
        // Neither argument is read.
        WifiManager wifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);

        } else {
            wifiManager.setWifiEnabled(true);

        }
    }

    public void updateUI() {
        // A missing brightness key gives the slider 50, while isBrightMode reads the same missing
        // key as 0. During onCreateDialog this runs before the slider's listener is attached, so
        // this first setProgress does not write the value back to settings.
        brightSeekBar.setProgress(Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 50));
        if (isAirplaneMode()) {
            airplaneModeIcon.setImageResource(R.drawable.flightmode_white);
        } else {
            airplaneModeIcon.setImageResource(R.drawable.flightmode_black);
        }

        if (isWifiMode()) {
            wifiIcon.setImageResource(R.drawable.wifi_white);
        } else {
            wifiIcon.setImageResource(R.drawable.wifi_black);
        }

        if (isBluetoothMode()) {
            bluetoothIcon.setImageResource(R.drawable.bluetooth_white);
        } else {
            bluetoothIcon.setImageResource(R.drawable.bluetooth_black);
        }

        if (isBrightMode()) {
            brightnessIcon.setImageResource(R.drawable.moon_white);
        } else {
            brightnessIcon.setImageResource(R.drawable.moon_black);
        }

        // White marks a locked screen, since isRotateMode is true when auto-rotation is off.
        if (isRotateMode()) {
            rotationIcon.setImageResource(R.drawable.unlocker_white);
        } else {
            rotationIcon.setImageResource(R.drawable.unlocker_black);
        }
    }
}
