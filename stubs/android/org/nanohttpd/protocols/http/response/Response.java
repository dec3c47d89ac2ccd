/*
 * Stand-in for org.nanohttpd.protocols.http.response.Response of the NanoHTTPD 3.0 API, which no
 * registry serves. Each response wraps one built by the served org.nanohttpd:nanohttpd:2.3.1
 * (fi.iki.elonen.NanoHTTPD), which encodes and sends it.
 */
package org.nanohttpd.protocols.http.response;

import java.io.InputStream;

public class Response {

    private final fi.iki.elonen.NanoHTTPD.Response served;

    private Response(fi.iki.elonen.NanoHTTPD.Response served) {
        this.served = served;
    }

    /** The 2.3.1 response that org.nanohttpd.protocols.http.NanoHTTPD hands to its server. */
    public fi.iki.elonen.NanoHTTPD.Response getServed() {
        return served;
    }

    /** A response of unknown length, sent with chunked transfer encoding. */
    public static Response newChunkedResponse(Status status, String mimeType, InputStream data) {
        return new Response(fi.iki.elonen.NanoHTTPD.newChunkedResponse(status.served, mimeType, data));
    }

    /** A response of totalBytes bytes read from data. */
    public static Response newFixedLengthResponse(Status status, String mimeType, InputStream data, long totalBytes) {
        return new Response(fi.iki.elonen.NanoHTTPD.newFixedLengthResponse(status.served, mimeType, data, totalBytes));
    }

    /** A text response, encoded in the charset of mimeType (UTF-8 when it names none). */
    public static Response newFixedLengthResponse(Status status, String mimeType, String txt) {
        return new Response(fi.iki.elonen.NanoHTTPD.newFixedLengthResponse(status.served, mimeType, txt));
    }

    /** An OK text/html response. */
    public static Response newFixedLengthResponse(String msg) {
        return new Response(fi.iki.elonen.NanoHTTPD.newFixedLengthResponse(msg));
    }
}
