/*
 * Describes one staff member: avatar address, job number and name, plus gender and organization.
 * Gender and organization are each a nested pair that keeps a code and its description side by
 * side. All values are kept exactly as set, with no lookup or validation.
 */
package com.seltaza.igas.entity;

/**
 * 员工信息
 */
public class StaffInfoBean {
    /** 头像 */
    private String headImgUrl;
    /** 工号 */
    private String jobNumber;
    /** 姓名 */
    private String name;
    /** 性别 */
    private CodeDesc gender;
    /** 所属机构 */
    private CodeDesc orgnization;

    public StaffInfoBean() {

    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the nested object itself, which is null until set. Check it before calling getCode
     * or getDescription on it.
     */
    public CodeDesc getGender() {
        return gender;
    }

    public void setGender(CodeDesc gender) {
        this.gender = gender;
    }

    public CodeDesc getOrgnization() {
        return orgnization;
    }

    public void setOrgnization(CodeDesc orgnization) {
        this.orgnization = orgnization;
    }

    /**
     * code 与描述
     */
    public static class CodeDesc {
        /**
         * code and description are independent strings; nothing ties a description to its code.
         */
        private String code;
        private String description;

        /**
         * CodeDesc is static, so it is created without a StaffInfoBean instance.
         */
        public CodeDesc() {

        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
