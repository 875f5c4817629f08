package com.ct.yogo.okhttp;

import com.ct.yogo.bean.BaseBean;

import java.util.List;

/**
 * Server answer whose data is a list: {status, message, data: [...]}.
 */
public class ResultListData<T> extends BaseBean {
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
