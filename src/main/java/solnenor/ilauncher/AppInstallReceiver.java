/*
 * Passes every broadcast it receives straight on to HomeActivity.receiveBroadCast, with the same
 * context and intent.
 */
package solnenor.ilauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppInstallReceiver extends BroadcastReceiver {
    public AppInstallReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {


        HomeActivity.receiveBroadCast(context, intent);

    }
}
