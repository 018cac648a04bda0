/*
 * Builds a quick-purchase panel for one goods item: it inflates the layout, fills in image, name
 * and price, and adds one clickable box per spec model to a flow layout. Picking a box stores its
 * index in selectedIndex, which the count buttons, the total price and the confirm button all
 * read. The count stays between 1 and the stock of the goods or of the selected spec. The total is
 * recomputed after each change as (base price + spec price) × count. Confirm hands the count text
 * and the spec's attribute ids to the registered listener.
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
import com.brivavo.buyinhand.widget.FlowLayout.LayoutParams;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class QuicklyBuyView implements View.OnClickListener {

	private GoodsJaneEntity	goods;
	private List<GoodsModelEntity>	models;
	private View	rootView;
	private TextView	totalPriceText;
	private FlowLayout specLayout;
	/**
	 * -1 means no spec is chosen yet; otherwise it is an index into models, equal to the id of the
	 * clicked spec view.
	 */
	private int selectedIndex = -1;
	private TextView remindedText;
	/**
	 * May stay null, in which case confirming does nothing beyond the checks.
	 */
	private OnConfirmListener callback;
	private TextView countText;
	
	public QuicklyBuyView(final Context context, GoodsJaneEntity goods, List<GoodsModelEntity> models) {
		this.goods  = goods;
		this.models = models;
		
		// Inflated with no parent, so the caller must place getRootView() into its own container.
		rootView = LayoutInflater.from(context).inflate(R.layout.quickly_buy_view, null);
		
		ImageView image = (ImageView) rootView.findViewById(R.id.image);
		Glide.with(context).load(goods.getDetail_img()).into(image);
		
		TextView name = (TextView) rootView.findViewById(R.id.goodsName);
		name.setText(goods.getGoods_name());
		
		TextView price = (TextView) rootView.findViewById(R.id.goodsPrice);
		price.setText(goods.getShop_price());
		countText = (TextView) rootView.findViewById(R.id.pcs);
		// The count starts at 1, which matches the initial total below.
		countText.setText("1");

		rootView.findViewById(R.id.minus).setOnClickListener(new CountClickListener());
		rootView.findViewById(R.id.add).setOnClickListener(new CountClickListener());
		
		totalPriceText = (TextView) rootView.findViewById(R.id.totalPrices);
		// The initial total is the base price alone, since no spec is chosen and the count is 1.
		totalPriceText.setText("￥" + goods.getShop_price());
		
		remindedText = (TextView) rootView.findViewById(R.id.reminded);
		specLayout = (FlowLayout) rootView.findViewById(R.id.fl);
		// With no spec models, the spec area and the selection reminder are hidden and the confirm
		// button skips the selection check.
		if (models == null || models.size() == 0) {
			rootView.findViewById(R.id.specParent).setVisibility(View.GONE);
			remindedText.setVisibility(View.GONE);
		} else {
			// One params object is shared by every spec view, so they all get the same 20px left
			// and top margins.
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = 20;
			params.topMargin  = 20;
			int index = 0;
			for (GoodsModelEntity model : models) {
				TextView tv = new TextView(context);
				tv.setText(model.getShow_attr());
				// The view id is the list position, which lets onClick use getId() directly as the
				// models index.
				tv.setId(index);
				tv.setOnClickListener(this);
				tv.setTextSize(15);
				tv.setBackgroundResource(R.drawable.quickly_box_style);
				tv.setTextColor(context.getResources().getColor(R.color.profile_text_color));
				specLayout.addView(tv, params);
				index ++;
			}
		}

		rootView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stays empty when there are no specs, so the listener receives the count and an
				// empty list.
				List<String> attrIds = new ArrayList<>();
				if (models == null || models.size() == 0) {
					if (callback != null)
						callback.onConfirm(countText.getText().toString(), attrIds);
					return;
				}
				// With specs present, confirming is refused until one is picked.
				if (models != null && models.size() > 0 && selectedIndex == -1) {
					ToastUtil.showToast(context, "请选择样式");
					return;
				}
				attrIds.addAll(models.get(selectedIndex).getGoods_attr());
				if (callback != null)
					callback.onConfirm(countText.getText().toString(), attrIds);
			}
		});
	}
	
	/**
	 * Example: base 10.50, spec 2 and count 3 give (10.50 + 2) × 3 = 37.50, shown as "￥37.50".
	 */
	private void updateTotalPrice() {
		try {
			BigDecimal price = new BigDecimal(goods.getShop_price().trim());
			if (selectedIndex >= 0) {
				price = price.add(new BigDecimal(models.get(selectedIndex).getProduct_price().trim()));
			}
			
			int count = Integer.parseInt(countText.getText().toString());
			price = price.multiply(BigDecimal.valueOf(count));
			// Decimal arithmetic keeps the fractional part exactly. Any
			// unparsable number leaves the previous total showing.
			totalPriceText.setText("￥" + price.toPlainString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles both the add and minus buttons, telling them apart by the clicked view's id.
	 */
	class CountClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			String pcsStr = countText.getText().toString();
			try {
				int pcs = Integer.parseInt(pcsStr);
				if (v.getId() == R.id.add) {
					pcs ++;
				} else {
					pcs --;
				}
				// The stock limit comes from the goods when there are no specs, and from the
				// selected spec otherwise.
				int maxPcs = 1;
				if (models == null || models.size() < 1) {
					maxPcs = Integer.parseInt(goods.getGoods_number());
				} else {
					maxPcs = Integer.parseInt(models.get(selectedIndex).getProduct_number());
				}
				// Out-of-range steps are dropped without changing the text. For example, a count
				// of 1 stays 1 on minus, and a count of 5 with stock 5 stays 5 on add.
				if (pcs <= maxPcs && pcs >= 1) {
					countText.setText("" + pcs);
				} else {
					return;
				}
				updateTotalPrice();
			} catch (Exception e) {
			}
			
		}
		
	}
	
	public View getRootView() {
		return rootView;
	}
	
	public void setCallback(OnConfirmListener callback) {
		this.callback = callback;
	}

	/**
	 * Selects the clicked spec box, restyles all boxes, and fits the count to the new spec's
	 * stock.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		selectedIndex = id;
		
		int count = specLayout.getChildCount();
		remindedText.setText("已选择" + ((TextView) v).getText());
		// Only the box whose id matches gets the highlighted style; every other box is reset, so
		// exactly one looks selected.
		for (int i=0;i<count;i++) {
			TextView tv = (TextView) specLayout.getChildAt(i);
			int viewId = tv.getId();
			if (id != viewId) {
				tv.setBackgroundResource(R.drawable.quickly_box_style);
				tv.setTextColor(v.getContext().getResources().getColor(R.color.profile_text_color));
			} else {
				tv.setBackgroundResource(R.drawable.input_box_style);
				tv.setTextColor(v.getContext().getResources().getColor(R.color.white));
			}
		}
		
		// Example: a count of 8 with the new spec's stock at 3 becomes 3 before the total is
		// recomputed.
		try {
			int pcs = Integer.parseInt(countText.getText().toString());
			int maxPcs = Integer.parseInt(models.get(id).getProduct_number());
			if (pcs > maxPcs) {
				countText.setText("" + maxPcs);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateTotalPrice();
	}

	/**
	 * Receives the count as displayed text plus the chosen spec's attribute ids.
	 */
	public interface OnConfirmListener {
		public void onConfirm(String pcs, List<String> attrIds);
	}

}
