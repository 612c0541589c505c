// Stand-in for the upload service and its OAuth token endpoint: issues client-credentials tokens and keeps every upload it receives.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * /login/{tenant}/oauth2/token issues a bearer token; /usage/... accepts JSON only with such a
 * token (201); /report/... accepts JSON without one (200).
 */
public class Uploads implements HttpHandler {

    /** One received upload: its path, the Authorization header ("" if none) and the body. */
    public static final class Upload {
        public final String path;
        public final String authorization;
        public final String body;

        Upload(String path, String authorization, String body) {
            this.path = path;
            this.authorization = authorization;
            this.body = body;
        }
    }

    private final List<Upload> received = new ArrayList<Upload>();
    private final Set<String> tokens = new HashSet<String>();

    /** Every upload received so far whose path starts with pathPrefix, oldest first. */
    public synchronized List<Upload> received(String pathPrefix) {
        List<Upload> list = new ArrayList<Upload>();
        for (Upload u : received) {
            if (u.path.startsWith(pathPrefix)) {
                list.add(u);
            }
        }
        return list;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String body = Http.readBody(ex);
        if (path.startsWith("/usage/")) {
            synchronized (this) {
                if (auth == null || !auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7))) {
                    Http.writeJson(ex, 401, Http.reply(401, "invalid token"));
                    return;
                }
            }
        }
        try {
            Http.JSON.readTree(body);
        } catch (IOException e) {
            Http.writeJson(ex, 400, Http.reply(400, "not JSON"));
            return;
        }
        synchronized (this) {
            received.add(new Upload(path, auth == null ? "" : auth, body));
        }
        Http.writeJson(ex, path.startsWith("/usage/") ? 201 : 200, Http.reply(0, "received"));
    }

    HttpHandler tokenHandler() {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                Map<String, String> form = Http.readForm(ex);
                // Only grant_type and a non-empty client_id are checked, and no client secret or
                // other client authentication is asked for in this stub, unlike an OAuth 2.0
                // server, which must authenticate the client on a client-credentials grant.
                if (!ex.getRequestURI().getPath().endsWith("/oauth2/token")
                        || !"client_credentials".equals(form.get("grant_type"))
                        || form.get("client_id") == null || form.get("client_id").isEmpty()) {
                    Map<String, Object> error = new LinkedHashMap<String, Object>();
                    error.put("error", "invalid_request");
                    Http.writeJson(ex, 400, error);
                    return;
                }
                String token = UUID.randomUUID().toString();
                synchronized (Uploads.this) {
                    // Tokens kept here stay valid for as long as the server runs, because the
                    // expires_in sent back is never enforced, whereas an OAuth server stops
                    // accepting a token once it has expired.
                    tokens.add(token);
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("token_type", "Bearer");
                reply.put("access_token", token);
                reply.put("expires_in", "3600");
                reply.put("resource", form.get("resource"));
                Http.writeJson(ex, reply);
            }
        };
    }
}
