/*
 * Holds the same five String fields as ExpertInfoBean (expert id, name, job title, authentication
 * status and portrait address) but no createDate, each behind a plain getter and setter.
 */
package com.torravel.tian.personalcenter.mol;

public class SuggestExpertInfoBean {
    /**
     * All fields start null, and the setters store whatever they are given, including null.
     */
    private String expertUserId;
    private String expertUserName;
    private String jobTitle;
    private String authenticateStatus;
    private String portraitUrl;

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    /**
     * Status is raw text with no check on its values.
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
