/*
 * Holds one expert entry from a search result as plain mutable fields: an authentication status
 * string, a numeric user id, a display name, a portrait URL and a job title. Each field is read
 * and written through its own getter and setter, with no validation and no defaults beyond Java's
 * null and 0.
 */
package com.torravel.tian.problem.model;

public class SearchExpertInfoItem {
    private String authenticateStatus;

    /**
     * The id is a primitive int, so an unset value reads as 0 rather than null.
     */
    private int expertUserId;

    private String expertUserName;

    private String portraitUrl;

    private String jobTitle;

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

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

    public int getExpertUserId() {
        return expertUserId;
    }

    public void setExpertUserId(int expertUserId) {
        this.expertUserId = expertUserId;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }
}
