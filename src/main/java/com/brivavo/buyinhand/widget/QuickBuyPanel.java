/*
 * Builds a quick-purchase panel for one goods item: image, name, unit price, a quantity stepper, a
 * total, and a row of selectable spec labels when models are given. The caller places getView() in
 * its UI and registers a SpecConfirmListener. Tapping a spec stores its index in selectedIndex,
 * highlights it, caps the quantity at that spec's stock and recomputes the prices. The plus and
 * minus buttons keep the quantity between 1 and the stock. Confirm passes the quantity text and
 * the chosen spec's attributes to the listener.
 */
package com.brivavo.buyinhand.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.entity.GoodsModelEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class QuickBuyPanel implements View.OnClickListener {
    private View rootView;
    private TextView countText;
    private TextView remindText;
    private TextView priceText;
    private TextView totalText;
    private FlowLayout specLayout;
    /**
     * -1 means no spec has been chosen. Otherwise it is an index into models and equals the view
     * id of the tapped spec label.
     */
    private int selectedIndex = -1;

    private SpecConfirmListener listener;
    private GoodsJaneEntity goods;
    private List<GoodsModelEntity> models;

    public QuickBuyPanel(Context context, GoodsJaneEntity goods, List<GoodsModelEntity> models) {
        this.goods = goods;
        this.models = models;

        rootView = LayoutInflater.from(context).inflate(R.layout.quickly_buy_view, null);
        ImageView image = (ImageView) rootView.findViewById(R.id.image);
        Glide.with(context).load(goods.getDetail_img()).into(image);

        ((TextView) rootView.findViewById(R.id.goodsName)).setText(goods.getGoods_name());
        priceText = (TextView) rootView.findViewById(R.id.goodsPrice);
        priceText.setText(goods.getShop_price()); //设置商品单价，当存在规格时取基础价格+规格增量价格
        countText = (TextView) rootView.findViewById(R.id.pcs);
        countText.setText("1");

        ImageView minus = (ImageView) rootView.findViewById(R.id.minus);
        minus.setOnClickListener(new QuantityListener());
        ImageView add = (ImageView) rootView.findViewById(R.id.add);
        add.setOnClickListener(new QuantityListener());
        totalText = (TextView) rootView.findViewById(R.id.totalPrices);
        totalText.setText(goods.getShop_price() + "");

        remindText = (TextView) rootView.findViewById(R.id.reminded);

        specLayout = (FlowLayout) rootView.findViewById(R.id.fl);
        if (models != null && models.size() != 0) {
            // A single params object holds 20 px left and top margins and is shared by every spec
            // label.
            FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,
                    FlowLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 20;
            lp.topMargin = 20;
            // Each spec label's view id is its position in models, so onClick reads the index
            // straight back from getId(); for example, the third model gets id 2.
            int id = 0;
            for (GoodsModelEntity item : models) {
                TextView spec = new TextView(context);
                spec.setText(item.getShow_attr());
                spec.setId(id);
                spec.setOnClickListener(this);
                spec.setTextSize(15);
                spec.setBackgroundResource(R.drawable.quickly_box_style);
                spec.setTextColor(context.getResources().getColor(R.color.profile_text_color));
                specLayout.addView(spec, lp);
                id++;
            }
        } else {
            // Without models, the spec section and reminder text are hidden, and confirm reports
            // an empty attribute list.
            rootView.findViewById(R.id.specParent).setVisibility(View.GONE);
            remindText.setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> attrs = new ArrayList<>();
                if (models != null && models.size() != 0) {
                    // When models exist, confirm is refused until a spec is picked. A toast is
                    // shown instead and the listener is not called.
                    if (models != null && models.size() > 0 && selectedIndex == -1) {
                        ErrorToast.showAtBottom(context, "");
                    } else {
                        // The chosen spec's attribute strings are copied into a new list before
                        // being handed to the listener.
                        attrs.addAll(models.get(selectedIndex).getGoods_attr());
                        if (listener != null) {
                            listener.onConfirm(countText.getText().toString(), attrs);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onConfirm(countText.getText().toString(), attrs);
                    }
                }
            }
        });
    }

    private void refreshPrice() {
        try {
            // The unit price is the base shop price plus the chosen spec's product price, and the
            // total is the unit price times the quantity. For example, base "10.50", spec "2.00"
            // and count 3 give 12.50 and 37.50. If a price fails to parse, both texts stay
            // unchanged; if only the count fails, just the total stays unchanged.
            BigDecimal price = new BigDecimal(goods.getShop_price().trim());
            if (selectedIndex >= 0) {
                price = price.add(new BigDecimal(models.get(selectedIndex).getProduct_price().trim()));
            }

            priceText.setText(price.toPlainString());

            int count = Integer.parseInt(countText.getText().toString());

            totalText.setText(price.multiply(BigDecimal.valueOf(count)).toPlainString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View getView() {
        return rootView;
    }

    public void setListener(SpecConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int index = v.getId(); // 点击规格项
        selectedIndex = index;
        int count = specLayout.getChildCount();
        // The reminder text is set to the tapped spec's label.
        remindText.setText(((TextView)v).getText() + "");
        // Every label is restyled on each tap: the one whose id equals index is highlighted, and
        // all the others are reset to the default style.
        for (int idx = 0; idx < count; idx ++ ) {
            TextView textView = (TextView) specLayout.getChildAt(idx);
            int id = textView.getId();
            if (index != id) {
                textView.setBackgroundResource(R.drawable.quickly_box_style);
                textView.setTextColor(v.getContext().getResources().getColor(R.color.profile_text_color));
            } else {
                textView.setBackgroundResource(R.drawable.input_box_style);
                textView.setTextColor(v.getContext().getResources().getColor(R.color.white));
            }
        }

        // 规格切换后检查已经输入的购买数量是否大于商品库存
        try {
            // If the current quantity is above the new spec's stock, it is lowered to that stock;
            // for example, 5 with a stock of 3 becomes 3.
            int pcs = Integer.parseInt(countText.getText().toString());
            int number = Integer.parseInt(models.get(index).getProduct_number());
            if (pcs > number) {
                countText.setText(number + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs after the quantity cap, so the total uses the adjusted count.
        refreshPrice();
    }

    public interface SpecConfirmListener {
        void onConfirm(String num, List<String> attrs);
    }

    class QuantityListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String res = countText.getText().toString();
            int pcs = 0;
            try {
                pcs = Integer.parseInt(res);

                if (v.getId() == R.id.add) {
                    pcs ++;
                } else {
                    pcs --;
                }

                // With models, the stock limit comes from the selected spec; without models, it
                // comes from the goods' own number.
                int storage = 0;
                if (models != null && models.size() >= 1) {
                    storage = Integer.parseInt(models.get(selectedIndex).getProduct_number());
                } else {
                    storage = Integer.parseInt(goods.getGoods_number());
                }

                // A change is accepted only within 1 to storage. For example, at 1 a minus gives 0
                // and is dropped; with a storage of 4, a plus from 4 gives 5 and is dropped.
                if (pcs <= storage && pcs >= 1) {
                    countText.setText(pcs + "");
                    refreshPrice();
                }
            } catch (Exception e) {
                // 数量无法解析或尚未选择规格时忽略
            }
        }
    }
}
