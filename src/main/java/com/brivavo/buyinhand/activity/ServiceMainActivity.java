/*
 * Shows a grid of six customer-service avatars, each paired with a nickname and sort id, and sets
 * up the screen header. The caller passes a CustomerServiceEntity in the intent extras, which is
 * kept in a field. shouldInit runs initViews and then initHeader, and that order is required
 * because the header views only exist after initViews sets the layout.
 */
package com.brivavo.buyinhand.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.ServiceAdapter;
import com.brivavo.buyinhand.entity.CustomerServiceEntity;
import com.brivavo.buyinhand.entity.ImageStringEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ServiceMainActivity extends BaseActivity {

	private GridView gridView;
	private int[] avatarIds;
	private String[] nicknames;
	private int[] sortIds;
	private List<ImageStringEntity> entities;
	private ServiceAdapter adapter;
	CustomerServiceEntity customer;
	
	private TextView titleText;
	private TextView rightButton;
	
	/**
	 * The older base class ran initViews and then initHeader from onCreate.
	 */
	@Override
	protected boolean shouldInit(Bundle savedInstanceState) {
		// Must run first, since it calls setContentView, which initHeader's view lookups depend
		// on.
		initViews();
		initHeader();
		return true;
	}

	protected void initViews() {
		Bundle bundle = getIntent().getExtras();
		// The starting intent is expected to carry the entity as a Serializable under the key
		// "intent_key1".
		customer = (CustomerServiceEntity) bundle.getSerializable("intent_key1");
		// Set before any findViewById call so the grid and header views can be found.
		setContentView(R.layout.service_main_activity);
		gridView = (GridView) findViewById(R.id.customerGridView);
		avatarIds = new int[] { R.drawable.brivavo_customer_avatar_1,
				R.drawable.brivavo_customer_avatar_2,
				R.drawable.brivavo_customer_avatar_3,
				R.drawable.brivavo_customer_avatar_4,
				R.drawable.brivavo_customer_avatar_5,
				R.drawable.brivavo_customer_avatar_6
				};
		nicknames = new String[] { "露露", "乔公子","喵美美", "登登", "萌姐姐", "技术大叔" };
		sortIds = new int[] { 0, 1, 2, 3, 4, 5 };
		entities = new ArrayList<ImageStringEntity>();
		// The avatar, nickname and sort id arrays are parallel, so index i builds one entry from
		// all three; each array holds six values.
		for (int i = 0; i < avatarIds.length; i++){
			ImageStringEntity e = new ImageStringEntity();
			e.setDrawable(getResources().getDrawable(avatarIds[i]));
			e.setTitle(nicknames[i]);
			e.setSortId(sortIds[i]);
			entities.add(e);
		}
		Collections.sort(entities, new SortIdComparator());
		// The adapter receives the list after sorting, so the grid shows items in that order.
		adapter = new ServiceAdapter(context, entities);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new CustomerItemClickListener(this));
	}

	protected void initHeader() {
		rightButton = (TextView) findViewById(R.id.heading_title_rt_btn);
		// The right header button is not used on this screen, so it is removed from the layout.
		rightButton.setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.heading_title_middle_text);
		titleText.setText("客服列表");
	}

	/**
	 * Comparator about sortId
	 * **/
	class SortIdComparator implements Comparator<Object>{

		@Override
		public int compare(Object lhs, Object rhs) {
			ImageStringEntity o1 = (ImageStringEntity) lhs;
			ImageStringEntity o2 = (ImageStringEntity) rhs;
			return o1.getSortId() > o2.getSortId() ? 1 : 0;
		}
		
	}

}
