/*
 * Base callback that turns a response body into a typed bean with Gson, using the type argument
 * that a concrete subclass supplies. The constructor reads that argument once by reflection.
 * parseNetworkResponse reads the body and checks its status field. When the status is 412 it posts
 * a loginOut event on EventBus. It then deserialises the whole body into mType, so subclasses
 * implement only onResponse.
 */
package com.ct.yogo.okhttp;

import com.ct.yogo.bean.BaseBean;
import com.ct.yogo.bean.MessageEvent;
import com.ct.yogo.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public abstract class ResponseCallback<T extends BaseBean> extends BaseCallback<T> {
    public Type mType;

    public ResponseCallback() {
        // getClass() is the runtime subclass; for FragmentSort's anonymous callback this yields
        // ResultListData<ProductBean.CategoryBean>.
        this.mType = getSuperclassTypeParameter(getClass());
    }

    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        // A raw subclass such as new ResponseCallback(){} has a plain Class as its superclass,
        // with no type argument to read.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        //  返回结果，string类型
        String result = response.body().string();
        LogUtils.e(">>>result json>>>>" + result);
        try {
            // A body that is not JSON, or has no integer status, is silently skipped here and
            // still goes to Gson.
            JSONObject json = new JSONObject(result);
            int status = json.getInt("status");
            // The event is posted in addition to parsing, so onResponse still receives the 412
            // bean.
            if (412 == status) {
                // 发送退出登录事件
                EventBus.getDefault().post(new MessageEvent("loginOut"));
            }
        } catch (Exception e) {
        }
        Gson gson = new Gson();
        T object = gson.fromJson(result, mType);
        return object;
    }
}
