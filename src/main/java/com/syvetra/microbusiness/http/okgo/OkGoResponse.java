/*
 * Serializable reply holder with a result code, a message giving the failure reason, and a generic
 * data payload.
 */
package com.syvetra.microbusiness.http.okgo;

import java.io.Serializable;

public class OkGoResponse<T> implements Serializable {


    /**
     * 请求是否通过
     */
    public int code;

    /**
     * 提示消息(如果status失败，返回失败的原因)
     */
    public String msg;

    /**
     * 返回的数据
     */
    public T data;

    private static final long serialVersionUID = 5213230387175987834L;

}
