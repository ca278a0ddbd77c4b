/*
 * Runs a cascading province, city and area picker over nested AreaInfo lists, showing one ListView
 * per step. The layer field counts the step: a row click stores its index in that level's
 * ChooseCityAdapter and advances, and last_step goes back. Reaching layer 3 collects the chosen
 * ids and names into a KeyValuePair, hands it to iRequest and dismisses. Only the four-argument
 * constructor sets the data, context and callback that onCreate and the adapters use.
 */
package com.eltenia.happypet.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.bean.AreaInfo;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

public class ChooseAreaDialog extends Dialog {

	private ListView proviencelistView;
	private ListView citylistView;
	private ListView arealistView;

	private List<AreaInfo> list = new ArrayList<AreaInfo>();

	private ChooseCityAdapter firstAdapter, secondAdapter, thirdAdapter;

	private View lastStep;
	/**
	 * Current step from 0 to 3. Row clicks increment it, last_step decrements it, and setLayer
	 * receives it as a parameter that shadows this field.
	 */
	private int layer;

	private IRequest<KeyValuePair<int[], String[]>> iRequest;

	private Context mContext;

	public ChooseAreaDialog(Context context) {
		super(context);
	}

	public ChooseAreaDialog(Context context, int theme, List<AreaInfo> list, IRequest<KeyValuePair<int[], String[]>> iRequest) {
		super(context, theme);
		this.mContext = context;
		this.list = list;
		this.iRequest = iRequest;
	}

	public ChooseAreaDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_choose_city);
		arealistView = (ListView) findViewById(R.id.listview_area);
		citylistView = (ListView) findViewById(R.id.listview_city);
		proviencelistView = (ListView) findViewById(R.id.listview_provience);

		proviencelistView.setAdapter(firstAdapter = new ChooseCityAdapter(list));

		lastStep = findViewById(R.id.last_step);

		findViewById(R.id.close).setOnClickListener(mOnClickListener);
		lastStep.setOnClickListener(mOnClickListener);

		// Starts on the province list with the back button hidden.
		setLayer(0, true);
	}

	private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.last_step:
				// Passes forward=false, so returning to layer 1 keeps the existing city adapter
				// and its selection instead of rebuilding it.
				setLayer(--layer, false);
				break;
			case R.id.close:
				dismiss();
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Case 2 can fall through to case 3 when there is no area level, and case 3 reads
	 * secondAdapter, so it relies on layers 1 and 2 having run forward first.
	 */
	private void setLayer(int layer, boolean forward) {
		switch (layer) {
		case 0:
			lastStep.setVisibility(View.INVISIBLE);
			proviencelistView.setVisibility(View.VISIBLE);
			citylistView.setVisibility(View.GONE);
			arealistView.setVisibility(View.GONE);
			break;
		case 1:
			// Only a forward move builds the city list, from the chosen province's sub-list.
			if(forward) citylistView.setAdapter(secondAdapter = new ChooseCityAdapter(((AreaInfo) firstAdapter.getItem(firstAdapter.getCurrentSelectedPosition())).list));
			lastStep.setVisibility(View.VISIBLE);
			proviencelistView.setVisibility(View.GONE);
			citylistView.setVisibility(View.VISIBLE);
			arealistView.setVisibility(View.GONE);
			break;
		case 2:
			// Reads the sub-list of the chosen city; an empty or null list skips the area step.
			List<AreaInfo> list = ((AreaInfo) secondAdapter.getItem(secondAdapter.getCurrentSelectedPosition())).list;
			if (list != null && list.size() > 0) {
				arealistView.setAdapter(thirdAdapter = new ChooseCityAdapter(list));
				lastStep.setVisibility(View.VISIBLE);
				proviencelistView.setVisibility(View.GONE);
				citylistView.setVisibility(View.GONE);
				arealistView.setVisibility(View.VISIBLE);
				break;
			} else {
				// no third level: finish with the selection so far
				thirdAdapter = null;
				// Increments the field to 3 and recurses straight into the result step.
				setLayer(++layer, true);
				break;
			}
		case 3:
			// With no area level, id[2] stays 0 and str[2] stays null. For example, picking the
			// first province and its second city gives {provinceId, cityId, 0}.
			int[] id = new int[3];
			id[0] = ((AreaInfo)firstAdapter.getItem(firstAdapter.getCurrentSelectedPosition())).id;
			id[1] = ((AreaInfo)secondAdapter.getItem(secondAdapter.getCurrentSelectedPosition())).id;
			
			String[] str = new String[3];
			str[0] = ((AreaInfo)firstAdapter.getItem(firstAdapter.getCurrentSelectedPosition())).name;
			str[1] = ((AreaInfo)secondAdapter.getItem(secondAdapter.getCurrentSelectedPosition())).name;
			
			if(thirdAdapter != null) {
				id[2] =  ((AreaInfo)thirdAdapter.getItem(thirdAdapter.getCurrentSelectedPosition())).id;
				str[2] = ((AreaInfo)thirdAdapter.getItem(thirdAdapter.getCurrentSelectedPosition())).name;
			}
			// The callback runs before the dialog closes.
			iRequest.request(new KeyValuePair<int[], String[]>(id, str));
			dismiss();
			break;
		}

	}

	class ChooseCityAdapter extends BaseAdapter {
		List<AreaInfo> list;
		/**
		 * Starts at 0, so the first row is drawn as selected before any click.
		 */
		int currentSelected = 0;

		public int getCurrentSelectedPosition() {
			return currentSelected;
		}

		public ChooseCityAdapter(List<AreaInfo> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflated without a parent view.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_city, null);

				holder.rb = (TextView) convertView.findViewById(R.id.radio_button);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final AreaInfo info = list.get(position);

			holder.rb.setText(info.name);
			if (currentSelected == position) {
				holder.rb.setSelected(true);
			} else {
				holder.rb.setSelected(false);
			}

			// The text and the whole row share the same action: redraw the selection mark, then
			// advance one layer.
			holder.rb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (currentSelected != position) {
						currentSelected = position;
					}
					notifyDataSetChanged();
					setLayer(++layer, true);
				}
			});

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (currentSelected != position) {
						currentSelected = position;
					}
					notifyDataSetChanged();
					setLayer(++layer, true);
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView rb;
		}

	}

}
