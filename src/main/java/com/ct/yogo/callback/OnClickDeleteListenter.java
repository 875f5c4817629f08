/*
 * Item click callback that receives the clicked view, its position and an integer flag.
 */
package com.ct.yogo.callback;

import android.view.View;

public interface OnClickDeleteListenter {
    void onItemClick(View v, int position, int flag);// 声明一个接口方法

}
