package hk.velvenia.appollo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "hk.velvenia.appollo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "google";
  public static final int VERSION_CODE = 45;
  public static final String VERSION_NAME = "3.3.5";
  public static final String BASE_URL = System.getProperty("appollo.base_url", "https://www.storefront.example/");
  public static final String API_PATH = "api/gate/";
}
