/*
 * Checks HttpUtils against pages answered from files by the proxy that setUp starts. getJson gives
 * one body for GET, for POST and for the no-argument form, and getHtml returns whole pages; both
 * give null where no page is found. urlEncode and the markup helpers need no network.
 */
package net.cybelia.football.time.util;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    private static final String MATCHES = "https://www.dongqiudi.com/mobile/match/fetch_new";

    @Before
    public void setUp() {
        WebStandIn.start();
    }

    @Test
    public void getJsonAndHtml() throws Exception {
        Map<String, String> param = new HashMap<>();
        param.put("date", "2018-9-22");
        String get = HttpUtils.getJson(MATCHES, param, HttpUtils.METHOD_GET);
        assertTrue(get, get.startsWith("{") && get.contains("\"matches\""));
        // The proxy answers PATH?QUERY from a file of that name if one exists, else from PATH, so
        // the POST and the no-argument call reach the same file as the GET; this equality holds
        // while no file is named for the query.
        assertEquals(get, HttpUtils.getJson(MATCHES, param, HttpUtils.METHOD_POST));
        assertEquals(get, HttpUtils.getJson(MATCHES));
        assertNull(HttpUtils.getJson("http://www.dongqiudi.com/archives/1?page=2"));
        String html = HttpUtils.getHtml("https://m.dongqiudi.com/article/800001.html");
        assertTrue(html, html.startsWith("<html>") && html.contains("力克热刺"));
        assertNull(HttpUtils.getHtml("https://m.dongqiudi.com/article/9.html"));
    }

    @Test
    public void urlEncode() {
        Map<String, String> param = new LinkedHashMap<>();
        assertEquals("", HttpUtils.urlEncode(param));
        param.put("q", "热刺 a&b=c");
        param.put("n", null);
        // Every pair ends in '&', the last one too; a null value gives an empty value and a space
        // gives '+'. '&' and '=' are escaped so they cannot split a pair.
        assertEquals("q=%E7%83%AD%E5%88%BA+a%26b%3Dc&n=&", HttpUtils.urlEncode(param));
    }

    @Test
    public void markup() {
        assertEquals("<p>\"x\"</p><img width=\"100%\" src=a>",
                HttpUtils.js2Html("&lt;p&gt;&quot;x&quot;&lt;/p&gt;<img src=a>"));
        assertNull(HttpUtils.js2Html(null));
        assertEquals("<img src='a.png' style='width:100%;height:auto' />",
                HttpUtils.getImageHtml("a.png"));
    }
}
