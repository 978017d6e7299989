package net.cybelia.football.time.data;

/**
 * One tab of a league list: its id, its tab title and the URL of its page.
 */
public class Category {

    private int id;
    private String title;
    private String url;

    public Category(int id, String title, String url) {
        this.id = id;
        this.title = title;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
