/*
 * Central source of the server base URLs and the API host name, shared through one instance
 * created when the class loads. isBeta always returns false, so every getter returns the
 * production value, and getWebUrl ignores the beta flag altogether.
 */
package unnamed;

public class ServerUrls {
    private static ServerUrls INSTANCE = new ServerUrls();

    // The system property obvinor.host, when set, replaces both host names (ports stay as named).
    private final String apiHost = System.getProperty("obvinor.host", "api2.streamhost.example");
    private final String webHost = System.getProperty("obvinor.host", "streamhost.example");
    private final String apiUrl = "http://" + apiHost + "/";
    private final String webUrl = "http://" + webHost + "/";
    private final String apiUrlWithPort = "http://" + apiHost + ":5000/";
    private final String betaApiUrl = "http://api2b.streamhost.example/";
    private final String betaWebUrl = "http://beta.streamhost.example/";
    private final String betaApiUrlWithPort = "http://api2b.streamhost.example:5000/";
    private final String betaApiHost = "api2b.streamhost.example";
    private ServerUrls() {}

    public static ServerUrls getInstance() {
        return INSTANCE;
    }

    private boolean isBeta() {
        return false;
    }

    public String getApiUrl() {
        return isBeta() ? betaApiUrl : apiUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getApiUrlWithPort() {
        return isBeta() ? betaApiUrlWithPort : apiUrlWithPort;
    }

    public String getApiHost() {
        return isBeta() ? betaApiHost : apiHost;
    }
}
