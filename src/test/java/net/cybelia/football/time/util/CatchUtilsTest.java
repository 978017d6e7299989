/*
 * Checks that CatchUtils.getNewsDetails returns only an article page's detail div, without its
 * footer, and gives null for a page that is not found or is of another kind.
 */
package net.cybelia.football.time.util;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class CatchUtilsTest {

    @Test
    public void newsDetails() {
        // Routes HTTP and HTTPS through a local proxy that answers from files, so the pages read
        // here need no network.
        WebStandIn.start();
        String div = CatchUtils.getNewsDetails("https://m.dongqiudi.com/article/800001.html");
        assertTrue(div, div.startsWith("<div class=\"detail\">") && div.endsWith("</div>"));
        assertTrue(div.contains("<h1>利物浦客场2-1力克热刺") && !div.contains("footer"));
        assertNull(CatchUtils.getNewsDetails("https://m.dongqiudi.com/article/9.html"));
        assertNull(CatchUtils.getNewsDetails(
                "http://goal.sports.163.com/17/schedule/team/0_1_0.html"));
    }
}
