/*
 * Stand-in for org.nanohttpd.protocols.http.response.Status of the NanoHTTPD 3.0 API, which no
 * registry serves: the statuses p.www.PHttpServer answers with, each standing for the status of the
 * served org.nanohttpd:nanohttpd:2.3.1 (fi.iki.elonen) that writes it.
 */
package org.nanohttpd.protocols.http.response;

public enum Status {
    OK(fi.iki.elonen.NanoHTTPD.Response.Status.OK),
    BAD_REQUEST(fi.iki.elonen.NanoHTTPD.Response.Status.BAD_REQUEST);

    final fi.iki.elonen.NanoHTTPD.Response.Status served;

    Status(fi.iki.elonen.NanoHTTPD.Response.Status served) {
        this.served = served;
    }
}
