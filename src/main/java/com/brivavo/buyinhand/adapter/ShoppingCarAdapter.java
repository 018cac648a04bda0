/*
 * Binds shopping cart rows and keeps the checkout selection, a map from rec_id to item, in step
 * with them. bindItem draws each row from its entity and that map, and reuses the click listeners
 * stored on the holder by updating only their position. The checkbox listener changes the
 * selection. The delete and quantity listeners call CartService on the io scheduler and apply the
 * result on the main thread. Every request subscription is held in one CompositeSubscription that
 * release() ends. After a change, SelectionListener learns whether anything is still selected.
 */
package com.brivavo.buyinhand.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.cart.CartService;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.entity.ShoppingCarGoodsListItemEntity;
import com.brivavo.buyinhand.infrastructure.dialog.DialogCancelListener;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.DialogSubscribeAction;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.util.Logger;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ShoppingCarAdapter extends BaseListAdapter<ShoppingCarGoodsListItemEntity> {
    private final String TAG = getClass().getSimpleName();
    private Activity activity;
    /**
     * Keyed by rec_id, so each cart line is stored at most once. addItems and selectAll put in
     * only in-stock items, while setItemChecked stores whatever item it is given.
     */
    private Map<String, ShoppingCarGoodsListItemEntity> checkedItems;
    private final CompositeSubscription subscriptions;
    /**
     * Shared by every QuantityClickListener, so a quantity change on any row unsubscribes the one
     * still in flight.
     */
    private rx.Subscription cartSubscription;
    private SelectionListener selectionListener;
    public ShoppingCarAdapter(Activity activity) {
        this.activity = activity;
        checkedItems = new HashMap<>();
        subscriptions = new CompositeSubscription();
    }

    //if the quantity is 0 or 1, disable minus
    private void setMinusEnabled(ImageView minus,String quantity){
        // For example "3" enables minus and "1" disables it; a non-numeric quantity throws, is
        // only printed, and leaves minus as it was.
        try {
            Integer integer=Integer.parseInt(quantity);
            if(integer==1||integer==0){
                minus.setEnabled(false);
            }else{
                minus.setEnabled(true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.shopping_car_goodslist_item;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, int position,
                            ShoppingCarGoodsListItemEntity entity) {
        CheckBox checkBox = (CheckBox) holder.getView(R.id.check_box);

        ImageView icon = holder.getImageView(R.id.image);
        // The placeholder shows until Glide has loaded the thumbnail.
        Glide.with(activity).load(entity.getGoods_thumb()).placeholder(R.drawable.default_goods_image_small).into(icon);

        holder.setText2(R.id.name,entity.getGoods_name());
        TextView marketPrice = holder.getTextView(R.id.market_price);
        marketPrice.setText(entity.getMarket_price());
        // setFlags replaces every paint flag with the strike-through flag.
        marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        holder.setText2(R.id.goods_price,entity.getGoods_price());
        holder.setText2(R.id.quantity,entity.getGoods_number());
        holder.setText2(R.id.goods_args,entity.getGoods_attr());
        // The checked state comes from the map rather than the view, so a recycled row shows its
        // own item's state.
        if(checkedItems.get(entity.getRec_id()) != null) {
            checkBox.setChecked(true);
        }else {
            checkBox.setChecked(false);
        }
        TextView reductionView = holder.getTextView(R.id.reduction);
        // The reduction is compared as text: only exactly "0.00" hides it, while for example
        // "5.00" shows "已降价￥ 5.00". Visibility is changed only when it differs.
        if(!"0.00".equals(entity.getReduction_price())){
            reductionView.setText(String.format("已降价￥ %s",entity.getReduction_price()));
            if(reductionView.getVisibility() != View.VISIBLE) reductionView.setVisibility(View.VISIBLE);
        }else{
            reductionView.setText("");
            if(reductionView.getVisibility() != View.GONE) reductionView.setVisibility(View.GONE);
        }

        // A listener stored on the holder is reused, and on a recycled holder only its position is
        // updated, so clicks act on the item now bound. Each cast relies on that id only ever
        // holding the listener type set here.
        View.OnClickListener checkBoxListener = holder.getClickListener(R.id.checkBoxParent);
        if(checkBoxListener == null) {
            holder.setOnClickListener2(R.id.checkBoxParent, new CheckBoxClickListener(checkBox,position));
        } else {
            ((CheckBoxClickListener) checkBoxListener).setPosition(position);
        }
        View.OnClickListener deleteListener = holder.getClickListener(R.id.delete);
        if(deleteListener == null) {
            holder.setOnClickListener2(R.id.delete, new DeleteClickListener(position));
        } else {
            ((DeleteClickListener) deleteListener).setPosition(position);
        }

        ImageView minusView = holder.getImageView(R.id.minus);
        View.OnClickListener minusListener = holder.getClickListener(R.id.minus);
        if(minusListener == null) {
            holder.setOnClickListener2(R.id.minus, new QuantityClickListener(0,position));
        } else {
            ((QuantityClickListener) minusListener).setPosition(position);
        }
        View.OnClickListener addListener = holder.getClickListener(R.id.add);
        if(addListener == null) {
            holder.setOnClickListener2(R.id.add, new QuantityClickListener(1,position));
        } else {
            ((QuantityClickListener) addListener).setPosition(position);
        }


        View sellOutView = holder.getView(R.id.sell_out);
        // A goods_stock of exactly "0" marks the item sold out: the checkbox area, quantity
        // controls and reduction are disabled and sell_out is shown. The else branch re-enables
        // them because a recycled row may still carry the disabled state.
        if(entity.getGoods_stock().equals("0")){
            holder.getView(R.id.checkBoxParent).setEnabled(false);
            holder.getView(R.id.add).setEnabled(false);
            holder.getView(R.id.minus).setEnabled(false);
            holder.getView(R.id.quantity).setEnabled(false);
            holder.getView(R.id.reduction).setEnabled(false);
            if(sellOutView.getVisibility() != View.VISIBLE)
                sellOutView.setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.checkBoxParent).setEnabled(true);
            holder.getView(R.id.add).setEnabled(true);
            holder.getView(R.id.minus).setEnabled(true);
            holder.getView(R.id.quantity).setEnabled(true);
            holder.getView(R.id.reduction).setEnabled(true);
            if(sellOutView.getVisibility() != View.GONE)
                sellOutView.setVisibility(View.GONE);
        }

        // Runs after the stock block, so its decision for minus overrides the one made there; for
        // example a quantity of "1" disables minus even for an in-stock item.
        setMinusEnabled(minusView,entity.getGoods_number());
    }

    public interface SelectionListener {
        /**
         * Called when the selection changes.
         * @param imageViewIsCheck true when items are selected
         */
        void onSelectionChanged(boolean imageViewIsCheck);
    }

    public void setListener(SelectionListener listener){
        selectionListener = listener;
    }

    @Override
    public void addItems(List<ShoppingCarGoodsListItemEntity> newItems) {
        // New in-stock items enter the selection before reaching the list, so a freshly loaded
        // cart starts with every sellable line checked and sold-out lines unchecked.
        for (ShoppingCarGoodsListItemEntity newItem : newItems) {
            if (!"0".equals(newItem.getGoods_stock())) {
                checkedItems.put(newItem.getRec_id(), newItem);
            }
        }
        super.addItems(newItems);
    }
//select or deselect all items that are in stock
    public void selectAll(boolean isCheck){
        // Deselecting clears the whole map, sold-out entries included, while selecting adds only
        // in-stock items. The listener receives isCheck as given rather than whether the map is
        // non-empty, and notifyDataSetChanged redraws every checkbox from the map.
        if (!isCheck) {
            checkedItems.clear();
        }else {
            for (ShoppingCarGoodsListItemEntity item : items) {
                if (!"0".equals(item.getGoods_stock())) {
                    checkedItems.put(item.getRec_id(), item);
                }
            }
        }
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(isCheck);
        }
        notifyDataSetChanged();
    }

    //the CheckBox's checked status is changed before this method's invoking
    public void setItemChecked(boolean isChecked,ShoppingCarGoodsListItemEntity item){
        // No redraw is requested here because the caller has already flipped the box; the listener
        // is told whether anything at all is still selected.
        if (isChecked) {
            checkedItems.put(item.getRec_id(), item);
        }else {
                checkedItems.remove(item.getRec_id());
        }
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(!checkedItems.isEmpty());
        }
    }

    @Override
    public void clearItems() {
        checkedItems.clear();
        super.clearItems();
    }

    public List<ShoppingCarGoodsListItemEntity> getCheckedItems() {
        // Returns a new list of the map's values in HashMap order, not cart order; changing it
        // does not touch the selection.
        List<ShoppingCarGoodsListItemEntity> list = new ArrayList<>(
                checkedItems.values());

        return list;
    }

    public void release(){
        Logger.log(TAG, "Subscription->" + subscriptions.hasSubscriptions());
        // After unsubscribe, the composite also unsubscribes any subscription added to it later,
        // whereas clear would let it accept new ones; call this when the host is finished with the
        // adapter.
        subscriptions.unsubscribe();//use unsubscribe rather than clear;
    }

    /**
     * Handles taps on the area around the checkbox rather than on the box itself.
     */
    class CheckBoxClickListener implements View.OnClickListener{

        private int position;
        private CheckBox checkBox;
        public CheckBoxClickListener(CheckBox checkBox, int position){
            this.checkBox = checkBox;
            this.position = position;
        }
        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ShoppingCarGoodsListItemEntity item = getItem(position);
            // Reads the box, flips it, then reports the new state, which keeps setItemChecked's
            // rule that the box changes first.
            boolean isChecked = checkBox.isChecked();
            checkBox.setChecked(! isChecked);
            setItemChecked(!isChecked, item);
        }
    }

    class DeleteClickListener implements View.OnClickListener{

        /**
         * Both dialogs and the subscription belong to this listener, so one per row holder; a
         * second delete confirmed on the same row cancels the first request.
         */
        private Dialog dialog;
        private Dialog loadingDialog;
        private int position;
        private Subscription subscription;
        public DeleteClickListener(int position){
            this.position = position;
        }
        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Inflated with no parent because it becomes the content of the dialog built by
            // ViewUtil.showWideDialog; the dialog field is assigned at the end, before either
            // button can be pressed.
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.dlg_delete_shoppintcart, null);
            TextView cancel = (TextView) dialogView.findViewById(R.id.cancel);
            TextView confirm = (TextView) dialogView.findViewById(R.id.confirm);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The item is read at confirm time from the position last set by bindItem.
                    final ShoppingCarGoodsListItemEntity entity = getItem(position);
                    CartService service = ApiClientFactory.createService(CartService.class);
                    Map<String,String> body = new HashMap<>(2);
                    body.put("recID", entity.getRec_id());
                    loadingDialog = new LoadingDialog(activity);

                    if(subscription != null && ! subscription.isUnsubscribed()){
                        subscription.unsubscribe();
                    }
                    subscription = service.dropGoods(body).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(new DialogSubscribeAction(loadingDialog))
                            .unsubscribeOn(AndroidSchedulers.mainThread())
                            .doOnUnsubscribe(new Action0() {
                                @Override
                                public void call() {
                                    if(loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    subscriptions.remove(subscription);
                                    subscription = null;
                                }
                            }).subscribe(new MWUISubscriber<NoOutputEntity>() {
                                @Override
                                public void onNext(NoOutputEntity result) {
                                    // On success the item leaves the selection and the list, and
                                    // the following rows are rebound so their listeners pick up
                                    // shifted positions. For example, deleting position 2 of 6
                                    // leaves 5 items and rebinds 3 rows, starting at 2.
                                    checkedItems.remove(entity.getRec_id());
                                    items.remove(position);
                                    notifyItemRemoved(position);
                                    notifyItemRangeChanged(position, items.size() - position);
                                    if (selectionListener != null) {
                                        selectionListener.onSelectionChanged(!checkedItems.isEmpty());
                                    }
                                    // Sends a broadcast with this action so a receiver registered
                                    // for it can react to the removal.
                                    activity.sendBroadcast(new Intent("com.brivavo.buyinhand.FILTER_REFRESH_SHOPPINGCARFRAGMENT"));
                                }
                            });
                    subscriptions.add(subscription);
                    // Hands the subscription to the loading dialog's cancel listener.
                    loadingDialog.setOnCancelListener(new DialogCancelListener(subscription));
                }
            });
            dialog = ViewUtil.showWideDialog(activity, dialogView);
        }
    }

    class QuantityClickListener implements View.OnClickListener{
        // type = 0 minus, type = 1 add
        private int type;
        private int position;
        public QuantityClickListener(int type,int position){
            this.type = type;
            this.position = position;
        }
        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            //get current list item
            final ShoppingCarGoodsListItemEntity entity = getItem(position);
            // The quantity is parsed from the goods_number text. Minus below 2 returns without a
            // request, so 1 stays 1; add has no upper limit here.
            int quantity = Integer.valueOf(entity.getGoods_number());
            if(type == 0){
                if(quantity<2){
                    return;
                }else quantity--;
            }else ++quantity;

            final LoadingDialog loadingDialog = new LoadingDialog(activity);
            CartService service = ApiClientFactory.createService(CartService.class);
            // The form-encoded body names the cart line in brackets, e.g. goods_number[42]=3 for
            // rec_id 42 and quantity 3.
            RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"),
                    "goods_number["+entity.getRec_id()+"]="+quantity);
            if(cartSubscription != null && ! cartSubscription.isUnsubscribed()){
                cartSubscription.unsubscribe();
            }
            // A final copy is needed because the anonymous subscriber reads it.
            final int finalQuantity = quantity;
            cartSubscription = service.alterProductFromCart(body).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new HttpResultFunc<NoOutputEntity>())
                    .doOnSubscribe(new DialogSubscribeAction(loadingDialog))
                    .unsubscribeOn(AndroidSchedulers.mainThread())
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            if(loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            subscriptions.remove(cartSubscription);
                            cartSubscription = null;
                        }
                    }).subscribe(new MWUISubscriber<NoOutputEntity>() {
                        @Override
                        public void onNext(NoOutputEntity result) {
                            // The local quantity changes only after the server succeeds; rebinding
                            // the row lets setMinusEnabled re-evaluate minus.
                            entity.setGoods_number(String.valueOf(finalQuantity));
                            notifyItemChanged(position);
                            // The listener is called again even though the selection itself did
                            // not change.
                            if (selectionListener != null) {
                                selectionListener.onSelectionChanged(!checkedItems.isEmpty());
                            }
                        }
                    });
            subscriptions.add(cartSubscription);
            loadingDialog.setOnCancelListener(new DialogCancelListener(cartSubscription));
        }
    }
}
