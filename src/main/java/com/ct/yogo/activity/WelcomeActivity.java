/*
 * Runs a full-screen intro pager. Its pages come from a list of three drawable IDs, and each page
 * is a WelcomeFragment showing one image. The adapter reads that list to build and count pages.
 * The page listener reads the same list to light the matching dot in the indicator layout and to
 * show the start button only on the last page. Tapping the button opens MainActivity.
 */
package com.ct.yogo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ct.yogo.MainActivity;
import com.ct.yogo.R;
import com.ct.yogo.fragment.WelcomeFragment;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends FragmentActivity {
    ViewPager welcome = null;
    LinearLayout directorLayout = null;
    Button start_btn;
    /**
     * Holds the page images in display order. It is filled in onCreate before the adapter is
     * attached, because getCount and getItem read it.
     */
    List<Integer> imgs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imgs = new ArrayList<>();
        imgs.add(R.drawable.y1);
        imgs.add(R.drawable.y2);
        imgs.add(R.drawable.y3);

        //设置全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //显示layout_welcome.xml布局
        setContentView(R.layout.layout_welcome);

        start_btn= findViewById(R.id.start_btn);
        welcome= findViewById(R.id.welcome_pager);
        // The adapter reads imgs immediately for its page count, so the list must be filled before
        // this line.
        welcome.setAdapter(new pagerAdapter(getSupportFragmentManager()));
        welcome.setOnPageChangeListener(new pageChangeListener());

        //directorLayout就是指示器的管理器，用于对指示器进行管理
        directorLayout= findViewById(R.id.director);
        start_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //显示主界面
                Intent intent=new Intent(WelcomeActivity.this, MainActivity.class);
                // Starts MainActivity without closing this activity.
                startActivity(intent);
            }
        });
    }

    class pageChangeListener implements ViewPager.OnPageChangeListener{

        @Override//当页面滑动中时，会回调此方法，position代表页面的索引，positionOffset代表页面的偏移百分比
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override//当页面被选择时，会回调此方法，position代表页面的索引
        public void onPageSelected(int position) {
            // The number of dots comes from the director layout's children, not from imgs. Every
            // child is cast to ImageView. If there are fewer dots than pages, no dot lights on the
            // extra pages.
            int childCount=directorLayout.getChildCount();//获取指示器管理器的指示器个数
            for (int i=0;i<childCount;i++){
                ImageView childView= (ImageView) directorLayout.getChildAt(i);//获取某一个指示器
                if (i==position){//将选中的指示器设置为亮起来的图片
                    childView.setBackgroundResource(R.drawable.pageindicator_on);
                }else {
                    childView.setBackgroundResource(R.drawable.pageindicator_off);
                }
            }
            //当我们滑动到最后一个页面时，显示开始按钮；其它页面隐藏该按钮
            if (position==imgs.size()-1){
                start_btn.setVisibility(View.VISIBLE);
            }else {
                start_btn.setVisibility(View.GONE);
            }

        }

        @Override//当页面状态改变时，回调此方法
        public void onPageScrollStateChanged(int state) {
        }
    }

    //创建pagerAdapter来管理页面
    class pagerAdapter extends FragmentPagerAdapter{
        public pagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override//获取页面
        public Fragment getItem(int position) {
            // Each call builds a new fragment for the image at that position. The position ranges
            // from 0 to getCount minus 1.
            WelcomeFragment fragment=new WelcomeFragment();
            fragment.setImg(imgs.get(position));
            return fragment;
        }

        @Override//获取页面总数
        public int getCount() {
            // The page count follows the list size. An empty list means no pages.
            return imgs.size();
        }
    }
}
