/*
 * Runs the search screen, which shows a list of past search words stored in the SearchHistoryModel
 * table and up to three rows of hot words fetched from the server. A submitted or tapped word goes
 * through doSearch, which opens SearchResultActivity with the word under the "WORD" extra and, if
 * the word is new, adds it to historyWords, the list view and the database. historyWords is the
 * state shared by the adapter, the per-row delete listener and doSearch. The history container,
 * historyParent, is hidden whenever that list is empty. onCreate must assign historyAdapter and
 * historyParent before doSearch or a delete can run, because both use them without null checks.
 */
package com.brivavo.buyinhand.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.db.SearchHistoryModel;
import com.brivavo.buyinhand.entity.HotWordEntity;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.http.ApiCaller;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SearchActivity extends Activity {
	private ListView historyList;
	EditText searchInput;
	private View historyFooter;
	/**
	 * Backing list for HistoryAdapter, filled from the database in onCreate; doSearch never
	 * appends a word that is already present.
	 */
	List<String> historyWords = new ArrayList<String>();
	BaseAdapter historyAdapter;
	View historyParent;

	private void loadHotWords() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Asks for 9 words, which matches the most that showHotWords can place in its three rows
		// of three.
		params.add(new BasicNameValuePair("number", String.valueOf(9)));
		JsonReqEntity req = new JsonReqEntity();
		req.setUrl("/Index/hotSearches");
		req.setReqBody(params);
		req.setResClass(HotWordEntity.class);
		new ApiCaller().execute(req, new HotWordsCallback(this));
	}

	/**
	 * The row layout must have at least as many TextView children as data has entries; children
	 * past data.size() are left as they are.
	 */
	private void fillHotWordRow(int linearId, List<String> data) {
		LinearLayout hotWords = (LinearLayout) findViewById(linearId);
		hotWords.setVisibility(View.VISIBLE);
		int index = 0;
		for (String word : data) {
			TextView hotWord = (TextView) (hotWords.getChildAt(index++));
			hotWord.setOnClickListener(new HotWordClickListener());
			hotWord.setText(word);
			hotWord.setVisibility(View.VISIBLE);
		}
	}

	class HistoryAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public HistoryAdapter(Context context) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return historyWords.size();
		}

		@Override
		public Object getItem(int position) {
			return historyWords.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HistoryHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.history_item, parent,
						false);
				holder = new HistoryHolder();
				holder.wordView = (TextView) convertView.findViewById(R.id.searchWord);
				holder.deleteView = (ImageView) convertView
						.findViewById(R.id.del);
				// The listener is attached once per inflated row; it finds its word through the
				// delete view's tag, which is reset on every bind, so recycled rows delete the
				// word they currently show.
				holder.deleteView.setOnClickListener(new DeleteWordListener());
				convertView.setTag(holder);
			} else {
				holder = (HistoryHolder) convertView.getTag();
			}
			holder.wordView.setText(historyWords.get(position));
			holder.deleteView.setTag(historyWords.get(position));

			return convertView;
		}

		class DeleteWordListener implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				String word = (String) v.getTag();
				// List.remove(Object) drops only the first equal entry, while the database delete
				// below removes every row with that search_word.
				historyWords.remove(word);
				historyAdapter.notifyDataSetChanged();
				// Hides the whole history area once the last word is gone.
				if (historyWords.size() == 0) {
					historyParent.setVisibility(View.GONE);
				}
				new Delete().from(SearchHistoryModel.class)
						.where("search_word = ?", word).execute();
			}
		}

		class HistoryHolder {
			TextView wordView;
			ImageView deleteView;
		}
	}

	void doSearch(String searchInputText, int type) {
		// Null or empty text does nothing at all, so no screen is opened and nothing is saved.
		if (!TextUtils.isEmpty(searchInputText)) {
			Intent intent = new Intent(SearchActivity.this,
					SearchResultActivity.class);
			intent.putExtra("WORD", searchInputText);
			startActivity(intent);

			// The result screen opens even for a repeated word; only the history update is skipped
			// when an equal entry already exists.
			boolean isExist = false;
			for (String history : historyWords) {
				if (searchInputText.equals(history)) {
					isExist = true;
					break;
				}
			}
			if (!isExist) {
				historyWords.add(searchInputText);
				historyAdapter.notifyDataSetChanged();
				historyParent.setVisibility(View.VISIBLE);
				SearchHistoryModel searchHistory = new SearchHistoryModel();
				searchHistory.searchWord = (searchInputText);
				searchHistory.save();
			}
		}
	}

	/**
	 * Splits the words into rows of three, so 5 words give row 1 words 0–2 and row 2 words 3–4,
	 * and 9 words fill all three rows; 0 words, or 10 and more, fill no row.
	 */
	final void showHotWords(List<String> content) {
		int wordCount = content.size();
		if (wordCount != 0) {
			if (wordCount < 4) {
				fillHotWordRow(R.id.search1, content);
			} else if (wordCount < 7) {
				fillHotWordRow(R.id.search1, content.subList(0, 3));
				fillHotWordRow(R.id.search2, content.subList(3, wordCount));
			} else if (wordCount < 10) {
				fillHotWordRow(R.id.search1, content.subList(0, 3));
				fillHotWordRow(R.id.search2, content.subList(3, 6));
				fillHotWordRow(R.id.search3, content.subList(6, wordCount));
			}
		}
	}

	class HotWordClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			TextView word = (TextView) v;
			doSearch(word.getText().toString(), 2);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvt_search);
		((ImageView) (findViewById(R.id.heading_title_rt_btn_1)))
				.setOnClickListener(new ScanClickListener(this));
		findViewById(R.id.heading_title_lt_btn_1).setOnClickListener(
				new SearchCloseClickListener(this));
		// 搜索框
		searchInput = (EditText) findViewById(R.id.search_input);
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		historyList = (ListView) findViewById(R.id.history);
		historyList.setOnItemClickListener(new HistoryItemClickListener(this));
		// Loads every stored history row so past searches survive a restart.
		List<SearchHistoryModel> histories = new Select()
				.from(SearchHistoryModel.class).execute();
		for (SearchHistoryModel history : histories) {
			historyWords.add(history.searchWord);
		}
		// 记录栏的尾部
		historyFooter = LayoutInflater.from(this).inflate(
				R.layout.history_item_footer, historyList, false);

		historyFooter.setOnClickListener(new ClearHistoryClickListener(this));
		// The footer is added before setAdapter, which older Android ListView versions require.
		historyList.addFooterView(historyFooter);
		historyParent = findViewById(R.id.historyParent);
		if (historyWords.size() == 0) {
			historyParent.setVisibility(View.GONE);
		}
		// Created after historyWords is filled, so the first layout already shows the stored
		// words.
		historyAdapter = new HistoryAdapter(this);
		historyList.setAdapter(historyAdapter);
		loadHotWords();
	}
}
