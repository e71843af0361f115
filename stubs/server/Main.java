// Stand-in for the app's own REST server: starts it by hand.
//   java -cp target/classes:<gson jar> server.Main [port] [e-mail password] [data folder]
// port 0 (the default) takes a free port; the e-mail and password are the user who can sign in
// (default farmer@example.com / farmer); with a data folder the server keeps its state there.
// The app reaches it when started with -Dlanvilin.server.url=<the printed address>, and its internet
// checks reach it with -Dlanvilin.internet.check.host=<the same address>.
package server;

import java.nio.file.Paths;

public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String email = args.length > 2 ? args[1] : "farmer@example.com";
        String password = args.length > 2 ? args[2] : "farmer";
        StubServer server = new StubServer(args.length > 3 ? Paths.get(args[3]) : null);
        server.addUser(email, password);
        server.setPrintRequests(true);
        server.start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Stub server at " + server.url() + " (sign in as " + email + " / " + password + ")");
        System.out.println("Point the app at it with -D" + StubServer.URL_PROPERTY + "=" + server.url()
                + " -D" + StubServer.CHECK_HOST_PROPERTY + "=" + server.url());
        Thread.currentThread().join();
    }
}
