/*
 * Holds a version name and version code pair; each setter returns the same instance, so calls can
 * be chained, as in new AppConfing().setVersionName(n).setVersionCode(c).
 */
package ir.zallenix.app.models;

public class AppConfing {

    String VersionName;
    int VersionCode;

    public String getVersionName() {
        return VersionName;
    }

    public AppConfing setVersionName(String versionName) {
        VersionName = versionName;
        return this;
    }

    public int getVersionCode() {
        return VersionCode;
    }

    public AppConfing setVersionCode(int versionCode) {
        VersionCode = versionCode;
        return this;
    }
}
