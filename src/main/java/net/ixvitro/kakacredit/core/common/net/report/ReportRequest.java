package net.ixvitro.kakacredit.core.common.net.report;

/**
 * 请求的统计信息（类型、标签、代码），随请求写入日志
 */
public class ReportRequest {

    String type;
    String tag;
    int code;

    public void setType(String type) {
        this.type = type;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return type + "/" + tag + "/" + code;
    }
}
