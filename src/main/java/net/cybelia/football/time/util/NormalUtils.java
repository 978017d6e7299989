package net.cybelia.football.time.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.onlineconfig.OnlineConfigAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import net.cybelia.football.time.R;
import net.cybelia.football.time.activity.BaseActivity;
import net.cybelia.football.time.content.MyFileProvider;
import net.cybelia.football.time.data.ItemData;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Small helpers shared by the screens.
 */
public class NormalUtils {

    private static final String ARTICLE_URL_FORMAT = "https://m.dongqiudi.com/article/%d.html";

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Opens the store page of packageName; toasts when no store app is there.
     */
    public static void installAppOnMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            BaseActivity.toast(context, R.string.open_failure);
        }
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionName : null;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    /**
     * The online config value of key, or defValue when it is empty.
     */
    public static String getConfigParams(Context context, String key, String defValue) {
        String value = OnlineConfigAgent.getInstance().getConfigParams(context, key);
        return TextUtils.isEmpty(value) ? defValue : value;
    }

    /**
     * The mobile article page of a news id, e.g. https://m.dongqiudi.com/article/123.html.
     */
    public static String getArticleUrl(long id) {
        return String.format(ARTICLE_URL_FORMAT, id);
    }

    /**
     * Reads the item tags of an option XML: id and icon are resource references, name is text.
     */
    public static ArrayList<ItemData> getItems(Context context, int xmlId) {
        ArrayList<ItemData> items = new ArrayList<>();
        XmlResourceParser parser = context.getResources().getXml(xmlId);
        try {
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    items.add(new ItemData(parser.getAttributeResourceValue(null, "id", 0),
                            parser.getAttributeValue(null, "name"),
                            parser.getAttributeResourceValue(null, "icon", 0)));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
        return items;
    }

    /**
     * Whether remote images should be loaded: only with a network.
     */
    public static boolean displayImage(Context context) {
        return NetworkUtils.isConnected(context);
    }

    /**
     * A content URI for file, served by MyFileProvider.
     */
    public static Uri fromFile(Context context, File file) {
        return MyFileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
