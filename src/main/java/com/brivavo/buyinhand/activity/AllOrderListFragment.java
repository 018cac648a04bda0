/*
 * Configures the all-orders tab of the order list. onCreate sets the empty-list prompt and the
 * status key "all" for OrderListFragment. createAdapter gives it an OrderListAdapter whose
 * bindItem first runs the shared row binding, then sets all seven action views to GONE and turns
 * on only those that fit the order's pay code and its order, pay and shipping status strings. The
 * text and enabled state of the comment button follow the review flag on every row, whether or not
 * the button is shown.
 */
package com.brivavo.buyinhand.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.BaseViewHolder;
import com.brivavo.buyinhand.adapter.OrderListAdapter;
import com.brivavo.buyinhand.entity.OrderEntity;

/**
 * Order list showing all orders. Each row's action buttons are chosen from its pay code and its
 * numeric status strings.
 */
public class AllOrderListFragment extends OrderListFragment {
    /**
     * Fills orderAdapter, which OrderListFragment uses for its list. The row binding calls this
     * fragment's getString, so it relies on the fragment still being attached when rows are bound.
     */
    @Override
    protected void createAdapter() {
        orderAdapter = new OrderListAdapter() {
            @Override
            protected void bindItem(BaseViewHolder viewHolder, int position, OrderEntity data) {
                // The shared binding runs first, so the visibility set below is the final state
                // for this row.
                super.bindItem(viewHolder, position, data);
                // Hide all action views first, then show the ones that fit the order's state
                View toPay = viewHolder.getView(R.id.to_pay);
                // Rows are reused, so a view left VISIBLE by an earlier order would stay shown
                // without this reset. The check only skips a redundant set call.
                if (toPay.getVisibility() != View.GONE) {
                    toPay.setVisibility(View.GONE);
                }
                View cancelOrder = viewHolder.getView(R.id.cancel_order);
                if (cancelOrder.getVisibility() != View.GONE) {
                    cancelOrder.setVisibility(View.GONE);
                }

                View confirmReceive = viewHolder.getView(R.id.confirm_receive);
                if (confirmReceive.getVisibility() != View.GONE) {
                    confirmReceive.setVisibility(View.GONE);
                }

                View logistics = viewHolder.getView(R.id.logistics);
                if (logistics.getVisibility() != View.GONE) {
                    logistics.setVisibility(View.GONE);
                }

                TextView toComment = viewHolder.getTextView(R.id.to_comment);
                if (toComment.getVisibility() != View.GONE) {
                    toComment.setVisibility(View.GONE);
                }

                View afterSale = viewHolder.getView(R.id.after_sale);
                if (afterSale.getVisibility() != View.GONE) {
                    afterSale.setVisibility(View.GONE);
                }

                View dealing = viewHolder.getView(R.id.dealing);
                if (dealing.getVisibility() != View.GONE) {
                    dealing.setVisibility(View.GONE);
                }

                // Cash-on-delivery orders never show pay or cancel. Unless order_status is 2, a
                // shipping_status of 2 shows comment and after-sale, and any other value shows
                // confirm-receive and logistics.
                if ("cod".equals(data.getPay_code())) {
                    // Status strings are parsed with Integer.valueOf, so a null or non-numeric
                    // value throws NumberFormatException during binding.
                    if (Integer.valueOf(data.getOrder_status()) != 2) {
                        // Worked cases: order 1 with shipping 2 shows comment and after-sale.
                        // Order 1 with shipping 0 shows confirm-receive and logistics. Order 2
                        // shows nothing, whatever the shipping status.
                        if (Integer.valueOf(data.getShipping_status()) == 2) {
                            if (toComment.getVisibility() != View.VISIBLE) {
                                toComment.setVisibility(View.VISIBLE);
                            }

                            if (afterSale.getVisibility() != View.VISIBLE) {
                                afterSale.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (confirmReceive.getVisibility() != View.VISIBLE) {
                                confirmReceive.setVisibility(View.VISIBLE);
                            }

                            if (logistics.getVisibility() != View.VISIBLE) {
                                logistics.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    // Branches are tried in order and the first match wins. Order 1 with pay 0
                    // shows pay and cancel. Order 1, pay 2, shipping 1 shows confirm and
                    // logistics. Order 3 with shipping 2 shows comment and after-sale. Order 2,
                    // pay 2, shipping 0 shows dealing only. Other combinations show no action.
                    if (Integer.valueOf(data.getOrder_status()) < 2 &&
                            Integer.valueOf(data.getPay_status()) < 2) {
                        // Reached for an order status of 0 or 1 with a pay status of 0 or 1. The
                        // shipping status is not read here, so such an order shows pay and cancel
                        // even with shipping 2.
                        if (toPay.getVisibility() != View.VISIBLE) {
                            toPay.setVisibility(View.VISIBLE);
                        }
                        if (cancelOrder.getVisibility() != View.VISIBLE) {
                            cancelOrder.setVisibility(View.VISIBLE);
                        }
                    } else if (Integer.valueOf(data.getOrder_status()) < 2 &&
                            Integer.valueOf(data.getPay_status()) == 2) {
                        // An order below 2 with pay exactly 2 is split on shipping status the same
                        // way as a cash-on-delivery order. Shipping 2 gives comment and
                        // after-sale, and any other value gives confirm-receive and logistics.
                        if (Integer.valueOf(data.getShipping_status()) == 2) {
                            if (toComment.getVisibility() != View.VISIBLE) {
                                toComment.setVisibility(View.VISIBLE);
                            }

                            if (afterSale.getVisibility() != View.VISIBLE) {
                                afterSale.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (confirmReceive.getVisibility() != View.VISIBLE) {
                                confirmReceive.setVisibility(View.VISIBLE);
                            }

                            if (logistics.getVisibility() != View.VISIBLE) {
                                logistics.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (Integer.valueOf(data.getOrder_status()) != 2
                            && Integer.valueOf(data.getShipping_status()) == 2) {
                        // This test is reached only when the order status is 2 or more or the pay
                        // status is above 2, because the two branches above take every other case.
                        // For example, order 3, pay 2, shipping 2 lands here.
                        if (toComment.getVisibility() != View.VISIBLE) {
                            toComment.setVisibility(View.VISIBLE);
                        }
                        if (afterSale.getVisibility() != View.VISIBLE) {
                            afterSale.setVisibility(View.VISIBLE);
                        }
                    } else if (Integer.valueOf(data.getPay_status()) == 2 &&
                            Integer.valueOf(data.getShipping_status()) == 0) {
                        // The order status here is 2 or more, since an order below 2 with pay 2
                        // went to the second branch. Order 3, pay 2, shipping 0 also shows
                        // dealing, because the third branch needs shipping 2.
                        if (dealing.getVisibility() != View.VISIBLE) {
                            dealing.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Text and enabled state are set on every bind, even while the view is hidden, so
                // a reused row never keeps another order's review state.
                if ("1".equals(data.getIs_reviews())) {
                    // A reviewed order gets a disabled comment button, so it takes no taps, and it
                    // shows the had-comment text.
                    toComment.setEnabled(false);
                    toComment.setText(getString(R.string.had_comment));
                } else {
                    toComment.setEnabled(true);
                    toComment.setText(getString(R.string.order_to_comment));
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs before the prompt and the status key are assigned, so code inside it
        // still sees their earlier values.
        super.onCreate(savedInstanceState);
        promptText = "剁手的感觉其实很爽的！\n当前无任何订单";
        orderStatus = "all";
    }
}
