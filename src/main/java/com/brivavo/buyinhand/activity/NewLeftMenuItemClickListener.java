/*
 * Handles taps on the drawer's menu list. It drops taps while the pane is closed or on rows that
 * do not navigate, moves the highlight from the previously selected row to the tapped one, and
 * hands a new HomeMenuFragment or GoodsListFragment to owner.showFragment. The selected list
 * position lives in owner.selectedIndex, so the next tap can find the row to un-highlight.
 */
package com.brivavo.buyinhand.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.brivavo.buyinhand.R;

/**
 * Drawer menu click. Positions 0 and 1 are ignored, 2 opens the home fragment, and later rows open
 * the goods list for adapter category position - 2.
 */
class NewLeftMenuItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Drawer fragment whose pane, adapter, list view, selection index and showFragment this
     * listener reads and calls.
     */
    final NewLeftMenuFragment owner;

    NewLeftMenuItemClickListener(NewLeftMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Clicks count only while the drawer is open. A position - 2 equal to the adapter count is
        // one past the last entry and is rejected: with 5 entries, position 7.
        if (!owner.foldingPane.isOpen())
            return;
        // 如果是第二个Item 但是后面没有数据 不允许点击
        if (owner.adapter.getCount() == (position - 2))
            return;

        // This check comes after the count check. For positions 0 and 1, position - 2 is negative,
        // so the count check can never match them.
        if (position <= 1)
            return;

        // The tapped row is highlighted at once, before the old row is cleared and before the
        // fragment changes.
        RelativeLayout selectedRow = (RelativeLayout) view.findViewById(R.id.layout);

        int color = Color.parseColor("#ff66bcf7");
        selectedRow.setBackgroundColor(color);

        // 设置颜色的item 变为原来的而是颜色
        if (owner.selectedIndex != -1 && owner.selectedIndex != position) {
            // The previously highlighted row goes back to transparent. Clicking the already
            // selected row keeps its highlight.
            View old = owner.menuList.getChildAt(owner.selectedIndex
                    - owner.menuList.getFirstVisiblePosition());
            // getChildAt counts only on-screen children, which is why the first visible position
            // is subtracted: selectedIndex 9 with first visible 6 gives child 3. A previous row
            // scrolled out of view gives null and is left alone.
            if (old != null) {
                RelativeLayout previousRow = (RelativeLayout) old
                        .findViewById(R.id.layout);
                int oldcolor = Color.parseColor("#00000000");
                previousRow.setBackgroundColor(oldcolor);
            }
        }
        // Stored even when the same row is tapped again, so that row keeps the highlight.
        owner.selectedIndex = position;

        // 传递值
        Bundle bundle = new Bundle();
        // Both branches put the same intent_key6 value. Only rows past 2 also carry a category
        // entity.
        if (position == 2) {
            bundle.putInt("intent_key6", 1500);
        } else if (position > 2) {
            // Adapter index 0 is the home entry CategoryCallback inserts, so position 3 maps to
            // getCategory(1), the first server category.
            bundle.putSerializable("intent_key1", owner.adapter.getEntity(position - 2));
            bundle.putInt("intent_key6", 1500);
        }
        // 跳转详情
        if (position == 2) {
            // A new fragment instance is built on every tap, even when the tapped row is already
            // the one shown.
            HomeMenuFragment goodsListFragment = new HomeMenuFragment();
            goodsListFragment.setArguments(bundle);
            owner.showFragment(goodsListFragment);
        } else if (position > 2) {
            GoodsListFragment goodsListFragment = new GoodsListFragment();
            goodsListFragment.setArguments(bundle);
            owner.showFragment(goodsListFragment);
        }

    }
}
