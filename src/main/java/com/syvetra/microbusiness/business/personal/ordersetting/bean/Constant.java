/*
 * Holds one shared message string for insufficient-permission prompts.
 */
package com.syvetra.microbusiness.business.personal.ordersetting.bean;

public class Constant {
    //提示文本
    public static final String PERMISSION_TEXT = "权限不足";
}
