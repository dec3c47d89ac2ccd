/*
 * Stand-in for org.nanohttpd.protocols.http.IHTTPSession of the NanoHTTPD 3.0 API, which no registry
 * serves: one request as p.www.PHttpServer reads it. NanoHTTPD implements it over the session of the
 * served org.nanohttpd:nanohttpd:2.3.1 (fi.iki.elonen), which parses the request.
 */
package org.nanohttpd.protocols.http;

import java.io.IOException;
import java.util.Map;

import org.nanohttpd.protocols.http.content.CookieHandler;
import org.nanohttpd.protocols.http.request.Method;

public interface IHTTPSession {

    /** The request's cookies; those set on it are sent with the response. */
    CookieHandler getCookies();

    /** Request headers, names in lower case. */
    Map<String, String> getHeaders();

    Method getMethod();

    /** Query and form parameters, the first value of each name. */
    Map<String, String> getParms();

    /** The query string of the request line, null when there is none. */
    String getQueryParameterString();

    /** The decoded path of the request. */
    String getUri();

    /**
     * Reads the body: form fields go into the parameters, and each uploaded file is saved to a
     * temporary file whose path is put into files under the field name.
     */
    void parseBody(Map<String, String> files) throws IOException, fi.iki.elonen.NanoHTTPD.ResponseException;
}
