package net.cybelia.football.time.data;

import android.content.Context;

import net.cybelia.football.time.util.LogoUtils;
import net.cybelia.football.time.util.TranslateUtils;

/**
 * One match of the match list JSON, read by Gson. The list is
 * {@code {"matches": {"2018-09-15": [match, ...], ...}}}, one key per date title; the keys of a
 * match used here (others are ignored):
 * <pre>
 * competition_name  league name, e.g. "英超"
 * team_A_name, team_B_name  team names
 * team_A_logo, team_B_logo  team logo URLs
 * fs_A, fs_B        scores, empty before the match
 * status            "Fixture", "Playing", "Played" or "Cancelled"
 * url               the match page URL
 * lives             [{"title": ..., "url": ...}] live or video sources, url absolute or a path
 * </pre>
 */
public class Match {

    private String competition_name;
    private String team_A_name;
    private String team_A_logo;
    private String team_B_name;
    private String team_B_logo;
    private String fs_A;
    private String fs_B;
    private String status;
    private String url;
    private MatchData.Live[] lives;

    /**
     * Looks the teams and the league up in LogoUtils; a match without a league name gets the
     * league "". Team names are translated for the context's locale.
     */
    public MatchData toMatchData(Context context) {
        MatchData.LeagueLogo league = LogoUtils.getLeagueLogo(
                competition_name == null ? "" : competition_name);
        return new MatchData(getTeam(context, team_A_name, team_A_logo),
                getTeam(context, team_B_name, team_B_logo), fs_A, fs_B, status, league, lives, url);
    }

    private static MatchData.TeamLogo getTeam(Context context, String name, String logo) {
        MatchData.TeamLogo team = LogoUtils.getTeamLogo(name);
        team.setName(TranslateUtils.translate(context, name));
        team.setLogo(logo);
        return team;
    }
}
