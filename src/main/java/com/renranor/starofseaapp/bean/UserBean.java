package com.renranor.starofseaapp.bean;

/**
 * The profile being filled in on the complete-information screens. Each page writes its fields
 * here and the last page sends them all to the server. Despite their KEY_ names these are plain
 * per-instance values, not constants. The codes (sex, marriage, education, house) are the
 * letters the server uses.
 */
public class UserBean {
    /**
     * The fields are public and have no setters, so any code holding this object can change them.
     * All start null, and a page that skips a field leaves it null.
     */
    public String KEY_SESSION;//登录会话
    public String KEY_UID;//用户id
    public String KEY_PHONE;//手机号
    public String KEY_QQ_EMAIl;//QQ邮箱
    public String KEY_USERNAME;//姓名
    public String KEY_SEX;//性别 M/F
    /**
     * Eight digits, year first, then month, then day, with no separators.
     */
    public String KEY_BIRTHDAY;//生日 yyyyMMdd
    /**
     * The card type is a digit kept as text, not a number.
     */
    public String KEY_CARDTYPE;//证件类型 1-4
    public String KEY_CARDNO;//证件号
    public String KEY_ISSUING;//发证机关
    public String KEY_NATIONALITY;//民族
    public String KEY_MARRIAGE;//婚姻 S/M/O
    public String KEY_EDUCATE;//学历 M/U/P/H/S
    public String KEY_HOUSE;//住房 S/M/Q/R/L/O
    public String KEY_HOUSEADDR;//住址
    public String KEY_COMPANY;//单位
    public String KEY_POST;//职务
    public String KEY_BANKCARDID;//银行卡id
    public String KEY_BANKCARDTYPE;//银行卡类型
    public String KEY_BANKCARDNO;//银行卡号
    public String KEY_BANKNAME;//开户行
    public String recomCode;//推荐码
    public String headimgUrl;//服务器上的头像地址
    public String localheadimgurl;//本地新选的头像路径
    public String heagimgContent;//新头像的上传内容，空表示未换头像

    /**
     * Leaves out the session, the ID and bank card numbers and the avatar upload content, so the
     * text is safe to log.
     */
    @Override
    public String toString() {
        // Fields are listed by hand. A new field holding a number, a session or upload content
        // must stay out of this list, as KEY_SESSION, KEY_CARDNO, KEY_BANKCARDNO and
        // heagimgContent do. Any other new field has to be added here.
        return "UserBean{" +
                "KEY_UID='" + KEY_UID + '\'' +
                ", KEY_PHONE='" + KEY_PHONE + '\'' +
                ", KEY_QQ_EMAIl='" + KEY_QQ_EMAIl + '\'' +
                ", KEY_USERNAME='" + KEY_USERNAME + '\'' +
                ", KEY_SEX='" + KEY_SEX + '\'' +
                ", KEY_BIRTHDAY='" + KEY_BIRTHDAY + '\'' +
                ", KEY_CARDTYPE='" + KEY_CARDTYPE + '\'' +
                ", KEY_ISSUING='" + KEY_ISSUING + '\'' +
                ", KEY_NATIONALITY='" + KEY_NATIONALITY + '\'' +
                ", KEY_MARRIAGE='" + KEY_MARRIAGE + '\'' +
                ", KEY_EDUCATE='" + KEY_EDUCATE + '\'' +
                ", KEY_HOUSE='" + KEY_HOUSE + '\'' +
                ", KEY_HOUSEADDR='" + KEY_HOUSEADDR + '\'' +
                ", KEY_COMPANY='" + KEY_COMPANY + '\'' +
                ", KEY_POST='" + KEY_POST + '\'' +
                ", KEY_BANKCARDID='" + KEY_BANKCARDID + '\'' +
                ", KEY_BANKCARDTYPE='" + KEY_BANKCARDTYPE + '\'' +
                ", KEY_BANKNAME='" + KEY_BANKNAME + '\'' +
                ", recomCode='" + recomCode + '\'' +
                ", headimgUrl='" + headimgUrl + '\'' +
                ", localheadimgurl='" + localheadimgurl + '\'' +
                '}';
    }
}
