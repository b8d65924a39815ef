/*
 * Plain data holder for an expert's id, name, job title, authentication status, portrait address
 * and a long createDate, read and written only through paired getters and setters that do no
 * checks.
 */
package com.torravel.tian.personalcenter.mol;

public class ExpertInfoBean {
    private String expertUserId;
    private String expertUserName;
    private String jobTitle;
    private String authenticateStatus;
    private String portraitUrl;
    /**
     * Reads 0 until set, while the String fields start as null, so readers must handle both
     * defaults.
     */
    private long createDate;

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    /**
     * Status is kept as free text, and nothing here limits its values.
     */
    public String getAuthenticateStatus() {
        return authenticateStatus;
    }

    public void setAuthenticateStatus(String authenticateStatus) {
        this.authenticateStatus = authenticateStatus;
    }

    public String getExpertUserName() {
        return expertUserName;
    }

    public void setExpertUserName(String expertUserName) {
        this.expertUserName = expertUserName;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getExpertUserId() {
        return expertUserId;
    }

    public void setExpertUserId(String expertUserId) {
        this.expertUserId = expertUserId;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }
}
