/*
 * Dialog that lists preset price ranges and has min/max fields for a custom range, and reports the
 * choice to a listener. Its arguments carry a FilterEntity under "intent_key1" and a vertical
 * window offset under "intent_key2". Picking a row reports that row's prices and position. Confirm
 * checks the typed values and reports them with position -1. The window is pinned top-left with a
 * black background, and onStart stretches it to the full screen width.
 */
package com.brivavo.buyinhand.widget;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.BaseListAdapter;
import com.brivavo.buyinhand.adapter.BaseViewHolder;
import com.brivavo.buyinhand.entity.FilterEntity;
import com.brivavo.buyinhand.entity.FilterPriceEntity;

import java.util.List;

public class FilterPricePopup extends DialogFragment {
    private EditText minPriceInput;
    private EditText maxPriceInput;
    /**
     * Shared by the adapter and the row click handler; the adapter receives this same list, so a
     * row's layout position indexes it directly.
     */
    private List<FilterPriceEntity> priceList;
    private OnPriceSelectedListener priceSelectListener;

    public interface OnPriceSelectedListener {
        void onPriceSelected(String minPrice, String maxPrice, int position);
    }

    public void setOnPriceSelectedListener(OnPriceSelectedListener listener) {
        this.priceSelectListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog gets content, which has not
        // happened yet when onCreateView runs.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window dialogWindow = getDialog().getWindow();

        // 设置黑色背景
        Drawable dialogColor = new ColorDrawable(Color.BLACK);
        dialogWindow.setBackgroundDrawable(dialogColor);

        // 设置窗口位置
        dialogWindow.setGravity(Gravity.TOP | Gravity.START);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With TOP gravity, y is the offset from the top of the screen; it defaults to 0 when the
        // argument is missing.
        lp.y = getArguments().getInt("intent_key2", 0);
        dialogWindow.setAttributes(lp);

        FilterEntity filter = (FilterEntity) getArguments().getSerializable("intent_key1");
        priceList = filter.getPrice();

        final View rootView = inflater.inflate(R.layout.filter_price_layout, container, false);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        BaseListAdapter<FilterPriceEntity> adapter = new BaseListAdapter<FilterPriceEntity>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.filter_price_item;
            }

            @Override
            protected void bindItem(BaseViewHolder holder, int position, FilterPriceEntity entity) {
                holder.setText2(R.id.price, entity.getTitle());
            }
        };

        adapter.setItemClickListener(new BaseListAdapter.OnHolderClickListener() {
            @Override
            public void onHolderClick(BaseViewHolder holder) {
                // The dialog closes before the callback; the reported position is the row's index
                // in priceList.
                dismiss();

                if (priceSelectListener != null) {
                    FilterPriceEntity entity = priceList.get(holder.getLayoutPosition());
                    priceSelectListener.onPriceSelected(entity.getMinPrice(), entity.getMaxPrice(), holder.getLayoutPosition());
                }
            }
        });

        adapter.addItems(priceList);
        recyclerView.setAdapter(adapter);

        minPriceInput = (EditText) rootView.findViewById(R.id.min_price);
        maxPriceInput = (EditText) rootView.findViewById(R.id.max_price);

        rootView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes on confirm even without a listener or with bad input; errors
                // appear as toasts after it has gone.
                dismiss();

                if (priceSelectListener == null) {
                    return;
                }

                String minPrice = minPriceInput.getText().toString();
                String maxPrice = maxPriceInput.getText().toString();

                // Emptiness is checked first, so a blank field shows the empty-price message and
                // not the range message.
                if (TextUtils.isEmpty(minPrice) || TextUtils.isEmpty(maxPrice)) {
                    ErrorToast.showAtBottom(getActivity(), "价格不能为空");
                } else if (!isValidRange(minPrice, maxPrice)) {
                    ErrorToast.showAtBottom(getActivity(), "价格区间不正确");
                } else {
                    // -1 marks a custom range, not a preset row.
                    priceSelectListener.onPriceSelected(minPrice, maxPrice, -1);
                }
            }
        });

        // 点击过滤区域时关闭弹窗
        rootView.findViewById(R.id.filter_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return rootView;
    }

    /**
     * Both values must parse as ints and max must be strictly larger: "50","200" is valid;
     * "100","100" and "abc","200" are not.
     */
    private static boolean isValidRange(String minPrice, String maxPrice) {
        try {
            return Integer.parseInt(maxPrice) > Integer.parseInt(minPrice);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Context context = getActivity();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Window dialogWindow = getDialog().getWindow();
        // Runs each time the dialog starts; full screen width in pixels, with height wrapping its
        // content.
        dialogWindow.setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
