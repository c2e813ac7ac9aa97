package client.justhere.iyaohe.com.justhere;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "client.justhere.iyaohe.com.justhere";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Xiaomi";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "2.0.9";
}
