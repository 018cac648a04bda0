/*
 * Binds orders to list rows, each holding the order's goods and a set of action buttons, and
 * forwards taps to an OrderActionListener set by the host. bindItem fills in the order number,
 * total and time, rebuilds the goods sub-list, and gives each action button a listener that
 * carries the row position. Those listeners resolve the order with getItem only when tapped.
 * requestGoodsInfo posts a product-info request with a loading dialog and hands the result to
 * ProductInfoCallback along with this adapter and the dialog. Context and user id are set only by
 * the three-argument constructor.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.entity.OrderEntity;
import com.brivavo.buyinhand.entity.OrderGoodsEntity;
import com.brivavo.buyinhand.http.ApiCaller;
import com.brivavo.buyinhand.util.DateUtils;
import com.brivavo.buyinhand.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderListAdapter extends BaseListAdapter<OrderEntity> {

    /**
     * Created lazily from the first bound row's goods container, since the no-argument constructor
     * gives no context.
     */
    private LayoutInflater inflater;
    /**
     * While this is null, every button and goods tap is ignored.
     */
    OrderActionListener listener;
    Context context;
    private String userId;

    /**
     * Leaves context and userId null; of this file's methods, only requestGoodsInfo uses them.
     */
    public OrderListAdapter() {
    }

    /**
     * The older order tab's form: the context opens the screens the row helpers start, and the
     * user id goes with the product request.
     */
    public OrderListAdapter(Context context, String orderType, String userId) {
        this.context = context;
        this.userId = userId;
    }

    /**
     * Every callback receives the order of the tapped row, except openGoods, which receives only
     * the tapped goods' id.
     */
    public interface OrderActionListener {

        void toPay(OrderEntity order);

        void confirmReceive(OrderEntity order);

        void cancelOrder(OrderEntity order);

        void contactService(OrderEntity order);

        void toComment(OrderEntity order);

        void viewLogistics(OrderEntity order);

        void afterSale(OrderEntity order);

        void openGoods(String goodsId);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.order_list_item;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, final int position, final OrderEntity item) {

        holder.setText2(R.id.sn, item.getOrder_sn());
        holder.setText2(R.id.total_price, item.getTotal_fee());
        holder.setText2(R.id.time, DateUtils.formatTimestamp(item.getAdd_time()));

        LinearLayout goodList = (LinearLayout) holder.getView(R.id.goods_list);
        // A bound row may be a reused one that still holds another order's goods views; clearing
        // first keeps them from adding up.
        goodList.removeAllViews();

        if (inflater == null) {
            inflater = LayoutInflater.from(goodList.getContext());
        }

        // One child view is added per goods entry, so an order with 3 goods shows 3 entries, and
        // an empty goods list leaves the container empty.
        for (final OrderGoodsEntity goods : item.getOrder_goods()) {

            // Passing the container with attachToRoot false gives correct layout parameters; the
            // view is added by hand below.
            View goodsView = inflater.inflate(R.layout.order_item_good_list_item, goodList,
                    false);
            ImageView image = (ImageView) goodsView.findViewById(R.id.goods_img);
            Glide.with(image.getContext()).load(goods.getGoods_thumb()).into(image);

            ((TextView) goodsView.findViewById(R.id.goods_name)).setText(goods.getGoods_name());
            ((TextView) goodsView.findViewById(R.id.goods_number)).setText(goods.getGoods_number
                    ());
            ((TextView) goodsView.findViewById(R.id.goods_price)).setText(goods.getGoods_price());
            ((TextView) goodsView.findViewById(R.id.goods_attr)).setText(goods.getGoods_attr());

            goodList.addView(goodsView);

            // The listener captures this loop's goods entry, so each goods view opens its own
            // goods id.
            goodsView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (listener != null) {
                        listener.openGoods(goods.getGoods_id());
                    }
                }
            });
        }

        // Recycled rows reuse their listeners and only get the new position
        View.OnClickListener payListener = holder.getClickListener(R.id.to_pay);
        // If a row is first bound at position 0 and later reused for position 7, the existing
        // PayClickListener has its position set to 7, so a tap calls toPay with getItem(7). The
        // casts in the else branches rely on these ids only ever getting listeners from this
        // method.
        if (payListener == null) {
            holder.setOnClickListener2(R.id.to_pay, new PayClickListener(position));
        } else {
            ((PositionClickListener) payListener).setPosition(position);
        }

        View.OnClickListener confirmListener = holder.getClickListener(R.id.confirm_receive);
        if (confirmListener == null) {
            holder.setOnClickListener2(R.id.confirm_receive, new ConfirmClickListener(position));
        } else {
            ((PositionClickListener) confirmListener).setPosition(position);
        }

        View.OnClickListener cancelListener = holder.getClickListener(R.id.cancel_order);
        if (cancelListener == null) {
            holder.setOnClickListener2(R.id.cancel_order, new CancelClickListener(position));
        } else {
            ((PositionClickListener) cancelListener).setPosition(position);
        }

        View.OnClickListener contactListener = holder.getClickListener(R.id.contact_service);
        if (contactListener == null) {
            // Contact is cast to its own class rather than the base; either cast works because
            // ContactClickListener extends PositionClickListener.
            holder.setOnClickListener2(R.id.contact_service, new ContactClickListener(position));
        } else {
            ((ContactClickListener) contactListener).setPosition(position);
        }

        View.OnClickListener afterSaleListener = holder.getClickListener(R.id.after_sale);
        if (afterSaleListener == null) {
            holder.setOnClickListener2(R.id.after_sale, new AfterSaleClickListener(position));
        } else {
            ((PositionClickListener) afterSaleListener).setPosition(position);
        }

        View.OnClickListener commentListener = holder.getClickListener(R.id.to_comment);
        if (commentListener == null) {
            holder.setOnClickListener2(R.id.to_comment, new CommentClickListener(position));
        } else {
            ((PositionClickListener) commentListener).setPosition(position);
        }

        View.OnClickListener logisticsListener = holder.getClickListener(R.id.logistics);
        if (logisticsListener == null) {
            holder.setOnClickListener2(R.id.logistics, new LogisticsClickListener(position));
        } else {
            ((PositionClickListener) logisticsListener).setPosition(position);
        }
    }

    /**
     * Loads the product and opens its page (ProductInfoCallback).
     */
    public void requestGoodsInfo(String goodsId) {
        // The dialog is shown here and passed on to ProductInfoCallback; this method itself never
        // dismisses it.
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.show();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The server reads the goods id under the key "goodsID".
        params.add(new BasicNameValuePair("goodsID", goodsId));
        JsonReqEntity reqEntity = new JsonReqEntity();
        reqEntity.setUrl("/Goods/getProductInfo");
        reqEntity.setReqBody(params);
        reqEntity.setUserID(userId);
        // The response is parsed into GoodsGetProductInfoResEntity before the callback gets it.
        reqEntity.setResClass(GoodsGetProductInfoResEntity.class);
        new ApiCaller().execute(reqEntity, new ProductInfoCallback(this, dialog));
    }

    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * The position is mutable so one listener instance can follow its holder through reuse instead
     * of being replaced on each bind.
     */
    abstract class PositionClickListener implements View.OnClickListener {

        protected int position;

        public PositionClickListener(int position) {
            this.position = position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    class PayClickListener extends PositionClickListener {

        public PayClickListener(int position) {
            super(position);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The order is looked up when the button is tapped, using the position from the
                // most recent bind.
                listener.toPay(getItem(position));
            }
        }
    }

    class ConfirmClickListener extends PositionClickListener {

        public ConfirmClickListener(int position) {
            super(position);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Same lookup as pay, but routed to confirmReceive.
                listener.confirmReceive(getItem(position));
            }
        }
    }

    class CancelClickListener extends PositionClickListener {

        public CancelClickListener(int position) {
            super(position);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Routes the tapped row's order to cancelOrder; nothing happens without a
                // listener.
                listener.cancelOrder(getItem(position));
            }
        }
    }

    class ContactClickListener extends PositionClickListener {

        public ContactClickListener(int position) {
            super(position);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Routes the tapped row's order to contactService.
                listener.contactService(getItem(position));
            }
        }
    }

    class CommentClickListener extends PositionClickListener {

        public CommentClickListener(int position) {
            super(position);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Routes the tapped row's order to toComment.
                listener.toComment(getItem(position));
            }
        }
    }

    class LogisticsClickListener extends PositionClickListener {

        public LogisticsClickListener(int position) {
            super(position);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Routes the tapped row's order to viewLogistics.
                listener.viewLogistics(getItem(position));
            }
        }
    }

    class AfterSaleClickListener extends PositionClickListener {

        public AfterSaleClickListener(int position) {
            super(position);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Routes the tapped row's order to afterSale, bound to the after-sale button in
                // bindItem.
                listener.afterSale(getItem(position));
            }
        }
    }
}
