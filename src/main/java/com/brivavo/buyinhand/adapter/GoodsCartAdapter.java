/*
 * Binds shopping-cart rows to a list and sends each row action to the server. getView fills a
 * recycled row from an entity and attaches small listener objects that call back into
 * changeQuantity, removeItem or openProductInfo. Each of these builds a JsonReqEntity and runs it
 * through ApiCaller with a matching callback. The callbacks reach back into the package-private
 * fields (dialogs, items, summary views) to dismiss the loading dialog and update the row. After a
 * quantity change or a removal they call reloadCart, whose CartCallback rewrites the count, badge
 * and total price views.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.CartGetCartResEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.entity.ShoppingCarGoodsListItemEntity;
import com.brivavo.buyinhand.http.ApiCaller;
import com.brivavo.buyinhand.util.DbQueries;
import com.brivavo.buyinhand.util.ImageLoader;
import com.brivavo.buyinhand.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GoodsCartAdapter extends BaseAdapter {

    /**
     * Package-private so the listener and callback classes can reach the context, dialogs, item
     * list and summary views directly.
     */
    Context context;
    private LayoutInflater inflater;

    /**
     * Each dialog also acts as an in-flight flag: removeItem and changeQuantity send nothing while
     * their dialog is showing, and only the callbacks dismiss it.
     */
    LoadingDialog changeDialog;
    LoadingDialog removeDialog;
    private String userId;
    private ImageLoader imageLoader;

    ArrayList<ShoppingCarGoodsListItemEntity> items = new ArrayList<ShoppingCarGoodsListItemEntity>();
    List<ShoppingCarGoodsListItemEntity> selectedItems;

    /**
     * These summary views belong to the screen; in this code only CartCallback writes them, after
     * a cart reload.
     */
    TextView countView;
    TextView totalPriceView;
    TextView badgeView;

    public GoodsCartAdapter(Context context, String userId, TextView countView, TextView priceView, TextView badgeView){
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader(context);
        selectedItems = new ArrayList<ShoppingCarGoodsListItemEntity>();
        this.userId = userId;
        this.countView = countView;
        this.totalPriceView = priceView;
        this.badgeView = badgeView;
    }

    public ShoppingCarGoodsListItemEntity getEntityAt(int position){
        if(items != null){
            return items.get(position);
        }
        return null;
    }
    public List<ShoppingCarGoodsListItemEntity> getSelectedItems(){
        return selectedItems;
    }

    /**
     * Merges rather than replaces: an entity already present by equals is skipped, and nothing is
     * removed. Example: with items [A, B], setItems([B, C]) leaves [A, B, C]. To replace the list,
     * call clearItems first; clearItems itself does not redraw.
     */
    public final void setItems(List<ShoppingCarGoodsListItemEntity> itemEntities){
        for(ShoppingCarGoodsListItemEntity entity : itemEntities){
            if(!items.contains(entity)) items.add(entity);
        }
        this.selectedItems = items;
        this.notifyDataSetChanged();
    }
    public void clearItems(){
        items.clear();
    }
    public void clearSelected(){
        selectedItems.clear();
    }


    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }
    @Override
    public Object getItem(int position) {
        return getEntityAt(position);
    }
    /**
     * The position doubles as the ID, so an item's ID changes when an earlier row is removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ShoppingCarGoodsListItemEntity entity = getEntityAt(position);
        CartItemViewHolder holder;
        if (convertView == null) {
            holder = new CartItemViewHolder();
            convertView = inflater.inflate(R.layout.shopping_car_goodslist_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.marketPriceView = (TextView) convertView.findViewById(R.id.market_price);
            holder.goodsPriceView = (TextView) convertView.findViewById(R.id.goods_price);
            holder.amountView = (TextView) convertView.findViewById(R.id.amount);
            holder.attrView = (TextView) convertView.findViewById(R.id.goods_args);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.delete);
            holder.shadowView = (TextView) convertView.findViewById(R.id.shadow);
            holder.minusButton = (ImageView) convertView.findViewById(R.id.minus);
            holder.addButton = (ImageView) convertView.findViewById(R.id.add);
            holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.info_layout);
            convertView.setTag(holder);
        }else{
            holder = (CartItemViewHolder) convertView.getTag();
        }
        // Reset first because a recycled row may still show the out-of-stock shadow from an
        // earlier item. It is turned back on below only when this entity's stock is "0".
        holder.shadowView.setVisibility(View.GONE);
        // The checkbox is set from selectedItems on every bind, so a recycled row does not keep
        // the previous item's check.
        if(selectedItems.contains(entity)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // New listeners are built on each bind. They capture this row's entity, position and
        // holder rather than those of the item the recycled view showed before.
        holder.checkBox.setOnClickListener(new CheckClickListener(this, entity));

        holder.attrView.setText(entity.getGoods_attr());
        holder.nameView.setText(entity.getGoods_name());
        holder.marketPriceView.setText(entity.getMarket_price());
        holder.marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.goodsPriceView.setText(entity.getGoods_price());
        // The placeholder goes in first so a recycled row does not show the previous item's
        // picture while ImageLoader fetches this one.
        holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.default_goods_image));
        imageLoader.display(holder.imageView, entity.getGoods_thumb());
        holder.amountView.setText(entity.getGoods_number());

        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, entity, position));

        holder.minusButton.setOnClickListener(new MinusClickListener(this, entity, holder));

        holder.addButton.setOnClickListener(new AddClickListener(this, entity, holder));

        // 转到商品详情页
        holder.infoLayout.setOnClickListener(new GoodsImageClickListener(this, entity));

        if(entity.getGoods_stock().equals("0")) holder.shadowView.setVisibility(View.VISIBLE);

        holder.amountText = holder.amountView.getText().toString();

        /**
         * 当存货为0时不响应+—按钮
         */
        if(holder.shadowView.getVisibility() == View.VISIBLE) {
            // This clearing must come after the plus and minus listeners are attached above; if it
            // ran earlier, those lines would set them again.
            holder.minusButton.setOnClickListener(null);
            holder.addButton.setOnClickListener(null);
        }

        /*
         * 当原有数量为1的时候，不可点击 -
         */
        disableMinusIfOne(holder.addButton,holder.minusButton,entity.getGoods_number());

        return convertView;
    }

    /*
     * 当原有数量为1的时候，不可点击 -
     */
    private void disableMinusIfOne(final ImageView add,final ImageView minus,String number) {
        // A number that does not parse is caught and logged, and minus is left as it was. This
        // method disables minus at one and enables it otherwise; ChangeCountCallback also
        // re-enables it.
        try {
            // The parsed value is boxed and unboxed, which gives back the same int. Example: "1"
            // gives 1 and disables minus, and "3" enables it.
            int amount = Integer.parseInt(number);
            Integer addValue = Integer.valueOf(amount);
            int actualAddNum = addValue.intValue();
            if(actualAddNum == 1){
                minus.setEnabled(false);
            } else {
                minus.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除商品 item
     */
    final void removeItem(ShoppingCarGoodsListItemEntity entity, final int position){
        // A tap while the remove dialog is showing is ignored, so only one removal request is in
        // flight at a time.
        if(removeDialog == null || !removeDialog.isShowing()){
            removeDialog = new LoadingDialog(context);
            removeDialog.setCanceledOnTouchOutside(false);
            removeDialog.show();

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The server identifies the cart line by the entity's rec_id, which is sent as recID.
            BasicNameValuePair param = new BasicNameValuePair("recID", entity.getRec_id());
            params.add(param);

            JsonReqEntity reqEntity = new JsonReqEntity();
            String url = "/Cart/dropGoods";
            reqEntity.setUrl(url);
            reqEntity.setReqBody(params);
            reqEntity.setUserID(userId);
            reqEntity.setResClass(NoOutputEntity.class);

            final ApiCaller caller = new ApiCaller();
            // RemoveCallback receives the bind-time position and removes that index from items on
            // success.
            caller.execute(reqEntity, new RemoveCallback(this, position));
        }
    }

    /**
     * 修改商品数量
     */
    void changeQuantity(ShoppingCarGoodsListItemEntity entity, final String action, final CartItemViewHolder holder){

        final TextView amountView = holder.amountView;

        // Taps while a change is pending are dropped, so the amount text cannot be stepped twice
        // from the same starting value.
        if(changeDialog == null || !changeDialog.isShowing()){
            changeDialog = new LoadingDialog(context);
            changeDialog.setCanceledOnTouchOutside(false);
            changeDialog.show();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The parameter name embeds the cart line ID, and the value is the new total, not a
            // delta. Example: with amount text "3" and rec_id 17, "add" sends goods_number[17]=4
            // and "minus" sends goods_number[17]=2. Any other action sends an empty value.
            String pName = "goods_number["+entity.getRec_id()+"]";
            String pValue = "";
            if(action.equals("add")){
                pValue = String.valueOf(Integer.valueOf(amountView.getText().toString()) + 1);
            }else if(action.equals("minus")){
                pValue = String.valueOf(Integer.valueOf(amountView.getText().toString()) - 1);
            }
            BasicNameValuePair param = new BasicNameValuePair(pName, pValue);
            params.add(param);

            JsonReqEntity reqEntity = new JsonReqEntity();
            String url = "/Cart/alterProductFromCart";
            reqEntity.setUrl(url);
            reqEntity.setReqBody(params);
            reqEntity.setUserID(userId);
            reqEntity.setResClass(NoOutputEntity.class);

            final ApiCaller caller = new ApiCaller();
            // The amount view is left unchanged here; ChangeCountCallback applies the same step to
            // it only after the server accepts the change.
            ChangeCountCallback cartItemChangeCountCallback = new ChangeCountCallback(this, amountView, action, holder);
            caller.execute(reqEntity, cartItemChangeCountCallback);
        }
    }

    /**
     * Every row counts as enabled, so the list treats each one as clickable.
     */
    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * 打开商品详情
     */
    void openProductInfo(String goodsId){

        // Not guarded, so every tap opens its own dialog. CartProductInfoCallback dismisses it.
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        BasicNameValuePair param1 = new BasicNameValuePair("goodsID", goodsId);
        params.add(param1);

        JsonReqEntity reqEntity = new JsonReqEntity();
        String url = "/Goods/getProductInfo";
        reqEntity.setUrl(url);
        // The user ID is added only when a stored user exists; otherwise the product info request
        // is sent without one.
        if(DbQueries.queryUser() != null) reqEntity.setUserID(DbQueries.queryUser().userId);
        reqEntity.setReqBody(params);
        reqEntity.setResClass(GoodsGetProductInfoResEntity.class);

        final ApiCaller caller = new ApiCaller();
        caller.execute(reqEntity, new CartProductInfoCallback(this, loadingDialog));
    }

    /**
     * Caches a row's child views in the row's tag, so findViewById runs only when a row is
     * inflated. Listeners and callbacks keep the holder, so their updates land on whichever item
     * the row displays at that time.
     */
    class CartItemViewHolder{
        public ImageView imageView;
        public CheckBox checkBox;
        public TextView nameView;
        public TextView marketPriceView;
        public TextView goodsPriceView;
        public TextView amountView;
        public TextView attrView;
        public ImageView minusButton;
        public ImageView addButton;
        public ImageView deleteButton;
        public TextView shadowView;
        public String amountText;
        public RelativeLayout infoLayout;
    }

    /**
     * Fetches the whole cart for the current user; CartCallback then rewrites the count, badge and
     * total price views. It is called after each successful quantity change and removal.
     */
    final void reloadCart(){

        JsonReqEntity reqEntity = new JsonReqEntity();
        String url = "/Cart/getCart";
        reqEntity.setUrl(url);
        reqEntity.setUserID(userId);
        reqEntity.setResClass(CartGetCartResEntity.class);
        ApiCaller caller = new ApiCaller();
        ResultCallback cartCallback = new CartCallback(this);
        caller.execute(reqEntity, cartCallback);
    }

}
