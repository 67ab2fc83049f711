package au.com.belvivex.revelation.opalview.core;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cookie manager backed by the WebView cookie store.
 */
public class WebCookieManager extends CookieManager {

    private android.webkit.CookieManager webViewCookies;

    /**
     * Initializes a new instance of the WebCookieManager class.
     */
    public WebCookieManager() {
        this(null, null);
    }

    /**
     * Initializes a new instance of the WebCookieManager class.
     *
     * @param store the cookie store (unused).
     * @param policy the cookie policy.
     */
    public WebCookieManager(CookieStore store, CookiePolicy policy) {
        super(null, policy);
        webViewCookies = android.webkit.CookieManager.getInstance();
    }

    /**
     * Gets cookies.
     * @param uri the uri
     * @param requestHeaders the request headers.
     * @return the map of cookies.
     * @throws IOException the exception.
     */
	@Override
    public Map<String, List<String>> get(
        URI uri, Map<String, List<String>> requestHeaders)
        throws IOException {

        // Validate parameters
        if (uri == null || requestHeaders == null) {
            throw new IllegalArgumentException("Argument is null");
        } 

        // Get cookies for uri
        String cookie = null;

        String url = uri.toString();
        Map<String, List<String>> cookieMap = new HashMap<String, List<String>>();

        if ((cookie = webViewCookies.getCookie(url)) != null) {
            cookieMap.put("Cookie", Arrays.asList(cookie));
        }

        return cookieMap;
    }

    /**
     * Not supported.
     * @throws UnsupportedOperationException always.
     */
    @Override
    public CookieStore getCookieStore() {
        throw new UnsupportedOperationException();
    }

    /**
     * Stores the cookies of the response headers.
     * @param uri the uri
     * @param responseHeaders the response header.
     * @throws IOException the exception
     */
    @Override
    public void put(
        URI uri, Map<String, List<String>> responseHeaders)
        throws IOException {

        // Ignore missing arguments
        if (uri == null || responseHeaders == null) {
            return;
        } 

        // Stores cookies for uri
        String url = uri.toString();
        for (String headerKey : responseHeaders.keySet()) {
            if (headerKey != null &&
                (headerKey.equalsIgnoreCase("Set-Cookie2") ||
                 headerKey.equalsIgnoreCase("Set-Cookie"))) {

                for (String headerValue : responseHeaders.get(headerKey)) {
                    webViewCookies.setCookie(url, headerValue);
                }
            }
        }
    }   
}
