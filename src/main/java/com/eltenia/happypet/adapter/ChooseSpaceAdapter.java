/*
 * Builds the rows of a foster space chooser, each with an icon and a title. Rows come from a list
 * of type codes "DOG", "CAT" and "PET", or from those three in that order when the list is null.
 * Clicking a row starts CreateSpaceOneStepActivity_bak with the row's type code under the extra
 * "chooseSpace".
 */
package com.eltenia.happypet.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_foster.CreateSpaceOneStepActivity_bak;

import java.util.ArrayList;

/**
 * 选择空间 适配器
 * 
 */
public class ChooseSpaceAdapter extends BaseAdapter
{

	/**
	 * titles and res are parallel arrays indexed by row position.
	 */
	private String[] titles;
	private final Activity mContext;
	private int[] res;
	private final ArrayList<String> petLists;

	public ChooseSpaceAdapter(Activity context, ArrayList<String> petLists)
	{
		mContext = context;
		titles = titles;
		if (petLists != null)
		{
			this.petLists = petLists;
			// Sized to petLists. A code other than the three known ones leaves titles[i] null and
			// res[i] 0.
			titles = new String[petLists.size()];
			res = new int[petLists.size()];
			for (int i = 0; i < petLists.size(); i++)
			{
				if ("DOG".equals(petLists.get(i)))
				{
					titles[i] = "汪星人寄养空间";
					res[i] = R.drawable.choosespace_dog;
				}
				else if ("CAT".equals(petLists.get(i)))
				{
					titles[i] = "喵星人寄养空间";
					res[i] = R.drawable.choosespace_cat;
				}
				else if ("PET".equals(petLists.get(i)))
				{
					titles[i] = "小宠星人寄养空间";
					res[i] = R.drawable.choosespace_rabbit;
				}
			}
		}
		else
		{
			// This order is what the click handler's position mapping assumes: 0 is DOG, 1 is CAT
			// and 2 is PET.
			titles = new String[] { "汪星人寄养空间", "喵星人寄养空间", "小宠星人寄养空间" };
			res = new int[] { R.drawable.choosespace_dog, R.drawable.choosespace_cat, R.drawable.choosespace_rabbit };
			this.petLists = null;
		}
	}

	@Override
	public int getCount()
	{
		// Both branches give the same count, because titles is sized to petLists whenever petLists
		// is set.
		return petLists == null ? titles.length : petLists.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Rows carry no item objects or ids; clicks read petLists or the position instead.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_choosespace, null);
			holder.iv_left = (ImageView) convertView.findViewById(R.id.iv_left);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.line_1 = convertView.findViewById(R.id.line_1);
			holder.line_2 = convertView.findViewById(R.id.line_2);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// The last row shows line_1 and every other row shows line_2. Both are set on each call,
		// so recycled rows stay correct.
		if (position == titles.length - 1)
		{
			holder.line_1.setVisibility(View.VISIBLE);
			holder.line_2.setVisibility(View.GONE);
		}
		else
		{
			holder.line_1.setVisibility(View.GONE);
			holder.line_2.setVisibility(View.VISIBLE);
		}
		holder.iv_left.setImageResource(res[position]);
		holder.tv_title.setText(titles[position]);

		convertView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// 创建空间
				// 传选择的空间 type DOG \ CAT \ PET
				Intent intent = new Intent(mContext, CreateSpaceOneStepActivity_bak.class);
				// Stays empty for an unknown code, or for a position past 2 when no list was
				// given.
				String type = "";
				if (ChooseSpaceAdapter.this.petLists != null)
				{
					if ("DOG".equals(ChooseSpaceAdapter.this.petLists.get(position)))
					{
						type = "DOG";
					}
					else if ("CAT".equals(ChooseSpaceAdapter.this.petLists.get(position)))
					{
						type = "CAT";
					}
					else if ("PET".equals(ChooseSpaceAdapter.this.petLists.get(position)))
					{
						type = "PET";
					}
				}
				else
				{
					if (position == 0)
					{
						type = "DOG";
					}
					else if (position == 1)
					{
						type = "CAT";
					}
					else if (position == 2)
					{
						type = "PET";
					}
				}

				// The target activity receives the type code under the key "chooseSpace".
				intent.putExtra("chooseSpace", type);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	class ViewHolder
	{
		ImageView iv_left;
		TextView tv_title;

		View line_1, line_2;
	}

}
