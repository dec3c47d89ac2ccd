/*
 * Stand-in for org.nanohttpd.protocols.http.content.CookieHandler of the NanoHTTPD 3.0 API, which
 * no registry serves: the cookies of one request. The served org.nanohttpd:nanohttpd:2.3.1
 * (fi.iki.elonen.NanoHTTPD.CookieHandler) reads them from the request and sends those set with
 * the response.
 */
package org.nanohttpd.protocols.http.content;

public class CookieHandler {

    private final fi.iki.elonen.NanoHTTPD.CookieHandler served;

    public CookieHandler(fi.iki.elonen.NanoHTTPD.CookieHandler served) {
        this.served = served;
    }

    /** The value of the request's cookie name, null when it has none. */
    public String read(String name) {
        return served.read(name);
    }

    /** Sets cookie name to value with the response, to expire in expires days. */
    public void set(String name, String value, int expires) {
        served.set(name, value, expires);
    }
}
