/*
 * Checks NewsList against its disk cache format and its JSON mapping. roundTrip writes any
 * IDataCache record with saveData into a byte array and reads it back into a fresh NewsList with
 * loadData. Every cache assertion therefore depends on the two methods writing and reading fields
 * in the same order.
 */
package net.cybelia.football.time.data;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import net.cybelia.football.time.util.JsonUtils;
import net.cybelia.football.time.util.NewsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

    private static NewsList roundTrip(IDataCache record) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        record.saveData(new DataOutputStream(bytes));
        NewsList read = new NewsList();
        read.loadData(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        return read;
    }

    /** Job 16: a news page fetched and mapped from JSON survives the disk cache record. */
    @Test
    public void fetchedPageSurvivesCache() {
        WebStandIn.start();
        // Page 1 of category "1" is fetched and mapped; each item's toString must match after the
        // round trip.
        NewsList page = NewsUtils.getNewsForCategory("1", 1);
        News[] read = roundTrip(page).getData();
        assertEquals(page.getData().length, read.length);
        assertTrue(read.length > 1);
        for (int i = 0; i < read.length; i++) {
            assertEquals(page.getData()[i].toString(), read[i].toString());
        }
        assertEquals(800001, read[0].getId());
        assertEquals(1287, read[0].getComments_total());
        assertEquals("https://www.dongqiudi.com/article/800001.html", read[0].getWeb_url());
        // Page 2 of the same category gives null rather than an empty list.
        assertNull(NewsUtils.getNewsForCategory("1", 2));
    }

    @Test
    public void cacheEdgeCases() {
        News a = new News();
        a.setId(-5);
        a.setUser_id(Long.MAX_VALUE);
        a.setTitle("热刺");
        NewsList list = new NewsList();
        // Null slots are dropped, so four slots with two nulls read back as two items; the same
        // News instance saved twice still reads as two.
        list.setData(new News[] {null, a, null, a});
        News[] read = roundTrip(list).getData();
        assertEquals(2, read.length);
        assertEquals(-5, read[1].getId());
        // Negative ids and Long.MAX_VALUE survive unchanged.
        assertEquals(Long.MAX_VALUE, read[1].getUser_id());
        assertEquals("热刺", read[1].getTitle());
        // A field never set reads back as an empty string, not null.
        assertEquals("", read[1].getDescription());
        // An empty list reads back as a zero-length array, not null.
        assertEquals(0, roundTrip(new NewsList()).getData().length);
    }

    @Test
    public void jsonMapping() {
        JsonUtils json = JsonUtils.getInstance();
        NewsList list = (NewsList) json.toObject(
                "{\"data\":[{\"id\":7,\"title\":\"t\",\"extra\":1}],\"more\":true}", NewsList.class);
        assertEquals(7, list.getData()[0].getId());
        assertEquals("t", list.getData()[0].getTitle());
        // Unknown keys such as extra are ignored and absent fields stay null.
        assertNull(list.getData()[0].getThumb());
        NewsList back = (NewsList) json.toObject(json.toJson(list), NewsList.class);
        assertEquals(list.toString(), back.toString());
        // A data value that is an object instead of an array gives null, as does text that is not
        // JSON.
        assertNull(json.toObject("{\"data\":{}}", NewsList.class));
        assertNull(json.toObject("<html>", NewsList.class));
    }
}
