/*
 * Stand-in for org.nanohttpd.util.IHandler of the NanoHTTPD 3.0 API, which no registry serves:
 * the request handler that p.www.PHttpServer gives to NanoHTTPD.setHTTPHandler.
 */
package org.nanohttpd.util;

public interface IHandler<I, O> {

    O handle(I input);
}
