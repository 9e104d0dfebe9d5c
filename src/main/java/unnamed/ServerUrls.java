package unnamed;

public class ServerUrls {
    private static ServerUrls INSTANCE = new ServerUrls();

    private final String apiUrl = "http://api2.streamhost.example/";
    private final String webUrl = "http://streamhost.example/";
    private final String apiUrlWithPort = "http://api2.streamhost.example:5000/";
    private final String apiHost = "api2.streamhost.example";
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
