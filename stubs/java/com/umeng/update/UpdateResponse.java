// Stand-in for the Umeng update SDK (not served): the newest version code the update server named.
package com.umeng.update;

public class UpdateResponse {
    public final int versionCode;

    UpdateResponse(int versionCode) {
        this.versionCode = versionCode;
    }
}
