package net.kakacredit.config;

import net.ixvitro.kakacredit.ngp.support.ApiConfig;

/**
 * SDK 配置
 */
public class EncodedConfig {

    /**
     * @return AdManager.init 给出的 app key
     */
    public static String getAppKey() {
        // Read through on every call and not cached here, so a later init is seen.
        return ApiConfig.getAppKey();
    }
}
