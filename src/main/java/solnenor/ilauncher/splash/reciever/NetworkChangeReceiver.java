/*
 * Forwards every broadcast it receives to the HomeActivity or ExitActivity it was built with, by
 * calling that activity's setNetworkdetail. The intent and the callback's own context are ignored.
 */
package solnenor.ilauncher.splash.reciever;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import solnenor.ilauncher.HomeActivity;
import solnenor.ilauncher.splash.ExitActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {
    Context context;

    /**
     * With this constructor the stored context stays null, so both instanceof checks fail and
     * onReceive does nothing.
     */
    public NetworkChangeReceiver(){

    }

    public NetworkChangeReceiver(Context context){
        this.context = context;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        if (this.context instanceof HomeActivity){
            ((HomeActivity)this.context).setNetworkdetail();
        }else if (this.context instanceof ExitActivity){
            ((ExitActivity)this.context).setNetworkdetail();
        }


    }

}
