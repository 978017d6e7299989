/*
 * Mutable holder of five strings for one schedule entry, with a toString that lists all of them.
 */
package net.cybelia.football.time.data;

public class ScheduleData {

	public String	time;
	public String	state;
	public String	team1;
	public String	score;
	public String	team2;

	@Override
	public String toString() {
		return "ScheduleData [time=" + time + ", state=" + state + ", team1=" + team1 + ", score=" + score + ", team2=" + team2 + "]";
	}

}
