/*
 * Shows a full-width dropdown under an anchor view that lists navigator labels in a five-column
 * grid, with the initially selected label drawn in a different background. The constructor builds
 * and displays the popup straight away. A listener set afterwards through setListener gets the
 * adapter position of a tapped label, after the popup has started closing. Tapping the outer
 * linear layout closes the popup without reporting anything.
 */
package com.brivavo.buyinhand.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.BaseListAdapter;
import com.brivavo.buyinhand.adapter.BaseViewHolder;
import com.brivavo.buyinhand.adapter.decoration.GridDividerDecoration;
import com.brivavo.buyinhand.entity.ArticleNavigatorEntity;

import java.util.List;

public class LabelSwitchPopup {
    private final PopupWindow popupWindow;

    private OnLabelSelectedListener listener;

    public LabelSwitchPopup(Activity activity, View anchor, List<ArticleNavigatorEntity> datas, int selectedIndex) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.switch_label_layout, null, false);
        // popupWindow is final and is assigned further down in this constructor. The click
        // handlers read it only when a click happens, which is after construction has finished.
        contentView.findViewById(R.id.linear_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 5)); // Label仅显示5个号列
        GridDividerDecoration decoration = new GridDividerDecoration(activity);
        // A divider size of 0 means no gap is drawn between grid cells.
        decoration.setDividerSize(0);
        recyclerView.addItemDecoration(decoration);
        BaseListAdapter<ArticleNavigatorEntity> adapter = new BaseListAdapter<ArticleNavigatorEntity>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.switch_label_item;
            }

            @Override
            protected void bindItem(BaseViewHolder holder, int position, ArticleNavigatorEntity item) {
                holder.setText2(R.id.label_name, item.getName());
                // selectedIndex is captured when the popup is built, so the highlight marks the
                // label selected on opening, not one tapped later. For example, with selectedIndex
                // 2 the third cell gets bg_label_c and every other cell gets bg_label_n.
                if (selectedIndex == position) {
                    holder.itemView.setBackgroundResource(R.drawable.bg_label_c);
                } else {
                    holder.itemView.setBackgroundResource(R.drawable.bg_label_n);
                }
            }
        };
        adapter.addItems(datas);
        adapter.setItemClickListener(new BaseListAdapter.OnHolderClickListener() {
            @Override
            public void onHolderClick(BaseViewHolder holder) {
                // The popup is dismissed before the listener is notified. If no listener has been
                // set, a tap only closes the popup.
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onSelected(holder.getAdapterPosition());
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // With focusable true, outside touchable and a transparent ColorDrawable background, a
        // touch outside the popup closes it.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // The popup is shown during construction, so setListener must be called right after the
        // constructor for label taps to be reported.
        popupWindow.showAsDropDown(anchor);
    }

    public void setListener(OnLabelSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnLabelSelectedListener {
        void onSelected(int which);
    }
}
