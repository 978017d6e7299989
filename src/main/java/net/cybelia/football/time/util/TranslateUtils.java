package net.cybelia.football.time.util;

import android.content.Context;
import android.text.TextUtils;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

import java.util.Locale;

/**
 * Converts simplified Chinese text to traditional Chinese for traditional Chinese locales.
 */
public class TranslateUtils {

    /**
     * Returns text in traditional Chinese when the context's locale is zh-TW, zh-HK, zh-MO or uses
     * the Hant script; otherwise returns text unchanged.
     */
    public static String translate(Context context, String text) {
        if (TextUtils.isEmpty(text)
                || !isTraditional(context.getResources().getConfiguration().locale)) {
            return text;
        }
        return ZhConverterUtil.toTraditional(text);
    }

    private static boolean isTraditional(Locale locale) {
        if (locale == null || !"zh".equals(locale.getLanguage())) {
            return false;
        }
        String country = locale.getCountry();
        return "Hant".equals(locale.getScript()) || "TW".equals(country)
                || "HK".equals(country) || "MO".equals(country);
    }
}
