package net.cybelia.football.time.data.wrap;

import net.cybelia.football.time.data.MatchData;

/**
 * One row of the match list: a date title (type 0) or a match (type 1). The add flag marks a
 * title that keeps at least one match after filtering.
 */
public class MatchDataWrap {

    private int type;
    private String time;
    private MatchData data;
    private boolean add;

    public MatchDataWrap(String time) {
        this.type = 0;
        this.time = time;
    }

    public MatchDataWrap(MatchData data) {
        this.type = 1;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public MatchData getData() {
        return data;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
