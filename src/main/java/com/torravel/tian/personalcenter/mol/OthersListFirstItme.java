/*
 * Holds one user record plus two nested value objects, one for app version data and one for expert
 * authentication, with no logic beyond field access. Each field is read and written only through
 * its getter and setter, and no constructor fills anything in. Until they are set, strings and
 * nested objects read null and longs read 0. The field names match the keys in the sample comment,
 * so renaming a field breaks that match.
 */
package com.torravel.tian.personalcenter.mol;

public class OthersListFirstItme
{

    /**
     * userId : 10000001
     * appVersionManage : {"date":1448874649245,"appId":"10000001","type":"0","verSion":"1.1"}
     * userName : 用户名
     * authenticateExpert : {"createDate":1448874649245,"isExpert":0,"type":"0"}
     */

    private String userId;
    /**
     * Stays null until setAppVersionManage is called, so a chain such as
     * getAppVersionManage().getType() needs a null check first.
     */
    private AppVersionManageBean appVersionManage;
    private String userName;
    private AuthenticateExpertBean authenticateExpert;

    public AppVersionManageBean getAppVersionManage() {
        return appVersionManage;
    }

    public AuthenticateExpertBean getAuthenticateExpert() {
        return authenticateExpert;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAppVersionManage(AppVersionManageBean appVersionManage) {
        this.appVersionManage = appVersionManage;
    }

    public void setAuthenticateExpert(AuthenticateExpertBean authenticateExpert) {
        this.authenticateExpert = authenticateExpert;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Declared static, so it can be created on its own without an enclosing OthersListFirstItme
     * instance.
     */
    public static class AppVersionManageBean
    {

        /**
         * date : 1448874649245
         * appId : 10000001
         * type : 0
         * verSion : 1.1
         */

        private long date;
        private String appId;
        private String type;
        private String verSion;

        public String getAppId() {
            return appId;
        }

        /**
         * Kept as a long because the sample value 1448874649245 exceeds the int maximum of
         * 2147483647; it reads 0 until setDate runs.
         */
        public long getDate() {
            return date;
        }

        public String getType() {
            return type;
        }

        public String getVerSion() {
            return verSion;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setDate(long date) {
            this.date = date;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVerSion(String verSion) {
            this.verSion = verSion;
        }
    }

    public static class AuthenticateExpertBean
    {

        /**
         * createDate : 1448874649245
         * isExpert : 0
         * type : 0
         */

        private long createDate;
        /**
         * isExpert is held as text even though the sample shows an unquoted 0, so compare it with
         * "0" rather than with the number 0.
         */
        private String isExpert;
        private String type;

        public long getCreateDate() {
            return createDate;
        }

        public String getIsExpert() {
            return isExpert;
        }

        public String getType() {
            return type;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public void setIsExpert(String isExpert) {
            this.isExpert = isExpert;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
