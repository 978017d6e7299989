package net.cybelia.football.time.data;

/**
 * A news channel from R.xml.all_channel: its name, the category, team or player it opens (null
 * when absent) and its icon drawable id (0 when none).
 */
public class ChannelData {

    private String name;
    private String category;
    private String team;
    private String player;
    private int icon;

    public ChannelData(String name, String category, String team, String player, int icon) {
        this.name = name;
        this.category = category;
        this.team = team;
        this.player = player;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getTeam() {
        return team;
    }

    public String getPlayer() {
        return player;
    }

    public int getIcon() {
        return icon;
    }
}
