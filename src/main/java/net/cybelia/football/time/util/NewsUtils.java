/*
 * Fetches paged news lists for a category, team or player, and builds the channel list from an XML
 * resource. The three news methods differ only in their URL template: each fills it with an id and
 * a page number and passes it to getNews. getNews downloads the JSON through HttpUtils and maps it
 * onto NewsList with JsonUtils. getAllChannel walks R.xml.all_channel and turns each channel
 * element into a ChannelData whose attributes may name string resources that are resolved to their
 * text.
 */
package net.cybelia.football.time.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;

import net.cybelia.football.time.R;
import net.cybelia.football.time.data.ChannelData;
import net.cybelia.football.time.data.NewsList;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 说明：新闻数据相关的工具类
 *
 */
public class NewsUtils {

    /**
     * The first slot takes the category id and the second the page number; for example, id 1 and
     * page 2 give archives/1?page=2.
     */
    private static final String CATEGORY_NEWS_URL_FORMAT = "http://www.dongqiudi.com/archives/%s?page=%s";

    private static final String TEAM_NEWS_URL_FORMAT = "http://www.dongqiudi.com/data/team/archive?team=%s&page=%s";

    private static final String PLAYER_NEWS_URL_FORMAT = "https://www.dongqiudi.com/data/person/archive?person=%s&page=%s";

    /**
     * 获取频道下面的新闻列表
     * @param categoryId 频道ID
     * @param page 页码
     * @return
     */
    public static NewsList getNewsForCategory(String categoryId, int page){
        String url = String.format(CATEGORY_NEWS_URL_FORMAT, categoryId, page);
        return getNews(url);
    }

    /**
     * 获取球队相关的新闻
     * @param teamId 球队ID
     * @param page 页码
     * @return
     */
    public static NewsList getNewsForTeam(String teamId, int page){
        String url = String.format(TEAM_NEWS_URL_FORMAT, teamId, page);
        return getNews(url);
    }

    /**
     * 获取球员相关的新闻
     * @param playerId 球员ID
     * @param page 页码
     * @return
     */
    public static NewsList getNewsForPlayer(String playerId, int page){
        String url = String.format(PLAYER_NEWS_URL_FORMAT, playerId, page);
        return getNews(url);
    }

    /**
     * Returns null when getJson returns null or throws, or when JsonUtils cannot map the text onto
     * NewsList.
     */
    private static NewsList getNews(String url) {
        NewsList newsList = null;
        try {
            String json = HttpUtils.getJson(url);
            if(json != null){
                newsList = (NewsList) JsonUtils.getInstance().toObject(json, NewsList.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newsList;
    }

    /**
     * 获取所有的频道列表
     * @param context
     * @return
     */
    public static ArrayList<ChannelData> getAllChannel(Context context) {
        Resources resources = context.getResources();
        XmlResourceParser xrp = resources.getXml(R.xml.all_channel);
        ArrayList<ChannelData> channels = null;
        try {
            channels = new ArrayList<>();
            // The pull loop visits every event, and the next() call at the bottom advances past
            // non-matching events as well.
            while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (xrp.getEventType() == XmlResourceParser.START_TAG) {
                    // endsWith accepts any tag name that ends in channel, not only channel itself.
                    if (xrp.getName().endsWith("channel")) {
                        /**
                         * 如果是直接显示的文本就直接可以取到，如果是在value中的文本需要进行一次
                         * 转换
                         */
                        String name = xrp.getAttributeValue(null, "name");
                        // A name that matches a string resource is replaced by that resource's
                        // text; otherwise the literal attribute is kept, so name=foo with no
                        // string called foo stays foo.
                        int resName_id = resources.getIdentifier(name, "string", context.getPackageName());
                        if(resName_id != 0){
                            name = resources.getString(resName_id);
                        }

                        String category = xrp.getAttributeValue(null, "category");
                        // All-digit values are kept as plain ids and never looked up, while other
                        // values are resolved the same way as name; empty or missing values pass
                        // through unchanged.
                        if(!TextUtils.isEmpty(category) && !TextUtils.isDigitsOnly(category)){
                            resName_id = resources.getIdentifier(category, "string", context.getPackageName());
                            if(resName_id != 0){
                                category = resources.getString(resName_id);
                            }
                        }

                        String team = xrp.getAttributeValue(null, "team");
                        if(!TextUtils.isEmpty(team) && !TextUtils.isDigitsOnly(team)){
                            resName_id = resources.getIdentifier(team, "string", context.getPackageName());
                            if(resName_id != 0){
                                team = resources.getString(resName_id);
                            }
                        }

                        String player = xrp.getAttributeValue(null, "player");
                        if(!TextUtils.isEmpty(player) && !TextUtils.isDigitsOnly(player)){
                            resName_id = resources.getIdentifier(player, "string", context.getPackageName());
                            if(resName_id != 0){
                                player = resources.getString(resName_id);
                            }
                        }

                        String icon = xrp.getAttributeValue(null, "icon");
                        // The icon name becomes a drawable resource id, or 0 when no drawable has
                        // that name.
                        resName_id = context.getResources().getIdentifier(icon, "drawable", context.getPackageName());

                        channels.add(new ChannelData(name, category, team, player, resName_id));
                    }
                }
                xrp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the parser is closed whether or not parsing failed.
            xrp.close();
        }
        return channels;
    }

}
