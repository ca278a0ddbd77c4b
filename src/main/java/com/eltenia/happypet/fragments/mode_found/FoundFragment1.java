/*
 * Builds a discovery screen: a pull-to-refresh list whose header holds six hot-tag tiles, followed
 * by four fixed sections for masters, hot threads, nearby users and new posts. A refresh calls
 * loadDatas, which runs four requests one after another: hot tags, then masters, then new and hot
 * threads, then nearby users. Each callback stores its result in a field and starts the next
 * request. Only the last callback calls parseData, which sizes and binds the header and sets
 * FoundAdapter. That adapter then reads all four fields, so it must not be attached before the
 * chain has finished.
 */
package com.eltenia.happypet.fragments.mode_found;

import static com.eltenia.happypet.utils.CommonParameter.isLoadImg;
import static com.eltenia.happypet.utils.CommonParameter.sScreenWidth;
import static com.eltenia.happypet.utils.Constants.location_address;
import static com.eltenia.happypet.utils.Constants.location_lat;
import static com.eltenia.happypet.utils.Constants.location_lon;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.NewshowandhotthreadActivity;
import com.eltenia.happypet.activity.mode_found.MasterListActivity;
import com.eltenia.happypet.activity.mode_found.TagListActivity;
import com.eltenia.happypet.activity.mode_main.TagDetailActivity;
import com.eltenia.happypet.activity.mode_personal.NearByPetFriendActivity;
import com.eltenia.happypet.activity.mode_personal.OtherActivity;
import com.eltenia.happypet.adapter.EmptyAdapter;
import com.eltenia.happypet.adapter.MainTabAdapter;
import com.eltenia.happypet.bean.FoundTag;
import com.eltenia.happypet.bean.MasterBean;
import com.eltenia.happypet.bean.NearFriends;
import com.eltenia.happypet.bean.Newshowandhotthread;
import com.eltenia.happypet.bean.Post;
import com.eltenia.happypet.fragment.BaseFragment;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;

import java.util.List;

/**
 * 发现
 * 
 */
public class FoundFragment1 extends BaseFragment {

	private PullToRefreshListView mListView;
	private View headerView;
	private ImageView[] imageViews;
	private TextView[] textViews;
	private View layout_tags;
	private MasterBean masterBean;//达人列表
    private Newshowandhotthread newshowandhotthread;//新人热帖
    private NearFriends  nearFriends; //附近朋友
    private FoundTag hotTag;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated root is stored in mView because initViews looks up every view through it,
		// so this assignment must happen before initViews runs.
		return mView = inflater.inflate(R.layout.layout_found, null);
	}

	@Override
	protected void initViews() {
		super.initViews();
		((TextView) mView.findViewById(R.id.top_bar_title)).setText("发现");
		mListView = (PullToRefreshListView) mView.findViewById(R.id.mListView);
		// Only pull-down refresh is enabled; the list has no load-more at the bottom.
		mListView.setMode(Mode.PULL_FROM_START);
		headerView = View.inflate(mContext, R.layout.header_found, null);
		layout_tags = headerView.findViewById(R.id.layout_tags);
		// The order of these six tiles must match the order of textViews, because parseData binds
		// taglist element i to both imageViews[i] and textViews[i].
		imageViews = new ImageView[] { (ImageView) headerView.findViewById(R.id.iv_image1), (ImageView) headerView.findViewById(R.id.iv_image2),
				(ImageView) headerView.findViewById(R.id.iv_image3), (ImageView) headerView.findViewById(R.id.iv_image4),
				(ImageView) headerView.findViewById(R.id.iv_image5), (ImageView) headerView.findViewById(R.id.iv_image6) };
		textViews = new TextView[] { (TextView) headerView.findViewById(R.id.tv_tag1), (TextView) headerView.findViewById(R.id.tv_tag2),
				(TextView) headerView.findViewById(R.id.tv_tag3), (TextView) headerView.findViewById(R.id.tv_tag4),
				(TextView) headerView.findViewById(R.id.tv_tag5), (TextView) headerView.findViewById(R.id.tv_tag6) };
		// The header is added before any adapter is set, as older ListView versions require. The
		// empty placeholder adapter lets the header show before any data has loaded.
		mListView.getRefreshableView().addHeaderView(headerView);
		mListView.getRefreshableView().setAdapter(new EmptyAdapter(mContext));
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		mListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Each pull restarts the whole four-request chain from the hot tags.
				loadDatas();
			}
		});

		layout_tags.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, TagListActivity.class);
				startActivity(intent);
			}
		});
	}

	private void parseData() {
		// The refresh indicator is stopped first, because parseData is reached only at the end of
		// the request chain.
		mListView.onRefreshComplete();
		// This gives the large first tile two thirds of the width left after the margin, using
		// integer division. For example, if sScreenWidth is 1080 and dip2px(32) returns 96:
		// (1080-96)/3*2 = 328*2 = 656 px square.
		int image1Height = (sScreenWidth - CommonUtil.dip2px(mContext, 32))/3*2;
		LayoutParams params0 = new LayoutParams(image1Height, image1Height);
		params0.setMargins(0, 0, 0, CommonUtil.dip2px(mContext, 2.5f));
		imageViews[0].setLayoutParams(params0);

		// This is the side of the five small tiles, using float division and then truncation. For
		// example, if sScreenWidth is 1080 and dip2px(42) returns 126: (1080-126)/3f = 318 px.
		int imageHeight = (int) ((sScreenWidth - CommonUtil.dip2px(mContext, 42)) / 3f);
		LayoutParams params1 = new LayoutParams(imageHeight, imageHeight);
		params1.setMargins(CommonUtil.dip2px(mContext, 5), 0, 0, 0);
		imageViews[1].setLayoutParams(params1);

		LayoutParams params2 = new LayoutParams(imageHeight, imageHeight);
		params2.setMargins(CommonUtil.dip2px(mContext, 5), CommonUtil.dip2px(mContext, 6), 0, 0);
		imageViews[2].setLayoutParams(params2);

		LayoutParams params5 = new LayoutParams(imageHeight, imageHeight);
		params5.setMargins(CommonUtil.dip2px(mContext, 5), CommonUtil.dip2px(mContext, 7), 0, 0);
		imageViews[3].setLayoutParams(params5);

		LayoutParams params3 = new LayoutParams(imageHeight, imageHeight);
		params3.setMargins(0, CommonUtil.dip2px(mContext, 5), 0, 0);
		imageViews[4].setLayoutParams(params3);

		LayoutParams params4 = new LayoutParams(imageHeight, imageHeight);
		params4.setMargins(CommonUtil.dip2px(mContext, 5), CommonUtil.dip2px(mContext, 5), 0, 0);
		imageViews[5].setLayoutParams(params4);

		// Runs over all six image slots. Slots past the end of taglist, or whose element is null,
		// are left unbound.
		for (int i = 0; i < imageViews.length; i++) {
            if (hotTag.response != null&& hotTag.response.taglist != null&& i < hotTag.response.taglist.size()&& hotTag.response.taglist.get(i) != null) {
                textViews[i].setText(hotTag.response.taglist.get(i).tagname);// 标签的名字
                // isLoadImg controls only the cover image. The tag name is set either way.
                if (isLoadImg){
                    ImageLoader.getInstance().displayImage(hotTag.response.taglist.get(i).coverpath, imageViews[i]);
                }

            }
			// A click listener is attached to all six slots, whether or not they were bound. It
			// reads hotTag when the click happens, so it uses whatever hotTag holds at that
			// moment.
			final int index = i;
			imageViews[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, TagDetailActivity.class);
					intent.putExtra("name", hotTag.response.taglist.get(index).tagname);
					intent.putExtra("tagId", hotTag.response.taglist.get(index).tagid);
					mContext.startActivity(intent);
				}
			});
		}

		// A new FoundAdapter replaces the placeholder on every completed refresh. Its rows are
		// then built from the fields the request chain has just filled.
		mListView.setAdapter(new FoundAdapter());

	}

	@Override
	protected void loadDatas() {
        getMoccaApi().findHotTags(new IRequest<FoundTag>() {
            @Override
            public void request(FoundTag t) {
                hotTag = t;
                loadMaster();
            }
        });
    }

	/**
	 * Holds the views of one item_found row, found once and cached in the row's tag so recycled
	 * rows skip findViewById.
	 */
	class ViewHolder {
		View layout_top;
		ImageView iv_icon;
		TextView tv_title;
		LinearLayout layout_container;
	}

	public class FoundAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count is always four, one row per section. getView maps positions 0 to 3 to the
			// masters, hot threads, nearby users and new posts.
			return 4;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder ;
			// A null convertView means a new row must be inflated. Otherwise the row is recycled
			// and its cached holder is reused.
			if (convertView==null){
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.item_found, null);
				holder.layout_top = convertView.findViewById(R.id.layout_top);
				holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.layout_container = (LinearLayout) convertView.findViewById(R.id.layout_container);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			if (position == 0) {
				holder.iv_icon.setImageResource(R.drawable.found_master);
				holder.tv_title.setText("达人榜单");
                parseMasterContainer(holder);//达人榜单

            }else if(position==1){
                holder.iv_icon.setImageResource(R.drawable.found_love);
                holder.tv_title.setText("热帖");
                // This reads newshowandhotthread.response directly. That works because the adapter
                // is only set after loadNewPserson has stored it.
                parseNewshowAndhotthread(newshowandhotthread.response.hotthread,holder,position);//热帖

            }else if(position==2){
                holder.iv_icon.setImageResource(R.drawable.found_nearby);
                holder.tv_title.setText("附近的人");
                parseNearByContainer(holder);  //附近的人

            }else if(position==3){
                parseNewshowAndhotthread(newshowandhotthread.response.newthread,holder,position);
                holder.iv_icon.setImageResource(R.drawable.found_user);
                holder.tv_title.setText("新人秀");//新人秀

            }
			return convertView;
		}
	}

	private void parseMasterContainer(ViewHolder holder) {
		// Recycled rows still hold the child views of their last bind, so they are cleared before
		// the cards are added again.
		holder.layout_container.removeAllViews();
		// Up to four master cards. A slot past the end of masterBean.response, or a null element,
		// just leaves its slot out.
		for (int i = 0; i < 4; i++) {
			View masterView = View.inflate(mContext, R.layout.item_found_master, null);
			ImageView iv_userIcon = (ImageView) masterView.findViewById(R.id.iv_userIcon);
			TextView tv_userName = (TextView) masterView.findViewById(R.id.tv_userName);
			TextView tv_fans = (TextView) masterView.findViewById(R.id.tv_fans);
            if (masterBean.response !=null&&i < masterBean.response.size()&&masterBean.response.get(i)!=null){
                ImageLoader.getInstance().displayImage(masterBean.response.get(i).userface, iv_userIcon);
                tv_userName.setText(masterBean.response.get(i).username);
                tv_fans.setText(masterBean.response.get(i).follower + "粉丝");
                // Division binds before subtraction, so the width is sScreenWidth minus a quarter
                // of the dip2px(20) value. Weight 1 then shares the row among the cards that are
                // added.
                masterView.setLayoutParams(new LinearLayout.LayoutParams(sScreenWidth - CommonUtil.dip2px(mContext, 20) / 4, LayoutParams.WRAP_CONTENT, 1));
                holder.layout_container.addView(masterView);
                final int index = i;
                masterView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, OtherActivity.class);
                        intent.putExtra("uid", masterBean.response.get(index).uid);
                        intent.putExtra("name", masterBean.response.get(index).username);
                        intent.putExtra("face", masterBean.response.get(index).userface);
                        mContext.startActivity(intent);
                    }
                });
            }

        }
		// A tap on the section header opens the full master list.
		holder.layout_top.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MasterListActivity.class);
				mContext.startActivity(intent);
			}
		});

	}

	private void parseNearByContainer(ViewHolder holder) {
		holder.layout_container.removeAllViews();
		for (int i = 0; i < 4; i++) {
			View masterView = View.inflate(mContext, R.layout.item_found_master, null);
			ImageView iv_userIcon = (ImageView) masterView.findViewById(R.id.iv_userIcon);
			TextView tv_userName = (TextView) masterView.findViewById(R.id.tv_userName);
			// Unlike the master cards, isLoadImg here controls the whole card. When it is false,
			// no nearby-user cards are added and the container stays empty.
			if (isLoadImg && nearFriends.array != null && i < nearFriends.array.size() && nearFriends.array.get(i) != null) {
				ImageLoader.getInstance().displayImage(nearFriends.array.get(i).userface, iv_userIcon);
				tv_userName.setText(nearFriends.array.get(i).username);
				masterView.setLayoutParams(new LinearLayout.LayoutParams(sScreenWidth - CommonUtil.dip2px(mContext, 20) / 4, LayoutParams.WRAP_CONTENT, 1));
				holder.layout_container.addView(masterView);
				final int index = i;
				masterView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, OtherActivity.class);
						intent.putExtra("uid", nearFriends.array.get(index).uid);
						intent.putExtra("name", nearFriends.array.get(index).username);
						intent.putExtra("face", nearFriends.array.get(index).userface);
						mContext.startActivity(intent);
					}
				});
			}
			// This runs inside the loop, so the same kind of listener is set four times. Only the
			// last one set stays in effect.
			holder.layout_top.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, NearByPetFriendActivity.class);
					mContext.startActivity(intent);
				}
			});
		}

	}

    /**
     * Replaces the container's contents with a nested ListView of the given posts, shown through
     * MainTabAdapter. position decides which flag the header tap sends: 1 sends "2" and 3 sends
     * "1".
     */
    private void parseNewshowAndhotthread(final List<Post> array ,ViewHolder holder,int position) {
        holder.layout_container.removeAllViews();
        ListView autoListView = (ListView) View.inflate(mContext, R.layout.item_found_newshowandhot, null);
        MainTabAdapter   mainAdapter=new MainTabAdapter(mContext,array,1,R.layout.item_maintabfragment,R.layout.layout_loading);
        autoListView.setAdapter(mainAdapter);
        // These settings change the adapter after setAdapter, on the same instance the ListView
        // already uses.
        mainAdapter.mHasLeft = false;
        mainAdapter.setLineHidden(true);
        holder.layout_container.addView(autoListView);
        // One Intent is built per bind and shared by the listener. A repeated putExtra with the
        // same key overwrites the value, so repeated taps send the same flag.
        final Intent intent = new Intent(mContext,NewshowandhotthreadActivity.class);
        if (position == 1){
            holder.layout_top.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent.putExtra("flag","2");
                    startActivity(intent);
                }
            });
        }else if (position == 3){
            holder.layout_top.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent.putExtra("flag","1");
                    startActivity(intent);
                }
            });
        }
    }


	/**
	 * 达人榜单1
	 */
	private void loadMaster() {
        // This is the second step of the chain. Its callback stores the result and then starts the
        // thread request, so the requests never overlap.
        getMoccaApi().getDarenrank(1, 10, new IRequest<MasterBean>() {
            @Override
            public void request(MasterBean t) {
                masterBean = t;
				//调用新人 帖子接口
				loadNewPserson();

			}
		});
	}


	/**
	 * 新人热帖2
	 */
	private void loadNewPserson() {
		// This is the third step. It stores both thread lists at once; FoundAdapter reads
		// hotthread for row 1 and newthread for row 3.
		getMoccaApi().getNewshowandhotthread(1, 10, "0", new IRequest<Newshowandhotthread>() {
			@Override
			public void request(Newshowandhotthread t) {
				newshowandhotthread = t;
				//调用用户地理位置接口
				loadUserLocalNear();
			}
		});
	}

	/**
	 *用户地理接口3
	 */
	private void loadUserLocalNear() {
        // The coordinates and address come from static fields in Constants, read when this call is
        // made.
        getMoccaApi().getUserLocalNear(location_lat, location_lon, location_address, new IRequest<NearFriends>() {
            @Override
            public void request(NearFriends t) {
                // onDataArrived runs before nearFriends is assigned. The adapter that reads
                // nearFriends is only created afterwards, inside parseData.
                onDataArrived(true);
                nearFriends = t;
                parseData();
            }
        });
	}

}
