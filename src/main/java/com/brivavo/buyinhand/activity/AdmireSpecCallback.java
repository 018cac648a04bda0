/*
 * Finishes the add-to-cart flow for an admired item once its product models have loaded. On
 * success it stores the models on AdmireActivity and fills the activity's cart item with quantity
 * "1" and the item's goods id. It then picks the spec and calls addToCart: an empty spec if there
 * are no models, the single model's attributes if there is one, or otherwise the user's pick from
 * a dialog handled by AdmireSpecDialogListener.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.AdmireItem;
import com.brivavo.buyinhand.entity.GoodsGetProductModelsResEntity;
import com.brivavo.buyinhand.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

class AdmireSpecCallback implements ResultCallback {

    private final AdmireItem item;

    final AdmireActivity activity;

    AdmireSpecCallback(AdmireActivity activity, AdmireItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onSuccess(Object result) {
        // Nothing on the activity is touched once it is finishing, so no dialog or cart call
        // reaches a closing screen.
        if(activity.isFinishing()) {
            return;
        }

        // AdmireSpecDialogListener reads this shared list by index, so it must be set before the
        // dialog opens.
        activity.models = ((GoodsGetProductModelsResEntity) result).getList();
        activity.cartItem.setNumber("1");
        activity.cartItem.setGoods_id(item.getGoods_id());

        if(activity.models.isEmpty()) {
            List<String> listSpec = new ArrayList<>();
            activity.cartItem.setSpec(listSpec);
            activity.addToCart();
        } else {
            // With exactly one model, for example, its goods_attr becomes the spec and no dialog
            // is shown.
            if(activity.models.size() < 2) {
                activity.cartItem.setSpec(activity.models.get(0).getGoods_attr());
                activity.addToCart();
                return;
            }

            // Labels keep the models' order, so the dialog's index maps straight back to a model.
            CharSequence[] array = new CharSequence[activity.models.size()];
            for(int i = 0; i < activity.models.size(); i++) {
                array[i] = activity.models.get(i).getShow_attr();
            }
            BaseActivity.showSelectDialog(
                    activity,
                    activity.getResources().getString(R.string.please_choose_goods_args),
                    array,
                    0,
                    new AdmireSpecDialogListener(this)
            );
        }
    }

    @Override
    public void onFailure(String result) {
        // On failure only a toast is shown and the cart item is left unchanged.
        ToastUtil.show(activity.context, result);
    }

}
