/*
 * Checks that SettingsUtils stores typed values by key, reads them with or without defaults,
 * removes them, and shares its store with Configuration.
 */
package net.cybelia.football.time.util;

import static org.junit.Assert.*;

import net.cybelia.football.time.config.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsUtilsTest {

    /** Job 16: a value written reads back through another reader of the store. */
    @Test
    public void writtenValueReadsBack() {
        assertTrue(SettingsUtils.putString("key_newest_news_url", "https://m.dongqiudi.com/a"));
        assertEquals("https://m.dongqiudi.com/a",
                Configuration.getInstance(RuntimeEnvironment.getApplication()).getNewestNewsUrl());
    }

    @Test
    public void typedValuesUpdateAndRemove() {
        assertFalse(SettingsUtils.hasKey("n"));
        // With nothing stored, each getter returns the default it is handed.
        assertEquals(7, SettingsUtils.getInt("n", 7));
        assertTrue(SettingsUtils.getBoolean("n", true));
        assertTrue(SettingsUtils.putInt("n", 3));
        // A second put on a key overwrites it, so -4 reads back, not 3.
        assertTrue(SettingsUtils.putInt("n", -4));
        assertEquals(-4, SettingsUtils.getInt("n"));
        // A key made of quote characters is looked up like any other key and is not found.
        assertFalse(SettingsUtils.hasKey("' OR ''='"));
        assertTrue(SettingsUtils.putBoolean("b", true));
        assertTrue(SettingsUtils.getBoolean("b"));
        SettingsUtils.putFloat("f", 2.5f);
        assertEquals(2.5f, SettingsUtils.getFloat("f"), 0);
        SettingsUtils.putDouble("d", 0.1);
        assertEquals(0.1, SettingsUtils.getDouble("d"), 0);
        assertTrue(SettingsUtils.removeKey("n"));
        assertFalse(SettingsUtils.hasKey("n"));
        // Removing a key that is gone returns false, and getInt without a default then gives 0.
        assertFalse(SettingsUtils.removeKey("n"));
        assertEquals(0, SettingsUtils.getInt("n"));
        assertTrue(SettingsUtils.hasKey("b"));
    }

    /** The reader must use the writer's type. */
    @Test
    public void typeMismatch() {
        // Worked cases: a float 5 makes getInt throw NumberFormatException, an int 5 reads back as
        // the float 5.0, and the string "1" reads as boolean false despite the default true.
        SettingsUtils.putFloat("k", 5);
        try {
            SettingsUtils.getInt("k");
            fail();
        } catch (NumberFormatException expected) {
        }
        SettingsUtils.putInt("k", 5);
        assertEquals(5f, SettingsUtils.getFloat("k"), 0);
        SettingsUtils.putString("k", "1");
        assertFalse(SettingsUtils.getBoolean("k", true));
    }
}
