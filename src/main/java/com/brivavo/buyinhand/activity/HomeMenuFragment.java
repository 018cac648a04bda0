/*
 * Builds a five-tab home screen: a row of title TextViews with underline ImageViews drives a
 * ViewPager whose pages are list fragments, plus a one-time banner ad. onCreateView inflates the
 * layout only once, keeps it in rootView across view recreation, and starts a PreloadRunnable on a
 * new thread. initViews must run before setupPages, because setupPages uses the pager and adapter
 * that initViews creates and ends with selectTab, which recolours the title views. The selected
 * index is kept in currentIndex, which refreshCurrentPage later reads. Ads are requested through
 * ApiCaller with an AdsCallback, and showAd displays the result. onClick then hides the ad or
 * opens its link.
 */
package com.brivavo.buyinhand.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.MyPagerAdapter;
import com.brivavo.buyinhand.entity.AdsEntity;
import com.brivavo.buyinhand.entity.CategoryArgsEntity;
import com.brivavo.buyinhand.http.ApiCaller;
import com.brivavo.buyinhand.plalistview.GoodsPblFragment;
import com.brivavo.buyinhand.util.ImageLoader;
import com.brivavo.buyinhand.util.UrlBuilder;
import com.brivavo.buyinhand.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;
import pl.droidsonroids.gif.GifImageView;

@SuppressLint("ValidFragment")
public class HomeMenuFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated once and reused by every later onCreateView, so all the view fields below stay
     * bound to the same hierarchy.
     */
    private View rootView;
    private ViewPager viewPager;
    private MyPagerAdapter pagerAdapter;
    private TextView featureTitle;
    private TextView fullShowTitle;
    private TextView globalBoutiqueTitle;
    private TextView economicChoiceTitle;
    private TextView exGratiaTitle;
    private ImageView featureTitleLine;
    private ImageView fullShowTitleLine;
    private ImageView globalBoutiqueTitleLine;
    private ImageView economicChoiceTitleLine;
    private ImageView exGratiaTitleLine;
    /**
     * Index of the selected tab, 0 to 4; set by selectTab and read by refreshCurrentPage to find
     * the visible page.
     */
    private int currentIndex = 0;
    /**
     * Read from the "intent_key6" argument in onCreateView; getInt gives 0 when the key is absent.
     */
    private int startIndex = 0;
    /**
     * Argument bundles for the pages, built in setupPages; each holds its value under
     * "intent_key1".
     */
    private Bundle goodsArgs;
    private Bundle articleArgs;
    private Bundle pblArgs;
    private Bundle extraArgs;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    Handler messageHandler = new HomeMenuHandler(this);
    PopupAdDialogFragment popupAdDialog;

    /**
     * Binds the title and underline views from rootView and registers this fragment as their click
     * listener, so rootView must already be inflated. Also creates the pager adapter on the child
     * fragment manager, which setupPages relies on.
     */
    final void initViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        pagerAdapter = new MyPagerAdapter(getActivity(), getChildFragmentManager());
        featureTitle = (TextView) rootView.findViewById(R.id.current_feature_title);
        featureTitle.setOnClickListener(this);
        fullShowTitle = (TextView) rootView.findViewById(R.id.full_show_title);
        fullShowTitle.setOnClickListener(this);
        globalBoutiqueTitle = (TextView) rootView.findViewById(R.id.global_boutique_title);
        globalBoutiqueTitle.setOnClickListener(this);
        economicChoiceTitle = (TextView) rootView.findViewById(R.id.economic_choice_title);
        economicChoiceTitle.setOnClickListener(this);
        exGratiaTitle = (TextView) rootView.findViewById(R.id.ex_gratia_title);
        exGratiaTitle.setOnClickListener(this);
        featureTitleLine = (ImageView) rootView.findViewById(R.id.current_feature_title_line);
        fullShowTitleLine = (ImageView) rootView.findViewById(R.id.full_show_title_line);
        globalBoutiqueTitleLine = (ImageView) rootView.findViewById(R.id.global_boutique_title_line);
        economicChoiceTitleLine = (ImageView) rootView.findViewById(R.id.economic_choice_title_line);
        exGratiaTitleLine = (ImageView) rootView.findViewById(R.id.ex_gratia_title_line);

        // The "ad" flag in private preferences gates the ad request: it is false only until the
        // first initViews, so the home ad is requested once per install. The flag is written true
        // whether or not the request later succeeds, and commit writes it synchronously.
        SharedPreferences settings = getActivity().getSharedPreferences("ad",
                Context.MODE_PRIVATE);
        if (!settings.getBoolean("ad", false)) {
            loadAds();
        }
        SharedPreferences.Editor shared = settings.edit();
        shared.putBoolean("ad", true);
        shared.commit();
    }

    /**
     * Highlights the title at index with white text and a white underline, and resets the other
     * four to deep yellow text with underlines in the menu background colour. It then moves the
     * pager to the same index. The mapping is 0 feature, 1 global boutique, 2 full show, 3
     * economic choice, 4 ex gratia. An index outside 0 to 4 changes no colours but is still stored
     * and passed to the pager.
     */
    void selectTab(int index) {
        currentIndex = index;
        if (index == 0) {
            featureTitle.setTextColor(this.getResources().getColor(R.color.white));
            fullShowTitle.setTextColor(this.getResources().getColor(R.color.brivavo_deep_yellow));
            globalBoutiqueTitle.setTextColor(this.getResources().getColor(
                    R.color.brivavo_deep_yellow));
            economicChoiceTitle
                    .setTextColor(this.getResources().getColor(R.color.brivavo_deep_yellow));
            exGratiaTitle.setTextColor(this.getResources().getColor(R.color.brivavo_deep_yellow));
            featureTitleLine.setBackgroundColor(getResources().getColor(R.color.white));
            fullShowTitleLine.setBackgroundColor(this.getResources().getColor(
                    R.color.brivavo_home_top_menu_background));
            globalBoutiqueTitleLine.setBackgroundColor(this.getResources().getColor(
                    R.color.brivavo_home_top_menu_background));
            economicChoiceTitleLine.setBackgroundColor(this.getResources().getColor(
                    R.color.brivavo_home_top_menu_background));
            exGratiaTitleLine.setBackgroundColor(this.getResources().getColor(
                    R.color.brivavo_home_top_menu_background));
        } else if (index == 1) {
            featureTitle.setTextColor(this.getResources().getColor(R.color.brivavo_deep_yellow));
            globalBoutiqueTitle.setTextColor(this.getResources().getColor(R.color.white));
            fullShowTitle.setTextColor(this.getResources().getColor(R.color.brivavo_deep_yellow));
            economicChoiceTitle
                    .setTextColor(this.getResources().getColor(R.color.brivavo_deep_yellow));
            exGratiaTitle.setTextColor(this.getResources().getColor(R.color.brivavo_deep_yellow));
            featureTitleLine.setBackgroundColor(this.getResources().getColor(
                    R.color.brivavo_home_top_menu_background));
            globalBoutiqueTitleLine.setBackgroundColor(this.getResources()
                    .getColor(R.color.white));
            fullShowTitleLine.setBackgroundColor(this.getResources().getColor(
                    R.color.brivavo_home_top_menu_background));
            economicChoiceTitleLine.setBackgroundColor(this.getResources().getColor(
                    R.color.brivavo_home_top_menu_background));
            exGratiaTitleLine.setBackgroundColor(this.getResources().getColor(
                    R.color.brivavo_home_top_menu_background));
        } else if (index == 2) {
            featureTitle.setTextColor(this.getResources().getColor(R.color.brivavo_deep_yellow));
            globalBoutiqueTitle.setTextColor(this.getResources().getColor(
                    R.color.brivavo_deep_yellow));
            fullShowTitle.setTextColor(this.getResources().getColor(R.color.white));
            economicChoiceTitle
                    .setTextColor(this.getResources().getColor(R.color.brivavo_deep_yellow));
            exGratiaTitle.setTextColor(this.getResources().getColor(R.color.brivavo_deep_yellow));
            featureTitleLine.setBackgroundColor(this.getResources().getColor(
                    R.color.brivavo_home_top_menu_background));
            globalBoutiqueTitleLine.setBackgroundColor(this.getResources().getColor(
                    R.color.brivavo_home_top_menu_background));
            fullShowTitleLine.setBackgroundColor(this.getResources().getColor(R.color.white));
            economicChoiceTitleLine.setBackgroundColor(this.getResources().getColor(
                    R.color.brivavo_home_top_menu_background));
            exGratiaTitleLine.setBackgroundColor(this.getResources().getColor(
                    R.color.brivavo_home_top_menu_background));
        } else if (index == 3) {
            featureTitle.setTextColor(this.getResources().getColor(R.color.brivavo_deep_yellow));
            fullShowTitle.setTextColor(this.getResources().getColor(R.color.brivavo_deep_yellow));
            globalBoutiqueTitle.setTextColor(this.getResources().getColor(
                    R.color.brivavo_deep_yellow));
            economicChoiceTitle.setTextColor(this.getResources().getColor(R.color.white));
            exGratiaTitle.setTextColor(this.getResources().getColor(R.color.brivavo_deep_yellow));
            featureTitleLine.setBackgroundColor(this.getResources().getColor(
                    R.color.brivavo_home_top_menu_background));
            fullShowTitleLine.setBackgroundColor(this.getResources().getColor(
                    R.color.brivavo_home_top_menu_background));
            globalBoutiqueTitleLine.setBackgroundColor(this.getResources().getColor(
                    R.color.brivavo_home_top_menu_background));
            economicChoiceTitleLine.setBackgroundColor(this.getResources().getColor(R.color.white));
            exGratiaTitleLine.setBackgroundColor(this.getResources().getColor(
                    R.color.brivavo_home_top_menu_background));
        } else if (index == 4) {
            featureTitle.setTextColor(this.getResources().getColor(R.color.brivavo_deep_yellow));
            fullShowTitle.setTextColor(this.getResources().getColor(R.color.brivavo_deep_yellow));
            globalBoutiqueTitle.setTextColor(this.getResources().getColor(
                    R.color.brivavo_deep_yellow));
            economicChoiceTitle
                    .setTextColor(this.getResources().getColor(R.color.brivavo_deep_yellow));
            exGratiaTitle.setTextColor(this.getResources().getColor(R.color.white));
            featureTitleLine.setBackgroundColor(this.getResources().getColor(
                    R.color.brivavo_home_top_menu_background));
            fullShowTitleLine.setBackgroundColor(this.getResources().getColor(
                    R.color.brivavo_home_top_menu_background));
            globalBoutiqueTitleLine.setBackgroundColor(this.getResources().getColor(
                    R.color.brivavo_home_top_menu_background));
            economicChoiceTitleLine.setBackgroundColor(this.getResources().getColor(
                    R.color.brivavo_home_top_menu_background));
            exGratiaTitleLine.setBackgroundColor(this.getResources().getColor(R.color.white));
        }
        // Runs after the recolouring in every branch, so the highlighted title and the page shown
        // always refer to the same index.
        viewPager.setCurrentItem(index);
    }

    /**
     * Sizes the ad image to the screen width times 16/75; for example, a width of 1080 px gives
     * (int) 230.4 = 230 px high. The ad link is stored in the view tag so that onClick can read it
     * back without keeping the AdsEntity.
     */
    void showAd(AdsEntity ad) {
        String imageUrl = ad.getAd_code();
        View adView = rootView.findViewById(R.id.ad_view);
        GifImageView imageView = (GifImageView) adView.findViewById(R.id.gifImageView);
        int height = (int) (ViewUtil.getScreenWidth(getActivity()) * 16 / 75.0f);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView
                .getLayoutParams();
        params.height = height;
        imageView.setLayoutParams(params);
        imageView.setTag(ad.getAd_link());
        imageView.setOnClickListener(this);
        adView.findViewById(R.id.close).setOnClickListener(this);

        // Only URLs ending in exactly ".gif" take the async path. The other branch makes the ad
        // container visible right after handing the image to ImageLoader.
        if (imageUrl.endsWith(".gif")) {
            // GIFs are loaded in an async task
            new GifAdLoadTask(this, imageView, adView).execute(imageUrl);
        } else {
            ImageLoader imageLoader = new ImageLoader(getActivity());
            imageLoader.display(imageView, imageUrl);
            adView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the ads for the "home" position; AdsCallback, which holds this fragment, handles
     * the response.
     */
    private void loadAds() {
        ApiCaller client = new ApiCaller();
        client.execute(UrlBuilder.buildAdRequest("home"), new AdsCallback(this));
    }

    /**
     * Creates the five pages in tab order: a goods list with category "9", an article list with
     * "5", the Rotate360 list with no arguments, GoodsPblFragment with category "12", and a goods
     * list with category "15". The adapter is filled before setAdapter. selectTab runs last so the
     * title colours match currentIndex and the pager shows that page.
     */
    final void setupPages() {
        // setup fragment bundles
        this.goodsArgs = new Bundle();
        this.articleArgs = new Bundle();
        this.pblArgs = new Bundle();
        this.extraArgs = new Bundle();

        CategoryArgsEntity categoryArgsEntity = new CategoryArgsEntity();
        categoryArgsEntity.setCat_id("9");
        this.goodsArgs.putSerializable("intent_key1", categoryArgsEntity);
        this.articleArgs.putString("intent_key1", "5");
        categoryArgsEntity = new CategoryArgsEntity();
        categoryArgsEntity.setCat_id("12");
        this.pblArgs.putSerializable("intent_key1", categoryArgsEntity);
        categoryArgsEntity = new CategoryArgsEntity();
        categoryArgsEntity.setCat_id("15");
        this.extraArgs.putSerializable("intent_key1", categoryArgsEntity);

        pagerAdapter.addFragment(GoodsListFragment.class, goodsArgs);
        pagerAdapter.addFragment(ArticleListFragment.class, articleArgs);
        pagerAdapter.addFragment(Rotate360ListFragment.class, null);
        pagerAdapter.addFragment(GoodsPblFragment.class, pblArgs);
        pagerAdapter.addFragment(GoodsListFragment.class, extraArgs);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        selectTab(currentIndex);

    }

    /**
     * Triggers pull-to-refresh on the page at currentIndex by asking the adapter for that page's
     * fragment and calling autoRefresh on its ptr_main PtrFrameLayout. That page's view must
     * already exist and contain the layout.
     */
    void refreshCurrentPage() {
        View page = ((Fragment) pagerAdapter.instantiateItem(viewPager, currentIndex)).getView();
        ((PtrFrameLayout) page.findViewById(R.id.ptr_main)).autoRefresh();
    }

    private void hideAd() {
        View adView = rootView.findViewById(R.id.ad_view);
        adView.setVisibility(View.GONE);
    }

    /**
     * The ad image and the close button both hide the ad, and the image also opens its stored link
     * in UrlWebViewActivity under "intent_key1". The five title ids map to tab indices 0 to 4 as
     * in selectTab; other ids are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gifImageView:
                hideAd();
                Intent intent = new Intent(getActivity(), UrlWebViewActivity.class);
                intent.putExtra("intent_key1", (String) view.getTag());
                startActivity(intent);
                break;
            case R.id.close:
                hideAd();
                break;
            case R.id.current_feature_title:
                selectTab(0);
                break;
            case R.id.global_boutique_title:
                selectTab(1);
                break;
            case R.id.full_show_title:
                selectTab(2);
                break;
            case R.id.economic_choice_title:
                selectTab(3);
                break;
            case R.id.ex_gratia_title:
                selectTab(4);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments are optional; without them startIndex keeps its previous value.
        if (getArguments() != null) {
            startIndex = getArguments().getInt("intent_key6");
        }

        // On a repeat call the cached view is first detached from its old parent, since a View
        // that still has a parent cannot be added to a new container.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            try {
                rootView = inflater.inflate(R.layout.home_sub_menu, container, false);

            } catch (InflateException e) {
                // inflation failure is ignored
            }
            // The preload thread starts only together with the first inflation; repeat calls reuse
            // rootView and start no new thread.
            Runnable task = new PreloadRunnable(this);
            Thread thread = new Thread(task);
            thread.start();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
