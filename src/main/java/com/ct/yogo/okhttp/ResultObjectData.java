package com.ct.yogo.okhttp;

import com.ct.yogo.bean.BaseBean;

/**
 * Server answer whose data is one object: {status, message, data}.
 */
public class ResultObjectData<T> extends BaseBean {
    private T data;

    public T getData() {
        return data;
    }
}
