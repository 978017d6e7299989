package net.cybelia.football.time.data;

/**
 * Category that also carries roundCount; the value is stored as given, with no range check.
 */
public class ScheduleGategory extends Category {

	private int roundCount;

	public ScheduleGategory(int id, String title, String url, int roundCount) {
		super(id, title, url);
		this.roundCount = roundCount;
	}

	@Override
	public String toString() {
		return "ScheduleGategory [roundCount=" + roundCount + "]";
	}

	public int getRoundCount() {
		return roundCount;
	}

	public void setRoundCount(int roundCount) {
		this.roundCount = roundCount;
	}

}
