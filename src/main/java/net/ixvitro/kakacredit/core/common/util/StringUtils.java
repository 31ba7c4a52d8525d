package net.ixvitro.kakacredit.core.common.util;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return null == s || s.length() == 0;
    }
}
