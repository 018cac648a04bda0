/*
 * Shows a five-page swipeable introduction and leaves it for SlidingMenuFragmentActivity, either
 * by a leftward drag on the last page or by a tap on a page's entry view. onCreate builds five
 * FeatureFragment pages, each told its index through the "TYPE" argument, and hands them to
 * FeatureAdapter for the ViewPager. FeaturePageListener writes the selected index into
 * currentPage. FeatureTouchListener reads currentPage and reads and writes touchStartX, so these
 * package-visible fields are the state the two listeners share with this activity.
 */
package com.brivavo.buyinhand.feature;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.util.CommonUtils;
import com.brivavo.buyinhand.widget.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统引导界面
 */

public class FeatureActivity extends FragmentActivity {
    /**
     * X of the last ACTION_DOWN, written by FeatureTouchListener; it stays 0 unless the press
     * began on the last page.
     */
    float touchStartX;
    /**
     * Index of the selected page, 0 to 4; the touch listener only acts when it is 4.
     */
    int currentPage = 0;


    /**
     * On API 19 and above, switches to the app theme and makes the status bar translucent with a
     * transparent tint, so page images show beneath it; older devices keep the manifest theme.
     */
    private void applyTheme() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
            setTheme(R.style.BrivaVoStyle);
            CommonUtils.setTranslucentStatus(this, true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.transparent);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated layout uses
        // it.
        applyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvt_feature);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setOnTouchListener(new FeatureTouchListener(this));
        viewPager.setOnPageChangeListener(new FeaturePageListener(this));
        // Insertion order is page order, and each TYPE equals the fragment's position, which
        // FeatureFragment uses to choose its image.
        List<FeatureFragment> views = new ArrayList<FeatureFragment>();

        FeatureFragment view1 = new FeatureFragment();
        Bundle bundle0 = new Bundle();
        bundle0.putInt("TYPE", 0);
        view1.setArguments(bundle0);
        views.add(view1);

        FeatureFragment view2 = new FeatureFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("TYPE", 1);
        view2.setArguments(bundle1);
        views.add(view2);

        FeatureFragment view3 = new FeatureFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("TYPE", 2);
        view3.setArguments(bundle2);
        views.add(view3);

        FeatureFragment view4 = new FeatureFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("TYPE", 3);
        view4.setArguments(bundle3);
        views.add(view4);

        FeatureFragment view5 = new FeatureFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putInt("TYPE", 4);
        view5.setArguments(bundle4);
        views.add(view5);

        FeatureAdapter adapter = new FeatureAdapter(getSupportFragmentManager(), views);
        // 为viewpager添加数据源
        viewPager.setAdapter(adapter);
    }


    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }


}
