/*
 * Holds one instance of each of four Retrofit service interfaces. All four are built together when
 * the singleton is first requested and are then shared through plain getters. Each comes from a
 * different ServiceFactory2 method, so each has its own base URL and header interceptor.
 */
package unnamed;

public class ApiServices {

  private static ApiServices instance;
  private ApiService formService;
  private VideoUploadApi multipartService;
  private LiveLinkApi jsonService;
  private ChatApi legacyService;

  public static ApiServices getInstance() {
    // The check and the assignment are not synchronized, so two threads that arrive first at the
    // same moment could each build a set of services.
    if (instance == null) {
      instance = new ApiServices();
    }
    return instance;
  }

  private ApiServices() {
    this.formService = ServiceFactory2.createFormService(ApiService.class);
    this.multipartService = ServiceFactory2.createMultipartService(VideoUploadApi.class);
    this.legacyService = ServiceFactory2.createLegacyFormService(ChatApi.class);
    this.jsonService = ServiceFactory2.createJsonService(LiveLinkApi.class);
  }

  public ApiService getFormService() {
    return formService;
  }

  public VideoUploadApi getMultipartService() {
    return multipartService;
  }

  public ChatApi getLegacyService() { return legacyService; }

  public LiveLinkApi getJsonService() { return jsonService; }
}
