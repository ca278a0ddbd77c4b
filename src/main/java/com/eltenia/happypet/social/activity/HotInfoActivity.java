/*
 * Lets the user pick at most one hot tag and hands it back to the caller as a TagEntity under the
 * "entity" extra with RESULT_OK. The caller passes a "type" and may pass a preselected TopicParams
 * under "entity". That topic is shown in tag_rl and blocks every other pick until the user taps it
 * away. Hot tags load through ThreadModel into HotTagHandler, which adds one clickable row per tag
 * with the activity as listener. The search box opens SearchActivity for request 100, and its
 * chosen tag is forwarded unchanged.
 */
package com.eltenia.happypet.social.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltenia.happypet.baselibrary.BaseActActivity;
import com.eltenia.happypet.model.ANetworkResult;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.entity.TagEntity;
import com.eltenia.happypet.social.entity.ThreadTopicEntity;
import com.eltenia.happypet.social.entity.params.TopicParams;
import com.eltenia.happypet.social.model.ThreadModel;
import com.eltenia.happypet.usercenter.utils.UserUtils;

/**
 * 
 * <pre>
 *  选择热门标签 
 * </pre>
 */
public class HotInfoActivity extends BaseActActivity implements
		OnClickListener {

	TextView searchContent;
	LinearLayout tagList;
	ImageView back;
	RelativeLayout tagRl;
	ThreadModel threadModel;
	String type;
	/**
	 * Preselected topic from the caller, set to null once the user removes it; while non-null, new
	 * picks are refused and it is what onBackPressed returns.
	 */
	TopicParams topicParams;

	@Override
	protected int getContentViewResId() {
		return R.layout.hot_info;
	}

	@Override
	protected void initConfigs() {
		super.initConfigs();
		type = getIntent().getStringExtra("type");
		topicParams = (TopicParams) getIntent().getSerializableExtra("entity");
	}

	@Override
	protected void initViews() {
		searchContent = getTextView(R.id.search_content);
		tagList = getLinearLayout(R.id.tag_list);
		back = getImageView(R.id.back);
		tagRl = getRelativeLayout(R.id.tag_rl);
		// The remove row is shown only when a topic came in; otherwise it stays hidden and any tag
		// can be picked.
		if (topicParams != null) {
			tagRl.setVisibility(View.VISIBLE);
			getTextView(R.id.tag_name).setText(topicParams.getTopic());
			getRelativeLayout(R.id.tag_rl).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Clearing the topic unlocks picking, and onBackPressed then returns
							// no "entity" extra.
							topicParams = null;
							tagRl.setVisibility(View.GONE);

						}
					});
		}
	}

	@Override
	protected void initEvents() {
		threadModel = new ThreadModel(mContext);
		searchContent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (topicParams == null) {	
					Intent it = new Intent(mContext, SearchActivity.class);
					it.putExtra("type", type);
					// Request code 100 is the one onActivityResult matches.
					startActivityForResult(it, 100);
				} else {
					Toast.makeText(HotInfoActivity.this, "最多只能选择一个标签", Toast.LENGTH_SHORT).show();
				}
			}
		});
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		Intent it = new Intent();
		// RESULT_OK is sent even without a tag, so the caller must check whether "entity" is
		// present.
		if(topicParams != null){
			TagEntity tag = new TagEntity();
			tag.setName(topicParams.getTopic());
			tag.setId(topicParams.getTopic_id());
			it.putExtra("entity",tag);
		}
		setResult(Activity.RESULT_OK,it);
		finish();
	};

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		// Needs threadModel, which initEvents creates; the returned tags are turned into rows by
		// HotTagHandler.
		threadModel.getHotTag(UserUtils.getUserInfo(mContext).uid, type,
				new ResponseHandler(new HotTagHandler(mContext),
						ThreadTopicEntity.class));
	}

	@Override
	public void onClick(View v) {
		if (topicParams != null) {
			Toast.makeText(HotInfoActivity.this, "最多只能选择一个标签", Toast.LENGTH_SHORT).show();
		} else {
			// The TagEntity was attached to the row's TextView in HotTagHandler.onSuccess.
			TagEntity tag = (TagEntity) v.getTag();
			returnTag(tag);
		}
	}

	private void returnTag(TagEntity entity) {
		Intent it = new Intent();
		it.putExtra("entity", entity);
		setResult(Activity.RESULT_OK, it);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not checked; a search that returns no data Intent leaves this screen
		// open.
		if (data != null && requestCode == 100) {
			TagEntity tag = (TagEntity) data.getSerializableExtra("entity");
			returnTag(tag);
		}
	}

	/**
	 * Each callback reports to onDataArrived, true on success and false on failure or no network,
	 * so the base screen can leave its loading state.
	 */
	class HotTagHandler extends ANetworkResult {

		public HotTagHandler(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(BaseEntity o) {
			onDataArrived(true);
			if (o instanceof ThreadTopicEntity) {
				ThreadTopicEntity t = (ThreadTopicEntity) o;
				// 添加标签
				for (ThreadTopicEntity.DataEntity entity : t.getData()) {
					View v = LayoutInflater.from(mContext).inflate(
							R.layout.hot_tag_list_item, null);
					TextView tx = (TextView) v.findViewById(R.id.tag_name);
					tx.setText(entity.getTagname());
					TagEntity tag = new TagEntity();
					tag.setName(entity.getTagname());
					tag.setId(entity.getTagid());
					// The view tag carries the TagEntity that onClick reads and returns.
					tx.setTag(tag);
					tx.setOnClickListener(HotInfoActivity.this);
					tagList.addView(v);
				}
			}
		}

		@Override
		public void onFail(BaseEntity o) {
			onDataArrived(false);
		}

		@Override
		public void notNetwork() {
			onDataArrived(false);
		}
	}
}
