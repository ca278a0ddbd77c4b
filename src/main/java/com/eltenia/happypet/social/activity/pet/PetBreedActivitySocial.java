/*
 * Shows the breed list for one pet kind, given as the string extra "pet_kinds", and broadcasts the
 * user's pick. Kinds "1" and "2" use PetKindBean rows grouped by a type letter, shown through
 * PetKindAdapter with a side index bar. Any other kind uses Pet rows in a plain PetBreedAdapter,
 * with the bar hidden. onLoadDatas first reads that kind's list stored through SharePrefUtil and
 * only asks PetModel when nothing usable is stored, then stores the response for the next visit.
 * The same "1"/"2" test appears in initViews, onLoadDatas and the click handler, and all three
 * must agree on which adapter and list are in use.
 */
package com.eltenia.happypet.social.activity.pet;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenia.happypet.model.ANetworkResult;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.activity.SocialBaseActivity;
import com.eltenia.happypet.social.model.PetModel;
import com.eltenia.happypet.usercenter.bean.Pet;
import com.eltenia.happypet.usercenter.utils.SharePrefUtil;
import com.eltenia.happypet.view.SideBar;

import java.util.ArrayList;
import java.util.List;

public class PetBreedActivitySocial extends SocialBaseActivity {
    private ListView mListView;
    /**
     * Pet rows for kinds other than "1" and "2", set from storage or from the network response.
     * The click handler reads it by list position, so it must match the rows PetBreedAdapter
     * shows.
     */
    private List<Pet> petList;
    private PetKindAdapter mPetKindAdapter;
    /**
     * List read from storage for kinds "1" and "2". The adapter copies its rows into its own list
     * through refresh.
     */
    private ArrayList<PetKindBean> mPetKindBean;
    /**
     * Kind code from the launching intent. It must be a decimal string, because onLoadDatas passes
     * it to Integer.parseInt on both branches.
     */
    private String petkinds;
    private TextView list_dialog;
    private SideBar list_sidebar;
    PetModel petModel;
    private PetTypeInfoBean.PetDataInfo infos;

    @Override
    protected int getContentViewResId() {
        return R.layout.pet_type;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mPetKindAdapter = new PetKindAdapter(mContext);
        petkinds = getIntent().getStringExtra("pet_kinds");
        mListView = (ListView) findViewById(R.id.mListView);
        list_dialog = (TextView) findViewById(R.id.list_dialog);
        list_sidebar = (SideBar) findViewById(R.id.list_sidebar_social);
        list_sidebar.setTextView(list_dialog);
        list_sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Maps the touched index letter to the first row of its group by comparing
                // characters. For example, touching "B" looks for the first row whose type starts
                // with 'B'; -1 means no such group, and the list is left where it is.
                int position = mPetKindAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // broadcast the selected breed
                Intent intent = new Intent("action_selectpetbreed");

                // Must mirror the adapter choice made in initViews. Grouped kinds read the
                // PetKindBean row at the tapped position; other kinds index petList, which
                // onLoadDatas has set by the time its rows are on screen.
                if ("1".equals(petkinds) || "2".equals(petkinds)) {
                    PetKindBean petKindBean = (PetKindBean) mPetKindAdapter.getItem(position);
                    intent.putExtra("breedID", petKindBean.getBreedid());
                    intent.putExtra("pet_kinds", petkinds);
                    intent.putExtra("breedName", petKindBean.getBreed());
                } else {
                    intent.putExtra("breedID", petList.get(position).breedid);
                    intent.putExtra("pet_kinds", petkinds);
                    intent.putExtra("breedName", petList.get(position).breed);
                }

                // The broadcast is how the choice leaves this screen. PetKindsActivity listens for
                // this action and finishes itself, and this screen finishes too.
                PetBreedActivitySocial.this.sendBroadcast(intent);
                finish();
            }
        });

        // PetKindAdapter is attached now while still empty and filled later by refresh. For other
        // kinds no adapter is set until data arrives, and the side bar is hidden because Pet rows
        // carry no group letter.
        if ("1".equals(petkinds) || "2".equals(petkinds)) {
            mListView.setAdapter(mPetKindAdapter);
        } else {
            list_sidebar.setVisibility(View.GONE);
        }
        // Created here because onLoadDatas needs it whenever nothing usable is stored.
        petModel = new PetModel(mContext);
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        if ("1".equals(petkinds) || "2".equals(petkinds)) {
            mPetKindBean = getPetKindInfo(Integer.parseInt(petkinds));
            // A non-empty stored list skips the network. A null or empty one falls through to
            // PetModel.getPetTypeListCD.
            if (mPetKindBean != null && mPetKindBean.size() > 0) {
                onDataArrived(true);
                mPetKindAdapter.refresh(mPetKindBean);
            } else {
                petModel.getPetTypeListCD(petkinds, new ResponseHandler(new ANetworkResult(mContext) {
                    @Override
                    public void onSuccess(BaseEntity o) {
                        if (o instanceof PetTypeInfoBean) {
                            PetTypeInfoBean t = (PetTypeInfoBean) o;
                            // The response groups breeds as a list of lists, one inner list per
                            // group. Flattening them in order keeps each group's rows together,
                            // which getPositionForSection relies on to find a group's first row.
                            // For example, [[A1,A2],[B1]] becomes [A1,A2,B1], and the headers land
                            // on rows 0 and 2.
                            ArrayList<ArrayList<PetKindBean>> arrayList = t.info.data;
                            ArrayList<PetKindBean> petKindBeans = new ArrayList<PetKindBean>();
                            for (int i = 0; i < arrayList.size(); i++) {
                                petKindBeans.addAll(arrayList.get(i));
                            }
                            // Stores the flattened list under the kind's key, so the next visit
                            // reads it in getPetKindInfo instead of calling the network.
                            saveBreedInfo(Integer.parseInt(petkinds), petKindBeans);

                            // refresh appends to the adapter's rows and redraws the list.
                            mPetKindAdapter.refresh(petKindBeans);
                            onDataArrived(true);
                        } else {
                            // A response of any other class is treated as a failed load.
                            onDataArrived(false);
                        }
                    }

                    @Override
                    public void onFail(BaseEntity o) {
                        onDataArrived(false);
                    }

                    @Override
                    public void notNetwork() {
                        onDataArrived(false);
                    }
                }, PetTypeInfoBean.class));
            }
        } else {
            // Only kinds 3 and 4 have a stored list. Any other number gets an empty list from
            // getPetKindsInfo and always goes to the network.
            petList = getPetKindsInfo(Integer.parseInt(petkinds));
            if (petList != null && petList.size() > 0) {
                onDataArrived(true);
                mListView.setAdapter(new PetBreedAdapter(petList));
            } else {
                petModel.getPetTypeList(petkinds, new ResponseHandler(new ANetworkResult(mContext) {
                    @Override
                    public void onSuccess(BaseEntity o) {
                        if (o instanceof PetInfo) {
                            PetInfo t = (PetInfo) o;
                            // A result of "0" counts as success. Any other result reports an empty
                            // load and leaves petList and the list view unchanged.
                            if ("0".equals(t.result)) {
                                petList = t.array;
                                // The PetInfo overload stores t.array, but only for kinds 3 and 4.
                                saveBreedInfo(Integer.parseInt(petkinds), t);
                                mListView.setAdapter(new PetBreedAdapter(t.array));
                                onDataArrived(true);
                            } else {
                                onDataArrivedEmpty();
                            }
                        }
                    }

                    @Override
                    public void onFail(BaseEntity o) {
                        onDataArrived(false);
                    }

                    @Override
                    public void notNetwork() {
                        onDataArrived(false);
                    }
                }, PetInfo.class));
            }
        }


    }

    /**
     * Flat list for Pet rows. getView inflates a new item_textview for each call and shows that
     * row's breed text. getItem returns null, so the click handler reads the activity's petList by
     * position instead.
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
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) View.inflate(mContext, R.layout.item_textview, null);
            textView.setText(petList.get(position).breed);
            return textView;
        }
    }

    /**
     * Grouped list for PetKindBean rows. A row's section is the first character of its type, and
     * the first row of each section shows a header with that type text. The same section lookup
     * also serves the side bar.
     */
    public class PetKindAdapter extends BaseAdapter {

        private final ArrayList<PetKindBean> persons;
        private final Context context;

        public PetKindAdapter(Context context) {
            this.context = context;
            persons = new ArrayList<PetKindBean>();
        }

        /**
         * Adds the given rows to the held list and redraws. It does not clear earlier rows, so
         * each call grows the list.
         */
        public void refresh(ArrayList<PetKindBean> persons) {
            this.persons.addAll(persons);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return persons.size();
        }

        public ArrayList<PetKindBean> getList() {
            return persons;
        }

        @Override
        public Object getItem(int position) {
            return persons.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the row position.
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            PetKindBean person = persons.get(position);
            ViewHolder holder = null;
            // A row view is inflated only when no recycled view is passed in. The holder stored in
            // the tag spares repeated findViewById calls on reuse.
            if (v == null) {
                v = LayoutInflater.from(context).inflate(R.layout.item_pet_layout, null);
                holder = new ViewHolder();
                v.setTag(holder);
                holder.listview_tv_catlog = (TextView) v
                        .findViewById(R.id.listview_tv_catlog);
                holder.listview_tv_name = (TextView) v.findViewById(R.id.listview_tv_name);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            // Shows the header only on the first row of a section. For example, types "A","A","B"
            // give sections 65,65,66, and getPositionForSection returns 0 and 2, so rows 0 and 2
            // show headers and row 1 hides it. The GONE branch matters because a recycled view may
            // still show a header from an earlier row.
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                holder.listview_tv_catlog.setVisibility(View.VISIBLE);
                holder.listview_tv_catlog.setText(person.getPettype());
            } else {
                holder.listview_tv_catlog.setVisibility(View.GONE);
            }

            holder.listview_tv_name.setText(person.getBreed());
            return v;
        }

        public ArrayList<PetKindBean> geList() {
            return persons;
        }

        public class ViewHolder {
            TextView listview_tv_catlog;
            TextView listview_tv_name;
            ImageView goto_chooice_package;
            ImageView pet_img;
        }

        /**
         * Returns the type's first character as an int, or 0 when the type is null. A null type
         * therefore matches no header row, since getPositionForSection skips null types. An empty
         * type string would make charAt throw.
         */
        public int getSectionForPosition(int position) {
            return persons.get(position).getPettype() != null ? persons.get(
                    position).getPettype().charAt(0) : 0;
        }

        /**
         * Scans from the top and returns the first row whose type starts with the given character,
         * or -1 if none does. It runs once per drawn row and once per side-bar letter, so its cost
         * grows with the list length.
         */
        public int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = null;
                if (persons.get(i).getPettype() != null) {
                    sortStr = persons.get(i).getPettype();
                }

                if (sortStr != null) {
                    char firstChar = sortStr.charAt(0);
                    if (firstChar == section) {
                        return i;
                    }
                }
            }
            return -1;
        }
    }

    /**
     * Reads the stored Pet list for kind 3 or 4 under that kind's own key. Any other kind returns
     * the empty list created above. The cast assumes the key holds the list written by
     * saveBreedInfo, and the caller treats null or empty as nothing stored.
     */
    private List<Pet> getPetKindsInfo(int parseInt) {
        List<Pet> petList = new ArrayList();
        switch (parseInt) {
            case 3:
                petList = (List<Pet>) SharePrefUtil.getObj(mContext, "xiaochongxingren");
                break;

            case 4:
                petList = (List<Pet>) SharePrefUtil.getObj(mContext, "shuixingren");
                break;
        }

        return petList;
    }

    /**
     * Same lookup for the grouped kinds 1 and 2, returning an empty list for any other kind. The
     * keys must match those written by the ArrayList overload of saveBreedInfo.
     */
    private ArrayList<PetKindBean> getPetKindInfo(int parseInt) {
        ArrayList<PetKindBean> petList = new ArrayList();
        switch (parseInt) {
            case 1:
                petList = (ArrayList<PetKindBean>) SharePrefUtil.getObj(mContext, "wangxingren");
                break;

            case 2:
                petList = (ArrayList<PetKindBean>) SharePrefUtil.getObj(mContext, "miaoxingren");
                break;
        }

        return petList;
    }


    /**
     * Stores the response's Pet list under the key that getPetKindsInfo reads for kinds 3 and 4.
     * Other kinds are not stored.
     */
    private void saveBreedInfo(int parseInt, PetInfo t) {
        switch (parseInt) {
            case 3:
                SharePrefUtil.saveObj(mContext, "xiaochongxingren", t.array);
                break;

            case 4:
                SharePrefUtil.saveObj(mContext, "shuixingren", t.array);
                break;
        }
    }

    /**
     * Stores the flattened PetKindBean list under the key that getPetKindInfo reads for kinds 1
     * and 2. Other kinds are not stored.
     */
    private void saveBreedInfo(int parseInt, ArrayList<PetKindBean> t) {
        switch (parseInt) {
            case 1:
                SharePrefUtil.saveObj(mContext, "wangxingren", t);
                break;

            case 2:
                SharePrefUtil.saveObj(mContext, "miaoxingren", t);
                break;
        }
    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.top_bar_back_new;
    }

    @Override
    protected View.OnClickListener getLeftViewClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PetBreedActivitySocial.this.finish();
            }
        };
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "品种选择";
    }
}
