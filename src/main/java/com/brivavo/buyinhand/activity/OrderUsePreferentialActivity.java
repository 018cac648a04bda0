/*
 * Lists the coupons carried by a CartEntity from the intent and returns the one the user taps to
 * the caller. Each row shows the name, the price with an enlarged currency sign, the end date and
 * the minimum spend, and shows one of two gift views depending on the use type. The list is filled
 * from the cart's bonus list with no request. refreshBonuses clears and refills it, and addBonus
 * passes a coupon number to PreferentialActivity.
 */
package com.brivavo.buyinhand.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.BaseListAdapter;
import com.brivavo.buyinhand.adapter.BaseViewHolder;
import com.brivavo.buyinhand.entity.CartBonusEntity;
import com.brivavo.buyinhand.entity.CartEntity;
import com.brivavo.buyinhand.util.ViewUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OrderUsePreferentialActivity extends HeaderBaseActivity {

    private CartEntity cartEntity;

    BaseListAdapter<CartBonusEntity> bonusAdapter;

    // 旧版输入券号的对话框与券列表页码 (AddBonusCallback 等)
    Dialog dialog;
    int page = 1;

    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        setContentView(R.layout.order_used_preferential_list_view);
        if (!super.shouldInit(savedInstanceState)) {
            return false;
        }
        initViews();
        return true;
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        titleView.setText(getResources().getString(R.string.preferential));
    }

    protected void initViews() {
        Bundle extras = getIntent().getExtras();
        // The cart must be in the extras under "intent_key1"; loadBonuses reads its bonus list.
        cartEntity = (CartEntity) extras.getSerializable("intent_key1");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mylist);
        ViewUtil.requireViewId(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        bonusAdapter = new BaseListAdapter<CartBonusEntity>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.preferential_list_item;
            }

            @Override
            protected void bindItem(BaseViewHolder holder, int positionInAdapter, CartBonusEntity entity) {

                View couponView = holder.getView(R.id.explicit_gift);
                View invisibleView = holder.getView(R.id.implicit_gift);

                String useType = entity.getUse_type();
                // Rows are recycled, so both branches set both views. The visibility checks only
                // skip calls that would change nothing.
                if ("2".equals(useType)) {
                    // use type 2 shows the implicit gift view instead of the explicit one
                    if (couponView.getVisibility() != View.GONE) {
                        couponView.setVisibility(View.GONE);
                    }
                    if (invisibleView.getVisibility() != View.VISIBLE) {
                        invisibleView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (couponView.getVisibility() != View.VISIBLE) {
                        couponView.setVisibility(View.VISIBLE);
                    }
                    if (invisibleView.getVisibility() != View.GONE) {
                        invisibleView.setVisibility(View.GONE);
                    }
                }

                holder.setText2(R.id.name, entity.getBonus_name());
                SpannableString t = new SpannableString("￥" + entity.getType_money());
                // Only index 0 to 1, the "￥" sign, is sized 18 dp. For "￥20.00", the "20.00" keeps
                // the size set by the layout.
                t.setSpan(new AbsoluteSizeSpan(18, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.getTextView(R.id.price).setText(t);
                SimpleDateFormat sdf = new SimpleDateFormat("有限期: yyyy年MM月dd日", Locale.getDefault());
                // The end date is in seconds and is multiplied by 1000 to give Date's
                // milliseconds, so 1000 becomes 1000000. A value that isn't a number throws
                // NumberFormatException.
                long time = Long.parseLong(entity.getUse_end_date());
                String dateStr = sdf.format(new Date(time * 1000));
                holder.setText2(R.id.valid_date, dateStr);

                TextView tipTV = holder.getTextView(R.id.coupon_tips);
                // Exactly "0.00" means no minimum and shows the no-threshold text. Any other
                // string, such as "100.00", is shown as 满100.00使用.
                if (!"0.00".equals(entity.getMin_goods_amount())) {
                    tipTV.setText(String.format("满%s使用", entity.getMin_goods_amount()));
                } else {
                    String s = "无门槛使用";
                    tipTV.setText(String.format("%s", s));
                }
            }
        };
        bonusAdapter.setItemClickListener(new BaseListAdapter.OnHolderClickListener() {
            @Override
            public void onHolderClick(BaseViewHolder holder) {
                int position = holder.getLayoutPosition();
                CartBonusEntity item = bonusAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("intent_key1", item);
                // The tapped coupon goes back under "intent_key1" with result code 14, and the
                // screen then closes.
                setResult(14, intent);
                finish();
            }
        });

        recyclerView.setAdapter(bonusAdapter);
        loadBonuses();
    }

    private void loadBonuses() {
        bonusAdapter.addItems(cartEntity.getBonus_list());
    }

    void refreshBonuses() {
        // Clears the adapter, then refills it from the same cart list; no new data is fetched.
        bonusAdapter.clearItems();
        loadBonuses();
    }

    // 券号由优惠券页兑换 (它从 extras 读券号)
    void addBonus(String bonusSn) {
        // The coupon number goes into the extras under "intent_key1". This screen stays open and
        // its list is not reloaded.
        startActivity(new Intent(this, PreferentialActivity.class).putExtra("intent_key1", bonusSn));
    }

}
