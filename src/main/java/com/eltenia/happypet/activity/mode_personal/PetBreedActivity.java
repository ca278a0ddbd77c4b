/*
 * Shows a pick-list of pet breeds for the kind given in the "pet_kinds" extra, then broadcasts the
 * chosen breed and closes. Kinds "1" and "2" use PetKindAdapter, grouped by the first character of
 * each pettype and driven by a letter SideBar. Every other kind uses PetBreedAdapter over a plain
 * List<Pet>. onLoadDatas depends on initViews having set petkinds and created mPetKindAdapter.
 * Data comes first from the SharePrefUtil cache under a per-kind key; only when that is empty is
 * it fetched through getMoccaApi and written back to the cache.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.bean.PetInfo;
import com.eltenia.happypet.bean.PetKindBean;
import com.eltenia.happypet.bean.PetTypeInfoBean;
import com.eltenia.happypet.usercenter.bean.Pet;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LogUtil;
import com.eltenia.happypet.utils.SharePrefUtil;
import com.eltenia.happypet.view.SideBar;

import java.util.ArrayList;
import java.util.List;

//宠物品种列表展示
public class PetBreedActivity extends BaseActivity {
    private SideBar list_sidebar;
    private TextView list_dialog;
    private ListView mListView;

    /**
     * Created for every kind, but attached to the ListView only for kinds "1" and "2".
     */
    private PetKindAdapter mPetKindAdapter;
    /**
     * Compared as a string here, then parsed with Integer.parseInt in onLoadDatas, so it must be a
     * numeric string; a null extra skips the "1"/"2" branches and throws NumberFormatException at
     * the parse.
     */
    private String petkinds;
    private static final String TAG = PetBreedActivity.class.getSimpleName();
    private ArrayList<PetKindBean> mPetKindBean;
    private PetTypeInfoBean.PetDataInfo infos;
    /**
     * Backs PetBreedAdapter and is indexed directly by the click handler, so it must hold the same
     * list the adapter shows.
     */
    private List<Pet> petList;

    @Override
    protected int getContentViewResId() {
        return R.layout.common_listview_pet;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mPetKindAdapter = new PetKindAdapter(mContext);
        petkinds = getIntent().getStringExtra("pet_kinds");
        Log.d(TAG,"petkinds = "+petkinds);
        mListView = (ListView) findViewById(R.id.mListView);
        list_dialog = (TextView) findViewById(R.id.list_dialog);
        list_sidebar = (SideBar) findViewById(R.id.list_sidebar);

        // While a letter is touched, the SideBar shows it in list_dialog.
        list_sidebar.setTextView(list_dialog);
        list_sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The letter's char is the section key; getPositionForSection returns the first
                // row whose pettype starts with it, or -1. On -1 the scroll position stays
                // unchanged, e.g. when no breed group uses that letter.
                int position = mPetKindAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });
        //宠物品种列表点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent("action_selectpetbreed");
                if ("1".equals(petkinds) || "2".equals(petkinds)) {
                    // dogs or cats sort
                    final PetKindBean clickedItem = (PetKindBean) mPetKindAdapter.getItem(position);
                    data.putExtra("breedID", clickedItem.getBreedid());
                    data.putExtra("pet_kinds", petkinds);
                    data.putExtra("breedName", clickedItem.getBreed());
                } else {
                    // other kinds: plain breed list
                    Log.d(TAG, "position = "+position +" ,breedId = "+petList.get(position).breedid+" ,breedName = "+petList.get(position).breed);
                    data.putExtra("breedID", petList.get(position).breedid);
                    data.putExtra("pet_kinds", petkinds);
                    data.putExtra("breedName", petList.get(position).breed);
                }

                // The choice is sent as a broadcast, not through setResult, and the screen closes
                // straight away.
                sendBroadcast(data);
                finish();
            }
        });

        // For other kinds, PetBreedAdapter is attached later in onLoadDatas once data exists. The
        // sidebar is hidden because a plain list has no sections.
        if ("1".equals(petkinds) || "2".equals(petkinds)) {
            mListView.setAdapter(mPetKindAdapter);
        } else {
            list_sidebar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        if ("1".equals(petkinds) || "2".equals(petkinds)) {
            // Whatever SharePrefUtil.getObj returns is passed through, which may be null, hence
            // the null check below.
            mPetKindBean = getPetKindInfo(Integer.parseInt(petkinds));
            if (mPetKindBean != null && mPetKindBean.size() > 0) {//如果不为null ，显示
                LogUtil.info("mPetKindBean---->save=" + mPetKindBean.size());
                onDataArrived(true);
                // refresh appends rather than replaces, so the adapter must still be empty at this
                // point.
                mPetKindAdapter.refresh(mPetKindBean);
            } else {//如果为空，从服务器获取数据
                getMoccaApi().getKindPetInfoByType(petkinds, new IRequest<PetTypeInfoBean>() {
                    @Override
                    public void request(PetTypeInfoBean t) {
                        if (t != null) {
                            if ("0".equals(t.status)) {
                                if (t.info != null) {
                                    // The server sends breeds as nested lists. Appending each
                                    // inner list in order keeps rows of one group together, e.g.
                                    // [[A1,A2],[B1]] becomes [A1,A2,B1]. getView relies on this,
                                    // because it shows a header only at the first row of each
                                    // section.
                                    ArrayList<ArrayList<PetKindBean>> arrayList =
                                            t.info.data;
                                    ArrayList<PetKindBean> petKindBeans = new ArrayList<>();
                                    //把分组的ArrayList合并成一个ArrayList
                                    for (int i = 0; i < arrayList.size(); i++) {
                                        petKindBeans.addAll(arrayList.get(i));
                                    }
                                    LogUtil.info("ArrayList<PetKindBean>-------->" + petKindBeans.size());
                                    // Cached before display, so the next open of this kind reads
                                    // the cache and makes no request.
                                    saveBreedInfo(Integer.parseInt(petkinds), petKindBeans);
                                    mPetKindAdapter.refresh(petKindBeans);
                                    onDataArrived(true);
                                } else {
                                    // A null response, a status other than "0" and a null info all
                                    // end the same way, as a failed load.
                                    onDataArrived(false);
                                }
                            } else {
                                onDataArrived(false);
                            }
                        } else {
                            onDataArrived(false);
                        }
                    }
                });
            }
        } else {
            //other breeds request
            petList = getPetKindsInfo(Integer.parseInt(petkinds));
            if (petList != null && petList.size() > 0) {//如果不为null ，显示
                onDataArrived(true);
                // A new adapter is built on every load; petList has already been set, so clicks
                // index the same list.
                mListView.setAdapter(new PetBreedAdapter(petList));
            } else {
                getMoccaApi().getPetInfoByType(petkinds, new IRequest<PetInfo>() {
                    @Override
                    public void request(PetInfo t) {
                        if (t != null) {
                            // This response reports success through result rather than status. A
                            // non-"0" value counts as empty data; only a null response shows the
                            // network-error toast.
                            if ("0".equals(t.result)) {

                                // Assigned before the adapter is attached, so the click handler
                                // never indexes a stale list.
                                petList = t.array;
                                // Stores only t.array, the same List<Pet> that getPetKindsInfo
                                // later casts back.
                                saveBreedInfo(Integer.parseInt(petkinds), t);
                                mListView.setAdapter(new PetBreedAdapter(t.array));

                                onDataArrived(true);
                            } else {
                                onDataArrivedEmpty();
                            }
                        } else {
                            onDataArrived(false);
                            showToastNetError();
                        }
                    }
                });
            }

        }
    }

    //读取缓存的品种信息
    private List<Pet> getPetKindsInfo(int petKinds) {
        // For 3 and 4 the empty default is replaced by the cached object, which may be null. Any
        // other kind returns the empty list.
        List<Pet> mData = new ArrayList<>();
        switch (petKinds) {
            case 3: //小宠星人
                mData = (List<Pet>) SharePrefUtil.getObj(mContext, "xiaochongxingren");
                break;
            case 4: //水族星人
                mData = (List<Pet>) SharePrefUtil.getObj(mContext, "shuixingren");
                break;
            default:
                break;
        }
        return mData;
    }

    //查询存储的信息
    private ArrayList<PetKindBean> getPetKindInfo(int petKinds) {
        // Same contract as getPetKindsInfo, but for kinds 1 and 2 and the grouped PetKindBean
        // list.
        ArrayList<PetKindBean> mData = new ArrayList<>();
        switch (petKinds) {
            case 1: //汪星人
                mData = (ArrayList<PetKindBean>) SharePrefUtil.getObj(mContext, "wangxingren");
                break;
            case 2: //喵星人
                mData = (ArrayList<PetKindBean>) SharePrefUtil.getObj(mContext, "miaoxingren");
                break;
            default:
                break;
        }
        return mData;
    }

    //保存宠物品种数据
    private void saveBreedInfo(int petKind, PetInfo t) {
        // The keys must match those read in getPetKindsInfo, or cached data would never be found.
        switch (petKind) {
            case 3: //小宠星人
                SharePrefUtil.saveObj(mContext, "xiaochongxingren", t.array);
                break;
            case 4: //水族星人
                SharePrefUtil.saveObj(mContext, "shuixingren", t.array);
                break;
            default:
                break;
        }
    }

    /**
     * Overload for kinds 1 and 2; the keys mirror getPetKindInfo.
     */
    private void saveBreedInfo(int petKind, ArrayList<PetKindBean> t) {
        switch (petKind) {
            case 1: //汪星人
                SharePrefUtil.saveObj(mContext, "wangxingren", t);
                break;
            case 2: //喵星人
                SharePrefUtil.saveObj(mContext, "miaoxingren", t);
                break;
            default:
                break;
        }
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
        return "品种选择";
    }

    /**
     * Sections are keyed by the first char of pettype, stored as an int.
     */
    public class PetKindAdapter extends BaseAdapter {
        private final Context context;
        private final ArrayList<PetKindBean> breeds;

        public PetKindAdapter(Context context) {
            this.context = context;
            breeds = new ArrayList<>();
        }

        /**
         * Adds to the existing rows, so calling it twice with the same data shows every breed
         * twice.
         */
        public void refresh(ArrayList<PetKindBean> newBreeds) {
            this.breeds.addAll(newBreeds);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return breeds.size();
        }

        /**
         * Returns the adapter's own list, so changes made through it appear after the next
         * notifyDataSetChanged.
         */
        public ArrayList<PetKindBean> getList() {
            return breeds;
        }

        @Override
        public Object getItem(int position) {
            return breeds.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            PetKindBean breed = breeds.get(position);

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_pet_layout, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.listview_tv_catlog = (TextView) convertView.findViewById(R.id.listview_tv_catlog);
                holder.listview_tv_name = (TextView) convertView.findViewById(R.id.listview_tv_name);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The group header is shown only on the first row of its section. For example, rows 0
            // to 2 with pettype "A" give section 65, and getPositionForSection(65) is 0, so only
            // row 0 shows "A". The header must also be hidden explicitly, because recycled views
            // may still have it visible.
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                holder.listview_tv_catlog.setVisibility(View.VISIBLE);
                holder.listview_tv_catlog.setText(breed.getPettype());
            } else {
                holder.listview_tv_catlog.setVisibility(View.GONE);
            }

            holder.listview_tv_name.setText(breed.getBreed());

            return convertView;
        }

        public ArrayList<PetKindBean> geList() {
            return breeds;
        }

        public int getSectionForPosition(int position) {
            return breeds.get(position).getPettype() != null ? breeds.get(position).getPettype().charAt(0) : 0;
        }

        public int getPositionForSection(int section) {
            // A linear scan from the top, so the first match is the start of the group. It runs
            // for every getView call and every sidebar touch.
            for (int i = 0; i < getCount(); i++) {
                if (breeds.get(i).getPettype() != null) {
                    char firstChar = breeds.get(i).getPettype().charAt(0);
                    if (firstChar == section) {
                        return i;
                    }
                }
            }
            return -1;
        }

        /**
         * Only the two TextViews are ever filled; the ImageViews are left unset.
         */
        public class ViewHolder {
            TextView listview_tv_catlog;
            TextView listview_tv_name;

            ImageView pet_img;
            ImageView goto_chooice_package;

        }
    }

    /**
     * Holds the list it is given rather than a copy, so it shares it with the activity's petList.
     */
    public class PetBreedAdapter extends BaseAdapter {
        private final List<Pet> petList;

        public PetBreedAdapter(List<Pet> array) {
            this.petList = array;
        }

        @Override
        public int getCount() {
            return petList.size();
        }

        @Override
        public Object getItem(int position) {
            // Both getItem and getItemId return fixed values; clicks use the position with petList
            // instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a fresh view on every call and ignores convertView. The item_textview root
            // must be a TextView for this cast to succeed.
            TextView breedName = (TextView) View.inflate(mContext, R.layout.item_textview, null);
            breedName.setText(petList.get(position).breed);
            return breedName;
        }
    }
}
