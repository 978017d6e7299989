package net.cybelia.football.time.data;

/**
 * One row of an option list: its resource id, name and icon drawable (0 for none).
 */
public class ItemData {

    private int id;
    private String name;
    private int icon;

    public ItemData(int id, String name, int icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
