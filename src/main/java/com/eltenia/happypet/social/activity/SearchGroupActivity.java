/*
 * Finds the search box, back button, count label, clear label, tag cloud and two lists in its
 * layout and keeps them in fields. It attaches no listeners and loads no data, so the screen stays
 * static as shown.
 */
package com.eltenia.happypet.social.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenia.happypet.baselibrary.BaseActActivity;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.model.ThreadModel;
import com.eltenia.happypet.social.view.TagCloudLinkView;

public class SearchGroupActivity extends BaseActActivity{
	EditText search_content;
	
	private  TextView number;
	
	private  ImageView back;
	
	private TagCloudLinkView tcl_view;
	
	private ListView search_list;
	
	private TextView tv_clean;
	
	private ListView hot_list;
	
	ThreadModel threadModel;
	
	
	@Override
	protected int getContentViewResId() {
		return R.layout.hot_tag_info;
	}
	
	
	@Override
	protected void initViews() {
		// The base class's initViews runs first, then the views are looked up by id.
		super.initViews();
		search_content= (EditText) findViewById(R.id.search_content);
		back = (ImageView) findViewById(R.id.back);
		number = (TextView) findViewById(R.id.number);
		tv_clean = (TextView) findViewById(R.id.tv_clean);
		tcl_view  = (TagCloudLinkView) findViewById(R.id.tcl_view);
		search_list = (ListView) findViewById(R.id.search_list);
		hot_list = (ListView) findViewById(R.id.hot_list);
		
	}
	
	
	
	
}
