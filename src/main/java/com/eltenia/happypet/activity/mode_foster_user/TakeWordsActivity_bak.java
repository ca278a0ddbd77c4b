/*
 * Lets the user compose a short message by typing or by tapping suggested phrases shown in two
 * grids, whose contents are fetched for the pet type passed in the intent. Tapping a phrase
 * appends it to the text box and records its position in that grid's shared selection list. Typing
 * by hand instead pushes the current text into both adapters, which drop any selection whose
 * phrase no longer appears. The isItemClick flag keeps edits made by a tap out of that refresh
 * path. Confirming returns the trimmed text to the caller under the "words" key.
 */
package com.eltenia.happypet.activity.mode_foster_user;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.bean.ContentDetails;
import com.eltenia.happypet.bean.OTOGetContent;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LogUtil;

import java.util.ArrayList;

/**
 *
 * 捎句话——留言
 *
 */
public class TakeWordsActivity_bak extends BaseActivity {
    private GridView mOtherGridView;
    private EditText et_takewords;
    private String message;
    private GridView mGridView;
    private String pettype = "DOG";
    private TakeWordsAdapter takeWordsAdapter;
    /**
     * True only from the moment a tap sets the text until afterTextChanged runs, so the text
     * watcher can tell edits made by a tap from typing.
     */
    private boolean isItemClick = false;
    /**
     * Positions currently selected in the first grid; the click listener reads it, and
     * TakeWordsAdapter adds, removes and clears entries.
     */
    private final ArrayList<Integer> mPChoicPosition = new ArrayList<Integer>();
    /**
     * Positions currently selected in the other-messages grid, kept in the same way by
     * TakeWords1Adapter.
     */
    private final ArrayList<Integer> mOChoicPosition = new ArrayList<Integer>();
    private TakeWords1Adapter otherWordsAdapter;
    private View one_text;
    private View two_text;
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_takewords;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Prefills an earlier message if one was passed; the "type" extra on the next line
        // replaces the "DOG" default and decides which content set getData requests.
        message = getIntent().getStringExtra("message");
        pettype = getIntent().getStringExtra("type");
        et_takewords = (EditText) findViewById(R.id.et_takewords);
        //两个列表的标题
        one_text = findViewById(R.id.one_text);
        two_text = findViewById(R.id.two_text);

        //捎句话列表
        mGridView = (GridView) findViewById(R.id.mGridView);

        //item适配
        takeWordsAdapter = new TakeWordsAdapter();
        mGridView.setAdapter(takeWordsAdapter);

        //其它留言列表
        mOtherGridView = (GridView) findViewById(R.id.other_gridview);
        //其它留言item适配
        otherWordsAdapter = new TakeWords1Adapter();
        mOtherGridView.setAdapter(otherWordsAdapter);

        if (!TextUtils.isEmpty(message))
            et_takewords.setText(message);

        //捎句话的点击事件
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //已选中的不再添加
                if (mPChoicPosition.contains(position)) {
                    return;
                }
                String editText = et_takewords.getText().toString().trim();
                int length = editText.length();
                // Worked example: with 40 trimmed characters typed, a 9-character phrase gives 9 +
                // 1 + 40 = 50, which is not below 50, so the tap does nothing; the comma that
                // would be inserted is not counted.
                String itemname = ((ContentDetails) takeWordsAdapter.getItem(position)).itemname;
                //添加后总长度小于50字符才添加
                if ((itemname + " ").length() + length < 50) {
                    //聚焦在结尾
                    et_takewords.setSelection(et_takewords.getText().toString().length());
                    //适配器有标记
                    takeWordsAdapter.setSelection(position);
                    //标记本次文本变化来自点击item
                    isItemClick = true;
                    // Empty text gets the phrase alone; otherwise a comma joins it to the trimmed
                    // text, so taps on A then B give "A " and then "A,B ".
                    if (TextUtils.isEmpty(editText)) {
                        et_takewords.setText(((ContentDetails) takeWordsAdapter.getItem(position)).itemname + " ");
                    } else {
                        et_takewords.setText(editText + "," + ((ContentDetails) takeWordsAdapter.getItem(position)).itemname + " ");
                    }
                }
            }
        });

        //其它留言的点击事件
        mOtherGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same rules as the first grid's listener, including the 50-character limit, but
                // working on mOChoicPosition and otherWordsAdapter.
                if (mOChoicPosition.contains(position)) {
                    return;
                }
                String editText = et_takewords.getText().toString().trim();
                int length = editText.length();
                String itemname = ((ContentDetails) otherWordsAdapter.getItem(position)).itemname;
                //添加后总长度小于50字符才添加
                if ((itemname + " ").length() + length < 50) {
                    //聚焦在结尾
                    et_takewords.setSelection(et_takewords.getText().toString().length());
                    //适配器有标记
                    otherWordsAdapter.setSelection(position);
                    //标记本次文本变化来自点击item
                    isItemClick = true;
                    if (TextUtils.isEmpty(editText)) {
                        et_takewords.setText(((ContentDetails) otherWordsAdapter.getItem(position)).itemname + " ");
                    } else {
                        et_takewords.setText(editText + "," + ((ContentDetails) otherWordsAdapter.getItem(position)).itemname + " ");
                    }
                }

            }
        });

        //edittext监听
        et_takewords.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //如果是手动输入
                if (!isItemClick) {
                    //刷新数据
                    String editText = et_takewords.getText().toString().trim();
                    // Only typed edits reach here. Empty text makes each adapter clear all its
                    // selections; any other text is checked against every selected phrase when the
                    // rows are next redrawn.
                    takeWordsAdapter.refresh(editText);
                    otherWordsAdapter.refresh(editText);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // afterTextChanged follows onTextChanged for the same edit, so resetting here limits
            // the flag to the single setText call made by a tap.
            @Override
            public void afterTextChanged(Editable s) {
                //回归点击之后的状态
                isItemClick = false;
            }
        });
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Puts the cursor after any prefilled message.
        et_takewords.setSelection(et_takewords.length());
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        //检查网络
        if (CommonUtil.isNetworkAvailable(mContext) == 0) {
            showToastNetError();
        } else {
            getData();
        }

    }

    private void getData() {
        getMoccaApi().otoGetContent(pettype, new IRequest<OTOGetContent>() {

            @Override
            public void request(final OTOGetContent t) {
                if (t != null) {
                    if ("1".equals(t.status)) {
                        // A grid's title is shown only when its list has items; if both lists are
                        // empty, no branch runs and nothing is shown or refreshed.
                        if (t.data.TWO.size() == 0 && t.data.ONE.size() != 0) {
                            one_text.setVisibility(View.VISIBLE);
                            takeWordsAdapter.refresh(t.data.ONE);
                        } else if (t.data.ONE.size() == 0 && t.data.TWO.size() != 0) {
                            two_text.setVisibility(View.VISIBLE);
                            otherWordsAdapter.refresh(t.data.TWO);
                        } else if (t.data.ONE.size() != 0
                                && t.data.TWO.size() != 0) {
                            two_text.setVisibility(View.VISIBLE);
                            one_text.setVisibility(View.VISIBLE);
                            takeWordsAdapter.refresh(t.data.ONE);
                            otherWordsAdapter.refresh(t.data.TWO);
                        }
                    } else {
                        // Any status other than "1" marks the page empty and shows the server
                        // message, or a fixed text when msg is empty.
                        onDataArrivedEmpty();
                        showFailToast(!TextUtils.isEmpty(t.msg) ? t.msg : "数据获取失败");
                    }
                } else {
                    showToastNetError();
                }
            }
        });
    }


    @Override
    protected int getTopBarRightTextViewRes() {
        return R.string.confirm;
    }

    @Override
    protected View.OnClickListener getRightViewClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty or whitespace-only text is rejected with a toast; otherwise the trimmed
                // message goes back to the caller with RESULT_OK and the screen closes.
                String takeWords = et_takewords.getText().toString().trim();
                if (TextUtils.isEmpty(takeWords)) {
                    showToast("请输入留言");
                } else {
                    Intent data = new Intent();
                    data.putExtra("words", takeWords);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        };
    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    @Override
    protected View.OnClickListener getLeftViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "捎句话";
    }

    /**
     * 捎句话的GridViewAdapter
     *
     *
     */
    public class TakeWordsAdapter extends BaseAdapter {
        /**
         * Text passed in by the last typed edit; it stays non-empty only until the last row has
         * been bound.
         */
        private String editText = "";
        private ArrayList<ContentDetails> data = new ArrayList<ContentDetails>();

        @Override
        public int getCount() {
            return data.size();
        }

        public void refresh(ArrayList<ContentDetails> t) {
            if (t != null) {
                // Keeps the caller's list object itself; a null list leaves the current data
                // unchanged.
                data = t;
                notifyDataSetChanged();
            }
        }

        public void setSelection(int position) {
            // Positions are stored as boxed Integers, so contains and remove match by value.
            mPChoicPosition.add(position);
            LogUtil.info(mPChoicPosition.size() + ",size");
            notifyDataSetChanged();

        }

        public void refresh(String s) {
            // Clearing the text box clears every selection in this grid at once.
            if (s.equals("")) {
                mPChoicPosition.clear();
            }
            editText = s;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder v;
            if (null == convertView) {
                convertView = View.inflate(mContext,
                        R.layout.item_takewords, null);
                v = new ViewHolder();
                v.shaojuhua_background = (RelativeLayout) convertView
                        .findViewById(R.id.shaojuhua_background);
                v.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
                v.iv_image = (ImageView) convertView.findViewById(R.id.iv_add);
                convertView.setTag(v);
            } else {
                v = (ViewHolder) convertView.getTag();
            }
            // bindData
            v.tv_text.setText(data.get(position).itemname);

            //输入框中已不包含该留言时取消选中
            if (!editText.equals("") && !editText.contains(data.get(position).itemname)
                    && mPChoicPosition.contains(position)) {
                // A selected row whose phrase is no longer a substring of the typed text is
                // deselected; e.g. with A and B selected and "B" deleted by hand, B's row goes
                // back to the plain gray style.
                LogUtil.info("remove" + mPChoicPosition.size());
                // Removing Integer.valueOf(position) deletes that value from the list, not the
                // element at index position.
                mPChoicPosition.remove(Integer.valueOf(position));
            }

            if (mPChoicPosition.contains(position)) {
                v.shaojuhua_background.setBackgroundResource(R.drawable.bg_border_roundconner_mainbg);
                v.tv_text.setTextColor(getResources().getColor(R.color.button_text_login));
                v.iv_image.setBackgroundResource(R.drawable.white_add);
            } else {
                v.shaojuhua_background.setBackgroundResource(R.drawable.bg_takewords_selector);
                v.tv_text.setTextColor(getResources().getColor(R.color.gray_999));
                v.iv_image.setBackgroundResource(R.drawable.gray_add);
            }
            // Once the last row has been bound, the stored text is reset, so redraws that follow
            // without a new typed edit, such as one after setSelection, skip the deselect check.
            if (position == data.size() - 1 && editText.length() != 0) {
                editText = "";
            }

            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * 其它留言的GridViewAdapter
     *
     *
     */
    public class TakeWords1Adapter extends BaseAdapter {
        /**
         * Same logic as TakeWordsAdapter, differing only in that it uses mOChoicPosition and shows
         * selected rows in white text.
         */
        private String editText = "";
        private ArrayList<ContentDetails> data = new ArrayList<ContentDetails>();

        @Override
        public int getCount() {
            return data.size();
        }

        public void refresh(ArrayList<ContentDetails> t) {
            if (t != null) {
                data = t;
                notifyDataSetChanged();
            }
        }

        public void setSelection(int position) {
            mOChoicPosition.add(position);
            notifyDataSetChanged();

        }

        public void refresh(String s) {
            if (s.equals("")) {
                mOChoicPosition.clear();
            }
            editText = s;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder v;
            if (null == convertView) {
                convertView = View.inflate(mContext,
                        R.layout.item_takewords, null);
                v = new ViewHolder();
                v.shaojuhua_background = (RelativeLayout) convertView
                        .findViewById(R.id.shaojuhua_background);
                v.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
                v.iv_image = (ImageView) convertView.findViewById(R.id.iv_add);
                convertView.setTag(v);
            } else {
                v = (ViewHolder) convertView.getTag();
            }
            // bindData
            v.tv_text.setText(data.get(position).itemname);

            //输入框中已不包含该留言时取消选中
            if (!editText.equals("") && !editText.contains(data.get(position).itemname)
                    && mOChoicPosition.contains(position)) {
                mOChoicPosition.remove(Integer.valueOf(position));
            }

            if (mOChoicPosition.contains(position)) {
                v.shaojuhua_background.setBackgroundResource(R.drawable.bg_border_roundconner_mainbg);
                v.tv_text.setTextColor(getResources().getColor(R.color.white));
                v.iv_image.setBackgroundResource(R.drawable.white_add);
            } else {
                v.shaojuhua_background.setBackgroundResource(R.drawable.bg_takewords_selector);
                v.tv_text.setTextColor(getResources().getColor(R.color.gray_999));
                v.iv_image.setBackgroundResource(R.drawable.gray_add);
            }
            if (position == data.size() - 1 && editText.length() != 0) {
                editText = "";
            }

            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Viewholder
     *
     *
     */
    class ViewHolder {
        /**
         * Cached row views, stored as the convertView tag so recycled rows skip findViewById.
         */
        private TextView tv_text;
        private RelativeLayout shaojuhua_background;
        private ImageView iv_image;
    }
}
