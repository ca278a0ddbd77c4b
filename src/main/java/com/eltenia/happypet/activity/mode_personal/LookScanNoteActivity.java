/*
 * Shows the scan log for the pet card passed in the "scanPetCardInfo" extra. A list header shows
 * the pet's name, card id, breed and photo, and below it are the scan records loaded from
 * petQrViewsLog. A pull from the top reloads the first page of 10, and the adapter fetches later
 * pages through a LoadNextPageListener using the ids captured during the last load. The right
 * top-bar button unbinds the card after a confirmation, then refreshes the pets, closes
 * LovePetActivity, opens MipcaActivityCapture and finishes.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.EmptyAdapter;
import com.eltenia.happypet.adapter.PetScanNoteAdapter;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.PetScanNoteInfo;
import com.eltenia.happypet.bean.ScanInfo;
import com.eltenia.happypet.bean.ScanPetCardInfo;
import com.eltenia.happypet.utils.ActivityManager;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LoadNextPageListener;
import com.eltenia.happypet.utils.ProgressHUD;

public class LookScanNoteActivity extends BaseActivity {


    private TextView tv_pet_nickname_girl;
    private TextView tv_pet_nickname_boy;
    private TextView tv_pet_cardid;
    private TextView tv_pet_breed;
    private ImageView iv_pethead;
    private PullToRefreshListView lv_scannote;

    private PetScanNoteInfo petScanNoteInfo;
    private ScanPetCardInfo scanPetCardInfo;
    /**
     * These ids start empty and are filled in onLoadDatas; paging and unbinding send whatever they
     * hold, so they stay empty when the card info has no pet details.
     */
    private String pet_id = "";
    private String card_id = "";
    private String uid = "";

    @Override
    protected int getContentViewResId() {
        return R.layout.common_pulllistview;
    }

    @Override
    protected void initViews() {
        super.initViews();

        findViewById(R.id.common_bg).setBackgroundResource(R.color.main_bg);
        Intent intent = getIntent();
        scanPetCardInfo = (ScanPetCardInfo) intent.getExtras().get("scanPetCardInfo");

        lv_scannote = (PullToRefreshListView) findViewById(R.id.pulllistview);
        lv_scannote.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Only the pull from the top is enabled, because the adapter loads further pages rather
        // than the list's pull gesture.
        lv_scannote.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        final View listViewHead = View.inflate(getApplicationContext(), R.layout.item_petscannotehead, null);
        iv_pethead = (ImageView) listViewHead.findViewById(R.id.iv_pethead);
        tv_pet_nickname_boy = (TextView) listViewHead.findViewById(R.id.tv_pet_nickname_boy);
        tv_pet_nickname_girl = (TextView) listViewHead.findViewById(R.id.tv_pet_nickname_girl);
        tv_pet_cardid = (TextView) listViewHead.findViewById(R.id.tv_pet_cardid);
        tv_pet_breed = (TextView) listViewHead.findViewById(R.id.tv_pet_breed);
        // The header shows the pet only when the card came with its pet details.
        if (scanPetCardInfo.info != null && scanPetCardInfo.info.pet_info != null) {
            tv_pet_cardid.setText(scanPetCardInfo.info.pet_info.CARD_ID);
            tv_pet_breed.setText(scanPetCardInfo.info.pet_info.pet_breed);

            // A gender of "1" shows the boy name label and hides the girl one; any other value
            // shows the girl label instead.
            if (scanPetCardInfo.info.pet_info.gender.equals("1")) {
                tv_pet_nickname_boy.setVisibility(View.VISIBLE);
                tv_pet_nickname_girl.setVisibility(View.GONE);
                tv_pet_nickname_boy.setText(scanPetCardInfo.info.pet_info.pet_name);
            } else {
                tv_pet_nickname_girl.setVisibility(View.VISIBLE);
                tv_pet_nickname_boy.setVisibility(View.GONE);
                tv_pet_nickname_girl.setText(scanPetCardInfo.info.pet_info.pet_name);
            }

            String cover = scanPetCardInfo.info.pet_info.cover;
            ImageLoader.getInstance().displayImage(cover, iv_pethead, CommonUtil.getSimpleOptions(R.drawable.person_loading));
        }
        // The header is added even when the card has no pet details, in which case its fields keep
        // their layout defaults.
        lv_scannote.getRefreshableView().addHeaderView(listViewHead);

        // Each refresh reruns onLoadDatas, which replaces the adapter with a new one starting from
        // the first page.
        lv_scannote.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                onLoadDatas();
            }
        });
    }

    @Override
    protected void onLoadDatas() {
        // The ids are read again on every load, so later paging and unbinding use the values from
        // the most recent load.
        if (scanPetCardInfo != null && scanPetCardInfo.info != null && scanPetCardInfo.info.pet_info != null) {
            pet_id = scanPetCardInfo.info.pet_info.pet_id;
            card_id = scanPetCardInfo.info.pet_info.CARD_ID;
            uid = scanPetCardInfo.info.pet_info.uid;
        }
        // The first request asks for start 1 and size 10, and later pages use the start and size
        // the adapter supplies to nextPage.
        getMoccaApi().petQrViewsLog(pet_id, card_id, uid, 1, 10, new IRequest<PetScanNoteInfo>() {
            @Override
            public void request(PetScanNoteInfo t) {
                // The refresh indicator is stopped before any branch, so it ends on success, on an
                // empty result and on failure alike.
                lv_scannote.onRefreshComplete();
                if (t != null) {
                    // Any non-null response counts as arrived data, even when its record list is
                    // empty.
                    onDataArrived(true);
                    if (t.info != null && t.info.view_info != null && t.info.view_info.size() > 0) {
                        petScanNoteInfo = t;
                        // The page size of 10 matches the first request, and item_loading is the
                        // layout the adapter is given for its loading row.
                        PetScanNoteAdapter petScanNoteAdapter = new PetScanNoteAdapter(mContext, t.info.view_info, 10, R.layout.item_scannote, R.layout.item_loading);
                        lv_scannote.getRefreshableView().setAdapter(petScanNoteAdapter);
                        petScanNoteAdapter.setOnLoadNextPageListener(new LoadNextPageListener<ScanInfo>() {
                            @Override
                            public void nextPage(int start, int size, final XinDaoBaseAdapter.ILoadNextPageData<ScanInfo> iLoadNextPageData) {
                                getMoccaApi().petQrViewsLog(pet_id, card_id, uid, start, size, new IRequest<PetScanNoteInfo>() {
                                    @Override
                                    public void request(PetScanNoteInfo t) {
                                        // A response with no info passes null to the adapter, the
                                        // same as a failed request does.
                                        if (t != null && t.info != null) {
                                            iLoadNextPageData.loadNextPageData(t.info.view_info);
                                        } else {
                                            iLoadNextPageData.loadNextPageData(null);
                                        }
                                    }
                                });
                            }
                        });

                    } else {
                        // A missing info or an empty record list replaces the list content with an
                        // EmptyAdapter.
                        lv_scannote.getRefreshableView().setAdapter(new EmptyAdapter(getApplicationContext()));
                    }
                }
                else {
                    // A null response is treated as a network failure.
                    onDataArrived(false);
                    showToastNetError();
                }

            }
        });

    }


    @Override
    protected String getTopBarTitleStrRes() {
        return "扫描记录";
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
    protected int getTopBarRightTextViewRes() {
        return R.string.string_unbind;
    }

    @Override
    protected View.OnClickListener getRightViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unbind runs only from the positive button; the negative button and
                // cancelling just close the dialog.
                new AlertDialog.Builder(LookScanNoteActivity.this).setMessage("亲，确定解除绑定吗？")
                        .setNegativeButton("取消", null).setPositiveButton("确定解除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unBundPetCard();
                    }
                }).setCancelable(true).show();

            }
        };
    }

    private void unBundPetCard() {
        // The progress dialog is dismissed first in the callback, whatever the outcome.
        final ProgressHUD progressHUD = ProgressHUD.show(mContext, "正在加载...", true, true, null);
        // The pet and card ids come from the last onLoadDatas, but the uid sent is the logged-in
        // user's, not the uid of the card's pet.
        getMoccaApi().removeCardBind2(pet_id, card_id, CommonParameter.UserState.getUserUid(), new IRequest<BaseEntity>() {
            @Override
            public void request(BaseEntity t) {
                progressHUD.dismiss();
                if (t != null) {
                    // Status "1" is success: the pets are refreshed, the server message or a
                    // default text is shown, LovePetActivity is closed, MipcaActivityCapture is
                    // started and this screen finishes.
                    if ("1".equals(t.status)) {
                        CommonUtil.refurshPets(null);
                        Toast.makeText(mContext, !TextUtils.isEmpty(t.msg) ? t.msg : "解除成功", Toast.LENGTH_SHORT).show();
                        ActivityManager.getInstance().finishActivity(LovePetActivity.class);
                        startActivity(new Intent(mContext, MipcaActivityCapture.class));
                        finish();
                    } else {
                        // Any other status shows the server message or a fallback text, and the
                        // screen stays open.
                        showToast(!TextUtils.isEmpty(t.msg) ? t.msg : "解除失败");
                    }
                } else {
                    showToastNetError();
                }
            }
        });
    }

}
