// Stand-in for the vendor's web services: one small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) that the app, its tests and its start talk to.
package server;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps everything it is told in memory and answers from that. Handlers are registered by path
 * prefix; the helpers to read requests and write replies are in {@link Http}.
 */
public class StandInServer {
    /** The shipped setting that holds the address (string server_url). */
    static final String SETTING = "src/main/res/values/server.xml";
    static final int DEFAULT_PORT = 18431;

    private static StandInServer instance;
    private final HttpServer http;
    private final Billing billing = new Billing();
    private final Uploads uploads = new Uploads();
    private final Users users = new Users();
    private final Orders orders = new Orders();
    private final CloudRecords cloud = new CloudRecords();

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        Catalog catalog = new Catalog();
        billing.setCatalog(catalog);
        register("/services/", new SoapServices(catalog, billing));
        register("/download/", new Downloads(catalog, billing));
        register("/shop/", billing.shopHandler());
        register("/login/", uploads.tokenHandler());
        register("/usage/", uploads);
        register("/report/", uploads);
        // Handlers of the user, order, cloud and history services, one line each:
        register("/user/", users);
        register("/order/", orders);
        register("/cloud/", cloud);
        // Robolectric loads this class once per sandbox: a later one asks the running one to free the port.
        register("/stand-in/stop", ex -> {
            Http.writeText(ex, 200, "text/plain", "stopping");
            new Thread(this::stop).start();
        });
        http.start();
    }

    /** Starts the server on the port of the shipped setting (default 18431); returns the running one if started. */
    public static synchronized StandInServer start() {
        for (int attempt = 0; instance == null; attempt++) {
            try {
                instance = new StandInServer(settingPort());
            } catch (java.net.BindException e) {
                if (attempt == 0) {
                    askRunningServerToStop();
                }
                if (attempt > 50) {
                    throw new IllegalStateException("stand-in server cannot start: " + e, e);
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                }
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server cannot start: " + e, e);
            }
        }
        return instance;
    }

    private static void askRunningServerToStop() {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                    "http://127.0.0.1:" + settingPort() + "/stand-in/stop").openConnection();
            c.getResponseCode();
            c.disconnect();
        } catch (IOException e) {
            // nothing answered: the port is taken by something else, and the retries will tell
        }
    }

    /** The running server, or null. */
    public static synchronized StandInServer get() {
        return instance;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        synchronized (StandInServer.class) {
            if (instance == this) {
                instance = null;
            }
        }
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** Serves every path that starts with pathPrefix with h. */
    public void register(String pathPrefix, HttpHandler h) {
        http.createContext(pathPrefix, h);
    }

    /** Purchases: vouchers, card passwords and shop payments. Only a test's own call registers a paid one. */
    public Billing billing() {
        return billing;
    }

    /** Everything the usage/report upload endpoints received, and the tokens issued. */
    public Uploads uploads() {
        return uploads;
    }

    /** Sign-in and user service: accounts (registerAccount) and the codes it issued (issuedCode). */
    public Users users() {
        return users;
    }

    /** Cloud diagnosis service state per serial, orders (setUserType, markPaid). */
    public Orders orders() {
        return orders;
    }

    /** Cloud diagnosis history records and plate photos (addRecord). */
    public CloudRecords cloud() {
        return cloud;
    }

    static int settingPort() {
        File f = new File(SETTING);
        if (f.isFile()) {
            try {
                Matcher m = Pattern.compile("name=\"server_url\"[^>]*>\\s*https?://[^:<]+:(\\d+)")
                        .matcher(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
                if (m.find()) {
                    return Integer.parseInt(m.group(1));
                }
            } catch (IOException e) {
                // fall back to the default port
            }
        }
        return DEFAULT_PORT;
    }

    /** Runs the server alone until the process is stopped. */
    public static void main(String[] args) {
        StandInServer s = start();
        System.out.println("stand-in server at " + s.baseUrl());
    }
}
