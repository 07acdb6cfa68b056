package ir.zallenix.app;

public final class Manifest {
  /**
   * The permission string must begin with the application package, "ir.zallenix.app", followed by
   * ".permission.C2D_MESSAGE".
   */
  public static final class permission {
    /**  Permission to receive remote notifications from Google Play Services. */
    public static final String C2D_MESSAGE = "ir.zallenix.app.permission.C2D_MESSAGE";
  }
}
