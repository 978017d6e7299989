/*
 * Concrete ad-data type that hands its image, name, description and URL strings straight to
 * AbstractAdData.
 */
package net.cybelia.football.time.ad.data;

public class AppAdData extends AbstractAdData {

    public AppAdData(String image, String name, String desc, String url) {
        super(image, name, desc, url);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
