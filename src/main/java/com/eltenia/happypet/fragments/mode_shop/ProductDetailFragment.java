/*
 * Builds one page of a product's tabbed detail screen, chosen by a position argument. Pages 0 and
 * 1 show the product's goods data through ProductDetailAdapter, page 2 shows its comments, and
 * missing data gives an empty adapter instead. The product, goods and comment objects travel in
 * the argument bundle from newInstance and are read back in onCreate. onCreateView then builds the
 * list, and onActivityCreated picks its adapter. Each list starts with a placeholder header so a
 * shared tab header can sit over it; scroll events go to the holder tagged with this page's
 * position, and adjustScroll lines the page up with the others.
 */
package com.eltenia.happypet.fragments.mode_shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kmshack.newsstand.ScrollTabHolderFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_shop.ProductDetailActivity;
import com.eltenia.happypet.adapter.EmptyAdapter;
import com.eltenia.happypet.adapter.ProductDetailAdapter;
import com.eltenia.happypet.adapter.ProductDetailCommentAdapter;
import com.eltenia.happypet.bean.CommentInfos;
import com.eltenia.happypet.bean.GoodsInfos;
import com.eltenia.happypet.bean.MoreProduct;
import com.eltenia.happypet.bean.Product;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ProductDetailFragment extends ScrollTabHolderFragment implements AbsListView.OnScrollListener{
	private ListView mListView;
	private ArrayList<String> mListItems;
	private int mPosition;
	private Product mProductInfos;
	private GoodsInfos mGoodsInfos;
	private CommentInfos mCommentInfos;
	private View no_result;
	private LinearLayout more;

	
	/**
	 * Every value goes into the argument bundle rather than into fields, so a fragment recreated
	 * by the system reads the same values back in onCreate; the three objects must be Serializable
	 * and any of them may be null.
	 */
	public static Fragment newInstance(int position, Product productInfos, GoodsInfos goodsInfos, CommentInfos commentInfos) {
		ProductDetailFragment f = new ProductDetailFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		b.putSerializable(Constants.KEY_PRODUCT_DETAIL_INFO, productInfos);
		b.putSerializable(Constants.KEY_PRODUCT_INTRO_INFO, goodsInfos);
		b.putSerializable(Constants.KEY_PRODUCT_COMMENTINFOS, commentInfos);
		f.setArguments(b);

		return f;
	}

	
	private static final String ARG_POSITION = "position";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPosition = getArguments().getInt(ARG_POSITION);
		
		mProductInfos = (Product) getArguments().getSerializable(Constants.KEY_PRODUCT_DETAIL_INFO);
		mGoodsInfos = (GoodsInfos) getArguments().getSerializable(Constants.KEY_PRODUCT_INTRO_INFO);
		mCommentInfos = (CommentInfos) getArguments().getSerializable(Constants.KEY_PRODUCT_COMMENTINFOS);
		mListItems = new ArrayList<String>();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_product_detail, null);
		mListView = (ListView) v.findViewById(R.id.listview);
		// The placeholder is inflated against the list but not attached, then added as row 0, so
		// real content starts at row 1; adjustScroll relies on that.
		View placeHolderView = inflater.inflate(R.layout.view_header_placeholder, mListView, false);
		mListView.addHeaderView(placeHolderView);
		View footView=inflater.inflate(R.layout.product_detail_more, mListView, false);
		// The field must be set before prepareMore runs below, because prepareMore fills this
		// field and not the local list of the same name declared next.
		this.more = (LinearLayout) footView.findViewById(R.id.product_detail_more);
		List<MoreProduct> more;
		// With no product the list is treated as empty, which hides the buy-more section; the
		// footer is added in both cases.
		if (mProductInfos != null) {
			more = mProductInfos.introduce_goods;
		}else {
			more=new ArrayList<MoreProduct>();
		}
		if(more.size()>0){
			prepareMore(more);
		}else if (more.size()==0) {
			footView.findViewById(R.id.l_buy_more).setVisibility(View.GONE);
		}
		mListView.addFooterView(footView);

		no_result=v.findViewById(R.id.no_result);
		return v;
	}

	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mListView.setOnScrollListener(this);
		if (mGoodsInfos != null) {
			// Pages 0 and 1 share one adapter class, told apart by its first argument; a position
			// other than 0, 1 or 2 sets no adapter at all.
			if (mPosition == 0){
				mListView.setAdapter(new ProductDetailAdapter(0, getActivity(), mGoodsInfos.data, mProductInfos, mCommentInfos));
			}else if (mPosition==1) {
				mListView.setAdapter(new ProductDetailAdapter(1, getActivity(), mGoodsInfos.data, mProductInfos, mCommentInfos));
			} else if(mPosition==2) {
				// Comments need all three levels non-null and a product; otherwise the EmptyAdapter
				// is used and no_result stays as the layout sets it.
				if (mProductInfos!=null&&mCommentInfos!=null&&mCommentInfos.data!=null&&mCommentInfos.data.info!=null) {
					no_result.setVisibility(View.GONE);
					// mProductInfos is checked above, so page 2 only reads the product id when a
					// product exists.
					ProductDetailCommentAdapter productDetailCommentAdapter = new ProductDetailCommentAdapter(mProductInfos.goods_id,getActivity(), mCommentInfos.data.info, 10, R.layout.list_item_product_comment, R.layout.item_loading);
					mListView.setAdapter(productDetailCommentAdapter);


				}else {
					EmptyAdapter nodataAdapter=new EmptyAdapter(getActivity());
					mListView.setAdapter(nodataAdapter);
				}
			}
		}else {
			// Without goods data every page, the comments page included, gets the empty adapter.
			EmptyAdapter nodataAdapter=new EmptyAdapter(getActivity());
			mListView.setAdapter(nodataAdapter);
		}

	}



	@Override
	public void adjustScroll(int scrollHeight) {
		// Row 1 is the first row after the placeholder header. When the requested offset is 0 and
		// this list has already scrolled past its header, it keeps its own position; otherwise row
		// 1 is placed scrollHeight pixels from the top, so adjustScroll(200) leaves 200 pixels
		// above the first content row.
		if (scrollHeight == 0 && mListView.getFirstVisiblePosition() >= 1) {
			return;
		}

		mListView.setSelectionFromTop(1, scrollHeight);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// mPosition is added so the holder can tell which page scrolled; nothing is sent while no
		// holder is attached.
		if (mScrollTabHolder != null)
			mScrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, mPosition);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
	/**
	 * 店铺的更多商品
	 */

	private void prepareMore( final List<MoreProduct> info){
		// Earlier cards are cleared first, so calling this again does not add them twice.
		more.removeAllViews();
		for (int i = 0; i <info.size(); i++) {
			// A final copy of the index for the click listener below.
			final int j=i;
			View view=View.inflate(getActivity(), R.layout.product_detail_more_data, null);
			ImageView iv=(ImageView) view.findViewById(R.id.more_img);
			TextView title=(TextView) view.findViewById(R.id.more_title);
			TextView price=(TextView) view.findViewById(R.id.more_price);
			int dip2px = CommonUtil.dip2px(getActivity(), 10);
			int width=getWidth();
			// Three square cells share the width with four gaps: with a 1080-pixel width and
			// dip2px returning 30, each side is (1080 - 4*30) / 3 = 320 pixels, used for both the
			// image size and the title width.
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams((width-dip2px*4)/3,(width-dip2px*4)/3);
			title.setWidth((width-dip2px*4)/3);
			ImageLoader.getInstance().displayImage(info.get(i).goods_thumb, iv);
			iv.setPadding(1, 1, 1, 1);
			iv.setBackgroundColor(Color.parseColor("#D1D0D4"));
			iv.setLayoutParams(lp);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			title.setText(info.get(i).goods_name);
			// shop_price is parsed with Float.valueOf, which throws NumberFormatException when the
			// text is not a number, then shown with two decimals after the yuan sign.
			price.setText("￥"+formatDaZhe(Float.valueOf(info.get(i).shop_price)));
			more.addView(view);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Each card opens the product detail activity again with the tapped item's
					// goods_id, read from the list captured when the cards were built.
					Intent intent=new Intent(getActivity(), ProductDetailActivity.class);
					intent.putExtra(Constants.KEY_GOODS_ID, info.get(j).goods_id);
					startActivity(intent);
					
				}
			});
			
		}
	}
	
	private String formatDaZhe(Float value){
		 // The 0.00 pattern always gives two decimals, so 12.5 becomes 12.50 and 3 becomes 3.00;
		 // longer values are rounded with DecimalFormat's default half-even mode.
		 DecimalFormat df = new DecimalFormat("0.00");
		 return df.format(value);
			
		
	}
	private int getWidth(){
		// Returns the display width in pixels; it needs an attached activity, since getActivity()
		// is dereferenced.
		WindowManager wm = (WindowManager) getActivity()
			.getSystemService(Context.WINDOW_SERVICE);
	return wm.getDefaultDisplay().getWidth();
	}
}
