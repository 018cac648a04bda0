/*
 * Fetches the app's navigator categories from the API and shows them in a grid. `onCreateView`
 * inflates the layout only once and starts the request. `loadNavigators` runs the request on an IO
 * thread and returns to the main thread, where `showNavigators` binds the result to the grid.
 * Tapping a cell copies that entry into a `NavigatorEntity` and opens a list activity chosen by
 * the URL scheme. The root view is kept across view recreation, so a fragment instance loads its
 * categories once.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.AppNavigatorAdapter;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.navigator.NavigatorService;
import com.brivavo.buyinhand.entity.AppNavigatorEntity;
import com.brivavo.buyinhand.entity.GetAppNavigatorResEntity;
import com.brivavo.buyinhand.entity.NavigatorEntity;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CategoryFragment extends SubscriptionFragment implements View.OnClickListener {
    private GridView gridView;
    private View rootView;
    private TextView titleText;
    /**
     * Holds the running navigator request so that a repeated load can cancel it before starting a
     * new one.
     */
    private Subscription navigatorSubscription;

    private void loadNavigators() {
        // Cancels a request that is still in flight, so two replies never race to set the grid's
        // adapter.
        if (navigatorSubscription != null && !navigatorSubscription.isUnsubscribed()) {
            navigatorSubscription.unsubscribe();
        }
        // The request runs on the IO scheduler and its result arrives on the main thread, which
        // `showNavigators` needs because it touches views.
        navigatorSubscription = requestNavigators()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new MWUISubscriber() {

                    public void handleEntity(GetAppNavigatorResEntity entity) {
                        showNavigators(entity.getNavigation());
                    }

                    @Override
                    public void onNext(Object o) {
                        // The subscriber is untyped, so each emitted item is cast to the response
                        // entity here before it is handled.
                        handleEntity((GetAppNavigatorResEntity) o);
                    }
                });
    }

    /**
     * Builds a fresh adapter on every reply, so the grid's contents are replaced rather than
     * appended to.
     */
    private void showNavigators(List<AppNavigatorEntity> navigations) {
        AppNavigatorAdapter appNavigatorAdapter = new AppNavigatorAdapter(getContext());
        appNavigatorAdapter.setData(navigations);

        gridView.setAdapter(appNavigatorAdapter);
        gridView.setOnItemClickListener(new NavigatorClickListener());
    }

    private Observable<GetAppNavigatorResEntity> requestNavigators() {
        return ApiClientFactory.createService(NavigatorService.class).getAppNavigator();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a later call the cached view is detached from its old parent, because an Android view
        // with a parent cannot be added to another container.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // Inflated with `attachToRoot` false, since the framework attaches the returned view
            // itself.
            rootView = inflater.inflate(R.layout.main_category, container, false);
            rootView.findViewById(R.id.heading_title_lt_btn).setVisibility(View.GONE);
            titleText = (TextView) rootView.findViewById(R.id.heading_title_middle_text);
            titleText.setText("分类");
            gridView = (GridView) rootView.findViewById(R.id.gridview);
            // The load runs only in this first-inflation branch, so recreating the view keeps the
            // grid and adapter already filled.
            loadNavigators();
            requestNavigators();
        }

        return rootView;
    }

    class NavigatorClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked cell's item comes from the adapter, and is cast to `AppNavigatorEntity`.
            AppNavigatorEntity appNavigatorEntity = (AppNavigatorEntity) parent.getItemAtPosition(position);

            NavigatorEntity navigatorEntity = new NavigatorEntity();
            navigatorEntity.setIcon(appNavigatorEntity.getIcon());
            navigatorEntity.setName(appNavigatorEntity.getName());
            navigatorEntity.setUrl(appNavigatorEntity.getUrl());

            Intent intent;
            // 360° and 3D list links open the cool list, everything else the goods list
            if (navigatorEntity.getUrl().startsWith("mw360list://") || navigatorEntity.getUrl().startsWith("mw3dlist://")) {
                intent = new Intent(getActivity(), CoolListActivity.class);
            } else {
                intent = new Intent(getActivity(), GoodsListActivity.class);
            }
            // The copied entity travels under the extra key `intent_key1`, which the target
            // activity reads back.
            intent.putExtra("intent_key1", navigatorEntity);
            startActivity(intent);
        }
    }
}
