/*
 * Shared base for the app's fragments: it keeps the host activity and context, a refresh header
 * built in onCreate, a reusable empty-state view, a request parameter map and a view-binding
 * handle for subclasses to fill in. Subclasses call initEmptyView once the fragment has a host
 * activity, because both versions inflate through it. They use goToActivity to start screens with
 * or without an integer extra.
 */
package com.ct.yogo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ct.yogo.R;
import com.ct.yogo.view.MyRefreshAnimHeader;

import java.util.HashMap;
import java.util.Map;

/**
 * Discription:BaseFragment
 */

public class BaseFragment extends Fragment {
    /**
     * Built in onCreate from the host activity, so it is null before that callback has run.
     */
    public MyRefreshAnimHeader mRefreshAnimHeader;

    public View mEmptyView;
    private ImageView emptyImg;
    private TextView emptyContent;
    private Context mContext;

    public Activity mActivity;
    public Unbinder unbinder;
    /**
     * Shared request parameters; FragmentCart clears the map before each request so earlier
     * entries do not carry into the next call.
     */
    public Map<String, String> params = new HashMap<>();

    /**
     * Fragment创建view
     *
     * @param inflater LayoutInflater
     * @param root     ViewGroup
     * @param savedIns Bundle
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup root, Bundle savedIns) {
        return super.onCreateView(inflater, root, savedIns);
    }

    @Override
    public void onCreate(@Nullable Bundle savedIns) {
        super.onCreate(savedIns);
        // onAttach has already run by this point, so getActivity returns the host that the header
        // constructor needs as its context.
        mContext = getActivity();
        mRefreshAnimHeader = new MyRefreshAnimHeader(mContext);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * @param activity The Activity that fragment is being attached
     */
    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    public void initEmptyView() {
        // The layout is inflated with no parent, so no container supplies layout params; the next
        // line sets both dimensions to fill the list area.
        mEmptyView = getActivity().getLayoutInflater().inflate(R.layout.layout_empty, null);
        mEmptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Inflates the same layout, then sets the image background and message text from the
     * arguments; layout_empty must contain empty_img and empty_content.
     */
    public void initEmptyView(Drawable imgBrowser, String string) {
        mEmptyView = getLayoutInflater().inflate(R.layout.layout_empty, null);
        mEmptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyImg = mEmptyView.findViewById(R.id.empty_img);
        emptyContent = mEmptyView.findViewById(R.id.empty_content);
        emptyImg.setBackground(imgBrowser);
        emptyContent.setText(string);
    }

    /**
     * 跳转无参数页面
     */
    public void goToActivity(Context cxt, Class target) {
        Intent intent = new Intent(cxt, target);
        startActivity(intent);
    }

    /**
     * 跳转带参数页面
     */
    public void goToActivity(Context cxt, Class target, int pos) {
        Intent intent = new Intent(cxt, target);
        // The integer goes under the "status" key for the started activity to read.
        intent.putExtra("status", pos);
        startActivity(intent);
    }
}
