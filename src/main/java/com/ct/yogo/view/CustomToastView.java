/*
 * A Toast whose view is the inflated toast layout. Both setText overloads write into that layout's
 * content TextView, not the default toast text.
 */
package com.ct.yogo.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ct.yogo.R;

public class CustomToastView extends Toast {
    TextView textView;

    public CustomToastView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View view = View.inflate(context, R.layout.layout_toast, null);
        textView = view.findViewById(R.id.content);
        setView(view);
    }

    public void setText(CharSequence s) {
        textView.setText(s);
    }

    public void setText(int resId) {
        textView.setText(resId);
    }
}
