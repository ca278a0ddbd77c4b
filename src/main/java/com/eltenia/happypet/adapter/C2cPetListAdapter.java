/*
 * Shows a list of Pet records as rows built from c2c_pet_list_item, using the holder hooks of
 * YasiteAdapter. setHolder supplies a PetViewHolder, setupChildViews fills its view references
 * from a row view, and setChildViewData writes one Pet into them. The pet list is held by
 * reference, and getCount and getItem read it directly. Views that a layout may lack (iv_mingpai,
 * line_bottom) are null-checked before use.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.usercenter.bean.Pet;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class C2cPetListAdapter extends YasiteAdapter
{
	/**
	 * Backs getCount and getItem. setPetList swaps in the caller's list itself rather than a copy,
	 * and nothing here calls for a redraw after the swap.
	 */
	List<Pet> petList = new ArrayList<Pet>();

	public C2cPetListAdapter(Context context)
	{
		super(context);
	}

	public List<Pet> getPetList()
	{
		return petList;
	}

	public void setPetList(List<Pet> petList)
	{
		this.petList = petList;
	}

	/**
	 * Holds one row's views, so the lookups in setupChildViews happen once per row view.
	 * findViewById returns null for an id absent from the layout, which is why iv_mingpai is
	 * null-checked before use.
	 */
	public class PetViewHolder extends ViewHolder
	{
		View layout;
		ImageView userpeticon;

		TextView userpetname;

		ImageView iv_petsex;

		TextView tv_breed;

		TextView tv_birthday;

		View line_bottom;

		ImageView iv_mingpai;

		TextView server_time; // 寄养结束时间

	}

	@Override
	protected void setupChildViews(View convertView, ViewHolder holder)
	{
		// Holders of any other type are left untouched.
		if (holder instanceof PetViewHolder)
		{
			PetViewHolder petHolder = (PetViewHolder) holder;
			petHolder.layout = convertView.findViewById(R.id.layout);
			petHolder.userpeticon = (ImageView) convertView.findViewById(R.id.userpeticon);
			petHolder.userpetname = (TextView) convertView.findViewById(R.id.userpetname);

			petHolder.iv_petsex = (ImageView) convertView.findViewById(R.id.iv_petsex);
			petHolder.tv_breed = (TextView) convertView.findViewById(R.id.tv_breed);
			petHolder.tv_birthday = (TextView) convertView.findViewById(R.id.tv_birthday);
			petHolder.line_bottom = convertView.findViewById(R.id.line_bottom);
			petHolder.iv_mingpai = (ImageView) convertView.findViewById(R.id.iv_mingpai);
			petHolder.server_time = (TextView) convertView.findViewById(R.id.server_time);
		}
	}

	@Override
	protected void setChildViewData(ViewHolder holder, int position, Object obj)
	{
		// Both guards must pass; otherwise the row keeps whatever it showed before.
		if (holder instanceof PetViewHolder && obj instanceof Pet)
		{
			PetViewHolder petViewHolder = (PetViewHolder) holder;
			Pet value = (Pet) obj;
			petViewHolder.userpetname.setText(CommonUtil.emoji(value.title, context));
			petViewHolder.iv_petsex.setSelected(false);
			ImageLoader.getInstance().displayImage(value.cover, petViewHolder.userpeticon);

			if (petViewHolder.line_bottom == null)
			{
				// Only the string "1" selects the sex icon. Any other value, including null,
				// leaves it unselected, because "1".equals(null) is false.
				if("1".equals(value.sex)){
					petViewHolder.iv_petsex.setSelected(true);
				}else{
					petViewHolder.iv_petsex.setSelected(false);
				}
			}
			else
			{
				if("1".equals(value.sex)){
					petViewHolder.iv_petsex.setSelected(true);
				}else{
					petViewHolder.iv_petsex.setSelected(false);
				}
			}
			petViewHolder.tv_breed.setText(value.breed);

			// The age comes from DateUtils.getPetAge, which reads birth as a yyyy-MM-dd string; an
			// empty or null birth skips setting the text.
			if (!TextUtils.isEmpty(value.birth))
			{
				petViewHolder.tv_birthday.setText("年龄:" + DateUtils.getPetAge(value.birth, "yyyy-MM-dd"));
			}

			if (petViewHolder.iv_mingpai != null)
			{
				// Only is_bind equal to 0 hides the icon; any other value shows it.
				if (value.is_bind == 0)
				{
					petViewHolder.iv_mingpai.setVisibility(View.GONE);
				}
				else
				{
					petViewHolder.iv_mingpai.setVisibility(View.VISIBLE);
				}
			}

			// 寄养结束日期
			if (value.server_time != null)
			{
				// A null server_time hides the row. An empty string still shows the label with
				// nothing after it.
				petViewHolder.server_time.setVisibility(View.VISIBLE);
				petViewHolder.server_time.setText("寄养结束时间：" + value.server_time);
			}
			else
			{
				petViewHolder.server_time.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected ViewHolder setHolder()
	{
		return new PetViewHolder();
	}

	@Override
	protected void setLayoutResource(int position)
	{
		// Every position uses the same item layout.
		layoutId = R.layout.c2c_pet_list_item;
	}

	@Override
	public int getCount()
	{
		return petList.size();
	}

	@Override
	public Pet getItem(int position)
	{
		return petList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the index, so it does not follow a pet if the list is reordered.
		return position;
	}

}
