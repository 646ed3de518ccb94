// Stand-in for UMeng share (com.umeng.socialize): a plain stand-in that hands the content to the system share sheet.
package com.umeng.socialize.bean;

/** The share targets; name() is also the key of the callers' per-platform text maps. */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, SMS, EMAIL
}
