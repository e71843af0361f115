// Stand-in for the app's own REST server (sign-in and registration, document sync, attachments,
// reports, billing and service packages, SMS, user profile, translations, steer-ready tractors,
// prescription-map upload, image service), run on this machine with the JDK's HTTP server.
//
// start(port) binds to the loopback address (0 picks a free port) and returns the port; url() is
// the address to hand the app through the system property lanvilin.server.url (read by
// BuildConfig.DOCUMENT_SYNC_URL) and, for the app's internet checks, through the system property
// lanvilin.internet.check.host (its root answers 200). Sign-in hands out tokens to known users
// only; at first one user is known (addUser, or the Main arguments), registration adds more.
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    /** The system property that points the app at a server (see BuildConfig.DOCUMENT_SYNC_URL). */
    public static final String URL_PROPERTY = "lanvilin.server.url";

    /** The system property that points the app's internet checks at a host (the root must answer 200). */
    public static final String CHECK_HOST_PROPERTY = "lanvilin.internet.check.host";

    private final Store store;
    private final AccountApi accounts;
    private final SyncApi sync;
    private final ServiceApi services;
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer http;
    private ExecutorService executor;
    private boolean print;

    /** A server that keeps everything in memory. */
    public StubServer() {
        this(null);
    }

    /** A server that also writes its state under the folder and reads it back on the next start. */
    public StubServer(Path dataDir) {
        try {
            store = Store.open(dataDir);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the server state in " + dataDir, e);
        }
        accounts = new AccountApi(store);
        sync = new SyncApi(store, accounts);
        services = new ServiceApi(store, accounts);
    }

    private static StubServer shared;

    /**
     * One in-memory server for the whole run, started on a free port at the first call, with its
     * address put in the system property lanvilin.server.url and in the app's BuildConfig (which
     * reads the property once, when the app first touches it), and in lanvilin.internet.check.host.
     */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) {
            shared = new StubServer();
            shared.start(0);
            System.setProperty(URL_PROPERTY, shared.url());
            System.setProperty(CHECK_HOST_PROPERTY, shared.url());
        }
        // an app started before this call read the property already: point it here as well
        com.alvorix.lanvilin.BuildConfig.DOCUMENT_SYNC_URL[0] = shared.url();
        return shared;
    }

    /** Starts serving; port 0 takes a free port. Returns the port bound. */
    public synchronized int start(int port) throws IOException {
        if (http != null) {
            return port();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", exchange -> {
            Call call = null;
            try {
                call = new Call(exchange);
                if (call.path.isEmpty()) {
                    // the app's internet checks open the root and want a 200
                    call.text(200, "OK");
                } else if (!(accounts.handle(call) || sync.handle(call) || services.handle(call))) {
                    call.text(404, "No such endpoint: " + call.method + " /" + call.path);
                }
            } catch (Exception e) {
                if (call != null && call.status == 0) {
                    try {
                        call.text(500, e.toString());
                    } catch (IOException ignored) {
                    }
                }
            } finally {
                String line = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> "
                        + (call != null ? call.status : 500);
                requestLog.add(line);
                if (print) {
                    System.out.println(line);
                }
                exchange.close();
            }
        });
        http.start();
        return port();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address for the app: http://127.0.0.1:port */
    public String url() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + port();
    }

    /** Adds a user who can sign in with this e-mail and password. */
    public void addUser(String email, String password) {
        synchronized (store) {
            if (store.user(email) == null) {
                store.addUser(email, password, null, null, null, null);
                store.save();
            }
        }
    }

    /** Every request served so far, as "METHOD uri -> status". */
    public List<String> requestLog() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    /** The documents the user's account holds (deleted ones left out), each as its JSON text. */
    public List<String> documents(String email, String type) {
        synchronized (store) {
            List<String> result = new ArrayList<>();
            Store.User user = store.user(email);
            if (user != null) {
                for (Store.Doc doc : store.account(user).docs.values()) {
                    if (!doc.deleted && (type == null || type.equals(doc.type))) {
                        result.add(doc.document.toString());
                    }
                }
            }
            return result;
        }
    }

    /** The last SMS code sent for the user (no SMS leaves this server), or null. */
    public String lastSmsCode(String email) {
        synchronized (store) {
            Store.User user = store.user(email);
            return user != null ? user.smsCode : null;
        }
    }

    /** Test code only: the features the user's paid packages switch on (billing answers unpaid until then). */
    public void setActiveFeatures(String email, String... features) {
        synchronized (store) {
            store.user(email).features = new ArrayList<>(java.util.Arrays.asList(features));
            store.save();
        }
    }

    /** Adds a dictionary translation that the app's translation download then receives. */
    public void putTranslation(String locale, String dictType, String dictKey, String dictValue) {
        services.putTranslation(locale, dictType, dictKey, dictValue);
    }

    /** Prints each request to standard output. */
    public void setPrintRequests(boolean print) {
        this.print = print;
    }
}
