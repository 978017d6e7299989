/*
 * Builds lists of app promotion entries from two sources: an XML resource bundled with the app and
 * an XML document fetched over HTTP. getMyAppsAds walks the resource with a pull parser and turns
 * each app tag's attributes into MyAppAdData, resolving names, descriptions and icons through
 * resource lookups. getAdApps normalises a URL, downloads it and hands the stream to analyzeXML.
 * analyzeXML reads the DOM and makes one AppAdData per app element, using getNodeValue to flatten
 * each field's text. Parse and network errors are printed and swallowed, so callers get null or a
 * partial list instead of an exception.
 */
package net.cybelia.football.time.ad;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.cybelia.football.time.ad.data.AppAdData;
import net.cybelia.football.time.ad.data.MyAppAdData;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

public class MyAppsAdsUtils {

	/**
	 * Tag and attribute names shared by both parsers. analyzeXML compares element names against
	 * them case-insensitively, while getMyAppsAds uses them as exact attribute names.
	 */
	private static final String APP = "app";
	private static final String NAME = "name";
	private static final String DESC = "desc";
	private static final String ICON = "icon";
	private static final String IMAGE = "image";
	private static final String URL = "url";
	
	public static ArrayList<MyAppAdData> getMyAppsAds(Context context,
			int xmlId) {
		ArrayList<MyAppAdData> app = null;
		Resources resources = context.getResources();
		XmlResourceParser xmlResourceParser = resources.getXml(xmlId);
		try {
			// The list is created inside the try, so after a parse error the entries gathered so
			// far are still returned.
			app = new ArrayList<>();

			// Each pass inspects the current event and next() moves on, so every event from the
			// start of the document to its end is visited once.
			while (xmlResourceParser.getEventType() != XmlResourceParser.END_DOCUMENT) {
				// Because of endsWith, any tag whose name ends in app is accepted, not only a tag
				// named exactly app.
				if (xmlResourceParser.getEventType() == XmlResourceParser.START_TAG
						&& xmlResourceParser.getName().endsWith(APP)) {
					// xml attribute - name
					String name = xmlResourceParser.getAttributeValue(null, NAME);
					// getIdentifier returns 0 when no string resource has that name, and then the
					// attribute text itself is kept. For example, name="app_x" becomes the text of
					// R.string.app_x if that resource exists.
					int resId = resources.getIdentifier(name, "string",
							context.getPackageName());
					if (resId != 0) {
						name = resources.getString(resId);
					}

					// xml attribute - desc
					String desc = xmlResourceParser.getAttributeValue(null, DESC);
					resId = resources.getIdentifier(desc, "string",
							context.getPackageName());
					if (resId != 0) {
						desc = resources.getString(resId);
					}

					// xml attribute - icon
					String iconUrl = xmlResourceParser.getAttributeValue(null, ICON);
					// The icon is resolved only to a drawable id, which is 0 when no drawable has
					// that name.
					int iconResId = context.getResources().getIdentifier(iconUrl,
							"drawable", context.getPackageName());
					
					// xml attribute - image
					String imageUrl = xmlResourceParser.getAttributeValue(null, IMAGE);
					
					// xml attribute - url
					String url = xmlResourceParser.getAttributeValue(null, URL);
					
					// image and url are stored as raw attribute text, or null when the attribute
					// is absent.
					app.add(new MyAppAdData(imageUrl, name, desc, url, iconResId));
				}
				xmlResourceParser.next();
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the parser whether parsing finished or failed.
			xmlResourceParser.close();
		}
		return app;
	}

	public static ArrayList<AppAdData> getAdApps(String url) {
		ArrayList<AppAdData> data = null;
		// A null or empty URL returns null without any network access.
		if (TextUtils.isEmpty(url)) {
			return data;
		}
		if (!url.toLowerCase(Locale.CHINESE).matches("https?://.*")) {
			url = "http://" + url;
		}
		
		InputStream is = null;
		try {
			URL requestUrl = new URL(url);
			HttpURLConnection httpConn = (HttpURLConnection) requestUrl
					.openConnection();
			// The connect and read phases each time out after 6000 ms, which surfaces as an
			// IOException caught below.
			httpConn.setConnectTimeout(6*1000);
			httpConn.setReadTimeout(6*1000);
			int respCode = httpConn.getResponseCode();
			// Any other status leaves is null, so analyzeXML returns null, the same result as a
			// failed connection.
			if (respCode == HttpURLConnection.HTTP_OK) {
				is = httpConn.getInputStream();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The whole stream is parsed before it is closed here.
		data = analyzeXML(is);
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	public static ArrayList<AppAdData> analyzeXML(InputStream is) {  
        // A null stream gives null, which is how getAdApps reports a failed download. A document
        // that parses gives a list, possibly empty.
        if (is == null){
        	return null;
        }
        
        ArrayList<AppAdData> data = new ArrayList<>();
        try {  
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();  
            // refuse DOCTYPE declarations so no external entities get resolved
            try {
            	builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
            	// the parser does not support this feature
            }
            builderFactory.setExpandEntityReferences(false);
            DocumentBuilder builder = builderFactory.newDocumentBuilder();  
            Document doc = builder.parse(is);  
            Element rootElement = doc.getDocumentElement();  
            if (rootElement.getNodeType() == Node.ELEMENT_NODE) {  
                NodeList childNodes = rootElement.getChildNodes();  
                final int len = childNodes.getLength();  
                // Only direct children of the root are checked, so app elements nested deeper are
                // ignored.
                for (int i = 0; i < len; i++) {  
                    Node childNode = childNodes.item(i);  
                    if (childNode.getNodeType() == Node.ELEMENT_NODE  
                            && childNode.getNodeName().equalsIgnoreCase(APP)) {  
                    	NodeList cNodes = childNode.getChildNodes();  
                    	final int cLength = cNodes.getLength();  
                    	String icon = null;
                    	String name = null;
                    	String desc = null;
                    	String url = null;
                    	// Fields missing from an app element stay null, and when a field tag
                    	// repeats the last one wins. An image child is not read here.
                    	for (int j = 0; j < cLength; j++) {
                    		Node childN = cNodes.item(j);  
                    		if (childN.getNodeType() == Node.ELEMENT_NODE) {  
                                 if (childN.getNodeName().equalsIgnoreCase(NAME)) {  
                                	 name = getNodeValue(childN);
                                 } else if (childN.getNodeName().equalsIgnoreCase(DESC)) {  
                                	 desc = getNodeValue(childN); 
                                 } else if (childN.getNodeName().equalsIgnoreCase(ICON)) {  
                                	 icon = getNodeValue(childN); 
                                 } else if (childN.getNodeName().equalsIgnoreCase(URL)) {  
                                	 url = getNodeValue(childN); 
                                 }
                    		}
                    	}
                    	// An entry is added for every app element, even one with no recognised
                    	// fields.
                    	data.add(new AppAdData(icon, name, desc, url));
                    }  
                }
            }  
        } catch (IOException e) {  
            e.printStackTrace();  
        } catch (SAXException e) {  
            e.printStackTrace();  
        } catch (ParserConfigurationException e) {  
            e.printStackTrace();  
        }
        
        return data;  
    }  
	
	/**
	 * Joins the values of the node's direct children, turns each whitespace character into one
	 * space and trims the ends. For example, two spaces, My, a newline, App and a space give "My
	 * App", while a tab followed by a newline inside the text leaves two spaces.
	 */
	private static String getNodeValue(Node node) {  
		StringBuffer nodeVal = new StringBuffer(); 
        NodeList cNodes = node.getChildNodes();  
        final int len = cNodes.getLength();  
        Node cNode;
        for (int i = 0; i < len; i++) {
            cNode= cNodes.item(i);  
            nodeVal.append(cNode.getNodeValue()); 
        }
        return nodeVal.toString().replaceAll("\\s", " ").trim();  
    }
}
