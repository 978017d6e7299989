/*
 * Defines six fixed league descriptors. Each one pairs a display name with the URLs for standings,
 * scorer and assist rankings, team schedules and news, plus a round count and a short key. The
 * constructor is private, so outside code can only pick one of the shared constants. The fields
 * stay public and mutable, so a change to one is seen by every user of that constant.
 */
package net.cybelia.football.time.data;

import java.io.Serializable;

public class LeagueData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Argument order is name, standings URL, goals URL, assists URL, schedule base URL, news URL,
	 * round count, key. Swapping two adjacent strings still compiles but silently mixes up which
	 * URL fills which field.
	 */
	public static final LeagueData	LEAGUE_YC	= new LeagueData("英超联赛", "http://goal.sports.163.com/39/stat/standings/2015_3.html",
														"http://goal.sports.163.com/39/stat/playerrank/2015/goals_3.html",
														"http://goal.sports.163.com/39/stat/playerrank/2015/goalAssist_3.html",
														"http://goal.sports.163.com/39/schedule/team/", "http://rss.sports.sohu.com/rss/yingchao.xml", 38, "yc");
	public static final LeagueData	LEAGUE_XJ	= new LeagueData("西甲联赛", "http://goal.sports.163.com/54/stat/standings/2015_3.html",
														"http://goal.sports.163.com/54/stat/playerrank/2015/goals_3.html",
														"http://goal.sports.163.com/54/stat/playerrank/2015/goalAssist_3.html",
														"http://goal.sports.163.com/54/schedule/team/", "http://rss.sports.sohu.com/rss/xijia.xml", 38, "xj");
	public static final LeagueData	LEAGUE_YJ	= new LeagueData("意甲联赛", "http://goal.sports.163.com/51/stat/standings/2015_3.html",
														"http://goal.sports.163.com/51/stat/playerrank/2015/goals_3.html",
														"http://goal.sports.163.com/51/stat/playerrank/2015/goalAssist_3.html",
														"http://goal.sports.163.com/51/schedule/team/", "http://rss.sports.sohu.com/rss/yijia.xml", 38, "yj");
	public static final LeagueData	LEAGUE_DJ	= new LeagueData("德甲联赛", "http://goal.sports.163.com/49/stat/standings/2015_3.html",
														"http://goal.sports.163.com/49/stat/playerrank/2015/goals_3.html",
														"http://goal.sports.163.com/49/stat/playerrank/2015/goalAssist_3.html",
														"http://goal.sports.163.com/49/schedule/team/", "http://rss.sports.sohu.com/rss/dejia.xml", 34, "dj");
	/**
	 * Unlike the other five, this news URL carries query parameters with percent-encoded bytes. It
	 * is kept as one literal so those escapes reach the server unchanged.
	 */
	public static final LeagueData	LEAGUE_FJ	= new LeagueData("法甲联赛", "http://goal.sports.163.com/68/stat/standings/2015_3.html",
														"http://goal.sports.163.com/68/stat/playerrank/2015/goals_3.html",
														"http://goal.sports.163.com/68/stat/playerrank/2015/goalAssist_3.html",
														"http://goal.sports.163.com/68/schedule/team/",
														"http://news.baidu.com/ns?word=title%3A%B7%A8%BC%D7&tn=newsrss&sr=0&cl=2&rn=20&ct=0", 38, "fj");
	/**
	 * Round count is 21 here, against 38 or 34 elsewhere, so code that sizes round lists must read
	 * roundCount rather than assume one value.
	 */
	public static final LeagueData	LEAGUE_OG	= new LeagueData("欧洲冠军联赛", "http://goal.sports.163.com/58/stat/standings/2015_3.html",
														"http://goal.sports.163.com/58/stat/playerrank/2015/goals_3.html",
														"http://goal.sports.163.com/58/stat/playerrank/2015/goalAssist_3.html",
														"http://goal.sports.163.com/58/schedule/team/", "http://rss.sports.sohu.com/rss/ecup.xml", 21, "og");

	/**
	 * roundCount is stored as given; nothing here checks its range.
	 */
	public String									name;
	public String									scoreUrl;
	public String									goalUrl;
	public String									assistUrl;
	/**
	 * Ends in a slash, unlike the other URLs, so it reads as a prefix rather than a full page
	 * address.
	 */
	public String									gameListUrl;
	public String									newsUrl;
	public int										roundCount;
	/**
	 * Two-letter identifier, unique across the six constants. Comparing keys still works for
	 * deserialized copies, where == does not.
	 */
	public String									key;

	/**
	 * Private, so ordinary code builds no instances beyond these constants. Deserialization still
	 * yields separate copies, which never equal a constant under ==.
	 */
	private LeagueData(String name, String scoreUrl, String goalUrl, String assistUrl, String gameListUrl, String newsUrl, int roundCount, String key) {
		this.name = name;
		this.scoreUrl = scoreUrl;
		this.goalUrl = goalUrl;
		this.assistUrl = assistUrl;
		this.gameListUrl = gameListUrl;
		this.newsUrl = newsUrl;
		this.roundCount = roundCount;
		this.key = key;
	}
}
