/*
 * Checks that TranslateUtils turns simplified Chinese into traditional only under a traditional
 * locale. It also checks that NewsList.translate applies this to each news title and description
 * and passes over null entries.
 */
package net.cybelia.football.time.util;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

import net.cybelia.football.time.data.News;
import net.cybelia.football.time.data.NewsList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TranslateUtilsTest {

    private static final String TEXT = "利物浦客场力克热刺";

    @Test
    @Config(qualifiers = "zh-rTW")
    public void traditionalLocale() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("利物浦客場力克熱刺", TranslateUtils.translate(context, TEXT));
        assertEquals("", TranslateUtils.translate(context, ""));
        News news = new News();
        news.setTitle(TEXT);
        news.setDescription("体育");
        NewsList list = new NewsList();
        list.setData(new News[] {news, null});
        list.translate(context);
        assertEquals("利物浦客場力克熱刺", news.getTitle());
        assertEquals("體育", news.getDescription());
    }

    @Test
    public void otherLocalesUnchanged() {
        Context app = RuntimeEnvironment.getApplication();
        // Under the default test configuration the text comes back unchanged.
        assertEquals(TEXT, TranslateUtils.translate(app, TEXT));
        Configuration config = new Configuration(app.getResources().getConfiguration());
        config.setLocale(Locale.SIMPLIFIED_CHINESE);
        assertEquals(TEXT, TranslateUtils.translate(app.createConfigurationContext(config), TEXT));
        // A locale given only by the Hant script, with no region, is converted too, while
        // simplified Chinese is not.
        config.setLocale(Locale.forLanguageTag("zh-Hant"));
        assertEquals("利物浦客場力克熱刺",
                TranslateUtils.translate(app.createConfigurationContext(config), TEXT));
    }
}
