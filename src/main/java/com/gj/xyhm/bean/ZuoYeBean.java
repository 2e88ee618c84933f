package com.gj.xyhm.bean;

/**
 * 我的中心记录
 */
public class ZuoYeBean {
}
