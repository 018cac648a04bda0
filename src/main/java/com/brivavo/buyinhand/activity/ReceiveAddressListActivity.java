/*
 * Lists the user's delivery addresses and lets them pick a default, delete one, or add a new one.
 * Each server or database call is an Rx pipeline that runs on an io or new thread and delivers on
 * the main thread. Each pipeline first cancels any still-running call of the same kind, and on
 * unsubscribe clears its own field and calls removeSubscription. All calls except the list load
 * show a LoadingDialog whose cancel unsubscribes the call. Adding an address needs region data: it
 * is read from a local ActiveAndroid table once a SharedPreferences flag says it was downloaded,
 * and otherwise is fetched and cached first. The source extra picks the header texts and whether
 * result code 4 is sent back when the screen closes.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.AddressListAdapter;
import com.brivavo.buyinhand.adapter.BaseListAdapter;
import com.brivavo.buyinhand.adapter.BaseViewHolder;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.user.UserService;
import com.brivavo.buyinhand.application.web.WebService;
import com.brivavo.buyinhand.db.AddressInfoModel;
import com.brivavo.buyinhand.entity.AddressEntity;
import com.brivavo.buyinhand.entity.IndexRegionResEntity;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.entity.RegionEntity;
import com.brivavo.buyinhand.entity.UserGetDeliveryAddressListResEntity;
import com.brivavo.buyinhand.infrastructure.dialog.DialogCancelListener;
import com.brivavo.buyinhand.infrastructure.exception.ApiException;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.DialogSubscribeAction;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.util.DbQueries;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.SuccessToast;
import com.tubb.smrv.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Also handles clicks for the header's right button and the add-address button; both go through
 * onClick.
 */
public class ReceiveAddressListActivity extends HeaderBaseActivity implements View.OnClickListener {

    private SwipeMenuRecyclerView recyclerView;
    private AddressListAdapter adapter;
    /**
     * Placeholder shown instead of recyclerView when the list is empty or fails to load; every
     * place that changes one of the two also sets the other to the opposite state.
     */
    private View emptyView;

    /**
     * Name of the calling screen from intent_key2, or an empty string when missing; only
     * OrderConfirmActivity and ProfileFragment change behaviour.
     */
    private String source;
    /**
     * One field per request kind, holding the running subscription so a new request of that kind
     * can cancel the previous one; set back to null when it unsubscribes.
     */
    private Subscription downloadRegionSubscription;
    private Subscription cachedRegionSubscription;
    private Subscription addressListSubscription;
    private Subscription defaultSubscription;
    private Subscription deleteSubscription;

    /**
     * Asks the server to delete the given address and, on success, removes the row at position
     * from the adapter. The position is captured when the call starts, so the row shown at that
     * position when the response arrives is the one that gets removed.
     */
    private void deleteAddress(final int position, AddressEntity entity) {

        final LoadingDialog loadingDialog = new LoadingDialog(this);

        if (deleteSubscription != null && !deleteSubscription.isUnsubscribed()) {
            deleteSubscription.unsubscribe();
        }

        Observable<NoOutputEntity> observable = ApiClientFactory.createService(UserService.class)
                .deleteDeliveryAdress(entity.getAddress_id());

        deleteSubscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new DialogSubscribeAction(loadingDialog))
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // removeSubscription must run before the field is nulled, because the
                        // reference is lost after that.
                        removeSubscription(deleteSubscription);
                        deleteSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<NoOutputEntity>() {
                    @Override
                    public void onNext(NoOutputEntity entity) {
                        // Updates the list locally instead of reloading it from the server;
                        // notifyDataSetChanged redraws every row.
                        adapter.removeAt(position);
                        adapter.notifyDataSetChanged();

                        // Deleting the last row gives a count of 0, which hides recyclerView and
                        // shows emptyView; any other count makes sure the list is visible.
                        if (adapter.getItemCount() == 0) {
                            if (emptyView.getVisibility() == View.GONE) {
                                emptyView.setVisibility(View.VISIBLE);
                            }

                            if (recyclerView.getVisibility() == View.VISIBLE) {
                                recyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            if (emptyView.getVisibility() == View.VISIBLE) {
                                emptyView.setVisibility(View.GONE);
                            }
                            if (recyclerView.getVisibility() == View.GONE) {
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

        // Registered and handed to the cancel listener only after subscribe returns, since the
        // Subscription does not exist before that.
        addSubscription(deleteSubscription);
        loadingDialog.setOnCancelListener(new DialogCancelListener(deleteSubscription));
    }

    /**
     * Sends the address the adapter reports from getDefaultAddress to the server as the new
     * default, then closes the screen. Row taps set that choice through adapter.setDefaultAddress.
     * When getDefaultAddress returns null, nothing is sent and the screen stays open.
     */
    private void setDefaultAddress() {
        AddressEntity currentEntity = adapter.getDefaultAddress();
        if (currentEntity != null) {

            if (defaultSubscription != null && !defaultSubscription.isUnsubscribed()) {
                defaultSubscription.unsubscribe();
            }

            final LoadingDialog loadingDialog = new LoadingDialog(this);

            Observable<NoOutputEntity> observable = ApiClientFactory.createService(UserService.class)
                    .setDefaultDeliveryAdress(currentEntity.getAddress_id());

            defaultSubscription = observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new DialogSubscribeAction(loadingDialog))
                    .unsubscribeOn(AndroidSchedulers.mainThread())
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            removeSubscription(defaultSubscription);
                            defaultSubscription = null;
                        }
                    })
                    .subscribe(new MWUISubscriber<NoOutputEntity>() {
                        @Override
                        public void onNext(NoOutputEntity entity) {
                            SuccessToast.showAtBottom(activity, "设置默认地址成功！");
                            // A caller from the order confirmation screen gets result code 4 with
                            // an empty intent; other callers get no explicit result.
                            if (source.equals("OrderConfirmActivity")) {
                                Intent intent = new Intent();
                                setResult(4, intent);
                            }
                            // Reached only from onNext, so the screen closes only after the server
                            // accepts the new default.
                            finish();
                        }
                    });

            addSubscription(defaultSubscription);
            loadingDialog.setOnCancelListener(new DialogCancelListener(defaultSubscription));

        }
    }

    /**
     * Opens EditReceiveAddressActivity with request code 11. It passes region data under
     * intent_key1 as an IndexRegionResEntity whose city list holds every region. The regions come
     * from the local table when the download flag is set; otherwise they come from the server, and
     * the table is refilled on the way.
     */
    private void openEditAddressPage() {

        if (isAddressDownloaded()) {
            final LoadingDialog loadingDialog = new LoadingDialog(this);

            // Turns each cached AddressInfoModel row into a RegionEntity field by field. An empty
            // table yields an empty list, which is still delivered and opens the edit screen.
            Observable<List<RegionEntity>> regionList = Observable.create(new Observable.OnSubscribe<List<RegionEntity>>() {
                @Override
                public void call(Subscriber<? super List<RegionEntity>> subscriber) {
                    List<AddressInfoModel> addressInfoModelList = DbQueries.queryAllAddresses();
                    List<RegionEntity> regionEntityList = new ArrayList<>();
                    for (int i = 0; i < addressInfoModelList.size(); i++) {
                        RegionEntity regionEntity = new RegionEntity();
                        regionEntity.setAgency_id(addressInfoModelList.get(i).agencyId);
                        regionEntity.setParent_id(addressInfoModelList.get(i).parentId);
                        regionEntity.setRegion_id(addressInfoModelList.get(i).regionId);
                        regionEntity.setRegion_name(addressInfoModelList.get(i).regionName);
                        regionEntity.setRegion_type(addressInfoModelList.get(i).regionType);
                        regionEntityList.add(regionEntity);
                    }
                    subscriber.onNext(regionEntityList);
                    subscriber.onCompleted();
                }
            });

            if (cachedRegionSubscription != null && !cachedRegionSubscription.isUnsubscribed()) {
                cachedRegionSubscription.unsubscribe();
            }

            // Runs the table read on a new thread so the query does not block the main thread.
            cachedRegionSubscription = regionList
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new DialogSubscribeAction(loadingDialog))
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            removeSubscription(cachedRegionSubscription);
                            cachedRegionSubscription = null;
                        }
                    })
                    .subscribe(new MWUISubscriber<List<RegionEntity>>() {
                        @Override
                        public void onNext(List<RegionEntity> regionEntityList) {
                            Intent intent = new Intent(ReceiveAddressListActivity.this.getApplicationContext(), EditReceiveAddressActivity.class);
                            IndexRegionResEntity regionResEntity = new IndexRegionResEntity();
                            regionResEntity.setCity(regionEntityList);
                            intent.putExtra("intent_key1", regionResEntity);
                            startActivityForResult(intent, 11);
                        }
                    });

            addSubscription(cachedRegionSubscription);
            loadingDialog.setOnCancelListener(new DialogCancelListener(cachedRegionSubscription));

        } else {

            final LoadingDialog loadingDialog = new LoadingDialog(this);
            WebService service = ApiClientFactory.createService(WebService.class);

            if (downloadRegionSubscription != null && !downloadRegionSubscription.isUnsubscribed()) {
                downloadRegionSubscription.unsubscribe();
            }

            // The map step sits before observeOn, so the table writes below run on the io thread.
            downloadRegionSubscription = service.getRegion("json")
                    .subscribeOn(Schedulers.io())
                    .map(new HttpResultFunc<IndexRegionResEntity>() {
                        @Override
                        public IndexRegionResEntity call(final IndexRegionResEntity regionResEntity) {
                            // The base class handles the response first; its return value is
                            // discarded and the same entity is passed on.
                            super.call(regionResEntity);
                            String Region_ID;
                            String Parent_ID;
                            String Region_Type;
                            String Agency_ID;
                            String Region_Name;
                            //将地址缓存
                            int j = regionResEntity.getCity().size();
                            // Clears the old rows first so the table holds only this download;
                            // this delete runs before the transaction starts.
                            new Delete().from(AddressInfoModel.class).execute();
                            // One transaction wraps every insert, so a failure part way leaves
                            // none of this download's inserts committed.
                            ActiveAndroid.beginTransaction();
                            try {
                                for (int i = 0; i < j; i++) {
                                    Agency_ID = regionResEntity.getCity().get(i).getAgency_id();
                                    Parent_ID = regionResEntity.getCity().get(i).getParent_id();
                                    Region_ID = regionResEntity.getCity().get(i).getRegion_id();
                                    Region_Name = regionResEntity.getCity().get(i).getRegion_name();
                                    Region_Type = regionResEntity.getCity().get(i).getRegion_type();
                                    AddressInfoModel addressInfoModel = new AddressInfoModel();
                                    addressInfoModel.agencyId = Agency_ID;
                                    addressInfoModel.parentId = Parent_ID;
                                    addressInfoModel.regionId = Region_ID;
                                    addressInfoModel.regionName = Region_Name;
                                    addressInfoModel.regionType = Region_Type;
                                    addressInfoModel.save();
                                }
                                ActiveAndroid.setTransactionSuccessful();
                                // The flag is set only after every row is saved, so a failed
                                // download leaves it false and the next tap downloads again.
                                markAddressDownloaded();
                            } catch (Exception e) {
                                // Any failure during caching reaches the subscriber as an
                                // ApiException carrying the original message.
                                throw new ApiException(e.getMessage());
                            } finally {
                                // Always ends the transaction; it commits only if
                                // setTransactionSuccessful was reached.
                                ActiveAndroid.endTransaction();
                            }
                            return regionResEntity;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new DialogSubscribeAction(loadingDialog))
                    .unsubscribeOn(AndroidSchedulers.mainThread())
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            removeSubscription(downloadRegionSubscription);
                            downloadRegionSubscription = null;
                        }
                    })
                    .subscribe(new MWUISubscriber<IndexRegionResEntity>() {
                        @Override
                        public void onNext(IndexRegionResEntity regionResEntity) {
                            Intent intent = new Intent(ReceiveAddressListActivity.this.getApplicationContext(), EditReceiveAddressActivity.class);
                            intent.putExtra("intent_key1", regionResEntity);
                            startActivityForResult(intent, 11);
                        }
                    });

            addSubscription(downloadRegionSubscription);
            loadingDialog.setOnCancelListener(new DialogCancelListener(downloadRegionSubscription));

        }
    }

    /**
     * Returns false when the flag was never written, so the first run takes the download path.
     */
    private boolean isAddressDownloaded() {
        SharedPreferences spf = getSharedPreferences("addressDownload", MODE_PRIVATE);
        return spf.getBoolean("addressDownload", false);
    }

    private void markAddressDownloaded() {
        SharedPreferences spf = getSharedPreferences("addressDownload", MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean("addressDownload", true);
        // apply writes to disk in the background, but isAddressDownloaded sees the new value
        // immediately.
        editor.apply();
    }

    /**
     * Fetches the address list and shows it, or shows the empty view when the list is null or
     * empty or the request fails. Runs when the screen starts and again after the edit screen
     * reports a change.
     */
    private void loadAddressList() {
        Observable<UserGetDeliveryAddressListResEntity> observable = ApiClientFactory.createService(UserService.class)
                .getDeliveryAddressList();
        if (addressListSubscription != null && !addressListSubscription.isUnsubscribed()) {
            addressListSubscription.unsubscribe();
        }
        addressListSubscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<UserGetDeliveryAddressListResEntity>())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        removeSubscription(addressListSubscription);
                        addressListSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<UserGetDeliveryAddressListResEntity>() {
                    @Override
                    public void onNext(UserGetDeliveryAddressListResEntity responseEntity) {
                        List<AddressEntity> resList = responseEntity.getAddress_list();
                        if (resList !=null && !resList.isEmpty()) {
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.addItems(resList);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    // After the base error handling, the list is hidden so that a failed load
                    // looks the same as having no addresses.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                });
        addSubscription(addressListSubscription);
    }

    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {

        // A missing intent_key2 becomes an empty string, so the equals checks on source never run
        // on null.
        source = getIntent().getExtras().getString("intent_key2") == null ? ""
                : getIntent().getExtras().getString("intent_key2");

        setContentView(R.layout.receive_address_list);
        if (!super.shouldInit(savedInstanceState)) {
            return false;
        }

        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this)); // 布局管理器。

        adapter = new AddressListAdapter();

        // A row tap only marks that row as chosen in the adapter; nothing is sent until the header
        // button calls setDefaultAddress.
        adapter.setItemClickListener(new BaseListAdapter.OnHolderClickListener() {
            @Override
            public void onHolderClick(BaseViewHolder holder) {
                adapter.setDefaultAddress(holder.getAdapterPosition());
            }
        });

        // The swipe-menu delete gives a row position; the entity is read now, before the
        // asynchronous delete starts.
        adapter.setOnItemDeleteListener(new AddressListAdapter.OnItemDeleteListener() {
            @Override
            public void onDelete(int position) {
                AddressEntity item = adapter.getItem(position);
                deleteAddress(position, item);
            }
        });

        recyclerView.setAdapter(adapter);

        findViewById(R.id.add_new_address).setOnClickListener(this);

        emptyView = findViewById(R.id.no_data);
        // Reuses a shared no-data layout: it hides the shopping button and the image and sets this
        // screen's prompt text.
        emptyView.findViewById(R.id.shopping).setVisibility(View.GONE);
        ((ImageView) emptyView.findViewById(R.id.prompt_image)).setVisibility(View.GONE);
        ((TextView) emptyView.findViewById(R.id.prompt)).setText("无论你在哪里，我都要找到你");

        // First load; later reloads come from onActivityResult.
        loadAddressList();

        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On a back key press from the order confirmation flow, sets result code 4 before passing
        // the event on. This matches the code a successful default save returns.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (source.equals("OrderConfirmActivity")) {
                Intent intent = new Intent();
                ReceiveAddressListActivity.this.setResult(4, intent);
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void initHeader() {
        // Titles depend on the caller; for any other source the base header texts stay. The right
        // button is always shown and saves the chosen default through onClick.
        super.initHeader();
        if (source.equals("OrderConfirmActivity")) {
            titleView.setText(getResources().getString(R.string.choose_address));
            rightButton.setText(getResources().getString(R.string.save));
        } else if (source.equals("ProfileFragment")) {
            titleView.setText(getResources().getString(R.string.address_list));
            rightButton.setText(getResources().getString(R.string.set_as_default_address));
        }
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 11 is the edit screen opened by openEditAddressPage; result 12 triggers a list
        // reload, and any other result is ignored.
        switch (requestCode) {
            case 11:
                if (resultCode == 12) {
                    loadAddressList();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The header right button saves the chosen default; the add button opens the edit page.
        switch (v.getId()) {
            case R.id.heading_title_rt_btn:
                setDefaultAddress();
                break;
            case R.id.add_new_address:
                openEditAddressPage();
                break;
            default:
                break;
        }
    }
}
