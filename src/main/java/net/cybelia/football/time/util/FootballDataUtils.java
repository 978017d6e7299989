/*
 * Fetches football match lists, fixtures and standings over the network and turns them into app
 * data objects. The public getMatchesByDate overloads turn a Calendar, a year/month/day triple or
 * a date string into one private method. That method builds the request URL, downloads JSON
 * through HttpUtils and converts each entry with JsonUtils and Match.toMatchData. getSchedules and
 * getTop instead parse HTML tables with class daTb01 using htmlparser, reading the th and td cells
 * row by row. The fetching methods log parse and network failures and return null or what was
 * collected so far.
 */
package net.cybelia.football.time.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cybelia.football.time.R;
import net.cybelia.football.time.data.Match;
import net.cybelia.football.time.data.MatchData;
import net.cybelia.football.time.data.ScheduleData;

import org.htmlparser.Node;
import org.htmlparser.Parser;
import org.htmlparser.filters.AndFilter;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.filters.OrFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 说明：足球数据工具类
 *
 */
public class FootballDataUtils {

    /**
     * The first %s takes the date and the second the scroll count: 0 for today, 1 for any other
     * date.
     */
    private static final String MATCH_URL_FORMAT = "https://www.dongqiudi.com/mobile/match/fetch_new?tab=63&date=%s&scroll_times=%s&tz=-8";

    /**
     * Scroll count sent for every date the caller passes in explicitly.
     */
    private static final int DAY_SCROLL_TIME = 1;

    /**
     * Scroll count sent only by getTodayMatches.
     */
    private static final int TODAY_SCROLL_TIME = 0;

    /**
     * 获取今天比赛的数据
     * @param context
     * @return
     */
    public static Map<String,List<MatchData>> getTodayMatches(Context context){
        // Calendar.getInstance uses the device's default time zone, which decides what day counts
        // as today.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        return getMatchesByDate(context, calendar, TODAY_SCROLL_TIME);
    }

    /**
     * 根据时间获取比赛的数据
     * @param context
     * @param calendar
     * @return
     */
    public static Map<String,List<MatchData>> getMatchesByDate(Context context, Calendar calendar){
        return getMatchesByDate(context, calendar, DAY_SCROLL_TIME);
    }

    /**
     * 根据时间获取比赛的数据
     * @param context
     * @param year
     * @param month
     * @param day
     * @return
     */
    public static Map<String,List<MatchData>> getMatchesByDate(Context context, int year, int month, int day){
        return getMatchesByDate(context, year, month, day, DAY_SCROLL_TIME);
    }

    /**
     * 根据日期获取比赛的数据
     * @param context
     * @param date
     * @return
     */
    public static Map<String,List<MatchData>> getMatchesByDate(Context context, String date){
        return getMatchesByDate(context, date, DAY_SCROLL_TIME);
    }

    /**
     * 获取指定时间的比赛数据
     * @param context
     * @param calendar
     * @param scrollTimes
     * @return
     */
    private static Map<String, List<MatchData>> getMatchesByDate(Context context, Calendar calendar, int scrollTimes) {
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 makes January 1; for example, 5 March 2018
        // gives year 2018, month 3, day 5.
        int month = calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        return getMatchesByDate(context, year, month, day, scrollTimes);
    }

    /**
     * 获取指定时间的比赛数据
     * @param context
     * @param year
     * @param month
     * @param day
     * @param scrollTimes
     * @return
     */
    private static Map<String, List<MatchData>> getMatchesByDate(Context context, int year, int month, int day, int scrollTimes) {
        // No zero padding is added, so 2018, 3, 5 becomes 2018-3-5.
        String date = year +"-"+month+"-"+day;
        return getMatchesByDate(context, date, scrollTimes);
    }

    /**
     * 获取指定时间的比赛数据
     * @param context
     * @param date
     * @param scrollTimes
     * @return
     */
    private static Map<String, List<MatchData>> getMatchesByDate(Context context, String date, int scrollTimes) {
        // For example, date 2018-3-5 with scrollTimes 1 fills the query as
        // date=2018-3-5&scroll_times=1.
        String url = String.format(MATCH_URL_FORMAT, date, scrollTimes);
        Map<String,List<MatchData>> listMap = null;
        try {
            String json = HttpUtils.getJson(url);
            if(json != null){
                // The map is created only after a response arrives, so null means there was no
                // response; a failure part way through parsing returns the groups read so far.
                listMap = new HashMap<>();
                JSONObject jsonObject = new JSONObject(json);
                // Each key of matches names a group, and its value is an array of match objects.
                JSONObject dataObj = jsonObject.getJSONObject("matches");
                JSONArray jsonArray = dataObj.names();
                for (int i = 0; i < jsonArray.length(); i++) {
                    String key = jsonArray.optString(i);
                    List<MatchData> list = new ArrayList<>();
                    // Every key gets its list before its entries are converted, so a group whose
                    // entries all fail still appears with an empty list; the HashMap does not keep
                    // the response's key order.
                    listMap.put(key, list);
                    JSONArray dataArray = dataObj.optJSONArray(key);
                    for (int j = 0; j < dataArray.length(); j++) {
                        // optString turns each element back into JSON text so Gson can map it onto
                        // Match; entries that Gson cannot read come back null and are skipped.
                        String matchJson = dataArray.optString(j);
                        Match match = (Match) JsonUtils.getInstance().toObject(matchJson, Match.class);
                        if(match != null){
                            list.add(match.toMatchData(context));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listMap;
    }

    /**
     * 获取赛程表
     * @param url
     * @param round
     * @return
     */
    public static List<ScheduleData> getSchedules(String url, int round){
        // The page name is appended directly with no separator; for example, round 5 adds
        // 0_5_0.html to url.
        url = url + "0_"+round + "_0.html";
        List<ScheduleData> schedules=null;
        try {
            // The list is created before parsing, so a ParserException returns an empty or partly
            // filled list instead of null.
            schedules = new ArrayList<>();
            Parser parser = new Parser(url);
            parser.setEncoding("UTF-8");
            //建立过滤器
            AndFilter filter=new AndFilter(new TagNameFilter("table"),new HasAttributeFilter("class","daTb01"));
            TagNameFilter trFilter=new TagNameFilter("tr");
            //只过滤一次，得到想要的东西
            NodeList nodeList=parser.extractAllNodesThatMatch(filter);
            // Rows from every matching table are added to one list in page order.
            for (int j = 0; j < nodeList.size(); j++) {
                Node table= nodeList.elementAt(j);
                NodeList nl=new NodeList();
                table.collectInto(nl, trFilter);
                for (int k = 0; k < nl.size(); k++) {
                    Node tr = nl.elementAt(k);
                    OrFilter trOrFilter = new OrFilter(new TagNameFilter("th"), new TagNameFilter("td"));
                    NodeList trNl = new NodeList();
                    tr.collectInto(trNl, trOrFilter);
                    // Rows with fewer than six cells are dropped; cell 0 is never read, and cells
                    // 1 to 5 fill time, state, team1, score and team2 in that order.
                    if(trNl.size()>5){
                        ScheduleData schedule=new ScheduleData();
                        // Each run of whitespace, including newlines inside a cell, is collapsed
                        // to one space before trimming.
                        schedule.time=trNl.elementAt(1).toPlainTextString().replaceAll("\\s+"," ").trim();
                        schedule.state=trNl.elementAt(2).toPlainTextString().replaceAll("\\s+"," ").trim();
                        schedule.team1=trNl.elementAt(3).toPlainTextString().replaceAll("\\s+"," ").trim();
                        schedule.score=trNl.elementAt(4).toPlainTextString().replaceAll("\\s+"," ").trim();
                        schedule.team2=trNl.elementAt(5).toPlainTextString().replaceAll("\\s+"," ").trim();
                        schedules.add(schedule);
                    }
                }
            }
        } catch (ParserException e) {
            e.printStackTrace();
        }
        return schedules;
    }

    /**
     * 获取积分榜
     * @param url
     * @return
     */
    public static String[][] getTop(Context context, String url){
        String[][] contents = null;
        try {
            // Only one fixed URL is exchanged for a configured address; every other URL passes
            // through unchanged.
            String pageUrl = processUrl(context, url);
            // Text of the games_played string resource, compared with each cell below.
            String games_play = context.getString(R.string.games_played);
            Parser parser = new Parser(pageUrl);
            parser.setEncoding("UTF-8");
            //建立过滤器
            AndFilter filter=new AndFilter(new TagNameFilter("table"),new HasAttributeFilter("class","daTb01"));
            TagNameFilter trFilter=new TagNameFilter("tr");
            NodeList nl = parser.extractAllNodesThatMatch(filter);
            for (int j = 0; j < nl.size(); j++){
                Node table= nl.elementAt(j);
                NodeList nodeList=new NodeList();
                table.collectInto(nodeList, trFilter);
                // The array is sized by the current table's row count, and each later matching
                // table replaces it, so the last matching table decides the result.
                contents = new String[nodeList.size()][];
                for (int k = 0; k < nodeList.size(); k++) {
                    Node tr = nodeList.elementAt(k);
                    OrFilter trOrFilter = new OrFilter(new TagNameFilter("th"), new TagNameFilter("td"));
                    NodeList trNl = new NodeList();
                    tr.collectInto(trNl, trOrFilter);
                    // A row with no th or td cells leaves its slot null, so callers must skip null
                    // rows.
                    if(trNl.size()>0){
                        String[] content = new String[trNl.size()];
                        for (int i = 0; i < trNl.size(); i++) {
                            Node td = trNl.elementAt(i);
                            String str = td.toPlainTextString().replaceAll("\\s+"," ").trim();
                            // A cell equal to the games_played text is cut to its first two
                            // characters when that text is longer than two; a four-character label
                            // becomes its first two characters.
                            if(str != null && games_play.equals(str) && games_play.length() > 2)
                                str = games_play.substring(0,2);
                            content[i] = str;
                        }
                        contents[k] = content;
                    }
                }
            }
        } catch (ParserException e) {
            e.printStackTrace();
        }
        return contents;
    }

    /**
     * Turns the one fixed standings URL into the config key uefa_champions_league and asks
     * NormalUtils for the address, passing the original url along; any other url is returned as
     * given.
     */
    private static String processUrl(Context context, String url) {
        String type = null;
        if("http://goal.sports.163.com/7/stat/standings/2018_3.html".equals(url))
            type = "uefa_champions_league";
        else return url;
        return NormalUtils.getConfigParams(context, type, url);
    }

}
