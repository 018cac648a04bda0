/*
 * Shows one of three after-sale panels (a return-shipping form, a waiting-for-review panel and a
 * failure panel) and posts the shipping details. onCreateView fills the remark and attention text
 * from the inherited afterSaleSource, wires every button to onClick and picks the starting panel
 * from the "intent_key3" argument through showStatus. Submitting validates both inputs, sends a
 * multipart request on an IO thread and, on success, switches to the review panel. The request's
 * subscription stays in the inherited subscriptions set until it ends or the loading dialog is
 * cancelled.
 */
package com.brivavo.buyinhand.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.order.OrderService;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.infrastructure.dialog.DialogCancelListener;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.DialogSubscribeAction;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.widget.ErrorToast;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.SuccessToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class AfterSalePostFragment extends BaseFragment implements View.OnClickListener {

    /**
     * At most one of these three panels is visible at a time: showStatus and the submit success
     * handler each show one and hide the other two.
     */
    private View postStatusView;
    private View checkStatusView;
    private View failStatusView;

    private EditText expressCompanyInput;
    private EditText expressNumberInput;

    /**
     * Null when no submit request is running; the chain's own unsubscribe hook resets it when the
     * request ends or is cancelled.
     */
    private Subscription submitSubscription;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                submitAfterSale();
                break;
            // Resubmitting only brings back the form panel; nothing is sent until submit is
            // pressed again.
            case R.id.resubmit:
                showStatus(0);
                break;
            // The three customer-service buttons share one action, and nothing happens if the
            // inherited callback is unset.
            case R.id.customer_service:
            case R.id.customer_service_2:
            case R.id.customer_service_3:
                if (afterSaleCallback != null) {
                    afterSaleCallback.onDone();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frg_after_sale_post, container, false);
        TextView result = (TextView) root.findViewById(R.id.result);
        ViewUtil.requireViewId(result);
        result.setText(afterSaleSource.getAfterSale().getRemark());

        TextView attentionText = (TextView) root.findViewById(R.id.attention_text);
        ViewUtil.requireViewId(attentionText);
        attentionText.setText(afterSaleSource.getAfterSale().getAttention());

        postStatusView = root.findViewById(R.id.post_status);
        ViewUtil.requireViewId(postStatusView);

        checkStatusView = root.findViewById(R.id.check_status);
        ViewUtil.requireViewId(checkStatusView);

        failStatusView = root.findViewById(R.id.fail_status);
        ViewUtil.requireViewId(failStatusView);

        final View submit = root.findViewById(R.id.submit);
        ViewUtil.requireViewId(submit);
        submit.setOnClickListener(this);

        expressCompanyInput = (EditText) root.findViewById(R.id.express_company);
        ViewUtil.requireViewId(expressCompanyInput);

        expressNumberInput = (EditText) root.findViewById(R.id.express_number);
        ViewUtil.requireViewId(expressNumberInput);

        final View resubmit = root.findViewById(R.id.resubmit);
        ViewUtil.requireViewId(resubmit);
        resubmit.setOnClickListener(this);

        final View service = root.findViewById(R.id.customer_service);
        ViewUtil.requireViewId(service);
        service.setOnClickListener(this);

        final View service2 = root.findViewById(R.id.customer_service_2);
        ViewUtil.requireViewId(service2);
        service2.setOnClickListener(this);

        final View service3 = root.findViewById(R.id.customer_service_3);
        ViewUtil.requireViewId(service3);
        service3.setOnClickListener(this);

        // Runs last because showStatus reads the three panel fields assigned above; a missing
        // argument falls back to 0, the form panel.
        showStatus(getArguments().getInt("intent_key3", 0));

        return root;
    }

    /**
     * Cancels any earlier submit that is still running, then validates and sends. Both inputs are
     * trimmed, so whitespace-only text counts as empty and only shows an error toast at the
     * bottom.
     */
    private void submitAfterSale() {
        final LoadingDialog dialog = new LoadingDialog(getActivity());
        //noinspection ConstantConditions
        final OrderService orderService = ApiClientFactory.createService(OrderService.class);
        if (submitSubscription != null && !submitSubscription.isUnsubscribed())
            submitSubscription.unsubscribe();
        final String expressCompany = expressCompanyInput.getText().toString().trim();
        final String expressNumber = expressNumberInput.getText().toString().trim();
        if (TextUtils.isEmpty(expressCompany)) {
            ErrorToast.showAtBottom(getActivity(), "快递公司不能为空");
        } else if (TextUtils.isEmpty(expressNumber)) {
            ErrorToast.showAtBottom(getActivity(), "快递单号不能为空");
        } else {
            // Every field is sent as a text/plain part; the order and goods ids come from the
            // "intent_key1" and "intent_key2" arguments and default to empty strings.
            Map<String, RequestBody> map = new HashMap<>();
            map.put("orderID", RequestBody.create(MediaType.parse("text/plain"), getArguments().getString("intent_key1", "")));
            map.put("goodsId", RequestBody.create(MediaType.parse("text/plain"), getArguments().getString("intent_key2", "")));
            map.put("shipping_name", RequestBody.create(MediaType.parse("text/plain"), expressCompany));
            map.put("invoice_no", RequestBody.create(MediaType.parse("text/plain"), expressNumber));
            // The id part is optional: it is added only when the after-sale record has a non-empty
            // id, and any exception while reading it is printed while the request goes out without
            // it.
            try {
                //noinspection ConstantConditions
                String id = afterSaleSource.getAfterSale().getId();
                if (!TextUtils.isEmpty(id)) map.put("id", RequestBody.create(MediaType.parse("text/plain"), id));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Observable<NoOutputEntity> observable = orderService.submitSaleService(map);
            // The network call runs on an IO thread and results come back on the main thread,
            // which the toast and visibility changes below need; unsubscription is also moved to
            // the main thread because its hook dismisses the dialog.
            submitSubscription = observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new DialogSubscribeAction(dialog))
                    .unsubscribeOn(AndroidSchedulers.mainThread())
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            if (dialog.isShowing()) dialog.dismiss();
                            subscriptions.remove(submitSubscription);
                            submitSubscription = null;
                        }
                    })
                    .map(new HttpResultFunc<NoOutputEntity>())
                    .subscribe(new MWUISubscriber<NoOutputEntity>() {
                        @Override
                        public void onNext(NoOutputEntity noOutputEntity) {
                            SuccessToast.showAtBottom(getActivity(), "售后申请提交成功！");
                            if (postStatusView.getVisibility() != View.GONE) postStatusView.setVisibility(View.GONE);
                            if (checkStatusView.getVisibility() != View.VISIBLE) checkStatusView.setVisibility(View.VISIBLE);
                            if (failStatusView.getVisibility() != View.GONE) failStatusView.setVisibility(View.GONE);
                        }});
            // Registered so the request is cancelled with the fragment; the dialog's cancel
            // listener is handed the same subscription.
            subscriptions.add(submitSubscription);
            dialog.setOnCancelListener(new DialogCancelListener(submitSubscription));
        }
    }

    /**
     * Maps a status to the visible panel: 0 shows the form, 1 shows the review panel only when the
     * record has an invoice number and otherwise the form, 3 shows the failure panel, and any
     * other value, such as 2, falls back to the form. For example, status 1 with an empty invoice
     * number shows the form.
     */
    private void showStatus(int status) {
        View visibleView;
        List<View> goneViews = new ArrayList<>(2);
        if (status == 0) {
            visibleView = postStatusView;
            goneViews.add(checkStatusView);
            goneViews.add(failStatusView);
        } else if (status == 1) {
            if (!TextUtils.isEmpty(afterSaleSource.getAfterSale().getInvoice_no())) {
                visibleView = checkStatusView;
                goneViews.add(postStatusView);
                goneViews.add(failStatusView);
            } else {
                visibleView = postStatusView;
                goneViews.add(checkStatusView);
                goneViews.add(failStatusView);
            }
        } else if (status == 3) {
            visibleView = failStatusView;
            goneViews.add(postStatusView);
            goneViews.add(checkStatusView);
        } else {
            visibleView = postStatusView;
            goneViews.add(checkStatusView);
            goneViews.add(failStatusView);
        }
        // Visibility is only set when it differs, so views that already match are left untouched.
        if (visibleView.getVisibility() != View.VISIBLE) visibleView.setVisibility(View.VISIBLE);
        for (View view: goneViews) {
            if (view.getVisibility() != View.GONE) view.setVisibility(View.GONE);
        }
    }
}
