package net.cybelia.football.time.data;

import android.text.TextUtils;

/**
 * One match as the match list shows it: both teams, scores, status ("Fixture", "Playing",
 * "Played", "Cancelled"), league, live or video sources and the match page URL.
 */
public class MatchData {

    private TeamLogo team1;
    private TeamLogo team2;
    private String score1;
    private String score2;
    private String status;
    private LeagueLogo league;
    private Live[] lives;
    private String url;

    public MatchData(TeamLogo team1, TeamLogo team2, String score1, String score2, String status,
            LeagueLogo league, Live[] lives, String url) {
        this.team1 = team1;
        this.team2 = team2;
        this.score1 = score1;
        this.score2 = score2;
        this.status = status;
        this.league = league;
        this.lives = lives;
        this.url = url;
    }

    public TeamLogo getTeam1() {
        return team1;
    }

    public TeamLogo getTeam2() {
        return team2;
    }

    public String getScore1() {
        return score1;
    }

    public String getScore2() {
        return score2;
    }

    public String getStatus() {
        return status;
    }

    public LeagueLogo getLeague() {
        return league;
    }

    public Live[] getLives() {
        return lives;
    }

    public String getUrl() {
        return url;
    }

    /**
     * A team: its shown name, the key it is looked up by, its logo URL and whether it is a top
     * team.
     */
    public static class TeamLogo implements Cloneable {

        private String name;
        private String key;
        private boolean top;
        private String logo;

        public TeamLogo(String name, String key, boolean top) {
            this.name = name;
            this.key = key;
            this.top = top;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getKey() {
            return key;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public boolean isTop() {
            return top;
        }

        @Override
        public TeamLogo clone() {
            try {
                return (TeamLogo) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * A league: the name it is looked up and filtered by, the name shown, its drawable (0 for
     * none) and its coefficient, which orders the league spinner. Equal by name.
     */
    public static class LeagueLogo {

        private String name;
        private String displayName;
        private int logo;
        private int coefficient;

        public LeagueLogo(String name, String displayName, int logo, int coefficient) {
            this.name = name;
            this.displayName = displayName;
            this.logo = logo;
            this.coefficient = coefficient;
        }

        public String getName() {
            return name;
        }

        public String getDisplayName() {
            return displayName;
        }

        public int getLogo() {
            return logo;
        }

        public int getCoefficient() {
            return coefficient;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof LeagueLogo && TextUtils.equals(name, ((LeagueLogo) o).name);
        }

        @Override
        public int hashCode() {
            return name == null ? 0 : name.hashCode();
        }
    }

    /**
     * A full team name and the shorter name shown for it.
     */
    public static class DisplayName {

        private String name;
        private String displayName;

        public DisplayName(String name, String displayName) {
            this.name = name;
            this.displayName = displayName;
        }

        public String getName() {
            return name;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    /**
     * A live stream or video source: its title and URL (absolute, or a path on the site). Read
     * from the match JSON by Gson.
     */
    public static class Live {

        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
