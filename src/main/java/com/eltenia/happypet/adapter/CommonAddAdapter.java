/*
 * Binds address entries to rows of common_add_item, showing a joined region line, the detail
 * address and a check mark on the selected entry. The constructor picks which address id to
 * preselect: the id passed in, or, when that is null or empty, the id of the address cached by
 * AddressModel. The entries live in this adapter's own list, which setList replaces wholesale and
 * which getCount and getItem read.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.entity.AddDataEntity;
import com.eltenia.happypet.entry.Location;
import com.eltenia.happypet.model.AddressModel;

import java.util.ArrayList;
import java.util.List;

public class CommonAddAdapter extends YasiteAdapter {
	Context context;
	String addId;
	AddressModel addressModel;
	Location loc ;
	/**
	 * When the cached address has a null addrid, addId becomes "" so that the equals call during
	 * binding never meets a null.
	 */
	public CommonAddAdapter(Context context,String addrId) {
		super(context);
		if(addrId ==null || addrId.equals("")){
			addressModel = new AddressModel();
			loc = addressModel.getCacheAddress();
			addId = loc.addrid == null ? "" : loc.addrid;
		}else{
			addId = addrId;
		}
	}

	List<AddDataEntity> list = new ArrayList<AddDataEntity>();

	public List<AddDataEntity> getList() {
		return list;
	}

	public void setList(List<AddDataEntity> list) {
		this.list = list;
	}

	class Holder extends ViewHolder {
		TextView address;
		ImageView select;
		TextView address_detail;
	}

	@Override
	protected void setupChildViews(View convertView, ViewHolder holder) {
		if (holder instanceof Holder) {
			Holder h = (Holder) holder;
			h.address = (TextView) convertView.findViewById(R.id.address);
			h.select = (ImageView) convertView.findViewById(R.id.select);
			h.address_detail = (TextView) convertView.findViewById(R.id.address_detail);
		}
	}

	@Override
	protected void setChildViewData(ViewHolder holder, int position, Object obj) {
		if (holder instanceof Holder && obj instanceof AddDataEntity) {
			Holder h = (Holder) holder;
			AddDataEntity entity = (AddDataEntity) obj;
			h.address.setText(joinAddress(entity));
			h.address_detail.setText(entity.getAddress());
			// The row matching addId takes the flag and addId is cleared, so it stays marked when
			// rebound until another row is picked.
			if(entity.isFlag() || addId.equals(entity.getAddrid())){
				addId="";
				entity.setFlag(true);
				h.select.setVisibility(View.VISIBLE);
			}else{
				h.select.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 拼接省、市、区和街道地址，省市相同时只取市
	 */
	private String joinAddress(AddDataEntity entity) {
		// With province "上海", city "上海", area "浦东新区" and street "世纪大道1号", the result is
		// "上海浦东新区世纪大道1号", because the duplicate province is dropped.
		String add = "";
		if (entity.getProvince().equals(entity.getCity())) {
			add = entity.getCity();
		} else {
			add = entity.getProvince() + entity.getCity();
		}
		return add + entity.getArea() + entity.getStreet_addr();
	}

	@Override
	protected ViewHolder setHolder() {
		return new Holder();
	}

	@Override
	protected void setLayoutResource(int position) {
		layoutId = R.layout.common_add_item;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AddDataEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list is replaced or
		// reordered.
		return position;
	}

}
