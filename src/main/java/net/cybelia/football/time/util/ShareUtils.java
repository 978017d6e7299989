/*
 * Reads the list of share targets from the R.xml.shares resource into ShareItem objects by walking
 * the pull-parser events. Each matching element's attributes become an id, a display name and an
 * icon string.
 */
package net.cybelia.football.time.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;

import net.cybelia.football.time.R;
import net.cybelia.football.time.data.ShareItem;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ShareUtils {

    public static ArrayList<ShareItem> getShares(Context context) {
        Resources res = context.getResources();
        XmlResourceParser xmlRes = res.getXml(R.xml.shares);
        ArrayList<ShareItem> shareItems = null;
        try {
            int eventType;
            String name;
            shareItems = new ArrayList<>();
            while ((eventType = xmlRes.getEventType()) != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    name = xmlRes.getName();
                    // A root tag named "shares" ends in "s", so it does not match and only the
                    // item elements are read.
                    if (name.endsWith("share")) {
                        ShareItem shareItem;
                        String id = xmlRes.getAttributeValue(null, "id");
                        // An id that is not all digits becomes 0.
                        int shareId = TextUtils.isDigitsOnly(id) ? Integer.parseInt(id) : 0;
                        String shareName = xmlRes.getAttributeValue(null, "name");
                        // The name attribute is looked up as a string resource name. When found,
                        // its text is used; otherwise the raw attribute stays.
                        int resId = res.getIdentifier(shareName, "string", context.getPackageName());
                        shareName = resId != 0 ? res.getString(resId) : shareName;
                        String shareIcon = xmlRes.getAttributeValue(null, "icon");
                        shareItem = new ShareItem(shareId, shareName, shareIcon);
                        shareItems.add(shareItem);
                    }
                }
                xmlRes.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            xmlRes.close();
        }
        return shareItems;
    }
}
