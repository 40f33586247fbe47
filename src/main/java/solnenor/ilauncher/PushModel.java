/*
 * Carries the fields of a push message between components as a Parcelable: its type, title and
 * message, button texts and actions, campaign ids, links, image size and priority. Within this
 * code, instances are rebuilt only from a Parcel through CREATOR. writeToParcel writes the fields
 * in exactly the order the private constructor reads them. Only action and custom can be read or
 * changed through methods.
 */
package solnenor.ilauncher;

import android.os.Parcel;
import android.os.Parcelable;

public class PushModel implements Parcelable {

    /**
     * Values that a message's type may hold; here the type field is set only from a Parcel.
     */
    public static final String TYPE_POPUP = "Popup_Normal";

    public static final String TYPE_NOTIFICATION = "Notification";

    public static final String TYPE_POPUP_UNLOCK = "Popup_Screen_Unlock";

    private String positiveAction;

    private String negativeAction;

    private String title;

    private String type;

    private String message;

    private String positiveText;

    private String negativeText;

    private String campaignId;

    private String targetCampaignId;

    private String timestamp;

    private boolean custom = false;

    private String action;

    private String url1;

    private String url2;

    private String imageUrl;

    private int imageWidth;

    private int imageHeight;

    private int priority;

    /**
     * Required by Parcelable: the framework calls createFromParcel to rebuild a model and newArray
     * to create typed arrays.
     */
    public static final Creator<PushModel> CREATOR = new Creator<PushModel>() {
        @Override
        public PushModel createFromParcel(Parcel in) {
            return new PushModel(in);
        }

        @Override
        public PushModel[] newArray(int size) {
            return new PushModel[size];
        }
    };

    /**
     * The reads must follow writeToParcel's order exactly, because a Parcel holds no field names;
     * adding or moving a field means changing both methods together, or every later value lands in
     * the wrong field.
     */
    private PushModel(Parcel in) {
        positiveAction = in.readString();
        negativeAction = in.readString();
        title = in.readString();
        type = in.readString();
        message = in.readString();
        positiveText = in.readString();
        negativeText = in.readString();
        campaignId = in.readString();
        targetCampaignId = in.readString();
        timestamp = in.readString();
        // The Parcel stores the boolean as an int: 1 means true and any other value false.
        custom = in.readInt() == 1;
        action = in.readString();
        url1 = in.readString();
        url2 = in.readString();
        imageUrl = in.readString();
        imageWidth = in.readInt();
        imageHeight = in.readInt();
        priority = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    public String getAction() {
        return action;
    }

    public boolean isCustom() {
        return custom;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(positiveAction);
        dest.writeString(negativeAction);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(message);
        dest.writeString(positiveText);
        dest.writeString(negativeText);
        dest.writeString(campaignId);
        dest.writeString(targetCampaignId);
        dest.writeString(timestamp);
        // Written as 1 or 0 to match the int that the constructor reads.
        dest.writeInt(isCustom() ? 1 : 0);
        dest.writeString(action);
        dest.writeString(url1);
        dest.writeString(url2);
        dest.writeString(imageUrl);
        dest.writeInt(imageWidth);
        dest.writeInt(imageHeight);
        dest.writeInt(priority);
    }
}
