/*
 * Checks how LogoUtils reduces a name to its Chinese key and finds team and league entries by that
 * key, with defaults for names it has no entry for.
 */
package net.cybelia.football.time.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import net.cybelia.football.time.R;
import net.cybelia.football.time.data.MatchData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoUtilsTest {

    @Test
    public void formatNameKeepsTheChineseKey() {
        // Letters and digits are cut from either end, and '中国A队' loses 'A队' as well; null gives an
        // empty string.
        assertEquals("米兰", LogoUtils.formatName("AC米兰"));
        assertEquals("中国", LogoUtils.formatName("U23中国"));
        assertEquals("中国", LogoUtils.formatName("中国A队"));
        assertEquals("", LogoUtils.formatName(null));
    }

    @Test
    public void teamsAreFoundByKey() {
        // Lookup is by key, so '曼联FC' finds the '曼联' entry, yet the result keeps the name it was
        // asked with.
        MatchData.TeamLogo team = LogoUtils.getTeamLogo("曼联FC");
        assertEquals("曼联", team.getKey());
        assertTrue(team.isTop());
        assertEquals("AC曼联", LogoUtils.getTeamLogo("AC曼联").getName());
        assertEquals("曼联FC", team.getName());
        assertFalse(LogoUtils.getTeamLogo("加的夫城").isTop());
        // An unknown name still gives a team, keyed by formatName and not top.
        MatchData.TeamLogo unknown = LogoUtils.getTeamLogo("X火星联");
        assertEquals("X火星联", unknown.getName());
        assertEquals("火星联", unknown.getKey());
        assertFalse(unknown.isTop());
    }

    @Test
    public void leaguesAndDisplayNames() {
        MatchData.LeagueLogo league = LogoUtils.getLeagueLogo("英超");
        assertEquals(R.drawable.premier_league, league.getLogo());
        assertEquals(41, league.getCoefficient());
        assertEquals("社区盾杯", LogoUtils.getLeagueLogo("慈善盾").getDisplayName());
        // A league that is not found gets the asked name as its display name, logo 0 and
        // coefficient 1000.
        MatchData.LeagueLogo miss = LogoUtils.getLeagueLogo("友谊赛");
        assertEquals("友谊赛", miss.getName());
        assertEquals("友谊赛", miss.getDisplayName());
        assertEquals(0, miss.getLogo());
        assertEquals(1000, miss.getCoefficient());
        assertEquals("莫斯科火车头", LogoUtils.getDisplayName("莫斯科火车头足球俱乐部"));
        // A name with no entry gives null, even when it is already the short form that the long
        // name maps to.
        assertNull(LogoUtils.getDisplayName("莫斯科火车头"));
    }
}
