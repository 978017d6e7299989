/*
 * Downloads a page with htmlparser and returns the markup of the first div whose class attribute
 * is detail; it returns null when no such div exists or a ParserException is caught.
 */
package net.cybelia.football.time.util;

import org.htmlparser.Node;
import org.htmlparser.Parser;
import org.htmlparser.filters.AndFilter;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;

public class CatchUtils {

    public static String getNewsDetails(String url){
        String html = null;
        try {
            AndFilter filter = new AndFilter(new TagNameFilter("div"), new HasAttributeFilter("class", "detail"));
            Parser parser = new Parser(url);
            parser.setEncoding("UTF-8");
            NodeList nl = parser.extractAllNodesThatMatch(filter);
            if(nl != null && nl.size() > 0){
                // Only the first match is used and any later detail divs are ignored.
                Node div = nl.elementAt(0);
                html = div.toHtml();
            }
        } catch (ParserException e) {
            e.printStackTrace();
        }
        return html;
    }

}
