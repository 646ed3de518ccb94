/*
 * Jackson-mapped reply envelope holding code, msg, a payload of type T and sname, with unknown
 * JSON fields ignored; isSuccess treats code 0 as success and any other value as failure.
 */
package com.syvetra.microbusiness.http.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Response<T> {
    /**
     * 接口调用结果
     */
    public int code;
    /**
     * 服务器端的提示信息
     */
    public String msg;
    /**
     * 解析的核心数据
     */
    public T data;
    public String sname;

    @Override
    public String toString() {
        return "Response{"
                + "code=" + code
                + ", msg='" + msg + '\''
                + ", data=" + data
                + ", sname='" + sname + '\''
                + '}';
    }

    public boolean isSuccess(){
        return code==0;
    }
}
