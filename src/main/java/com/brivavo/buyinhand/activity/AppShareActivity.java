/*
 * Lists recommended apps in a pull-to-refresh RecyclerView that loads page by page. A refresh
 * resets page to 1 and requests it, while load-more asks for the next page only after a full page.
 * Both paths pass results to handleAppList, which clears the adapter on page 1, appends the list,
 * advances page and records resultCount for the next load-more decision. Each path ends only its
 * own loading indicator, on completion or on error.
 */
package com.brivavo.buyinhand.activity;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.brivavo.buyinhand.R;
import com.bumptech.glide.Glide;
import com.brivavo.buyinhand.adapter.BaseListAdapter;
import com.brivavo.buyinhand.adapter.BaseViewHolder;
import com.brivavo.buyinhand.adapter.decoration.LoadMoreScrollListener;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.ad.AdService;
import com.brivavo.buyinhand.entity.AppShareEntity;
import com.brivavo.buyinhand.entity.AppShareListEntity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.WindmillHeader;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.List;

import rx.Observable;

public class AppShareActivity extends HeaderBaseActivity {

  private PtrFrameLayout refreshLayout;
  private RecyclerView recyclerView;

  private BaseListAdapter<AppShareListEntity> adapter;
  private LoadMoreScrollListener endlessScrollListener;

  /**
   * The next page to request. It becomes 2 after the first page arrives with a list, which is how
   * onLoadMore tells that a refresh has run.
   */
  private int page = 1;
  private int pageSize = 10;
  /**
   * Size of the last list returned, or 0 when the list was null.
   */
  private int resultCount = 0;

  private void handleAppList(AppShareEntity entity) {
    List<AppShareListEntity> appList = entity.getAppList();
    // Clearing happens before the null check, so a refresh that returns no list leaves the adapter
    // empty.
    if (page == 1) {
      adapter.clearItems();
    }
    if (appList != null) {
      resultCount = appList.size();
      // page advances for any non-null list, even an empty one, whose resultCount of 0 then stops
      // further loads.
      page += 1;
      adapter.addItems(appList);
    } else {
      resultCount = 0;
    }
  }

  private Observable<AppShareEntity> requestRecommendApp() {
    // getRecommendApp receives page when this is called, so page must already be reset or advanced
    // before each request is built.
    return ApiClientFactory.createService(AdService.class)
        .getRecommendApp(page, pageSize)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  private void refreshApps() {
    // On error, only the refresh indicator is stopped; page and the list keep their previous
    // values.
    requestRecommendApp()
        .subscribe(new Subscriber() {
          @Override
          public void onCompleted() {
            refreshLayout.refreshComplete();
          }

          @Override
          public void onError(Throwable e) {
            refreshLayout.refreshComplete();
          }

          @Override
          public void onNext(Object o) {
            handleAppList((AppShareEntity) o);
          }
        });
  }

  private void loadMoreApps() {
    // Same handling as refreshApps, but it ends the scroll listener's loading state instead of the
    // refresh indicator.
    requestRecommendApp()
        .subscribe(new Subscriber() {
          @Override
          public void onCompleted() {
            endlessScrollListener.stopLoading();
          }

          @Override
          public void onError(Throwable e) {
            endlessScrollListener.stopLoading();
          }

          @Override
          public void onNext(Object o) {
            handleAppList((AppShareEntity) o);
          }
        });
  }

  @Override
  protected boolean shouldInit(Bundle savedInstanceState) {
    setContentView(R.layout.actvt_app_share);
    if (super.shouldInit(savedInstanceState)) {
      titleView.setText(R.string.app_share);

      refreshLayout = (PtrFrameLayout) findViewById(R.id.ptr_main);
      WindmillHeader header = new WindmillHeader(this);
      refreshLayout.setHeaderView(header);
      refreshLayout.addPtrUIHandler(header);
      refreshLayout.setPtrIndicator(new PtrIndicator());
      refreshLayout.setPullToRefresh(false);
      refreshLayout.setPtrHandler(new PtrDefaultHandler() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
          page = 1;
          refreshApps();
        }
      });
      // autoRefresh goes through the handler's onRefreshBegin, so the first page loads through the
      // same page reset as a manual pull.
      refreshLayout.postDelayed(new Runnable() {
        @Override
        public void run() {
          refreshLayout.autoRefresh(true);
        }
      }, 100);

      recyclerView = (RecyclerView) findViewById(R.id.listView);
      recyclerView.setLayoutManager(new LinearLayoutManager(this));
      endlessScrollListener = new LoadMoreScrollListener();
      endlessScrollListener.setListener(new LoadMoreScrollListener.LoadMoreListener() {
        @Override
        public void onLoadMore(LoadMoreScrollListener listener) {
          // Only page further once a refresh has run and the last page came back full
          if (page != 1) {
            // With pageSize 10: a refresh returns 10, so page is 2 and page 2 is loaded; page 2
            // returns 4, so page is 3 and resultCount is 4, and the next call only stops loading.
            if (resultCount == pageSize) {
              loadMoreApps();
            } else {
              listener.stopLoading();
            }
          } else {
            listener.stopLoading();
          }
        }
      });
      recyclerView.addOnScrollListener(endlessScrollListener);
      adapter = new BaseListAdapter<AppShareListEntity>() {
        @Override
        protected int getLayoutRes() {
          return R.layout.item_app_share;
        }

        @Override
        protected void bindItem(BaseViewHolder holder, int position, AppShareListEntity data) {
          holder.setText2(R.id.app_name, data.getApp_name()).setText2(R.id.app_describe, data.getApp_describe());
          Glide.with(AppShareActivity.this).load(data.getApp_icon()).into(holder.getImageView(R.id.app_icon));
        }
      };
      recyclerView.setAdapter(adapter);

      return true;
    } else {
      return false;
    }
  }
}
