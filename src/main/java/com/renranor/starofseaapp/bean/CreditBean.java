/*
 * A plain holder with one getter and setter pair for each of its fourteen fields and a toString
 * that prints all fourteen. No value is parsed or checked, so age and both dates stay strings and
 * may be null when the query leaves them out.
 */
package com.renranor.starofseaapp.bean;

/**
 * Dishonest-debtor (credit blacklist) record from the credit check query. Every field is
 * kept as the text the query returns.
 */
public class CreditBean {
    private String realname;
    /**
     * Because age is text, a string comparison puts "9" after "10"; convert it to a number before
     * ordering or comparing.
     */
    private String age;
    private String sex;
    /**
     * The identity number is included in toString, so logging the bean writes it out in full.
     */
    private String idcard;
    /**
     * Both filingdate and pubdate keep the query's own format; any parsing into a date is left to
     * the caller.
     */
    private String filingdate;
    private String caseno;
    private String baseonno;
    private String baseonorg;
    private String court;
    private String province;
    private String duty;
    private String performance;
    private String description;
    private String pubdate;

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getFilingdate() {
        return filingdate;
    }

    public void setFilingdate(String filingdate) {
        this.filingdate = filingdate;
    }

    public String getCaseno() {
        return caseno;
    }

    public void setCaseno(String caseno) {
        this.caseno = caseno;
    }

    public String getBaseonno() {
        return baseonno;
    }

    public void setBaseonno(String baseonno) {
        this.baseonno = baseonno;
    }

    public String getBaseonorg() {
        return baseonorg;
    }

    public void setBaseonorg(String baseonorg) {
        this.baseonorg = baseonorg;
    }

    public String getCourt() {
        return court;
    }

    public void setCourt(String court) {
        this.court = court;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getPerformance() {
        return performance;
    }

    public void setPerformance(String performance) {
        this.performance = performance;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    @Override
    public String toString() {
        // Every field is quoted, and a null field prints as 'null', for example realname='null'.
        return "CreditBean{" +
                "realname='" + realname + '\'' +
                ", age='" + age + '\'' +
                ", sex='" + sex + '\'' +
                ", idcard='" + idcard + '\'' +
                ", filingdate='" + filingdate + '\'' +
                ", caseno='" + caseno + '\'' +
                ", baseonno='" + baseonno + '\'' +
                ", baseonorg='" + baseonorg + '\'' +
                ", court='" + court + '\'' +
                ", province='" + province + '\'' +
                ", duty='" + duty + '\'' +
                ", performance='" + performance + '\'' +
                ", description='" + description + '\'' +
                ", pubdate='" + pubdate + '\'' +
                '}';
    }
}
