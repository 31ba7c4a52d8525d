package net.ixvitro.kakacredit.ngp.support;

/**
 * 日志与异常的消息格式
 */
public class Messages {

    /** 参数: 广告 id, 应用名 */
    public static String invalidUrlMessage() {
        return "Invalid apk url of ad %d (%s)!";
    }

    public static String nullConfigMessage() {
        return "Request config is null!";
    }

    public static String emptyListMessage() {
        return "Ad list is empty!";
    }

    /** 参数: 错误码 */
    public static String errorFormat() {
        return "Server error code: %d";
    }

    /** 参数: 类型, 条数 */
    public static String fetchEvent() {
        return "Fetched %s ad list: %d items";
    }

    /** 参数: 条数 */
    public static String loadedEvent() {
        return "Loaded %d ads";
    }

    public static String parseErrorMessage() {
        return "Parse ad list error!";
    }
}
