/*
 * Holds the logged-in user's token, member record and upload token in one shared instance,
 * mirrored to the store that SharedPreferencesHelper opens under LOGIN_SP_INFO. setLoginInfo
 * writes a flat map there and then calls getLoginInfo, which rebuilds the fields from the store
 * and sets the application's login state. clearLoginInfo empties the store and marks the state as
 * logged out.
 */
package com.ct.yogo.bean;

import android.content.Context;

import com.ct.yogo.CTApplication;
import com.ct.yogo.utils.SharedPreferencesHelper;

import java.util.Map;

public class UserInfo {
    /**
     * Created lazily by getInstance, or replaced through setUserInfo; getUserInfo returns it as
     * is, which is null before either has run.
     */
    private static UserInfo userInfo;
    private String token;
    private MemberBean member;
    private String qiniuUpToken;
    public static final String LOGIN_SP_INFO = "UserInfo";

    public static UserInfo getInstance() {
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        return userInfo;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo userInfo) {
        UserInfo.userInfo = userInfo;
    }

    /**
     * 清空登录信息
     */
    public void clearLoginInfo(Context context) {
        CTApplication.getInstance().setLoginState(false);
        SharedPreferencesHelper sh = new SharedPreferencesHelper(context,
                UserInfo.LOGIN_SP_INFO);
        // Only the stored entries are emptied: the token, member and upload token held in this
        // object keep their values until getLoginInfo runs again.
        sh.clear();
    }

    /**
     * 保存登录信息
     */
    public void setLoginInfo(Map<String, Object> loginInfo, Context context) {
        //保存登录信息到配置文件
        SharedPreferencesHelper sh = new SharedPreferencesHelper(context,
                UserInfo.LOGIN_SP_INFO);
        for (String key : loginInfo.keySet()) {
            // Every value is stored as text through String.valueOf, so a number such as age 25
            // becomes "25" and a null value becomes the text "null".
            sh.put(key, String.valueOf(loginInfo.get(key)));
        }
        // Reloading right after writing makes the in-memory fields and the login state match what
        // was just stored.
        getLoginInfo(context);
    }

    /**
     * 获得登录信息
     */
    public void getLoginInfo(Context context) {
        SharedPreferencesHelper sh = new SharedPreferencesHelper(context,
                UserInfo.LOGIN_SP_INFO);
        Map<String, ?> map = sh.getAll();
        // Any stored entry at all counts as logged in, not a token specifically.
        if (map.size() > 0) {
            CTApplication.getInstance().setLoginState(true);
            setToken(String.valueOf(map.get("token")));

            MemberBean m = new MemberBean();
            m.setUserName(String.valueOf(map.get("userName")));
            m.setId(String.valueOf(map.get("id")));
            m.setTelephone(String.valueOf(map.get("telephone")));
            m.setPassword(String.valueOf(map.get("password")));
            m.setSex(String.valueOf(map.get("sex")));
            m.setHeadUrl(String.valueOf(map.get("headUrl")));
            // age, points and membershipGradeId must be stored as integer text such as "25";
            // anything else, including a missing key read as "null", makes Integer.valueOf throw
            // NumberFormatException.
            m.setAge(Integer.valueOf(String.valueOf(map.get("age"))));
            m.setPoints(Integer.valueOf(String.valueOf(map.get("points"))));
            m.setWechatId(String.valueOf(map.get("WechatId")));
            m.setQqId(String.valueOf(map.get("qqId")));
            m.setMembershipGradeId(Integer.valueOf(String.valueOf(map.get("membershipGradeId"))));
            m.setCreateTime(String.valueOf(map.get("createTime")));
            m.setModifyTime(String.valueOf(map.get("modifyTime")));
            m.setExpirationTime(String.valueOf(map.get("expirationTime")));
            m.setMemberName(String.valueOf(map.get("name")));
            setQiniuUpToken(String.valueOf(map.get("qiniuUpToken")));

            setMember(m);

        } else {
            CTApplication.getInstance().setLoginState(false);
        }
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public MemberBean getMember() {
        return member;
    }

    public void setMember(MemberBean member) {
        this.member = member;
    }

    public String getQiniuUpToken() {
        return qiniuUpToken;
    }

    public void setQiniuUpToken(String qiniuUpToken) {
        this.qiniuUpToken = qiniuUpToken;
    }
}
