/*
 * Keeps home-screen data in one shared instance that can be replaced: a personal header, a
 * featured video list, and channel and video lists keyed by an Integer id.
 */
package unnamed;

import com.obvinor.tv.model.RecyclerDataChannel;
import com.obvinor.tv.model.RecyclerDataHeaderPersonal;
import com.obvinor.tv.model.RecyclerDataVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeDataCache {

    private static HomeDataCache INSTANCE = new HomeDataCache();

    public static HomeDataCache getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces the shared instance; later getInstance calls return the new object, while
     * references taken earlier still point at the old data.
     */
    public static void setInstance(HomeDataCache homeDataCache) {
        HomeDataCache.INSTANCE = homeDataCache;
    }

    /**
     * This list starts as null, and so does headerPersonal, while the three maps start as empty
     * HashMaps.
     */
    private ArrayList<RecyclerDataVideo> featuredVideos = null;
    private RecyclerDataHeaderPersonal headerPersonal = null;
    private Map<Integer, ArrayList<RecyclerDataChannel>> channelsByCategory = new HashMap<>();
    private Map<Integer, ArrayList<RecyclerDataVideo>> videosByCategory = new HashMap<>();
    private Map<Integer, ArrayList<RecyclerDataVideo>> recentVideosByCategory = new HashMap<>();

    public RecyclerDataHeaderPersonal getHeaderPersonal() {
        return headerPersonal;
    }

    public void setHeaderPersonal(RecyclerDataHeaderPersonal headerPersonal) {
        this.headerPersonal = headerPersonal;
    }


}
