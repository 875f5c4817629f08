package com.ct.yogo.bean;

/**
 * WeChat's /sns/userinfo answer; the app reads none of its keys.
 */
public class WeChatInfo {
}
