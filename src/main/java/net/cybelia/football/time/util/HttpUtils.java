/*
 * Wraps HttpURLConnection and htmlparser to fetch pages and JSON text, and adds small helpers that
 * build query strings and HTML fragments. getJson does most of the work: it puts GET parameters in
 * the query string or writes POST parameters to the body, sends fixed User-Agent and Cookie
 * headers, and reads the reply as UTF-8. An IOException is logged and turns into a null result.
 */
package net.cybelia.football.time.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.htmlparser.Parser;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;

public class HttpUtils {

    /**
     * Compared with getJson's method argument; any value other than null or GET is sent as POST.
     */
    public static String METHOD_GET = "GET";

    public static String METHOD_POST = "POST";

    public final static String DEF_CHARSET = "UTF-8";

    /**
     * Both timeouts are in milliseconds, so 30 seconds for connecting and 30 seconds for reading.
     */
    public final static int DEF_CONN_TIMEOUT = 30000;

    public final static int DEF_READ_TIMEOUT = 30000;

    public static String USER_AGENT = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_4) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/50.0.2661.102 Safari/537.36";

    /**
     * Sent as the Cookie header on every getJson request.
     */
    public static String COOKIE = "uuid='w:COOKIE_UUID_PLACEHOLDER'; tt_webid=COOKIE_WEBID_PLACEHOLDER; BDTUJIAID=COOKIE_BDTUJIAID_PLACEHOLDER; cp=COOKIE_CP_PLACEHOLDER; utm_source=toutiao; csrftoken=CSRF_TOKEN_PLACEHOLDER; CNZZDATA1259612802=COOKIE_CNZZ_PLACEHOLDER; _ga=COOKIE_GA_PLACEHOLDER";

    public static String getHtml(String url){
        String html = null;
        Parser parser = null;
        try {
            parser = new Parser(url);
            parser.setEncoding(DEF_CHARSET);
            // Returns the serialised html element, or null when a ParserException is caught.
            NodeList htmlNodeList = parser.parse(new TagNameFilter("html"));
            html = htmlNodeList.toHtml();
        } catch (ParserException e) {
            e.printStackTrace();
        }
        return html;
    }

    /**
     * Only &lt;, &gt; and &quot; are unescaped. The img rewrite runs after &lt; is unescaped, so
     * tags that were escaped also get full width.
     */
    public static String js2Html(String js) {
        if(js != null){
            // For example, &lt;img src=a&gt; becomes <img width="100%" src=a>.
            js = js.replaceAll("&lt;","<")
                    .replaceAll("&gt;", ">")
                    .replaceAll("&quot;", "\"")
                    .replaceAll("<img", "<img width=\"100%\"");
        }
        return js;
    }

    public static String getJson(String url) throws Exception {
        return getJson(url, null, null);
    }

    /**
     *
     * @param urlStr
     * @param param
     * @param method
     * @return 响应内容，网络异常时返回null
     * @throws Exception
     */
    public static String getJson(String urlStr, Map<String, String> param, String method) throws Exception {
        HttpURLConnection urlConnection = null;
        BufferedReader in = null;
        try {
            StringBuffer sbf = new StringBuffer();
            // Parameters go into the URL only for GET; for example, {a=1} gives url?a=1&, with the
            // trailing & coming from urlEncode.
            if((method == null || method.equals(METHOD_GET)) && param != null){
                urlStr = urlStr + "?" + urlEncode(param);
            }
            URL url = new URL(urlStr);
            urlConnection = (HttpURLConnection) url.openConnection();
            // A null method is treated as GET.
            if(method == null || method.equals(METHOD_GET)){
                urlConnection.setRequestMethod(METHOD_GET);
            } else {
                urlConnection.setRequestMethod(METHOD_POST);
                // setDoOutput must be set before getOutputStream can be used for the POST body.
                urlConnection.setDoOutput(true);
            }
            urlConnection.setRequestProperty("User-Agent", USER_AGENT);
            urlConnection.setRequestProperty("Cookie", COOKIE);
            urlConnection.setUseCaches(false);
            urlConnection.setConnectTimeout(DEF_CONN_TIMEOUT);
            urlConnection.setReadTimeout(DEF_READ_TIMEOUT);
            // Redirects are not followed, so a 3xx reply's own body is what gets read.
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.connect();
            if(param!= null && METHOD_POST.equals(method)){
                try {
                    // A failure while writing the body is only logged, and the response is still
                    // read.
                    DataOutputStream out = new DataOutputStream(urlConnection.getOutputStream());
                    String content = urlEncode(param);
                    out.writeBytes(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            InputStream input = urlConnection.getInputStream();
            in = new BufferedReader(new InputStreamReader(input, DEF_CHARSET));
            String line = null;
            // readLine strips line breaks, so a multi-line reply comes back joined with no
            // separators.
            while ((line = in.readLine()) != null){
                sbf.append(line);
            }
            return sbf.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if(in != null) in.close();
            if(urlConnection != null) urlConnection.disconnect();
        }
    }

    public static String urlEncode(Map<String,String> param) {
        StringBuilder sb = new StringBuilder();
        // Every pair is followed by &, so {a=1, b=x y} gives a=1&b=x+y&, in the map's iteration
        // order; keys are not encoded.
        for (Map.Entry<String, String> p : param.entrySet()) {
            sb.append(p.getKey());
            sb.append("=");
            sb.append(encodeStringToUTF8(p.getValue()));
            sb.append("&");
        }
        return sb.toString();
    }

    public static String encodeStringToUTF8(String s){
        return encodeString(s, DEF_CHARSET);
    }

    public static String encodeString(String s,String enc){
        if(s != null){
            try {
                s = URLEncoder.encode(s, enc);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            // A null value becomes empty, so that pair encodes as key= with nothing after it.
            s = "";
        }
        return s;
    }

    public static String getImageHtml(String imageUrl) {
        // imageUrl is inserted as given inside single quotes, with no escaping.
        return "<img src='"+imageUrl+"' style='width:100%;height:auto' />";
    }

}
