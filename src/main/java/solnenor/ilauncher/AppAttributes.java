/*
 * Builds two fixed lists of launcher entries, appsA and appsB, from hard-coded package names,
 * bundled drawables, labels and enabled flags. The constructor fills both, so they are ready as
 * soon as an instance exists. Each list keeps the order of its add calls. Entries built here take
 * appCodes[0] as their first value, except Play and Internet, which pass their own number in both
 * of the first two slots. randInt is a separate helper that picks a number in a closed range.
 */
package solnenor.ilauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Random;

public class AppAttributes {

    public ArrayList<AppDetail> appsA;
    public ArrayList<AppDetail> appsB;
    public ArrayList<AppDetail> appsC;
    private Context context;
    private Intent cameraIntent;

    /**
     * Only the first element is read in this class, as the first AppDetail argument of most
     * entries.
     */
    int[] appCodes = {859256631, 232, 3, 23, 233, 4, 34, 3, 32, 53, 543, 54, 35, 435, 435, 435, 435, 435, 345, 345, 34, 534, 5, 3423, 4234, 4};

    /**
     * Needs a context whose resources hold the drawables named below; getDrawable runs once per
     * entry, so every icon is loaded during construction.
     */
    public AppAttributes(Context context){
        this.context = context;
        getAppListFirstFrag();
        getAppListSecFrag();
    }

    /**
     * Recreates appsA on each call, so calling it again replaces the list instead of adding
     * duplicates.
     */
    public void getAppListFirstFrag(){
        appsA = new ArrayList<>();

        AppDetail appDetail;

        appDetail = new AppDetail(appCodes[0],0,0,"com.google.android.apps.messaging", context.getResources().getDrawable(R.drawable.sms),"Messages",true);
        appsA.add(appDetail);

        appDetail = new AppDetail(appCodes[0],0,0,"solnenor.colouringlight", context.getResources().getDrawable(R.drawable.colourflashlight),"Colouring",false);
        appsA.add(appDetail);

        appDetail = new AppDetail(appCodes[0],0,0,"com.android.settings", context.getResources().getDrawable(R.drawable.settings),"Settings",true);
        // Settings gets an intent of its own, the system settings action. Apart from Camera, the
        // other entries in this class keep intent null.
        appDetail.intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        appsA.add(appDetail);

        appDetail = new AppDetail(-301958144,-301958144,0,"com.android.vending", context.getResources().getDrawable(R.drawable.store),"Play",true);
        appsA.add(appDetail);

        appDetail = new AppDetail(appCodes[0],0,0,"com.facebook.katana", context.getResources().getDrawable(R.drawable.facebook),"Facebook",false);
        appsA.add(appDetail);

        appDetail = new AppDetail(-301973829,-301973829,0,"com.android.chrome", context.getResources().getDrawable(R.drawable.browser),"Internet",true);
        appsA.add(appDetail);

        appDetail = new AppDetail(appCodes[0],0,0,"solnenor.flashalert", context.getResources().getDrawable(R.drawable.flashalert),"Flash Alert",false);
        appsA.add(appDetail);

        appDetail = new AppDetail(appCodes[0],0,0,"com.whatsapp", context.getResources().getDrawable(R.drawable.whatsapp),"Whatsapp",false);
        appsA.add(appDetail);

        appDetail = new AppDetail(appCodes[0],0,0,"com.google.android.talk", context.getResources().getDrawable(R.drawable.hangouts),"Hangouts",true);
        appsA.add(appDetail);

        appDetail = new AppDetail(appCodes[0],0,0,"com.google.android.apps.photos", context.getResources().getDrawable(R.drawable.photo),"Album",true);
        appsA.add(appDetail);

        appDetail = new AppDetail(appCodes[0],0,0,"com.google.android.GoogleCamera", context.getResources().getDrawable(R.drawable.camera),"Camera",true);
        // resolveActivity returns null when no activity handles image capture; the null then fails
        // on res.activityInfo and the inner catch logs it, so the Camera entry is still added.
        try{
            cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try
            {
                ResolveInfo res = context.getPackageManager().resolveActivity(cameraIntent, 0);
                Intent launchIntent = new Intent();
                launchIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                launchIntent.setAction(Intent.ACTION_MAIN);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        // The entry gets the plain capture intent built first, whether or not resolving the camera
        // activity succeeded.
        appDetail.intent = cameraIntent;
        appsA.add(appDetail);

    }

    /**
     * Like the first list, this starts from a new ArrayList, so repeat calls give ten entries, not
     * twenty.
     */
    public void getAppListSecFrag(){

        appsB = new ArrayList<>();
        AppDetail appDetail;

        appDetail = new AppDetail(appCodes[0],0,0,"solnenor.funnyvideostatus", context.getResources().getDrawable(R.drawable.funnyvideo),"Funny Video",false);
        appsB.add(appDetail);

        appDetail = new AppDetail(appCodes[0],0,0,"com.google.android.music", context.getResources().getDrawable(R.drawable.music),"Music",true);
        appsB.add(appDetail);

        appDetail = new AppDetail(appCodes[0],0,0,"solnenor.voicenotes", context.getResources().getDrawable(R.drawable.voicenote),"Voice Notes",false);
        appsB.add(appDetail);

        appDetail = new AppDetail(appCodes[0],0,0,"gameplay.dev.snakesandladder", context.getResources().getDrawable(R.drawable.snakladder),"Snak & Ladder",false);
        appsB.add(appDetail);

        appDetail = new AppDetail(appCodes[0],0,0,"com.google.android.gm", context.getResources().getDrawable(R.drawable.mail),"Mail",true);
        appsB.add(appDetail);

        appDetail = new AppDetail(appCodes[0],0,0,"com.google.android.youtube", context.getResources().getDrawable(R.drawable.youtube),"Youtube",true);
        appsB.add(appDetail);

        appDetail = new AppDetail(appCodes[0],0,0,"com.google.android.apps.docs", context.getResources().getDrawable(R.drawable.drive),"Drive",true);
        appsB.add(appDetail);

        appDetail = new AppDetail(appCodes[0],0,0,"gameplay.dev.nxtludo", context.getResources().getDrawable(R.drawable.ludoplay),"Ludo Play",true);
        appsB.add(appDetail);

        appDetail = new AppDetail(appCodes[0],0,0,"com.google.android.apps.maps", context.getResources().getDrawable(R.drawable.maps),"Maps",true);
        appsB.add(appDetail);

        appDetail = new AppDetail(appCodes[0],0,0,"com.android.providers.downloads.ui", context.getResources().getDrawable(R.drawable.downloads),"Downloads",false);
        appsB.add(appDetail);

    }


    /**
     * Returns a value from min to max, both included: for min 2 and max 5, nextInt(4) gives 0 to 3
     * and adding 2 gives 2 to 5. max must not be below min, since nextInt rejects a bound of zero
     * or less.
     */
    public int randInt(int min, int max) {

        // NOTE: Usually this should be a field rather than a method
        // variable so that it is not re-seeded every call.
        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        int randomNum = rand.nextInt((max - min) + 1) + min;

        return randomNum;
    }

}
