/*
 * Loads an existing order by its id and prefills the order form inherited from
 * OrderServiceActivity so the same order can be placed again. orderId is read from the launching
 * intent in initEvents and must be set before onLoadDatas sends the request through OrderModel.
 * CreateRequest.onSuccess then fills the contact fields, builds address_loc, stores bid and the
 * product groups in petList, and installs the listeners. When the time chooser is opened,
 * setTimeIntent passes bid and comma-joined product and pet ids read from petList, so those ids
 * reflect the last successful load.
 */
package com.eltenia.happypet.activity.mode_pet_service;

import android.content.Context;
import android.content.Intent;
import android.text.Html;

import com.eltenia.happypet.api.ANetworkResult;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.entity.ReOrderEntity;
import com.eltenia.happypet.entry.Location;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.OrderModel;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.XDUtils;

import java.util.ArrayList;
import java.util.List;

public class RecreateOrderActivity extends OrderServiceActivity{

	String orderId;
	/**
	 * Product groups from the last successful reply, an outer list of groups each holding
	 * products; it starts empty, so before a load the time ids are empty strings.
	 */
	List<List<ReOrderEntity.DataEntity.ProductEntity>> petList = new ArrayList<>();
	
	@Override
	protected void onLoadDatas() {
		orderModel = new OrderModel(mContext);
		// The ResponseHandler parses the reply as ReOrderEntity and forwards it to CreateRequest.
		orderModel.getReAdd(HappyPetApplication.getUserInfo().uid, orderId, new ResponseHandler(new CreateRequest(mContext), ReOrderEntity.class));
	}
	
	/**
	 * Fills the form from a ReOrderEntity like CreateRequest.onSuccess does, but leaves petList,
	 * addrid and the agreement text untouched.
	 */
	class CreateIRquest implements IRequest{

		@Override
		public void request(Object o) {
			
			if (o instanceof ReOrderEntity) {
				
				onDataArrived(true);
				
				ReOrderEntity t = (ReOrderEntity) o;
				
				mobile.setText(t.getData().getMobile());
				
				name.setText(t.getData().getUsername());
				
				address.setText(joinAddress(t));
				
				address_expand.setText(t.getData().getAddress());
				
				address_loc = new Location();
				
				address_loc.address = t.getData().getAddress();
				address_loc.addr = t.getData().getAddress();
				address_loc.area = t.getData().getArea();
				address_loc.city = t.getData().getCity();
				
				address_loc.lat = Double.parseDouble(t.getData().getLat());
				address_loc.lon = Double.parseDouble(t.getData().getLng());
				address_loc.name = "";
				address_loc.province = t.getData().getProvince();
				address_loc.street = t.getData().getStreet_addr();
				
				bid = t.getData().getBid();
				
				setProduct(t.getData().getProduct());
				
				setListener();
				
				if(t.getData().getBonusNumber() > 0){
					tv_hongbao_tip.setText("可用红包"+t.getData().getBonusNumber() + "个");
					rl_hongbao.setOnClickListener(new StartClickListener(setIntent(RedBonusActivity.class), 300));
				}
				
			}else{
				onDataArrived(false);
			}
		}
		
	}
	
	class CreateRequest extends ANetworkResult{

		public CreateRequest(Context ctx) {
			super(ctx);
		}

		@Override
		public void onSuccess(BaseEntity o) {
			// Any other entity type counts as a failed load.
			if (o instanceof ReOrderEntity) {
				
				onDataArrived(true);
				
				ReOrderEntity t = (ReOrderEntity) o;
				
				mobile.setText(t.getData().getMobile());
				
				name.setText(t.getData().getUsername());
				
				address.setText(joinAddress(t));
				
				address_expand.setText(t.getData().getAddress());
				
				address_loc = new Location();
				
				address_loc.address = t.getData().getAddress();
				address_loc.addr = t.getData().getAddress();
				address_loc.area = t.getData().getArea();
				address_loc.city = t.getData().getCity();
				
				// Latitude and longitude arrive as strings; Double.parseDouble throws if either is
				// null or not numeric, which stops the rest of the fill.
				address_loc.lat = Double.parseDouble(t.getData().getLat());
				address_loc.lon = Double.parseDouble(t.getData().getLng());
				address_loc.name = "";
				address_loc.province = t.getData().getProvince();
				address_loc.street = t.getData().getStreet_addr();
				
				// addrid is copied here as well, unlike in CreateIRquest.
				address_loc.addrid = t.getData().getAddrid();
				
				bid = t.getData().getBid();
				
				// petList must be set before the time chooser is opened, because timePetId and
				// timeProductId read it.
				petList = t.getData().getProduct();
				
				setProduct(t.getData().getProduct());

				setListener();
				
				// The bonus tip and its click listener are set only for a positive count; with
				// zero the row keeps whatever state it had.
				if(t.getData().getBonusNumber() > 0){
					tv_hongbao_tip.setText("可用红包"+t.getData().getBonusNumber() + "个");
					rl_hongbao.setOnClickListener(new StartClickListener(setIntent(RedBonusActivity.class), 300));
				}
				
				// Agreement line with the action word highlighted through an HTML font color.
				info.setText(Html.fromHtml("点击<font color='#ffb500'>去下单</font>，即表示同意"));
				
			}else{
				onDataArrived(false);
			}
		}

		@Override
		public void notNetwork() {
			XDUtils.showFailToast(RecreateOrderActivity.this.mContext, "无网络");
			onDataArrived(false);
		}

	}
	
	/**
	 * Drops the province when it equals the city, e.g. province "Beijing", city "Beijing", area
	 * "Chaoyang", street "Road 1" gives "BeijingChaoyangRoad 1"; a null province throws.
	 */
	private String joinAddress(ReOrderEntity t) {
		String add = "";
		if(t.getData().getProvince().equals(t.getData().getCity())){
			add+=t.getData().getCity();
		}else{
			add += t.getData().getProvince()+t.getData().getCity();
		}
		add += t.getData().getArea() + t.getData().getStreet_addr();
		return add;
	}
	
	@Override
	protected void setList() {
		
	}
	
	@Override
	protected void initEvents(){
		
		orderId = checkNull(getIntent().getStringExtra(Constants.WASH_PET_ORDER_ID));
		user = HappyPetApplication.getUserInfo();
	}
	
	@Override
	protected Intent setTimeIntent(Intent it) {
		it.putExtra("choseTimeType", 2);
		it.putExtra("bid", bid);
		it.putExtra("pid", timeProductId());
		it.putExtra("petId", timePetId());
		return it;
	}
	
	/**
	 * Collects pet ids of products whose product_type is "0"; pets 7 and 9 give ",7,9" with a
	 * leading comma, which goes to fliter with the separator, and a null product_type throws.
	 */
	private String timePetId() {
		String petId = "";
		
		for(List<ReOrderEntity.DataEntity.ProductEntity> pList : petList){
			for(ReOrderEntity.DataEntity.ProductEntity p : pList){
				if(p.getProduct_type().equals("0")){
					petId = petId +","+p.getPet_id();
					
				}
			}
		}
		
		return fliter(petId, ",");
	}
	
/**
 * Same filter and loop order as timePetId, so the product ids line up position by position with
 * the pet ids.
 */
private String timeProductId() {
		
		String proId = "";
		
		for(List<ReOrderEntity.DataEntity.ProductEntity> pList : petList){
			for(ReOrderEntity.DataEntity.ProductEntity p : pList){
				if(p.getProduct_type().equals("0")){
					proId = proId +","+p.getService_product_id();
					
				}
			}
		}
		
		return fliter(proId, ",");
	}
		
}
