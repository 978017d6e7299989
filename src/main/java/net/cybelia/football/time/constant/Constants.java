/*
 * Builds, once at class load, arrays of per-league stats page URLs. Each array joins the site
 * root, one league id and a shared page path, so index i of every array points at the same league.
 */
package net.cybelia.football.time.constant;

/**
 * 说明：常量。Each *_TOP_URL holds one page per league in TopActivity's tab order: Premier League,
 * La Liga, Serie A, Bundesliga, Ligue 1, Champions League (the league ids of ScheduleActivity).
 */
public class Constants {

    /**
     * Must stay above the URL fields: static fields initialize in textual order, and a later
     * declaration would leave this array null when leagueUrls runs.
     */
    private static final String[] LEAGUE_IDS = {"17", "8", "23", "35", "34", "7"};

    public static final String[] STANDINGS_TOP_URL = leagueUrls("stat/standings/2018_3.html");

    public static final String[] TEAM_RANK_GOALS_TOP_URL = leagueUrls("stat/teamrank/2018/goals_3.html");

    public static final String[] TEAM_RANK_SHOOT_TOP_URL = leagueUrls("stat/teamrank/2018/shoot_3.html");

    public static final String[] TEAM_RANK_FOULS_TOP_URL = leagueUrls("stat/teamrank/2018/fouls_3.html");

    public static final String[] TEAM_RANK_PASS_TOP_URL = leagueUrls("stat/teamrank/2018/pass_3.html");

    public static final String[] PLAYER_RANK_GOALS_TOP_URL = leagueUrls("stat/playerrank/2018/goals_3.html");

    public static final String[] PLAYER_RANK_ASSISTS_TOP_URL = leagueUrls("stat/playerrank/2018/goalAssist_3.html");

    public static final String[] PLAYER_RANK_TACKLE_TOP_URL = leagueUrls("stat/playerrank/2018/tackle_3.html");

    public static final String[] PLAYER_RANK_SAVES_TOP_URL = leagueUrls("stat/playerrank/2018/saves_3.html");

    public static final String[] PLAYER_RANK_FOULS_TOP_URL = leagueUrls("stat/playerrank/2018/fouls_3.html");

    public static final String[] PLAYER_RANK_PASS_TOP_URL = leagueUrls("stat/playerrank/2018/pass_3.html");

    public static final String[] PLAYER_RANK_SHOOT_TOP_URL = leagueUrls("stat/playerrank/2018/shoot_3.html");

    /**
     * The page for each league, e.g. "http://goal.sports.163.com/7/stat/standings/2018_3.html".
     */
    private static String[] leagueUrls(String page) {
        String[] urls = new String[LEAGUE_IDS.length];
        // The index follows LEAGUE_IDS, so adding a league id adds one entry to every array.
        for (int i = 0; i < urls.length; i++) {
            urls[i] = "http://goal.sports.163.com/" + LEAGUE_IDS[i] + "/" + page;
        }
        return urls;
    }
}
