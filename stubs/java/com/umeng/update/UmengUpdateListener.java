// Stand-in for the Umeng update SDK (not served): receives an update check's result (0 newer, 1 none, 3 no answer).
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
