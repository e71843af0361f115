/*
 * Reads server.properties from the classpath once, then returns its url and context.root entries
 * through static accessors. The first accessor call triggers the load, and later calls reuse the
 * cached instance. If the file is missing or can't be read, a RuntimeException is thrown. If a key
 * is absent, the accessor returns null.
 */
package mobi.lanvilin.sync.oauth.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ServerProperties extends Properties {
    private static final String SERVER_PROPERTIES_FILENAME = "server.properties";
    
    private static ServerProperties instance;
    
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
            // The instance is cached only after a successful load, so a failed load is tried again
            // on the next call.
            instance = serverProperties;
        }
        return instance;
    }
    
    public static String url() {
        return getInstance().getProperty("url");
    }
    
    public static String contextRoot() {
        return getInstance().getProperty("context.root");
    }
}
