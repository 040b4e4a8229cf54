/*
 * Keeps the current user's profile as public String fields and mirrors them into the "userinfo"
 * SharedPreferences store through Handler_SharedPreferences. Each setter assigns its field and
 * then writes the same value under a store key. init_tempfile reads those keys back into the
 * fields when the "login_flag" value in the "other" store is true, and otherwise clears them. The
 * constructor only calls init, so a new object holds reset values, not stored ones, until
 * init_tempfile runs. Assigning a public field directly changes memory only and is never
 * persisted.
 */
package com.renranor.starofseaapp.entities;

import com.renranor.starofseaapp.utils.DataUtils;
import com.zhl.library.handler.Handler_SharedPreferences;

import java.util.Map;

public class UserInfoEntity {



    public String qqmailbox;

    public String cardtype;

    public String cardno;

    public String issuing;

    public String nationality;

    public String marriage;

    public String educate;

    public String house;

    public String houseaddr;

    public String company;

    public String job;

    public String bankcaretype;

    public String bankcareid;

    public String bankno;

    public String bankname;

    public String recomCode;


    public String userid;

    public String username;

    public String nickname;

    public String sex;

    public String phone;

    public String headpic;

    /**
     * init does not touch this field, so it stays null after construction until a setter or
     * init_tempfile assigns it; bankcareid behaves the same.
     */
    public String appHeadpic;

    public String birthday;

    public String session;

    public String imagetime;

    /**
     * Only init_tempfile fills token, from the m_token key; the class has no setter for it, so
     * nothing here writes it back to the store.
     */
    public String token;

    public String check;



    public String checkreson;//审核失败理由

    public String cardprice;//升级费用

    public String balance;//余额

    /**
     * Calls init rather than init_tempfile, so stored values are not loaded here; appHeadpic and
     * bankcareid stay null.
     */
    public UserInfoEntity() {
     init();
    }



    /**
     * Both branches rebuild every field. A field read here under a key different from the one its
     * setter writes would lose its value on the next reload, so keys must stay paired with the
     * setters.
     */
    public void init_tempfile()
    {
        // The returned object is cast and unboxed, so the stored login_flag must be a Boolean;
        // null or another type throws here.
        boolean bool= (boolean) Handler_SharedPreferences.getValueByName("other","login_flag",2);
        if(bool)
        {

            // Store keys do not follow the field names, e.g. educate comes from m_edulevel, job
            // from m_jobname and houseaddr from m_houseaddress.
            Map<String,Object> tempmap= Handler_SharedPreferences.readAccessToken("userinfo");
            userid= DataUtils.getInstance().Obj2String(tempmap.get("m_uid"),"");
            username=DataUtils.getInstance().Obj2String(tempmap.get("m_name"),"");
            // nickname alone passes 未设置 instead of an empty string as the second argument to
            // Obj2String.
            nickname=DataUtils.getInstance().Obj2String(tempmap.get("m_nickname"),"未设置");
            sex=DataUtils.getInstance().Obj2String(tempmap.get("m_sex"),"");
            phone=DataUtils.getInstance().Obj2String(tempmap.get("m_phone"),"");
            headpic=DataUtils.getInstance().Obj2String(tempmap.get("m_headpic"),"");
            appHeadpic=DataUtils.getInstance().Obj2String(tempmap.get("m_touxiang"),"");
            birthday=DataUtils.getInstance().Obj2String(tempmap.get("m_birthday"),"");
            session=DataUtils.getInstance().Obj2String(tempmap.get("m_session"),"");
            imagetime=DataUtils.getInstance().Obj2String(tempmap.get("m_imagetime"),"");
            token=DataUtils.getInstance().Obj2String(tempmap.get("m_token"),"");

            qqmailbox=DataUtils.getInstance().Obj2String(tempmap.get("m_qq_email"),"");

            cardtype=DataUtils.getInstance().Obj2String(tempmap.get("m_cardtype"),"");

            cardno=DataUtils.getInstance().Obj2String(tempmap.get("m_cardno"),"");

            issuing=DataUtils.getInstance().Obj2String(tempmap.get("m_issuing"),"");

            nationality=DataUtils.getInstance().Obj2String(tempmap.get("m_nationality"),"");

            marriage=DataUtils.getInstance().Obj2String(tempmap.get("m_marriage"),"");

            educate=DataUtils.getInstance().Obj2String(tempmap.get("m_edulevel"),"");

            house=DataUtils.getInstance().Obj2String(tempmap.get("m_house"),"");

            houseaddr=DataUtils.getInstance().Obj2String(tempmap.get("m_houseaddress"),"");

            company=DataUtils.getInstance().Obj2String(tempmap.get("m_company"),"");

            job=DataUtils.getInstance().Obj2String(tempmap.get("m_jobname"),"");

            bankcaretype=DataUtils.getInstance().Obj2String(tempmap.get("m_cardname"),"");

            bankcareid=DataUtils.getInstance().Obj2String(tempmap.get("m_cardid"),"");

            bankno=DataUtils.getInstance().Obj2String(tempmap.get("m_bankno"),"");

            bankname=DataUtils.getInstance().Obj2String(tempmap.get("m_bankname"),"");

            balance=DataUtils.getInstance().Obj2String(tempmap.get("m_balance"),"");

            check=DataUtils.getInstance().Obj2String(tempmap.get("m_checkflag"),"");

            recomCode=DataUtils.getInstance().Obj2String(tempmap.get("m_crecomcode"),"");


            cardprice=DataUtils.getInstance().Obj2String(tempmap.get("m_price"),"");

            // This key has no m_ prefix, matching the key setCheckreson writes.
            checkreson=DataUtils.getInstance().Obj2String(tempmap.get("checkreson"),"");

            quesanswer=DataUtils.getInstance().Obj2String(tempmap.get("m_quesanswer"),"");

        }else {
            // init leaves appHeadpic and bankcareid untouched, so without these two lines they
            // would keep whatever values they held before, such as those of an earlier login.
            init();
            appHeadpic="";
            bankcareid="";
        }

    }
    /**
     * Resets memory only; nothing is written to the store, so a later init_tempfile with
     * login_flag still true brings the stored values back.
     */
    public void init()
    {
        userid="";
        username="";
        nickname="";
        sex="";
        phone="";
        headpic="";
        birthday="";
        session="";
        imagetime="";
        quesanswer="";

        token="";
        qqmailbox="";

        cardtype="";

        cardno="";

        issuing="";

        nationality="";

        marriage="";

        educate="";

        house="";

        houseaddr="";

        company="";

        job="";

        bankcaretype="";

         bankno="";

        bankname="";

       balance="";

        check="";

        recomCode="";


        // cardprice is the one field reset to "0" instead of an empty string.
        cardprice="0";
         checkreson="";//审核失败理由


    }
    /**
     * Every setter follows the same order: assign the field, then persist the value under its key
     * in userinfo. The key string must match the one init_tempfile reads, here m_price.
     */
    public void setCardprice(String cardprice) {
        this.cardprice = cardprice;
        Handler_SharedPreferences.WriteSharedPreferences("userinfo","m_price",cardprice);


    }

    public void setCheckreson(String checkreson) {
        this.checkreson = checkreson;
        Handler_SharedPreferences.WriteSharedPreferences("userinfo","checkreson",checkreson);
    }


    /**
     * Persisted as m_qq_email, which init_tempfile reads back into qqmailbox.
     */
    public void setQqmailbox(String qqmailbox) {
        this.qqmailbox = qqmailbox;
        Handler_SharedPreferences.WriteSharedPreferences("userinfo","m_qq_email",qqmailbox);

    }

    public void setRecomCode(String recomCode) {
        this.recomCode = recomCode;
        Handler_SharedPreferences.WriteSharedPreferences("userinfo","m_crecomcode",recomCode);

    }

    /**
     * Persisted as m_checkflag; checkreson is the text stored alongside it under the checkreson
     * key.
     */
    public void setCheck(String check) {
        this.check = check;
        Handler_SharedPreferences.WriteSharedPreferences("userinfo","m_checkflag",check);


    }

    public void setBalance(String balance) {
        // The value is stored as given, with no parsing or formatting before the write.
        this.balance = balance;
        Handler_SharedPreferences.WriteSharedPreferences("userinfo","m_balance",balance);

    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
        Handler_SharedPreferences.WriteSharedPreferences("userinfo","m_cardtype",cardtype);


    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
        Handler_SharedPreferences.WriteSharedPreferences("userinfo","m_cardno",cardno);


    }

    public void setIssuing(String issuing) {
        this.issuing = issuing;
        Handler_SharedPreferences.WriteSharedPreferences("userinfo","m_issuing",issuing);


    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
        Handler_SharedPreferences.WriteSharedPreferences("userinfo","m_nationality",nationality);

    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
        Handler_SharedPreferences.WriteSharedPreferences("userinfo","m_marriage",marriage);

    }

    public void setEducate(String educate) {
        this.educate = educate;
        Handler_SharedPreferences.WriteSharedPreferences("userinfo","m_edulevel",educate);


    }

    public void setHouse(String house) {
        this.house = house;
        Handler_SharedPreferences.WriteSharedPreferences("userinfo","m_house",house);

    }

    public void setHouseaddr(String houseaddr) {
        this.houseaddr = houseaddr;
        Handler_SharedPreferences.WriteSharedPreferences("userinfo","m_houseaddress",houseaddr);


    }

    public void setCompany(String company) {
        this.company = company;
        Handler_SharedPreferences.WriteSharedPreferences("userinfo","m_company",company);

    }

    public void setJob(String job) {
        this.job = job;
        Handler_SharedPreferences.WriteSharedPreferences("userinfo","m_jobname",job);


    }

    public void setBankcaretype(String bankcaretype) {
        this.bankcaretype = bankcaretype;
        // The bank card type is stored as m_cardname, and bankcareid as m_cardid.
        Handler_SharedPreferences.WriteSharedPreferences("userinfo","m_cardname",bankcaretype);

    }

    public void setBankcareid(String bankcareid) {
        this.bankcareid = bankcareid;
        Handler_SharedPreferences.WriteSharedPreferences("userinfo","m_cardid",bankcareid);


    }

    public void setBankno(String bankno) {
        this.bankno = bankno;
        Handler_SharedPreferences.WriteSharedPreferences("userinfo","m_bankno",bankno);

    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
        Handler_SharedPreferences.WriteSharedPreferences("userinfo","m_bankname",bankname);
    }

    /**
     * Writes m_uid, the key init_tempfile reads userid from, so the two must change together.
     */
    public void setUserid(String userid) {
        this.userid = userid;
        Handler_SharedPreferences.WriteSharedPreferences("userinfo","m_uid",userid);
    }

    public void setUsername(String username) {
        this.username = username;
        Handler_SharedPreferences.WriteSharedPreferences("userinfo","m_name",username);

    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
        Handler_SharedPreferences.WriteSharedPreferences("userinfo","m_nickname",nickname);


    }

    public void setSex(String sex) {
        this.sex = sex;
        Handler_SharedPreferences.WriteSharedPreferences("userinfo","m_sex",sex);


    }

    public void setPhone(String phone) {
        this.phone = phone;
        Handler_SharedPreferences.WriteSharedPreferences("userinfo","m_phone",phone);

    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
        Handler_SharedPreferences.WriteSharedPreferences("userinfo","m_headpic",headpic);

    }

    public void setAppHeadpic(String appHeadpic) {
        this.appHeadpic = appHeadpic;
        // appHeadpic is persisted as m_touxiang.
        Handler_SharedPreferences.WriteSharedPreferences("userinfo","m_touxiang",appHeadpic);


    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
        Handler_SharedPreferences.WriteSharedPreferences("userinfo","m_birthday",birthday);

    }

    public void setSession(String session) {
        this.session = session;
        Handler_SharedPreferences.WriteSharedPreferences("userinfo","m_session",session);


    }

    public void setImagetime(String imagetime) {
        this.imagetime = imagetime;
        Handler_SharedPreferences.WriteSharedPreferences("userinfo","m_imagetime",imagetime);

    }
    /**
     * Persisted as m_quesanswer; init resets the field to empty without touching the store.
     */
    public void setQuesanswer(String quesanswer)
    {
        this.quesanswer = quesanswer;
        Handler_SharedPreferences.WriteSharedPreferences("userinfo","m_quesanswer",quesanswer);

    }

    public String getQuesanswer() {
        return quesanswer;
    }

    /**
     * Declared below the methods that use it, which Java allows; init_tempfile reads it from
     * m_quesanswer.
     */
    public String quesanswer;//问题答案

    /**
     * Only some fields have getters; token, check, checkreson, cardprice, balance, recomCode,
     * qqmailbox, appHeadpic and bankcareid are read through their public fields.
     */
    public String getCardtype() {
        return cardtype;
    }

    public String getCardno() {
        return cardno;
    }

    public String getIssuing() {
        return issuing;
    }

    public String getNationality() {
        return nationality;
    }

    public String getMarriage() {
        return marriage;
    }

    public String getEducate() {
        return educate;
    }

    public String getHouse() {
        return house;
    }

    public String getHouseaddr() {
        return houseaddr;
    }

    public String getCompany() {
        return company;
    }

    public String getJob() {
        return job;
    }

    public String getBankcaretype() {
        return bankcaretype;
    }


    public String getBankno() {
        return bankno;
    }

    public String getBankname() {
        return bankname;
    }




    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getPhone() {
        return phone;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSession() {
        return session;
    }

    public String getImagetime() {
        return imagetime;
    }



    /**
     * Lists every field except quesanswer, including token, session and card numbers, as
     * name='value' pairs; a field never assigned, such as appHeadpic after construction, prints as
     * null.
     */
    @Override
    public String toString() {
        return "UserInfoEntity{" +
                "qqmailbox='" + qqmailbox + '\'' +
                ", cardtype='" + cardtype + '\'' +
                ", cardno='" + cardno + '\'' +
                ", issuing='" + issuing + '\'' +
                ", nationality='" + nationality + '\'' +
                ", marriage='" + marriage + '\'' +
                ", educate='" + educate + '\'' +
                ", house='" + house + '\'' +
                ", houseaddr='" + houseaddr + '\'' +
                ", company='" + company + '\'' +
                ", job='" + job + '\'' +
                ", bankcaretype='" + bankcaretype + '\'' +
                ", bankcareid='" + bankcareid + '\'' +
                ", bankno='" + bankno + '\'' +
                ", bankname='" + bankname + '\'' +
                ", recomCode='" + recomCode + '\'' +
                ", userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                ", nickname='" + nickname + '\'' +
                ", sex='" + sex + '\'' +
                ", phone='" + phone + '\'' +
                ", headpic='" + headpic + '\'' +
                ", appHeadpic='" + appHeadpic + '\'' +
                ", birthday='" + birthday + '\'' +
                ", session='" + session + '\'' +
                ", imagetime='" + imagetime + '\'' +
                ", token='" + token + '\'' +
                ", check='" + check + '\'' +
                ", checkreson='" + checkreson + '\'' +
                ", cardprice='" + cardprice + '\'' +
                ", balance='" + balance + '\'' +
                '}';
    }
}
