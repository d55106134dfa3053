package com.cyjh.share.bean.response;

/**
 * Answer of the template verification. Status 0 closed, 1 passed, 2 to be deactivated.
 */
public class TemplateResponse {
    public long ClientTimestamp;
    public int TemplateType;
    /**
     * Same three values as AuthorRelatedInfo.ServicePackStatus.
     */
    public int Status;
    public String Remark;
}
