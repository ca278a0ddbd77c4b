/*
 * Shows a foster-home owner's pending-order amounts and monthly income, and lets them switch order
 * taking on or off. onLoadDatas fetches the center info through FamilyModel and caches it in
 * fosterHomePersonOrder, which updateUI renders. The start-order button, the settings grid item
 * and onActivityResult all read or overwrite the cached shop status. initViews looks up the views
 * that initEvents attaches listeners to, and it registers with EventBus so that each
 * C2cOrderMessage triggers a reload until onDestroy unregisters. A grid built from a menu resource
 * routes to orders, income, settings, reviews and a red-packet dialog.
 */
package com.eltenia.happypet.activity.mode_c2c;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.MenuRes;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_c2c.order.OrderListActivity;
import com.eltenia.happypet.activity.mode_main.ProgressBarWebViewActivity;
import com.eltenia.happypet.entity.FosterHomePersonOrder;
import com.eltenia.happypet.entity.message.C2cOrderMessage;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.FamilyModel;
import com.eltenia.happypet.model.IRequest;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.social.entity.MenuEntity;
import com.eltenia.happypet.social.utils.ProgressHUD;
import com.eltenia.happypet.social.view.sweetsheet.MenuRVAdapter;
import com.eltenia.happypet.social.view.sweetsheet.SweetSheet;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.view.MyGridLayoutManager;
import com.eltenia.happypet.view.RedPacketDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 寄养家庭管理
 */
public class FosterHomeManageActivity extends BaseActivity {
    /**
     * updateUI fills the four amount views from personal info, while tv_start_order both starts
     * the shop-status change and shows the current status label.
     */
    private TextView top_bar_title, tv_wait_confirm_order_price, tv_wait_foster_order_price,
            tv_wait_pay_order_price, tv_revenue_price, tv_start_order;
    private ImageView top_bar_left_imageview, top_bar_right_imageview;
    private RecyclerView rv;
    private MenuRVAdapter mMenuRVAdapter;
    /**
     * Created in OrderOperate just before its request is sent, and dismissed in that request's
     * callback.
     */
    protected ProgressHUD mHudProgress;

    /**
     * Holds the last response from onLoadDatas that had data; it stays null until the first such
     * response. A failed reload leaves the earlier values in place. OrderOperate and
     * onActivityResult change its shop status locally without fetching it again.
     */
    private FosterHomePersonOrder fosterHomePersonOrder;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_foster_manage;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Pairs with the unregister in onDestroy; without this, onEventMainThread would never
        // receive order messages.
        EventBus.getDefault().register(this);
        top_bar_left_imageview = (ImageView) findViewById(R.id.top_bar_left_imageview);
        top_bar_right_imageview = (ImageView) findViewById(R.id.top_bar_right_imageview);
        top_bar_title = (TextView) findViewById(R.id.title_post_text);
        tv_wait_confirm_order_price = (TextView) findViewById(R.id.tv_wait_confirm_order_price);
        tv_wait_foster_order_price = (TextView) findViewById(R.id.tv_wait_foster_order_price);
        tv_wait_pay_order_price = (TextView) findViewById(R.id.tv_wait_pay_order_price);
        tv_revenue_price = (TextView) findViewById(R.id.tv_revenue_price);
        rv = (RecyclerView) findViewById(R.id.rv);
        tv_start_order = (TextView) findViewById(R.id.tv_start_order);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        top_bar_left_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        top_bar_title.setText("寄养家庭管理");

        tv_start_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens on tap until onLoadDatas has stored a response with data and personal info.
                if (fosterHomePersonOrder!=null&&fosterHomePersonOrder.getData()!=null&&fosterHomePersonOrder.getData().getPersonal_info()!=null){
                    // A status of "1" sends the open request directly. Any other value, including
                    // null, opens FosterHomeTempOrderActivity with request code 291, which
                    // onActivityResult checks for.
                    if("1".equals(fosterHomePersonOrder.getData().getPersonal_info().getShop_status())){
                        OrderOperate();
                    }else {
                        startActivityForResult(new Intent(FosterHomeManageActivity.this, FosterHomeTempOrderActivity.class), 291);
                    }

                }

            }
        });


        //recycleview相关
        rv.setLayoutManager(new MyGridLayoutManager(mContext, mNumColumns));
        rv.setHasFixedSize(true);
        // Items come from menu_sweet_foster in XML order with hidden items skipped, so the
        // positions in the click switch below depend on that order and on which items are visible.
        mMenuRVAdapter = new MenuRVAdapter(getMenuEntityFormMenuRes(R.menu.menu_sweet_foster), SweetSheet.Type.Viewpager);
        rv.setAdapter(mMenuRVAdapter);
        mMenuRVAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("position---------->", "i=" + position + ",l=" + id);
                // Only positions 0 to 4 are handled; any other position does nothing.
                switch (position) {
                    case 0://我的订单
                        Intent it = new Intent(FosterHomeManageActivity.this, OrderListActivity.class);
                        // Passes "all" as the status extra, where the status rows pass "0", "1" or
                        // "2" through OrderStatusClick.
                        it.putExtra("orderStatus","all");
                        startActivity(it);
                        break;
                    case 1:
                        // A logged-in user gets a web view whose URL carries their uid and a
                        // foster type. When logged out, loginAutoJump receives the web view's
                        // class name instead.
                        if (CommonParameter.UserState.isLogged()) {
                            Intent yueIntent = new Intent(mContext, ProgressBarWebViewActivity.class);
                            yueIntent.putExtra("key_top_bar_title", "我的收入");
                            yueIntent.putExtra("key_video_url", "http://m.petapp.example/index.php?m=Home&c=index&a=user_money&mid=" + CommonParameter.UserState.getUserUid() + "&type=foster");
                            yueIntent.putExtra("isTixian", true);
                            startActivity(yueIntent);
                        } else {
                            CommonUtil.loginAutoJump(mContext, ProgressBarWebViewActivity.class.getCanonicalName());
                        }
                        break;
                    case 2:
                        // Settings also needs stored user info. The shop_state extra comes from
                        // the cached response, and checkNull is given null when nothing has loaded
                        // yet.
                        if (CommonParameter.UserState.isLogged()&&UserUtils.getUserInfo(mContext
                        )!=null) {
                            startActivity(new Intent(FosterHomeManageActivity.this, FosterHomeSettingActivity.class)
                                    .putExtra("shop_state",checkNull(fosterHomePersonOrder != null && fosterHomePersonOrder.getData() != null
                                            && fosterHomePersonOrder.getData().getPersonal_info() != null
                                            ? fosterHomePersonOrder.getData().getPersonal_info().getShop_status() : null)));
                        } else {
                            CommonUtil.loginAutoJump(FosterHomeManageActivity.this, FosterHomeSettingActivity.class.getCanonicalName());
                        }
                        break;
                    case 3:
                        if (CommonParameter.UserState.isLogged()&&UserUtils.getUserInfo(mContext
                        )!=null) {
                            startActivity(new Intent(FosterHomeManageActivity.this, FosterHomerEvaluateActivity.class));
                        } else {
                            CommonUtil.loginAutoJump(FosterHomeManageActivity.this, FosterHomerEvaluateActivity.class.getCanonicalName());
                        }
                        break;
                    case 4:
                        // The dialog text is fixed, and its positive button only shows a toast.
                        RedPacketDialog redDialog = new RedPacketDialog(mContext, R.style.ProgressHUD)
                                .setDialogContent("恭喜您获得10个红包")
                                .setDialogTitle("分享并和好友一起抢红包!哈哈哈")
                                .setPostitveButton(new RedPacketDialog.OnClickListener() {
                                    @Override
                                    public void onClick() {
                                        showToast("分享");
                                    }
                                });
                        redDialog.setCanceledOnTouchOutside(true);
                        redDialog.show();
                        break;

                }
            }
        });

        // Each status row opens the order list filtered by its own status code.
        getRelativeLayout(R.id.order_status_0).setOnClickListener(new OrderStatusClick("0"));
        getRelativeLayout(R.id.order_status_1).setOnClickListener(new OrderStatusClick("1"));
        getRelativeLayout(R.id.order_status_2).setOnClickListener(new OrderStatusClick("2"));


    }

    /**
     * Keeps a fixed status string and opens OrderListActivity with it as the orderStatus extra,
     * the same way grid position 0 passes "all".
     */
    class OrderStatusClick implements View.OnClickListener {
        String orderStatus;

        public OrderStatusClick(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        @Override
        public void onClick(View view) {
            Intent it = new Intent(FosterHomeManageActivity.this, OrderListActivity.class);
            it.putExtra("orderStatus",orderStatus);
            startActivity(it);

        }
    }

    //接单开始暂停动作
    protected void OrderOperate() {
        // When isNetworkAvailable returns 0, only a toast is shown; no progress dialog appears and
        // no request is sent.
        if (CommonUtil.isNetworkAvailable(mContext) == 0) {
            showToastNetError();
        } else {
            mHudProgress = ProgressHUD.show(this, "保存中...", true, false, null);
            // Sends "OPEN" for the current user's uid with an empty third argument; the callback
            // below handles the reply.
            new FamilyModel(mContext).fosterOrderOperate(UserUtils.getUserInfo(mContext).uid, "OPEN", "", new ResponseHandler()
                    .setClazz(BaseEntity.class).setiRequest(new IRequest<Object>() {
                        @Override
                        public void request(Object result) {
                            // The dialog is dismissed first so that it closes whether the result
                            // is a success, a failure or not a BaseEntity at all.
                            if (mHudProgress != null && mHudProgress.isShowing()) {
                                mHudProgress.dismiss();
                            }
                            BaseEntity baseEntity = null;
                            if (result instanceof BaseEntity) {
                                baseEntity = (BaseEntity) result;
                            }
                            if (baseEntity != null) {
                                // On status "1", the cached shop status becomes "0" and the label
                                // changes, so the next tap takes the temp-order branch instead of
                                // calling this method again. Any other status only shows the
                                // server message, and a null or wrongly typed result is reported
                                // as a network error.
                                if ("1".equals(baseEntity.status)) {
                                    if (fosterHomePersonOrder != null && fosterHomePersonOrder.getData() != null) {
                                        fosterHomePersonOrder.getData().getPersonal_info().setShop_status("0");
                                    }
                                    tv_start_order.setText("暂不接单");
                                    showToast(baseEntity.msg);
                                } else {
                                    showToast(baseEntity.msg);
                                }
                            } else {
                                showToastNetError();
                            }
                        }
                    }));
        }

    }


    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // Fetches the center info for the current user. onEventMainThread also calls this, so
        // every order message causes a full refetch.
        new FamilyModel(mContext).getFosterCenterInfo(UserUtils.getUserInfo(mContext).uid, new ResponseHandler()
                .setClazz(FosterHomePersonOrder.class).setiRequest(new IRequest<Object>() {
                    @Override
                    public void request(Object result) {
                        FosterHomePersonOrder personOrder = null;
                        if (result instanceof FosterHomePersonOrder) {
                            personOrder = (FosterHomePersonOrder) result;
                        }
                        // onDataArrived is told whether usable data came back; the cached field
                        // and the views change only on success.
                        if (personOrder != null && personOrder.getData() != null) {
                            onDataArrived(true);
                            fosterHomePersonOrder = personOrder;
                            updateUI(personOrder);
                        } else {
                            onDataArrived(false);
                        }
                    }
                }));
    }


    /**
     * Fills the four amount views through checkNull and picks the button label from the shop
     * status. "0" gives one label, and any other value, including null, gives the other. If
     * personal info is missing, nothing on screen changes.
     */
    private void updateUI(FosterHomePersonOrder order) {
        if (order.getData().getPersonal_info() != null) {
            tv_wait_confirm_order_price.setText(checkNull(order.getData().getPersonal_info().getTo_be_confirmed()));
            tv_wait_foster_order_price.setText(checkNull(order.getData().getPersonal_info().getTo_be_started()));
            tv_wait_pay_order_price.setText(checkNull(order.getData().getPersonal_info().getTo_be_paid()));
            tv_revenue_price.setText(checkNull(order.getData().getPersonal_info().getMonth_income()));
            if ("0".equals(order.getData().getPersonal_info().getShop_status())) {
                tv_start_order.setText("暂不接单");

            } else {
                tv_start_order.setText("开始接单");
            }

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the screen started with 291 counts here. The cached status
        // is then set to "1" locally without a refetch, so the next button tap goes to
        // OrderOperate.
        if (resultCode == Activity.RESULT_OK && requestCode == 291) {
            if (fosterHomePersonOrder != null && fosterHomePersonOrder.getData() != null
                    && fosterHomePersonOrder.getData().getPersonal_info() != null) {
                fosterHomePersonOrder.getData().getPersonal_info().setShop_status("1");
            }
            tv_start_order.setText("开始接单");

        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initViews so the bus stops delivering messages to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(C2cOrderMessage info) {
        onLoadDatas();
    }


    //数据相关
    private List<MenuEntity> mMenuEntities;
    /**
     * Column count for the menu grid, read in initEvents when the layout manager is created.
     */
    private int mNumColumns = 3;

    /**
     * Inflates the menu resource into the menu of a PopupMenu that is never shown, so that
     * MenuInflater can parse it. It then copies the title and icon of each visible item, in order,
     * into MenuEntity objects. An empty or fully hidden menu yields an empty list and an empty
     * grid.
     */
    private List<MenuEntity> getMenuEntityFormMenuRes(@MenuRes int menuRes) {
        Menu menu = new PopupMenu(mContext, null).getMenu();
        new MenuInflater(mContext).inflate(menuRes, menu);
        List<MenuEntity> menuEntities = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                MenuEntity itemEntity = new MenuEntity();
                itemEntity.title = item.getTitle().toString();
                itemEntity.icon = item.getIcon();
                menuEntities.add(itemEntity);
            }
        }
        return menuEntities;
    }


}
