package net.cybelia.football.time.litepal;

import org.litepal.crud.DataSupport;

/**
 * Marks a news item as read; NewsFragment looks records up by the "url" column.
 */
public class NewsReadingRecord extends DataSupport {

    private String title;
    private String url;

    public NewsReadingRecord() {
    }

    public NewsReadingRecord(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
