/*
 * Stand-in for org.nanohttpd.protocols.http.NanoHTTPD of the NanoHTTPD 3.0 API, which no registry
 * serves: the server that p.www.PHttpServer extends. The served org.nanohttpd:nanohttpd:2.3.1
 * (fi.iki.elonen.NanoHTTPD) listens, parses and answers; this layer hands each request to the
 * handler set by setHTTPHandler and the handler's Response back to it.
 */
package org.nanohttpd.protocols.http;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.nanohttpd.protocols.http.content.CookieHandler;
import org.nanohttpd.protocols.http.request.Method;
import org.nanohttpd.protocols.http.response.Response;
import org.nanohttpd.util.IHandler;

public abstract class NanoHTTPD {

    private final Server server;

    private volatile IHandler<IHTTPSession, Response> httpHandler;

    public NanoHTTPD(int port) {
        server = new Server(this, port);
    }

    /**
     * Decodes a query string such as "a=1&b=2&b=3" into each name's values. A null string gives an
     * empty map.
     */
    public static Map<String, List<String>> decodeParameters(String queryString) {
        return Server.decode(queryString);
    }

    /** Each request that arrives after this call goes to handler. */
    public void setHTTPHandler(IHandler<IHTTPSession, Response> handler) {
        httpHandler = handler;
    }

    /**
     * Binds the port and starts listening on a new thread; timeout is the socket read timeout in
     * milliseconds.
     */
    public void start(int timeout, boolean daemon) throws IOException {
        server.start(timeout, daemon);
    }

    /** Closes the listening socket and all open connections. */
    public void stop() {
        server.stop();
    }

    /** True while the server listens. */
    public boolean isAlive() {
        return server.isAlive();
    }

    private static final class Server extends fi.iki.elonen.NanoHTTPD {

        private final NanoHTTPD owner;

        Server(NanoHTTPD owner, int port) {
            super(port);
            this.owner = owner;
        }

        static Map<String, List<String>> decode(String queryString) {
            return decodeParameters(queryString);
        }

        @Override
        public fi.iki.elonen.NanoHTTPD.Response serve(fi.iki.elonen.NanoHTTPD.IHTTPSession session) {
            // Inside this subclass IHTTPSession and Response name 2.3.1's member types: ours are spelt out.
            IHandler<org.nanohttpd.protocols.http.IHTTPSession, org.nanohttpd.protocols.http.response.Response> handler =
                    owner.httpHandler;
            if (handler == null) {
                // No handler yet: 2.3.1 answers 404 Not Found.
                return super.serve(session);
            }
            return handler.handle(new Session(session)).getServed();
        }
    }

    private static final class Session implements IHTTPSession {

        private final fi.iki.elonen.NanoHTTPD.IHTTPSession served;

        Session(fi.iki.elonen.NanoHTTPD.IHTTPSession served) {
            this.served = served;
        }

        @Override
        public CookieHandler getCookies() {
            return new CookieHandler(served.getCookies());
        }

        @Override
        public Map<String, String> getHeaders() {
            return served.getHeaders();
        }

        @Override
        public Method getMethod() {
            return Method.valueOf(served.getMethod().name());
        }

        @Override
        @SuppressWarnings("deprecation")
        public Map<String, String> getParms() {
            return served.getParms();
        }

        @Override
        public String getQueryParameterString() {
            return served.getQueryParameterString();
        }

        @Override
        public String getUri() {
            return served.getUri();
        }

        @Override
        public void parseBody(Map<String, String> files) throws IOException, fi.iki.elonen.NanoHTTPD.ResponseException {
            served.parseBody(files);
        }
    }
}
