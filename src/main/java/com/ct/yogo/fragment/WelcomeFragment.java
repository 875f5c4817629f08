/*
 * Shows one image whose drawable resource id comes in through the fragment arguments. setImg must
 * be called before the fragment is attached. Storing the id in the arguments Bundle as well as the
 * field lets onCreateView read it again after the fragment is recreated.
 */
package com.ct.yogo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ct.yogo.R;

public class WelcomeFragment extends Fragment {
    View view = null;
    int imgId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) imgId = getArguments().getInt("imgId");
        view = inflater.inflate(R.layout.welcome_fragment, null);
        ImageView imageView = view.findViewById(R.id.welcome_Img);
        // Without arguments imgId stays 0, which clears the background instead of setting an
        // image.
        imageView.setBackgroundResource(imgId);
        return view;
    }

    public void setImg(int id) {
        imgId = id;
        Bundle bundle = new Bundle();
        bundle.putInt("imgId", id);
        setArguments(bundle);
    }
}
