/*
 * Lets the user frame a picture inside a square or 3:4 viewport, then writes the visible region,
 * at 800 pixels wide, back into storage folders. Each image is loaded from the cut folder through
 * hashPath(fileName), and the rotate, fit/fill and aspect buttons change only the PhotoView and
 * its overlays. In the ordinary mode a non-zero filter index sends the saved source copy through
 * the GPUImageView, saves it after a one-second timer, and onPictureSaved posts a FilterMessage
 * carrying that index before finishing. In the special mode the activity walks
 * Constans.specialSelectedList with num, saving each crop into four folders, then posts SpecialMsg
 * and clears the list.
 */
package com.eltenia.happypet.social.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltenia.happypet.baselibrary.BaseActActivity;
import com.eltenia.happypet.social.Constants.Constans;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.entity.message.FilterMessage;
import com.eltenia.happypet.social.entity.message.SpecialMsg;
import com.eltenia.happypet.social.utils.FileUtils;
import com.eltenia.happypet.social.utils.ImageTools;
import com.eltenia.happypet.social.utils.ProgressHUD;
import com.eltenia.happypet.social.view.photoview.PhotoView;
import com.eltenia.happypet.usercenter.utils.SharePrefUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterTools;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class CutPhotoActivity extends BaseActActivity implements
        GPUImage.OnPictureSavedListener {
    ImageView rotation, resume, back, expand;
    TextView next, title, corner;
    RelativeLayout introduce;
    PhotoView photo;
    GPUImageView gpuImageView;
    ProgressHUD progressHUD;
    /**
     * Name of the image being cropped; it selects the input in the cut folder and is reused as the
     * output name in every target folder.
     */
    String fileName;
    /**
     * Read from the "special" intent extra; it picks the multi-image flow for the next button and
     * for back.
     */
    boolean special = false;
    /**
     * Position in Constans.specialSelectedList of the image on screen in special mode; starts at 0
     * and only cutSpecialPhoto advances it.
     */
    int num = 0;

    @Override
    protected int getContentViewResId() {
        return R.layout.cut_photo;
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
        special = getIntent().getBooleanExtra("special", false);
        // In special mode the name comes from the shared list at position num, so that list must
        // already hold an entry; otherwise it comes from the intent, and the filter list is built
        // so cutPhoto can look up filterIndex later.
        if (special) {
            fileName = Constans.specialSelectedList.get(num).fileName;
        } else {
            fileName = getIntent().getStringExtra("fileName");
            initFilters = GPUImageFilterTools.initFilters();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        next = getTextView(R.id.next);
        rotation = getImageView(R.id.rotation);
        resume = getImageView(R.id.resume);
        expand = getImageView(R.id.expand);
        photo = (PhotoView) findViewById(R.id.photo);
        gpuImageView = (GPUImageView) findViewById(R.id.gpuImageView);
        back = getImageView(R.id.back);
        title = getTextView(R.id.title);
        corner = getTextView(R.id.corner);
        introduce = getRelativeLayout(R.id.introduce);
        getScreen();
        // Photo, corner overlay, filter view and introduction all share one screenWidth by
        // screenWidth size, so cropping starts at 1:1.
        RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(
                screenWidth, screenWidth);
        photo.setLayoutParams(pm);
        corner.setLayoutParams(pm);
        photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        gpuImageView.setLayoutParams(pm);
        introduce.setLayoutParams(pm);
        photo.setImageBitmap(ImageTools
                .getPhotoFromSDCard(hashPath(fileName)));

        // Special mode hides the back arrow and shows the 1-based position; with more than one
        // image the next button becomes a transparent text button.
        if (special) {
            back.setVisibility(View.GONE);
            title.setText("裁切(" + 1 + "/" + Constans.specialSelectedList.size() + ")");
            if(Constans.specialSelectedList.size() > 1){
                next.setBackgroundResource(R.color.transparent);
                next.setText("下一张");
            }
        }

        // The introduction overlay stays until first touched; the touch hides it and stores
        // cut_introduce so later visits skip it, and returning true keeps the touch from reaching
        // the photo.
        if (SharePrefUtil.getBoolean(mContext, "cut_introduce", false)) {
            introduce.setVisibility(View.GONE);
        } else {
            introduce.setVisibility(View.VISIBLE);
            introduce.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.setVisibility(View.GONE);
                    SharePrefUtil.saveBoolean(mContext, "cut_introduce", true);
                    return true;
                }
            });
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        resume.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switches between fitting the whole image and filling the frame, swapping the
                // resume icon along with it.
                if (photo.getScaleType() == ImageView.ScaleType.CENTER_INSIDE) {
                    photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    resume.setImageResource(R.drawable.cut);
                } else {
                    photo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    resume.setImageResource(R.drawable.space);
                }
            }
        });
        expand.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Equal sides mean the 1:1 frame, so a click goes to 3:4; the height divides first
                // in integers, e.g. width 1080 gives 360*4 = 1440 and width 1081 also gives 1440.
                if (photo.getLayoutParams().height ==
                        photo.getLayoutParams().width) {
                    RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(
                            screenWidth, (screenWidth / 3) * 4);
                    photo.setLayoutParams(pm);
                    gpuImageView.setLayoutParams(pm);
                    corner.setLayoutParams(pm);
                    expand.setImageResource(R.drawable.drag);
                } else {
                    RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(
                            screenWidth, screenWidth);
                    photo.setLayoutParams(pm);
                    gpuImageView.setLayoutParams(pm);
                    corner.setLayoutParams(pm);
                    expand.setImageResource(R.drawable.cut34);
                }
            }
        });
        rotation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds a new bitmap turned 90 degrees from the current drawable, which must be a
                // BitmapDrawable. If that allocation runs out of memory, the rotation is retried
                // with each side scaled to a third, e.g. a 3000x4000 source becomes about
                // 1333x1000.
                if (photo.getDrawable() != null) {
                    Bitmap mBitmap = ((BitmapDrawable) photo.getDrawable())
                            .getBitmap();
                    Matrix m = new Matrix();
                    m.setRotate(90);
                    int width = mBitmap.getWidth();
                    int height = mBitmap.getHeight();
                    try {
                        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0,
                                width, height, m, true);
                    }catch (OutOfMemoryError e){
                        m.postScale(1/3f,1/3f);
                        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0,
                                width, height, m, true);
                    }
                    photo.setImageBitmap(mBitmap);
                }
            }
        });

        // The next button's handler is fixed here once, by mode.
        if (special){
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cutSpecialPhoto(v);
                }
            });
        }else {
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cutPhoto();
                }
            });
        }

    }

    /**
     * 裁切特殊帖子的图片
     */
    private void cutSpecialPhoto(View v) {
        // The progress dialog is dismissed on each path below.
        progressHUD = ProgressHUD.show(mContext, "正在处理...", true, false,
                null);
        if (photo.getDrawable() != null) {// 将可见区域的图像保存成图片
            photo.setDrawingCacheEnabled(true);
            // The visible rectangle goes to zoomBitmap with width 800 and a height that keeps the
            // frame's ratio, e.g. a 1080x1440 frame gives 1440/1080*800 ≈ 1066.7; the same bitmap
            // is then written at quality 100 into source, tmp, cut and filter.
            Bitmap bit = ImageTools.zoomBitmap(
                    photo.getVisibleRectangleBitmap(), 800,
                    (float) photo.getLayoutParams().height
                            / photo.getLayoutParams().width * 800, 0);
            ImageTools.savePhotoToSDCard(bit, FileUtils.getStorageDirectory()
                    + "/source/", fileName, 100);
            ImageTools.savePhotoToSDCard(bit, FileUtils.getStorageDirectory()
                    + "/tmp/", fileName, 100);
            ImageTools.savePhotoToSDCard(bit, FileUtils.getStorageDirectory()
                    + "/cut/", fileName, 100);
            ImageTools.savePhotoToSDCard(bit, FileUtils.getStorageDirectory()
                    + "/filter/", fileName, 100);
            photo.setDrawingCacheEnabled(false);
        }

        // An empty label marks the last image, because the final-image branch below clears it;
        // that click posts SpecialMsg, clears the shared list and closes.
        if (((TextView)v).getText().equals("")) {
            EventBus.getDefault().post(new SpecialMsg());
            progressHUD.dismiss();
            Constans.specialSelectedList.clear();
            finish();
        } else {
            // Otherwise move to the next image and load it from the cut folder. Before the last
            // index only the title and tag change; at the last index the button gets the confirm
            // background and an empty label, so the next click takes the finish branch. With three
            // images the first click shows 2/3 and the second shows 3/3 with the empty label.
            num++;
            fileName = Constans.specialSelectedList.get(num).fileName;
            if (Constans.specialSelectedList.size() > 0 && num < Constans.specialSelectedList.size()-1) {
                title.setText("裁切(" + (num+1) + "/" + Constans.specialSelectedList.size() + ")");
                v.setTag(num);
                photo.setImageBitmap(ImageTools
                        .getPhotoFromSDCard(hashPath(fileName)));
                progressHUD.dismiss();
            } else {
                title.setText("裁切(" + (num+1) + "/" + Constans.specialSelectedList.size() + ")");
                next.setBackgroundResource(R.drawable.yes_select);
                next.setText("");
                next.setTag(num);
                photo.setImageBitmap(ImageTools
                        .getPhotoFromSDCard(hashPath(fileName)));
                progressHUD.dismiss();
            }
        }
    }

    /**
     * 裁切普通帖子图片
     */
    private void cutPhoto() {
        // Saves the crop to source and tmp only, unlike the special flow's four folders.
        if (photo.getDrawable() != null) {// 将可见区域的图像保存成图片
            photo.setDrawingCacheEnabled(true);
            Bitmap bit = ImageTools.zoomBitmap(
                    photo.getVisibleRectangleBitmap(), 800,
                    (float) photo.getLayoutParams().height
                            / photo.getLayoutParams().width * 800, 0);
            ImageTools.savePhotoToSDCard(bit, FileUtils.getStorageDirectory()
                    + "/source/", fileName, 100);
            ImageTools.savePhotoToSDCard(bit, FileUtils.getStorageDirectory()
                    + "/tmp/", fileName, 100);
            photo.setDrawingCacheEnabled(false);
            // Index 0 means no filter: an empty FilterMessage is posted and the screen closes at
            // once. Otherwise the source copy is loaded into the GPUImageView with the filter at
            // that index.
            if (getIntent().getIntExtra("filterIndex", 0) != 0) {
                gpuImageView.setImage(new File(hashPath() + fileName));

                gpuImageView.setVisibility(View.VISIBLE);
                GPUImageFilter mGPUImageFilter = GPUImageFilterTools
                        .createFilterForType(mContext, initFilters.filters
                                .get(getIntent().getIntExtra("filterIndex", 0)));
                switchFilterTo(mGPUImageFilter);
                // The TimerTask runs on a background thread, so it only sends a message and
                // tHandler does the saving on its own thread.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        tHandler.sendMessage(new Message());
                    }
                }, 1000);

            } else {
                EventBus.getDefault().post(new FilterMessage());
                finish();
            }
        }
    }

    /**
     * Created with the activity; it asks the filter view to save the filtered image with
     * hashPath() as folder and the same file name, and completion arrives in onPictureSaved.
     */
    Handler tHandler = new Handler() {
        public void handleMessage(Message msg) {
            gpuImageView.saveToPictures(hashPath(),
                    fileName, CutPhotoActivity.this);
        }
    };

    /**
     * Full path of a named file in the cut folder, where images to crop are read from.
     */
    private String hashPath(String path) {
        return FileUtils.getStorageDirectory() + "/cut/" + path;
    }

    /**
     * Source folder with a trailing slash and no file name, so callers append one.
     */
    private String hashPath() {
        return FileUtils.getStorageDirectory() + "/source/";
    }

    private String hashPathTmp() {
        return FileUtils.getStorageDirectory() + "/tmp/";
    }

    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;

    private GPUImageFilterTools.FilterList initFilters;

    /**
     * A null filter is ignored, leaving the view's current filter in place.
     */
    private void switchFilterTo(final GPUImageFilter filter) {
        if (filter != null) {
            gpuImageView.setFilter(filter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(filter);
        }
    }

    @Override
    public void onPictureSaved(Uri uri, String path) {
        // Unlike the no-filter path's empty event, this one carries the filter index taken from
        // the intent.
        FilterMessage event = new FilterMessage();
        event.setIndex(getIntent().getIntExtra("filterIndex", 0));
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    public void onBackPressed() {
        // In special mode back drops the whole selection and returns RESULT_OK with an empty
        // intent instead of the default behaviour.
        if (special) {
            Constans.specialSelectedList.clear();
            Intent it = new Intent();
            setResult(RESULT_OK, it);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
