/*
 * Holds the loaded server config and a status code in one eagerly created instance shared by all
 * callers; configData stays null and status stays 0 until a caller sets them.
 */
package unnamed;

import com.obvinor.tv.model.config.ConfigData;

public class AppConfig {

    private static AppConfig INSTANCE = new AppConfig();

    private ConfigData configData;
    private int status;

    private AppConfig() {}

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public ConfigData getConfigData() {
        return configData;
    }

    public void setConfigData(ConfigData configData) {
        this.configData = configData;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
