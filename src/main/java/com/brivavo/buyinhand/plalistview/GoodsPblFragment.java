/*
 * A fragment that shows a list of goods for one category inside a pull-to-refresh frame.
 * onCreateView builds the views once and caches them in rootView. It hands this fragment to the
 * refresh, load-more, click and empty-view handlers. loadGoods posts the category, page and page
 * size to /Goods/getProductList through a new ApiCaller. The result goes to a ProductListCallback
 * that carries the action code. GoodsAdapter keeps the loaded goods in a LinkedList and recycles
 * row views through a ViewHolder.
 */
package com.brivavo.buyinhand.plalistview;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.CategoryArgsEntity;
import com.brivavo.buyinhand.entity.GoodsEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductListResEntity;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.http.ApiCaller;
import com.brivavo.buyinhand.util.ImageLoader;
import com.brivavo.buyinhand.widget.LoadingDialog;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GoodsPblFragment extends Fragment {

    /**
     * These fields are package-private, so same-package classes, such as the handlers given this
     * fragment, can reach them directly.
     */
    PtrFrameLayout ptrFrame;
    LoadingDialog progressDialog;
    View emptyView;
    XListView listView = null;
    GoodsAdapter adapter = null;

    /**
     * This comes from the "intent_key1" argument. When it is null, loadGoods asks for catID "1".
     */
    private CategoryArgsEntity categoryArgs;
    /**
     * The root view is cached so that later onCreateView calls reuse the same view tree and
     * handlers instead of inflating again.
     */
    private View rootView;
    private ImageLoader imageLoader;
    private int offset = 0;


    /**
     * The page number sent with every loadGoods call. It starts at 1, so the first request asks
     * for page 1.
     */
    int page = 1;
    int pageSize = 10;
    int lastCount = 0;

    /**
     * Requests one page of goods; action is passed to ProductListCallback unchanged, and each call
     * uses its own ApiCaller.
     */
    private void loadGoods(final int action) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        if (categoryArgs != null) {
            pairs.add(new BasicNameValuePair("catID", categoryArgs.getCat_id()));
        } else {
            // Without category arguments the request falls back to catID "1".
            pairs.add(new BasicNameValuePair("catID", "1"));
        }
        // The page and size parameters come from page and pageSize, so page 1 with size 10 asks
        // for the first ten goods.
        pairs.add(new BasicNameValuePair("page", String.valueOf(page)));
        pairs.add(new BasicNameValuePair("size", String.valueOf(pageSize)));

        JsonReqEntity jsonReqEntity = new JsonReqEntity();
        jsonReqEntity.setUrl("/Goods/getProductList");
        jsonReqEntity.setReqBody(pairs);
        // The JSON response is parsed into a GoodsGetProductListResEntity.
        jsonReqEntity.setResClass(GoodsGetProductListResEntity.class);

        ApiCaller client = new ApiCaller();
        // The callback receives this fragment and the action value unchanged, so it can act on the
        // fragment once the response arrives.
        client.execute(jsonReqEntity, new ProductListCallback(GoodsPblFragment.this, action));
    }

    /**
     * A package-visible entry point that only forwards to loadGoods, so other classes can start a
     * page request.
     */
    final void requestPage(final int action) {
        loadGoods(action);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Arguments are read again on every call, so categoryArgs follows the current arguments.
        if (getArguments() != null) {
            categoryArgs = (CategoryArgsEntity) getArguments().getSerializable("intent_key1");
        }
        // A view can have only one parent, so the cached root must be detached from its old
        // container before it is returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.act_pull_to_refresh_sample, container, false);
            ptrFrame = (PtrFrameLayout) rootView.findViewById(R.id.ptr_main);

            final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getActivity());
            ptrFrame.setHeaderView(header);
            // The header is registered both as the header view and as a UI handler, so it sees the
            // frame's pull state changes.
            ptrFrame.addPtrUIHandler(header);
            ptrFrame.setPtrIndicator(new PtrIndicator());
            ptrFrame.setPullToRefresh(false);
            ptrFrame.setPtrHandler(new RefreshHandler(this));

            // DelayedRefresh runs on the UI thread 100 ms later, after this method has returned.
            ptrFrame.postDelayed(new DelayedRefresh(this), 100);

            listView = (XListView) rootView.findViewById(R.id.list);
            listView.setOnGetMoreListener(new LoadMoreListener(this));

            listView.setOnItemClickListener(new ItemClickHandler(this));

            adapter = new GoodsAdapter(getActivity());
            imageLoader = new ImageLoader(getActivity());
            emptyView = rootView.findViewById(R.id.no_data);
            emptyView.setOnClickListener(new EmptyClickListener(this));
        }
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Every menu item is reported as handled without doing anything.
        return true;
    }

    public class GoodsAdapter extends BaseAdapter {
        private Context context;
        /**
         * A LinkedList gives constant-time addFirst for prependItems. get(i) in getView walks the
         * list.
         */
        private LinkedList<GoodsEntity> goods;

        public GoodsAdapter(final Context context) {
            this.context = context;
            goods = new LinkedList<GoodsEntity>();
        }

        public GoodsEntity getGoods(final int i) {
            return goods.get(i);
        }

        public void clear() {
            goods.clear();
        }


        public void appendItems(final List<GoodsEntity> data) {
            goods.addAll(data);
        }

        /**
         * Inserts each item at the head of the list, one after another.
         *
         * @param data goods to insert
         */
        public void prependItems(final List<GoodsEntity> data) {
            // Each item goes to the head in turn, so the input order is reversed: prepending [a,
            // b] to [x] gives [b, a, x].
            for (GoodsEntity goodsEntity : data) {
                goods.addFirst(goodsEntity);
            }
        }

        @Override
        public int getCount() {
            return goods.size();
        }

        @Override
        public Object getItem(final int i) {
            return getGoods(i);
        }

        @Override
        public long getItemId(final int i) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int pos, View convertView, final ViewGroup parent) {
            GoodsEntity row = goods.get(pos);

            // Rows are inflated only when no recycled view is supplied. The holder is stored as
            // the tag so later calls skip the findViewById lookups.
            if (convertView == null) {
                final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.infos_list, null);

                final ViewHolder holder = new ViewHolder();
                holder.picture = (ScaleImageView) convertView.findViewById(R.id.news_pic);
                holder.title = (TextView) convertView.findViewById(R.id.news_title);
                holder.price = (TextView) convertView.findViewById(R.id.goods_price);
                convertView.setTag(holder);
            }
            // The holder is read back from the tag for both new and recycled rows, so each row is
            // fully rebound with this position's data.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.picture.setImageWidth(1);
            holder.picture.setImageHeight(1);
            holder.title.setText(row.getGoods_name());
            imageLoader.displayWebp(holder.picture, row.getGoods_img());
            // The shop price is shown after a yuan sign, so a price of 12.50 displays as "￥12.50".
            holder.price.setText("￥" + row.getShop_price());
            return convertView;
        }

        class ViewHolder {
            ScaleImageView picture;
            TextView title;
            TextView price;
        }
    }

}
