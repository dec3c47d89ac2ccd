/*
 * Stand-in for org.nanohttpd.protocols.http.request.Method of the NanoHTTPD 3.0 API, which no registry
 * serves. It names the same request methods as fi.iki.elonen.NanoHTTPD.Method of the served
 * org.nanohttpd:nanohttpd:2.3.1, which parses the requests; NanoHTTPD maps them by name.
 */
package org.nanohttpd.protocols.http.request;

public enum Method {
    GET,
    PUT,
    POST,
    DELETE,
    HEAD,
    OPTIONS,
    TRACE,
    CONNECT,
    PATCH,
    PROPFIND,
    PROPPATCH,
    MKCOL,
    MOVE,
    COPY,
    LOCK,
    UNLOCK
}
