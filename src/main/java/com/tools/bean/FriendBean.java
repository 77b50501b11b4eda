/*
 * Fills a profile from a JSONObject in the constructor, reading each field under the key of the
 * same name. It then exposes the fields through getters and a few setters.
 */
package com.tools.bean;

import org.json.JSONObject;

/**
 * A user's profile as the details request answers it (keys as the field names).
 */
public class FriendBean {
    public int sex;
    /**
     * These "" defaults are overwritten in the constructor. optString gives "" for a missing key,
     * so after construction the strings are never null.
     */
    public String sign = "";
    public String name = "";
    public String oftenplace = "";
    public String affective = "";
    public String job = "";
    public String home = "";
    public String interestbook = "";
    public String interestfilm = "";
    public String interestmusic = "";
    public String interesttopic = "";
    public String instruction = "";
    public String birthday = "";

    /**
     * json must not be null, since every opt call is made on it directly.
     */
    public FriendBean(JSONObject json) {
        // optInt gives 0 when the key is missing or can't be read as a number, so sex is then 0.
        sex = json.optInt("sex");
        sign = json.optString("sign");
        name = json.optString("name");
        oftenplace = json.optString("oftenplace");
        affective = json.optString("affective");
        job = json.optString("job");
        home = json.optString("home");
        interestbook = json.optString("interestbook");
        interestfilm = json.optString("interestfilm");
        interestmusic = json.optString("interestmusic");
        interesttopic = json.optString("interesttopic");
        instruction = json.optString("instruction");
        birthday = json.optString("birthday");
    }

    public int getSex() {
        return sex;
    }

    /**
     * Only sex, sign, name, oftenplace and affective have setters. The other fields can change
     * only through their public fields.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOftenplace() {
        return oftenplace;
    }

    public void setOftenplace(String oftenplace) {
        this.oftenplace = oftenplace;
    }

    public String getAffective() {
        return affective;
    }

    public void setAffective(String affective) {
        this.affective = affective;
    }

    public String getJob() {
        return job;
    }

    public String getHome() {
        return home;
    }

    public String getInterestbook() {
        return interestbook;
    }

    public String getInterestfilm() {
        return interestfilm;
    }

    public String getInterestmusic() {
        return interestmusic;
    }

    public String getInteresttopic() {
        return interesttopic;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getBirthday() {
        return birthday;
    }
}
