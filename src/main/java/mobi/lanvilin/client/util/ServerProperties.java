/*
 * Lazily loads the classpath resource server.properties into one shared Properties instance on
 * first access and serves the url and context.root keys from it. If the resource is missing or
 * cannot be read, a RuntimeException is thrown and instance stays null, so the next call tries
 * loading again.
 */
package mobi.lanvilin.client.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ServerProperties extends Properties {

    private static final String SERVER_PROPERTIES_FILENAME = "server.properties";

    private static ServerProperties instance = null;

    private static ServerProperties getInstance() {
        if (instance == null) {
            ServerProperties serverProperties = new ServerProperties();
            try (InputStream in = serverProperties.getClass().getClassLoader().getResourceAsStream(SERVER_PROPERTIES_FILENAME)) {
                if (in == null) {
                    throw new RuntimeException("server properties has not found");
                }
                serverProperties.load(in);
            } catch (IOException e) {
                throw new RuntimeException("server properties has not found");
            }
            instance = serverProperties;
        }

        return instance;
    }

    public static String url() {
        // Returns null when the key is absent from the file.
        return getInstance().getProperty("url");
    }

    public static String contextRoot() {
        return getInstance().getProperty("context.root");
    }

}
