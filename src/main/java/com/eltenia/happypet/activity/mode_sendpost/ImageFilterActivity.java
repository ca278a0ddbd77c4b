/*
 * Lets the user restyle a photo passed in by path: a strip of thumbnails applies a GPUImage
 * filter, and sticker or speech-bubble images (bubbles carrying typed text) are stacked as
 * DecorateView overlays on the image layout. Sticker and bubble URL lists come from a network
 * request; when a tab is opened before they arrive, a cancellable progress HUD is shown, the
 * request is repeated, and its callback rebuilds the strip. Saving writes the filtered picture
 * first, then onPictureSaved either returns that file directly or composites the overlays on a
 * worker thread and reports back through vHandler. The caller receives the final path as the
 * "newpath" extra with RESULT_OK.
 */
package com.eltenia.happypet.activity.mode_sendpost;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.ImageFilterEntity;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.KeyValuePair;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.view.DecorateView;
import com.eltenia.happypet.view.DecorateView.DeleteImageListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage.OnPictureSavedListener;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterTools;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterTools.FilterAdjuster;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterTools.FilterList;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class ImageFilterActivity extends BaseActivity implements OnClickListener,
        OnPictureSavedListener {

    /**
     * Message code sent from the compositing thread to vHandler once the composite file has been
     * written.
     */
    protected static final int FILTER_JUMP = 2;
    private final static String TAG = ImageFilterActivity.class.getSimpleName();
    private Activity mContext;
    private GPUImageView mImageView;
    private GPUImageFilter mFilter;
    private FilterAdjuster mFilterAdjuster;
    private View imageFilter;
    private View paste_paper;
    private View bubble;
    private View horizontal_scrollview;
    private LinearLayout image_container;
    private View vChooseState;
    private View filter_tools;
    private View filter_bottom_bar;
    private View bottom_cancel;
    private View next_step;
    private ProgressBar progressbar;
    private RelativeLayout layout_image;
    /**
     * Path of the source photo taken from the launching intent; it stays null when the intent has
     * no such extra, and then no image is set.
     */
    private String originalPath;
    private ImageView vImageView;
    private ProgressHUD progressHUD;
    private View vTopBar;
    private TextView vBottomTitle;
    /**
     * Boxed flag telling the request callback which strip to rebuild. It is null until a selector
     * method runs, but the callback reads it only after isFirst2Intent is cleared, and both
     * selectors assign this before clearing that flag.
     */
    private Boolean addPase;

    /**
     * Filter thumbnails, matched by index with names and with initFilters.filters; the filter
     * strip loops over names.length, so this array must hold at least that many entries (21 here).
     */
    int[] imageIds = new int[]{R.drawable.filter_yuantu, R.drawable.filter_yunduan, R.drawable.filter_liunian, R.drawable.filter_danya, R.drawable.filter_houniao, R.drawable.filter_youge, R.drawable.filter_bibo,
            R.drawable.filter_heibai, R.drawable.filter_lomo, R.drawable.filter_huaijiu, R.drawable.filter_wucha, R.drawable.filter_dianya, R.drawable.filter_reqing, R.drawable.filter_richu, R.drawable.filter_bailu,
            R.drawable.filter_nuanqiu, R.drawable.filter_fengye, R.drawable.filter_qianglie, R.drawable.filter_jiyi, R.drawable.filter_bainaohui, R.drawable.filter_liri};

    int[] parsePaters = new int[]{R.drawable.tiezhi_01, R.drawable.tiezhi_02, R.drawable.tiezhi_03, R.drawable.tiezhi_04, R.drawable.tiezhi_05, R.drawable.tiezhi_06, R.drawable.tiezhi_07, R.drawable.tiezhi_08, R.drawable.tiezhi_09, R.drawable.tiezhi_10,
            R.drawable.tiezhi_11, R.drawable.tiezhi_12, R.drawable.tiezhi_13, R.drawable.tiezhi_14};

    private final int[] bubbles =new int[] {R.drawable.qipao_01, R.drawable.qipao_02, R.drawable.qipao_03, R.drawable.qipao_04, R.drawable.qipao_05, R.drawable.qipao_06, R.drawable.qipao_07, R.drawable.qipao_08, R.drawable.qipao_09};
    /**
     * Labels shown under each filter thumbnail, one per entry of imageIds.
     */
    private final String[] names = new String[]{"原图", "云端", "流年", "淡雅", "候鸟", "优格", "碧波","黑白","LOMO","怀旧","午茶","典雅", "热情", "日出", "白露", "晚秋", "枫叶", "强烈", "记忆", "百老汇", "丽日"};
    private View vAnimationView;
    private Bitmap pasePaperBitmap;
    /**
     * Destination for the composite image, built once in initViews from the current time so each
     * run of the activity writes a new file.
     */
    private String newFilePath;
    private AlertDialog mAlertDialog;
    /**
     * Filter types filled in onLoadDatas; a thumbnail's position is used directly as the index
     * into its filters list.
     */
    private FilterList initFilters;
    /**
     * Stays true until a sticker or bubble tab is opened, so the response to the request made in
     * initConfigs only stores the URL lists and builds no strip.
     */
    private boolean isFirst2Intent = true;
    /**
     * Set when the user cancels the loading HUD or once a response has rebuilt the strip, so a
     * later response does not rebuild it again; a selector resets it before each new request.
     */
    private boolean isCancelLoad = false;
    private List<String> tiezhiUrlList;
    private List<String> qipaoUrlList;

    @Override
    protected int getContentViewResId() {
        // mContext is assigned as a side effect here, so it is set as soon as the base class asks
        // for the layout.
        mContext = this;
        return R.layout.activity_image_filter;
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
        getImageFilterList();
    }

    /**
     * Fetches the sticker and bubble URL lists. It is called from initConfigs and again by a
     * selector whose list is still empty, and the callback may rebuild the strip the user is
     * waiting on.
     */
    private void getImageFilterList() {
        HappyPetApplication.getInstance().getMoccaApi().getImageFilterList(new IRequest<ImageFilterEntity>() {

            @Override
            public void request(ImageFilterEntity t) {
                // A result of "0" is the only case in which the lists are replaced and the HUD is
                // closed; any other result leaves the lists as they were.
                if (t != null && t.result.equals("0")) {
                    tiezhiUrlList = t.response.tiezhilist;
                    qipaoUrlList = t.response.qipaolist;
                    if (progressHUD != null) {
                        progressHUD.cancel();
                    }
                }
                // A strip is rebuilt only when a tab has asked for data and the HUD was not
                // cancelled; isCancelLoad is then set so the same wait is not served twice.
                if (t != null && !isFirst2Intent && !isCancelLoad) {
                    if (addPase) {
                        addPasePaperSelecter();
                    } else {
                        addBubbleSelecter();
                    }
                    isCancelLoad = true;
                }
            }
        });
    }

    @Override
    protected void initViews() {
        CommonUtil.fullScreen(this, true);
        setTopBarTitle("美化照片");
        mImageView = (GPUImageView) findViewById(R.id.mImageView);
        vImageView = (ImageView) findViewById(R.id.vImageView);
        image_container = (LinearLayout) findViewById(R.id.image_container);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        imageFilter = findViewById(R.id.imageFilter);
        paste_paper = findViewById(R.id.paste_paper);
        bubble = findViewById(R.id.bubble);
        horizontal_scrollview = findViewById(R.id.horizontal_scrollview);
        vChooseState = findViewById(R.id.chooseState);
        layout_image = (RelativeLayout) findViewById(R.id.layout_image);
        filter_tools = findViewById(R.id.filter_tools);
        filter_bottom_bar = findViewById(R.id.filter_bottom_bar);
        bottom_cancel = findViewById(R.id.bottom_cancel);
        next_step = findViewById(R.id.next_step);
        vTopBar = findViewById(R.id.top_bar);
        vBottomTitle = (TextView) findViewById(R.id.bottom_title);
        vAnimationView = findViewById(R.id.animation_layout);
        // Without this extra the activity shows no photo and originalPath stays null.
        if (getIntent().hasExtra(Constants.KEY_CAMERA_PICTURE_PATH)) {
            originalPath = getIntent().getStringExtra(Constants.KEY_CAMERA_PICTURE_PATH);
            CommonUtil.mkFiledir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/happypet/thumbnail");
            // File name is the current time in milliseconds, so repeated launches do not overwrite
            // earlier composites.
            newFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/happypet/thumbnail" + File.separator
                    + System.currentTimeMillis() + ".jpeg";
            int[] pictureExifInfo = CommonUtil.getPictureExifInfo(originalPath);
            // When EXIF gives no size (both values 0) the view falls back to a square; otherwise
            // the ratio is the first value over the second, e.g. 4000 and 3000 give 1.333.
            if (pictureExifInfo[0] == 0 && pictureExifInfo[1] == 0) {
                mImageView.setRatio((float) 1);
            } else {
                mImageView.setRatio((float) pictureExifInfo[0] / pictureExifInfo[1]);
            }
            mImageView.setImage(new File(originalPath));
        }
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.next_step).setOnClickListener(this);
        imageFilter.setOnClickListener(this);
        paste_paper.setOnClickListener(this);
        bubble.setOnClickListener(this);
        layout_image.setOnClickListener(this);
        bottom_cancel.setOnClickListener(this);
        next_step.setOnClickListener(this);
    }

    @Override
    protected void onLoadDatas() {
        this.initFilters = GPUImageFilterTools.initFilters();
    }

    /**
     * Rebuilds the filter strip from scratch on each call. Each cell is one sixth of the screen
     * wide and 15dp taller for the label, e.g. on a 1080 px screen a cell is 180 px wide with a
     * 180 px minus 8dp square thumbnail.
     */
    private void addImageFilterSelecter() {
        image_container.removeAllViews();
        // Shared by every cell's click listener so a click can reset all labels to white before
        // highlighting the chosen one.
        final TextView[] textViews = new TextView[names.length];
        for (int i = 0; i < names.length; i++) {
            final View view = getLayoutInflater().inflate(R.layout.item_gallary, null);

            ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
            final TextView textView = (TextView) view.findViewById(R.id.textview);
            textView.setText(names[i]);
            textViews[i] = textView;
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(CommonParameter.sScreenWidth / 6, CommonParameter.sScreenWidth / 6 + CommonUtil.dip2px(mContext, 15));
            RelativeLayout.LayoutParams innerParams = new LayoutParams(CommonParameter.sScreenWidth / 6 - CommonUtil.dip2px(mContext, 8), CommonParameter.sScreenWidth / 6 - CommonUtil.dip2px(mContext, 8));
            imageView.setLayoutParams(innerParams);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageIds[i]);
            imageView.setImageBitmap(bitmap);
            final int index = i;
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    for (TextView textView : textViews) {
                        textView.setTextColor(getResources().getColor(R.color.white));
                    }
                    textView.setTextColor(getResources().getColor(R.color.main_color));
                    // A new filter instance is created on each click from the type at this cell's
                    // index; switchFilterTo decides whether it replaces the current one.
                    GPUImageFilter mGPUImageFilter = GPUImageFilterTools.createFilterForType(ImageFilterActivity.this, initFilters.filters.get(index));
                    switchFilterTo(mGPUImageFilter);
                }
            });
            image_container.addView(view, params);
        }
    }

    /**
     * Applies the filter unless one of the same class is already active.
     */
    private void switchFilterTo(final GPUImageFilter filter) {

        // When no filter is active yet, the argument is taken even if it is null; afterwards a
        // null or same-class filter is ignored, so tapping the active thumbnail again keeps its
        // current instance and settings.
        if (mFilter == null || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
            mFilter = filter;
            mImageView.setFilter(mFilter);
            // The adjuster is rebuilt so it always drives the filter that is currently applied.
            mFilterAdjuster = new FilterAdjuster(mFilter);
        }
    }

    /**
     * Builds the sticker strip when URLs are known, each cell a square one fifth of the screen
     * wide. Otherwise it shows the loading HUD and requests the lists again, and the request
     * callback calls this method again once data arrives.
     */
    private void addPasePaperSelecter() {
        this.addPase = true;
        image_container.removeAllViews();
        if (tiezhiUrlList != null && tiezhiUrlList.size() > 0) {
            isFirst2Intent = false;
            final DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
            for (int i = 0; i < tiezhiUrlList.size(); i++) {
                View view = getLayoutInflater().inflate(R.layout.item_pasepaper, null);
                ImageView imageView1 = (ImageView) view.findViewById(R.id.imageview1);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(CommonParameter.sScreenWidth / 5, CommonParameter.sScreenWidth / 5);
                final String imageUrl = tiezhiUrlList.get(i);
                ImageLoader.getInstance().displayImage(imageUrl, imageView1, CommonUtil.getSimpleOptions(R.anim.spinner1));
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only an image already in the loader's disk cache can be added; if its
                        // download has not finished, the tap does nothing.
                        File fileInCache = DiskCacheUtils.findInCache(imageUrl, diskCache);
                        if (fileInCache != null) {
                            String path = fileInCache.getPath();
                            // Stickers go straight to the overlay path with no text step, unlike
                            // bubbles.
                            handleBubblePath(path);
                        }

                    }
                });
                image_container.addView(view, params);
            }
        } else {
            // The HUD is created once per wait; cancelling it nulls the field so a later tap can
            // show a new one.
            if (progressHUD == null) {
                progressHUD = ProgressHUD.show(this, "正在加载贴纸，请稍后...", true, true, new OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        ImageFilterActivity.this.isCancelLoad = true;
                        ImageFilterActivity.this.progressHUD = null;
                    }
                });
            }
            // Cleared so the new response is allowed to rebuild this strip.
            isCancelLoad = false;
            isFirst2Intent = false;
            getImageFilterList();
        }
    }

    /**
     * Same flow as the sticker strip, but a tapped bubble opens the text dialog instead of being
     * added directly.
     */
    private void addBubbleSelecter() {
        this.addPase = false;
        image_container.removeAllViews();
        if (qipaoUrlList != null && qipaoUrlList.size() > 0) {
            isFirst2Intent = false;
            final DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
            for (int i = 0; i < qipaoUrlList.size(); i++) {
                View view = getLayoutInflater().inflate(R.layout.item_bubble, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(CommonParameter.sScreenWidth / 5, CommonParameter.sScreenWidth / 5);
                final String imageUrl = qipaoUrlList.get(i);
                ImageLoader.getInstance().displayImage(imageUrl, imageView, CommonUtil.getSimpleOptions(R.anim.spinner1));
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        File fileInCache = DiskCacheUtils.findInCache(imageUrl, diskCache);
                        if (fileInCache != null) {
                            // The cached bubble image is decoded at full size and handed to the
                            // dialog, which draws the text onto a copy of it.
                            showEditDialog(BitmapFactory.decodeFile(fileInCache.getPath()));
                        }

                    }
                });
                image_container.addView(view, params);
            }
        } else {
            if (progressHUD == null) {
                progressHUD = ProgressHUD.show(this, "正在加载气泡，请稍后...", true, true, new OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        ImageFilterActivity.this.isCancelLoad = true;
                        ImageFilterActivity.this.progressHUD = null;
                    }
                });
            }
            isCancelLoad = false;
            isFirst2Intent = false;
            getImageFilterList();
        }
    }

    /**
     * Shows a dialog for the bubble text. On confirm it draws the text onto a copy of the bubble,
     * saves it as a PNG, and adds that file as an overlay.
     */
    private void showEditDialog(final Bitmap bitmap) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_word_edit, null);
        final EditText et_word = (EditText) view.findViewById(R.id.et_word);
        Button bt_normal_ok = (Button) view.findViewById(R.id.bt_normal_ok);
        Button bt_normal_cancel = (Button) view.findViewById(R.id.bt_normal_cancle);
        bt_normal_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Text longer than 15 characters after trimming is rejected with a toast and the
                // dialog stays open.
                if (et_word.getText().toString().trim().length() > 15) {
                    XDUtils.showToast(ImageFilterActivity.this, "最多输入15个字哦!");
                } else {
                    // The copy is mutable ARGB_8888 because a Canvas can draw only into a mutable
                    // bitmap; the original bubble bitmap is left unchanged.
                    Bitmap photo = Bitmap.createBitmap(bitmap).copy(Bitmap.Config.ARGB_8888, true);
                    Canvas canvas = new Canvas(photo);
                    Paint photoPaint = new Paint(); // 建立画笔
                    photoPaint.setColor(Color.TRANSPARENT);
                    canvas.drawColor(Color.TRANSPARENT);
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    Rect src = new Rect(0, 0, photo.getWidth(), photo.getHeight());
                    Rect dst = new Rect(0, 0, photo.getWidth(), photo.getHeight());
                    canvas.drawBitmap(photo, src, dst, photoPaint);
                    TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
                    // 18dp converted to pixels with the display density, so the text keeps the
                    // same physical size on different screens.
                    textPaint.setTextSize(dip2pxFloat(ImageFilterActivity.this, 18));
                    textPaint.setTypeface(Typeface.DEFAULT);
                    textPaint.setColor(Color.BLACK);
                    String aboutTheText = et_word.getText().toString().trim();
                    // Text wraps to the bubble width minus two fifths; with integer math a 500 px
                    // bubble gives 500 - 100 * 2 = 300 px, centred.
                    StaticLayout layout = new StaticLayout(aboutTheText, textPaint, photo.getWidth() - (photo.getWidth() / 5 * 2), Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
                    // One or two lines are centred vertically, e.g. a 400 px tall bubble with 60
                    // px of text starts at y = 200 - 30 = 170; three or more lines start at one
                    // fifth of the height less 10dp.
                    if (layout.getLineCount() < 3) {
                        canvas.translate(photo.getWidth() / 5.0F, (float) ((photo.getHeight() * 0.5) - (layout.getHeight() * 0.5)));
                    } else {
                        canvas.translate(photo.getWidth() / 5, (photo.getHeight() / 5) - dip2pxFloat(mContext, 10));
                    }
                    layout.draw(canvas);
                    canvas.save(Canvas.ALL_SAVE_FLAG);
                    canvas.restore();
                    CommonUtil.mkFiledir(Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/happypet/imagefilter");
                    String path =
                            Environment.getExternalStorageDirectory().getAbsolutePath() + "/happypet/imagefilter"
                                    + File.separator + System.currentTimeMillis() + ".png";
                    // Written to disk before handleBubblePath, because that method loads the
                    // overlay back from this path.
                    CommonUtil.saveImage(path, photo);
                    handleBubblePath(path);
                    // The dialog closes only on this path, so rejected text keeps it open for
                    // editing.
                    mAlertDialog.dismiss();
                }

            }
        });
        bt_normal_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        builder.setView(view);

        mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    /**
     * Routes the tool buttons to switchChooseState; cancel and next both return to the plain view
     * without undoing filters or overlays.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageFilter:
                switchChooseState(ImageFilterActivity.CHOOSESTATE.IMAGEFILTER);
                break;
            case R.id.paste_paper:
                switchChooseState(ImageFilterActivity.CHOOSESTATE.PASEPAPER);
                break;
            case R.id.bubble:
                switchChooseState(ImageFilterActivity.CHOOSESTATE.BUBBLE);
                break;
            case R.id.bottom_cancel:
                switchChooseState(ImageFilterActivity.CHOOSESTATE.NONE);
                break;
            case R.id.next_step:
                switchChooseState(ImageFilterActivity.CHOOSESTATE.NONE);
                break;

            default:
                break;
        }
    }

    /**
     * Which tool strip is open; NONE means no strip, with the top bar and chooser shown.
     */
    enum CHOOSESTATE {
        NONE, IMAGEFILTER, PASEPAPER, BUBBLE
    }

    /**
     * First puts the screen in editing mode (strip and tools shown, chooser and top bar hidden),
     * then NONE reverses that, while the other states fill the strip and set its title.
     */
    private void switchChooseState(CHOOSESTATE state) {
        horizontal_scrollview.setVisibility(View.VISIBLE);
        vChooseState.setVisibility(View.GONE);
        filter_tools.setVisibility(View.VISIBLE);
        vTopBar.setVisibility(View.GONE);
        switch (state) {
            case NONE:
                vTopBar.setVisibility(View.VISIBLE);
                horizontal_scrollview.setVisibility(View.GONE);
                vChooseState.setVisibility(View.VISIBLE);
                filter_tools.setVisibility(View.GONE);
                // Restores the system bars, which initViews hid through CommonUtil.fullScreen.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                break;

            case IMAGEFILTER:
                vBottomTitle.setText("滤镜");
                // The filter strip is rebuilt on every open, so the label highlight resets to
                // white each time.
                addImageFilterSelecter();
                horizontal_scrollview.setVisibility(View.VISIBLE);
                break;

            case BUBBLE:
                // The selector runs before the title is set; it may only start a request and leave
                // the strip empty until the response arrives.
                addBubbleSelecter();
                vBottomTitle.setText("气泡");
                break;

            case PASEPAPER:
                addPasePaperSelecter();
                vBottomTitle.setText("贴纸");
                break;
            default:
                break;
        }
    }

    /**
     * Chains two slide animations: showing slides the animation view in and then the top bar, and
     * hiding runs the same steps in reverse order.
     */
    private void showTitleBar(boolean isShow) {
        if (isShow) {
            Animation inAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top);
            inAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    vTopBar.startAnimation(AnimationUtils.loadAnimation(ImageFilterActivity.this, R.anim.slide_in_from_top));
                }
            });
            vAnimationView.startAnimation(inAnimation);
        } else {
            Animation outAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);
            outAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    vAnimationView.startAnimation(AnimationUtils.loadAnimation(ImageFilterActivity.this,
                            R.anim.slide_out_to_top));
                }
            });
            vTopBar.startAnimation(outAnimation);
        }

    }

    /**
     * Progress dialog for the whole save; it is cancelled in onPictureSaved when there are no
     * overlays, or in vHandler after compositing.
     */
    private ProgressDialog dialog = null;

    /**
     * Entry point of the save flow, started by the top bar's right button.
     */
    private void saveImage() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("处理中...");
        dialog.show();
        // the picture as shown, written to a file; onPictureSaved hands it back
        mImageView.saveToPictures("happypet", System.currentTimeMillis() + ".jpeg", this);
    }

    /**
     * Path of the filtered picture as written by GPUImageView; the compositing thread decodes it
     * from here.
     */
    private String saveToFile = "";

    /**
     * Callback from GPUImageView once the filtered picture is on disk. With no overlays that file
     * is the result; otherwise the overlays are drawn over it on a background thread.
     */
    @Override
    public void onPictureSaved(Uri uri, String path) {
        this.saveToFile = path;
        if (mDecorateViewList.size() > 0) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    Bitmap filterBitmap = BitmapFactory.decodeFile(ImageFilterActivity.this.saveToFile);
                    int bitmapWeight = filterBitmap.getWidth();
                    int imageViewWeight = mImageView.getWidth();
                    // Scale from bitmap pixels to view pixels, taken as the smaller of the width
                    // and height ratios, e.g. a 2160x1620 bitmap in a 1080x1080 view gives 0.5 and
                    // 0.667, so 0.5.
                    float scalex = (float) imageViewWeight / bitmapWeight;

                    float scaley = (float) mImageView.getHeight() / filterBitmap.getHeight();
                    float realScale = 0;
                    if (scalex < scaley) {
                        realScale = scalex;
                    }else {
                        realScale = scaley;
                    }
                    // Output canvas at the full size of the filtered bitmap.
                    Bitmap background = Bitmap.createBitmap(filterBitmap.getWidth(), filterBitmap.getHeight(), Config.ARGB_8888);
                    for (int i = 0; i < mDecorateViewList.size(); i++) {
                        KeyValuePair<DecorateView, String> decorateEntry = mDecorateViewList.get(i);
                        android.graphics.BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(decorateEntry.second, opts);
                        // Subsample factor is the larger of width/300 and height/300, e.g.
                        // 1200x600 gives 4 and 2, so 4; images under 300 px give 0, which the
                        // decoder treats as 1.
                        int xScale = opts.outWidth / 300;
                        int yScale = opts.outHeight / 300;
                        if (xScale <= yScale) {
                            xScale = yScale;
                        }

                        opts.inSampleSize = xScale;
                        opts.inJustDecodeBounds = false;
                        Bitmap pasePaperBitmap = BitmapFactory.decodeFile(decorateEntry.second, opts);
                        Canvas canvas = new Canvas(background);
                        // After the first overlay filterBitmap points at background, so each pass
                        // redraws the result so far before adding the next overlay.
                        canvas.drawBitmap(filterBitmap, 0, 0, null);
                        Matrix matrix = decorateEntry.first.getBitmapMatrix();
                        int imagetop = mImageView.getTop();
                        int imageLeft = mImageView.getLeft();
                        
                        float xposty = imagetop;
                        float xpostx = imageLeft;
                        
                        
                        // The overlay matrix is in layout coordinates; shifting by the image
                        // view's left and top moves it to the image view's origin, and the scale
                        // that follows maps view pixels to bitmap pixels.
                        matrix.postTranslate(-xpostx, -xposty);
                        float[] values = new float[9];
                        matrix.getValues(values);
                       float transX = values[Matrix.MTRANS_X];// x方向位移
                       float transY = values[Matrix.MTRANS_Y];
                        
                        
                        
                        // Dividing by realScale reverses the view fit, e.g. with a scale of 0.5
                        // every view pixel becomes 2 bitmap pixels.
                        matrix.postScale(1f / realScale, 1f / realScale);
                        
                        canvas.drawBitmap(pasePaperBitmap, matrix, null);
                        canvas.save(Canvas.ALL_SAVE_FLAG);

                        canvas.restore();
                        filterBitmap = background;
                    }
                    // Written to newFilePath on this worker thread; vHandler then finishes the
                    // activity on the main thread.
                    CommonUtil.saveImage(newFilePath, background);
                    vHandler.sendEmptyMessage(FILTER_JUMP);

                }
            }).start();
        } else {

            // No overlays: the path GPUImageView wrote is returned as is, and newFilePath is never
            // written.
            Intent data = new Intent();
            data.putExtra("newpath", saveToFile);
            setResult(RESULT_OK, data);
            finish();
            if (dialog != null) {
                dialog.cancel();
            }
        }
    }

    /**
     * Handles the message sent from the compositing thread, so the dialog is cancelled and the
     * result is set on the main thread; the thread sends FILTER_JUMP.
     */
    private final Handler vHandler = new Handler() {
        // Runs on the main thread; the result is set before finish so the caller receives
        // newFilePath.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FILTER_JUMP:
                    if (dialog != null) {
                        dialog.cancel();
                    }
                    Intent data = new Intent();
                    data.putExtra("newpath", newFilePath);
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Turns an image file into an overlay. The loader first checks the file loads; only on success
     * a DecorateView is created and added to both the list and the image layout, and a failed load
     * adds nothing.
     */
    private void handleBubblePath(String path) {
        ImageLoader.getInstance().loadImage("file://" + path, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                final KeyValuePair<DecorateView, String> bubbleview =
                        new KeyValuePair<DecorateView, String>(new DecorateView(mContext), path);
                android.graphics.BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(bubbleview.second, opts);
                // Same subsampling rule as the compositing thread: the larger of width/300 and
                // height/300.
                int xScale = opts.outWidth / 300;
                int yScale = opts.outHeight / 300;
                if (xScale <= yScale) {
                    xScale = yScale;
                }

                opts.inSampleSize = xScale;
                opts.inJustDecodeBounds = false;
                Bitmap bm = BitmapFactory.decodeFile(bubbleview.second, opts);

                bubbleview.first.setImageBitmap(bm, new DeleteImageListener() {

                    @Override
                    public void onPictureDelete() {
                        // The delete listener removes this entry from the list so a deleted
                        // overlay is left out of the composite.
                        try {
                            if (mDecorateViewList.size() > 0) {
                                mDecorateViewList.remove(bubbleview);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The list, not the layout, decides what onPictureSaved draws, so every overlay
                // must be added to both.
                mDecorateViewList.add(bubbleview);
                layout_image.addView(bubbleview.first);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    @Override
    protected OnClickListener getLeftViewClickListener() {
        // Back closes the activity without setting a result.
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    protected int getTopBarRightTextViewRes() {
        return R.string.iamgefilter_checeked;
    }

    @Override
    protected OnClickListener getRightViewClickListener() {
        // The right button starts saving, which ends in onPictureSaved.
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                saveImage();
            }
        };
    }

    /**
     * Converts dp to pixels with the display density, e.g. 18dp at density 3 is 54 px, keeping the
     * fraction that an int conversion would drop.
     */
    public float dip2pxFloat(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return dpValue * scale;
    }

    /**
     * Each entry pairs an overlay view with the file it was decoded from. handleBubblePath adds
     * entries, the delete listener removes them, and the compositing thread reads them in order.
     */
    private final List<KeyValuePair<DecorateView, String>> mDecorateViewList =
            new ArrayList<KeyValuePair<DecorateView, String>>();

}
