/*
 * Serializable wrapper that carries a ResultCallback alongside an untyped response object so the
 * two travel together. The response is kept as Object, so readers must cast it to the expected
 * type.
 */
package com.brivavo.buyinhand.entity;

import com.brivavo.buyinhand.callback.ResultCallback;

import java.io.Serializable;

/**
 * intent包装bean
 */
public class IntentBean implements Serializable {
    /**
     * Java serialization of this bean also needs the stored callback and response objects to be
     * serializable. Otherwise writing it throws NotSerializableException.
     */
    private ResultCallback uiCallback;//ui回调接口
    private Object reponseBean;//responseBean 组件类

    /**
     * 获得响应组件
     */
    public Object getReponseBean() {
        return reponseBean;
    }

    /**
     * 获得ui回调接口
     */
    public ResultCallback getUiCallback() {
        return uiCallback;
    }

    /**
     * 设置响应组件的信息
     */
    public void setReponseBean(Object reponseBean) {
        this.reponseBean = reponseBean;
    }

    /**
     * 设置ui回调接口
     */
    public void setUiCallback(ResultCallback uiCallback) {
        this.uiCallback = uiCallback;
    }
}
