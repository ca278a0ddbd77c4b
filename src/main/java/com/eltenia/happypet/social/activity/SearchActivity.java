/*
 * Searches tags by typed text and keeps a per-user, per-type history of picked tags in a local
 * greenDAO database. initConfigs opens the database and reads the type extra. initEvents queries
 * the database, so it needs both to be ready first. Typing a search sends a request through
 * ThreadModel, and SearchHotTagHandler swaps any non-empty result into the same adapter that first
 * shows the history. Picking a row records it at the top of the history and returns it to the
 * caller as a TagEntity with result code 200.
 */
package com.eltenia.happypet.social.activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenia.happypet.baselibrary.BaseActActivity;
import com.eltenia.happypet.model.ANetworkResult;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.adapter.TagLIstAdapter;
import com.eltenia.happypet.social.dao.DaoMaster;
import com.eltenia.happypet.social.dao.DaoSession;
import com.eltenia.happypet.social.dao.SearchTagDao;
import com.eltenia.happypet.social.entity.TagEntity;
import com.eltenia.happypet.social.entity.ThreadTopicEntity;
import com.eltenia.happypet.social.entity.ThreadTopicEntity.DataEntity;
import com.eltenia.happypet.social.entity.params.TagsEntity;
import com.eltenia.happypet.social.model.ThreadModel;
import com.eltenia.happypet.usercenter.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActActivity {
	/**
	 *返回按钮
	 */
	ImageView back;
	/**
	 * 搜索编辑框
	 */
	EditText searchContent;
	/**
	 * 标签布局
	 */
	LinearLayout tagList;
	
	ListView search_list;

	ThreadModel threadModel;

	TextView number;

	TagLIstAdapter adapter;

	String type;

	// 操作的数据库 
		private SQLiteDatabase db;

		// DaoMaster用来构建DaoSession
		private DaoMaster daoMaster;

		// DaoSession用来管理增删改查相关实体
		private DaoSession daoSession;

		private SearchTagDao searchTagDao;

	@Override
	protected int getContentViewResId() {
		return R.layout.search_info;
	}

	@Override
	protected void initConfigs() {
		super.initConfigs();
		// The type filters the stored history, tags new history rows and is sent with each search,
		// and it is null when the extra is missing.
		type = getIntent().getStringExtra("type");
		// 初始化数据库
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "leepet-db", null);
		// A writable database is needed because picking a tag deletes and inserts history rows.
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		searchTagDao = daoSession.getTagsDao();
	}

	@Override
	protected void initViews() {
		searchContent = getEdit(R.id.search_content);
		tagList = getLinearLayout(R.id.tag_list);
		back = getImageView(R.id.back);
		search_list = getListView(R.id.search_list);
		number = getTextView(R.id.number);
	}

	@Override
	protected void initEvents() {
		threadModel = new ThreadModel(mContext);
		searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Both the keyboard's search action and a hardware Enter trigger a search, and the
				// event is checked for null because IME actions may come without one. Spaces are
				// stripped from the query, so "my dog" is sent as "mydog". Returning true consumes
				// the action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// 点击搜索要做的事情
					threadModel.searchHotTag(UserUtils.getUserInfo(mContext).uid, type,
							searchContent.getText().toString().replaceAll(" ", ""),
							new ResponseHandler(new SearchHotTagHandler(mContext), ThreadTopicEntity.class));
					return true;
				}

				return false;
			}
		});

		adapter = new TagLIstAdapter(mContext);
		search_list.setAdapter(adapter);
		// Sorting by Id descending puts the most recently inserted rows first, and those are the
		// most recently picked tags.
		List<TagsEntity> tagList = searchTagDao.queryBuilder().where(SearchTagDao.Properties.Type.eq(type),SearchTagDao.Properties.Uid.eq(UserUtils.getUserInfo(mContext).uid)).orderDesc(SearchTagDao.Properties.Id).list();
		adapter.setList(changeList(tagList));
		adapter.notifyDataSetChanged();

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int location, long arg3) {

				// Rows whose tag id is "0" do nothing when tapped: nothing is saved and nothing is
				// returned.
				if (adapter.getList().get(location).getTagid().equals("0")) {
					return;
				}

				// Deleting any earlier row before inserting keeps one history row per tag and
				// user, and gives the tag a new, highest Id so it sorts to the top. The lookup
				// matches on tag id and uid only, and unique() expects at most one match.
				TagsEntity t = searchTagDao.queryBuilder().where(SearchTagDao.Properties.Tagid.eq(adapter.getList().get(location).getTagid()),SearchTagDao.Properties.Uid.eq(UserUtils.getUserInfo(mContext).uid)).unique();
				if (t != null) {
					searchTagDao.delete(t);
				}
				TagsEntity newTag = new TagsEntity();
				newTag.setType(type);
				newTag.setUid(UserUtils.getUserInfo(mContext).uid);
				newTag.setTagid(adapter.getList().get(location).getTagid());
				newTag.setTagname(adapter.getList().get(location).getTagname());
				searchTagDao.insert(newTag);
				returnFilterPhoto(adapter.getList().get(location));
			}
		});
	}

	/**
	 * Copies only the id and name from each stored row, so history and server results can share
	 * one adapter type.
	 */
	private List<DataEntity> changeList(List<TagsEntity> tagList) {
		List<DataEntity> topicEntity = new ArrayList<>();
		for (TagsEntity t : tagList) {
			DataEntity topic = new DataEntity();
			topic.setTagid(t.getTagid());
			topic.setTagname(t.getTagname());
			topicEntity.add(topic);
		}
		return topicEntity;
	}

	class SearchHotTagHandler extends ANetworkResult {

		public SearchHotTagHandler(Context context) {
			super(context);

		}

		@Override
		public void notNetwork() {
			// With no network the list is left as it is, still showing the history or the last
			// results.
			onDataArrived(false);

		}

		@Override
		public void onSuccess(BaseEntity o) {
			onDataArrived(true);
			if (o instanceof ThreadTopicEntity) {
				ThreadTopicEntity t = (ThreadTopicEntity) o;
				// An empty result keeps the current list on screen instead of clearing it.
				if (t.getData().size() > 0) {
					adapter.setList(t.getData());
					adapter.notifyDataSetChanged();
				} 
			}
		}

		@Override
		public void onFail(BaseEntity o) {
			onDataArrived(false);
			
		}
	}

	private void returnFilterPhoto(DataEntity t) {
		Intent it = new Intent();

		TagEntity tagEntity = new TagEntity();
		tagEntity.setId(t.getTagid());
		tagEntity.setName(t.getTagname());
		it.putExtra("entity", tagEntity);
		// The result code is 200, not RESULT_OK, so callers must test for 200 to read the "entity"
		// extra.
		setResult(200, it);
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
