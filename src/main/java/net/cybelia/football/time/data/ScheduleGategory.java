package net.cybelia.football.time.data;

/**
 * Category that also carries rountCount; the value is stored as given, with no range check.
 */
public class ScheduleGategory extends Category {

	private int rountCount;

	public ScheduleGategory(int type, String name, String key, int rountCount) {
		super(type, name, key);
		this.rountCount = rountCount;
	}

	@Override
	public String toString() {
		return "ScheduleGategory [rountCount=" + rountCount + "]";
	}

	public int getRountCount() {
		return rountCount;
	}

	public void setRountCount(int rountCount) {
		this.rountCount = rountCount;
	}

}
