// Stands in for the update SDK's release record, filled by Gson from the release text.
package com.pgyersdk.javabean;

public class AppBean {
    private int versionCode;
    private String versionName;
    private String releaseNote;
    private String downloadURL;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public String getDownloadURL() {
        return downloadURL;
    }
}
