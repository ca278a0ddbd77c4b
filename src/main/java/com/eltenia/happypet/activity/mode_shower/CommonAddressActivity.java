/*
 * Shows the logged-in user's saved addresses in a list and returns the tapped one to the caller as
 * a Location in the "location" result extra. onLoadDatas requests the addresses through UserModel,
 * and the AddressRequest callback fills the adapter and only then attaches the item-click
 * listener. A tap marks that row as the selected one. When the intent says the screen came from an
 * order and carries a non-empty "bid", AddressModel.checkBetui first checks whether the address is
 * in range and CheckBeautiIRequest finishes the screen; otherwise the Location is built at once
 * and the screen finishes with RESULT_OK.
 */
package com.eltenia.happypet.activity.mode_shower;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.CommonAddAdapter;
import com.eltenia.happypet.api.ANetworkResult;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.entity.AddDataEntity;
import com.eltenia.happypet.entity.AddressEntity;
import com.eltenia.happypet.entity.CheckBeauti;
import com.eltenia.happypet.entry.Location;
import com.eltenia.happypet.model.AddressModel;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.UserModel;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.XDUtils;

public class CommonAddressActivity extends BaseActivity {

    ListView listView;
    CommonAddAdapter adapter;

    UserModel userModel;
    AddressModel addressModel;

    @Override
    protected int getContentViewResId() {
        return R.layout.common_address;
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = getListView(R.id.listview);

        // The caller's "addrid" extra goes through checkNull before it is handed to the adapter
        // together with the context.
        adapter = new CommonAddAdapter(mContext, checkNull(getIntent().getStringExtra("addrid")));
        listView.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The models are created here, and onLoadDatas and the tap handler depend on them already
        // existing when they run.
        userModel = new UserModel(mContext);
        addressModel = new AddressModel();
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();

        // Both conditions are needed because the uid is read from the user info; without a
        // logged-in user no request is sent and the empty state is shown instead.
        if (CommonParameter.UserState.isLogged() && HappyPetApplication.getUserInfo() != null) {
            userModel.getUserUsedAddress(HappyPetApplication.getUserInfo().uid, new ResponseHandler(new AddressRequest(), AddressEntity.class));
        } else {
            onDataArrivedEmpty();
        }
    }

    /**
     * A result that is not an AddressEntity is ignored and changes nothing on screen; a null or
     * empty address list shows the empty state.
     */
    class AddressRequest implements IRequest {

        @Override
        public void request(Object o) {
            if (o instanceof AddressEntity) {
                AddressEntity entity = (AddressEntity) o;
                if (entity.getData() != null && entity.getData().size() > 0) {
                    onDataArrived(true);
                    adapter.setList(entity.getData());
                    adapter.notifyDataSetChanged();

                    // The listener is attached only after a non-empty list has arrived, and it
                    // reads rows from the adapter at tap time.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // All flags are cleared before the tapped row is set, so exactly one
                            // row is marked; for example, tapping row 2 after row 0 unmarks row 0.
                            for (AddDataEntity e : adapter.getList()) {
                                e.setFlag(false);
                            }

                            adapter.getItem(position).setFlag(true);
                            adapter.notifyDataSetChanged();

                            AddDataEntity add = adapter.getItem(position);
                            // checkNull lets missing "from" or "bid" extras compare as plain
                            // strings; the range check runs only for an order with a non-empty
                            // bid, and otherwise the address is accepted at once.
                            if (checkNull(getIntent().getStringExtra("from")).equals("order") && !checkNull(getIntent().getStringExtra("bid")).equals("")) {
                                addressModel.checkBetui(getIntent().getStringExtra("bid"), add.getLat(), add.getLng(), new ResponseHandler(new CheckBeautiIRequest(mContext, add), CheckBeauti.class), mContext);
                            } else {
                                // Double.parseDouble throws if the saved lat or lng is not numeric
                                // text, so the screen would not finish with a result.
                                Location loc = addressModel.updateOrderAddress(add.getProvince(), add.getCity(), add.getArea(), add.getStreet_addr(), add.getAddress(),
                                        joinAddress(add.getProvince(), add.getCity(), add.getArea(), add.getStreet_addr()),
                                        Double.parseDouble(add.getLat()), Double.parseDouble(add.getLng()), add.getAddrid(), new Location());
                                Intent it = new Intent();
                                it.putExtra("location", loc);
                                setResult(RESULT_OK, it);
                                finish();
                            }
                        }
                    });
                } else {
                    onDataArrivedEmpty();
                }
            }
        }
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "常用地址";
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
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    /**
     * When the province and city are equal, the city is written once, as in municipalities: "北京市",
     * "北京市", "朝阳区", "X路" gives "北京市朝阳区X路". Otherwise all four parts are concatenated in order. The
     * province must be non-null because equals is called on it.
     */
    private String joinAddress(String province, String city, String district, String street) {
        String add = "";
        if (province.equals(city)) {
            add += city;
        } else {
            add += province + city;
        }
        add += district + street;
        return add;
    }

    // 点击地址项时判断是否在配送范围内
    public class CheckBeautiIRequest extends ANetworkResult {

        /**
         * The address tapped when the check was started, kept so the reply can build its Location.
         */
        AddDataEntity add;

        public CheckBeautiIRequest(Context context, AddDataEntity add) {
            super(context);
            this.add = add;
        }

        /**
         * Status 1 in the reply means the address is served, and the result follows the same path
         * as the direct case. Any other status shows the server's msg in a dialog and leaves this
         * screen open, so another address can be chosen.
         */
        @Override
        public void onSuccess(BaseEntity o) {
            if (o instanceof CheckBeauti) {
                CheckBeauti t = (CheckBeauti) o;
                if (t.getData().getStatus() == 1) {
                    Location loc = addressModel.updateOrderAddress(add.getProvince(), add.getCity(), add.getArea(), add.getStreet_addr(),
                            add.getAddress(), joinAddress(add.getProvince(), add.getCity(), add.getArea(), add
                                    .getStreet_addr()), Double.parseDouble(add.getLat()), Double.parseDouble(add.getLng()), add.getAddrid(), new Location());
                    Intent it = new Intent();
                    it.putExtra("location", loc);
                    setResult(RESULT_OK, it);
                    finish();
                } else {
                    XDUtils.showSuccessDialog(mContext, t.msg);
                }
            }
        }
    }


}
