package net.ixvitro.kakacredit;

import android.content.Context;

import net.ixvitro.kakacredit.ngp.support.ApiConfig;

/**
 * SDK 入口：保存应用的 key
 */
public class AdManager {

    private static AdManager instance;

    public static synchronized AdManager getInstance(Context context) {
        if (null == instance) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * 初始化方法
     *
     * @param appId     应用 id，即请求所用的 app key
     * @param appSecret 应用密钥
     */
    public void init(String appId, String appSecret) {
        ApiConfig.setAppKey(appId);
    }
}
