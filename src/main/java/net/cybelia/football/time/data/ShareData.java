/*
 * Carries a share request between components as a Parcelable: the fields go out in writeToParcel
 * and come back through CREATOR and the private Parcel constructor. isEmpty lets a caller check
 * that the field its type needs is present.
 */
package net.cybelia.football.time.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * What to share: type 0 shares the text (with title and subject), type 1 the image file at path
 * (with subject).
 */
public class ShareData implements Parcelable {

    private int type;
    private String title;
    private String text;
    private String path;
    private String subject;

    public ShareData(int type, String title, String text, String path, String subject) {
        this.type = type;
        this.title = title;
        this.text = text;
        this.path = path;
        this.subject = subject;
    }

    private ShareData(Parcel in) {
        // Reads in the order writeToParcel writes: type, title, text, path, subject. Changing one
        // order without the other mixes the fields up.
        this(in.readInt(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getPath() {
        return path;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * True when there is nothing to send: no path for an image, else no text.
     */
    public boolean isEmpty() {
        // Any type other than 1 checks text. Type 1 with path "" is empty even when text is set,
        // and type 0 with text "hi" is not.
        return TextUtils.isEmpty(type == 1 ? path : text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(path);
        dest.writeString(subject);
    }

    public static final Creator<ShareData> CREATOR = new Creator<ShareData>() {

        @Override
        public ShareData createFromParcel(Parcel in) {
            return new ShareData(in);
        }

        @Override
        public ShareData[] newArray(int size) {
            return new ShareData[size];
        }
    };
}
