/*
 * Binds goods rows (name, struck-through market price, shop price and thumbnail) inside a
 * swipe-menu layout and routes the row's two menu buttons to one OnAdmireActionListener. Each
 * holder keeps one AdmireClickListener per button. The listener is created on the first bind and
 * re-pointed on later binds, so a recycled row reports its current position. A click on either
 * button forwards the action and then closes that row's swipe menu.
 */
package com.brivavo.buyinhand.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.AdmireItem;
import com.tubb.smrv.SwipeMenuLayout;

public class AdmireAdapter extends BaseListAdapter<AdmireItem> {

    @Override
    protected int getLayoutRes() {
        return R.layout.admire_list_swipe;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, int position, AdmireItem item) {
        holder.setText2(R.id.product_name, item.getGoods_name())
              .setText2(R.id.goods_market_price, "原价:  ￥" + item.getMarket_price())
              .setText2(R.id.goods_shop_price, item.getShop_price());
        // The strike-through paint flag marks the market price as the former price next to the
        // shop price.
        holder.getTextView(R.id.goods_market_price).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        ImageView imageView = holder.getImageView(R.id.image);
        Glide.with(imageView.getContext())
                .load(item.getGoods_thumb())
                .into(imageView);

        // getClickListener returns null only on a holder's first bind. After that the existing
        // listener is updated instead of replaced, so no new object is made per bind.
        View.OnClickListener listener = holder.getClickListener(R.id.to_cart);
        SwipeMenuLayout menuLayout = (SwipeMenuLayout) holder.getView(R.id.main_group);
        if (listener == null) {
            holder.setOnClickListener2(R.id.to_cart, new AdmireClickListener(position, menuLayout));
        } else {
            ((AdmireClickListener) listener).update(position, menuLayout);
        }

        listener = holder.getClickListener(R.id.delete);
        if (listener == null) {
            holder.setOnClickListener2(R.id.delete, new AdmireClickListener(position, menuLayout));
        } else {
            ((AdmireClickListener) listener).update(position, menuLayout);
        }

    }

    /**
     * Receives both button actions. It may stay null, in which case clicks only close the menu.
     */
    private OnAdmireActionListener listener;

    public void setItemClickListener(OnAdmireActionListener listener) {
        this.listener = listener;
    }

    public interface OnAdmireActionListener {
        // action: 0 = add to cart, 1 = delete
        void onItemAction(int action, int position);
    }

    /**
     * Position and menu layout are mutable so that one instance per button survives view
     * recycling.
     */
    class AdmireClickListener implements View.OnClickListener {

        private int position;
        private SwipeMenuLayout menuLayout;

        public AdmireClickListener(int position, SwipeMenuLayout menuLayout) {
            this.position = position;
            this.menuLayout = menuLayout;
        }

        public void update(int position,  SwipeMenuLayout menuLayout) {
            this.position = position;
            this.menuLayout = menuLayout;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The clicked view's id picks the action: to_cart gives 0 and any other id gives
                // 1.
                listener.onItemAction(v.getId() == R.id.to_cart ? 0 : 1, position);
            }
            // Runs after the callback, so the menu closes whether or not a listener is set.
            menuLayout.smoothCloseMenu();
        }
    }
}
