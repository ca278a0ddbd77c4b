/*
 * Shows a photo from the temporary storage folder under a chosen GPUImage filter and saves the
 * filtered result. initConfigs reads the file name from the intent and builds the filter list.
 * initViews loads the bitmap, fits the preview to the screen width, and builds a row of
 * thumbnails; a tap on one applies the matching filter and records its index. Tapping next saves
 * the filtered image into the source folder, then onPictureSaved posts the chosen index in a
 * FilterMessage over EventBus and closes the screen.
 */
package com.eltenia.happypet.social.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltenia.happypet.baselibrary.BaseActActivity;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.social.Constants.Constans;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.entity.message.FilterMessage;
import com.eltenia.happypet.social.utils.ActivityUtil;
import com.eltenia.happypet.social.utils.FileUtils;
import com.eltenia.happypet.social.utils.ImageTools;

import de.greenrobot.event.EventBus;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterTools;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class FileterActivity extends BaseActActivity implements GPUImage.OnPictureSavedListener {
    private ImageView back;

    private GPUImageView mImageView;
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    private LinearLayout image_container;
    private GPUImageFilterTools.FilterList initFilters;
    String fileName;

    /**
     * imageIds, names and initFilters.filters are read at the same position i, so all three must
     * stay in the same order. The loop runs over names.length, so imageIds needs at least that
     * many entries; both hold 21 now.
     */
    int[] imageIds = new int[]{
            R.drawable.filter_yuantu,
            R.drawable.filter_yunduan,
            R.drawable.filter_liunian,
            R.drawable.filter_danya,
            R.drawable.filter_houniao,
            R.drawable.filter_youge,
            R.drawable.filter_bibo,
            R.drawable.filter_heibai,
            R.drawable.filter_lomo,
            R.drawable.filter_huaijiu,
            R.drawable.filter_wucha,
            R.drawable.filter_dianya,
            R.drawable.filter_reqing,
            R.drawable.filter_richu,
            R.drawable.filter_bailu,
            R.drawable.filter_nuanqiu,
            R.drawable.filter_fengye,
            R.drawable.filter_qianglie,
            R.drawable.filter_jiyi,
            R.drawable.filter_bainaohui,
            R.drawable.filter_liri
    };
    private final String[] names = {"原图", "云端", "流年", "淡雅", "候鸟",
            "优格", "碧波", "黑白", "LOMO", "怀旧",
            "午茶", "典雅", "热情", "日出", "白露",
            "晚秋", "枫叶", "强烈", "记忆", "百老汇",
            "丽日"};
    private View horizontal_scrollview;
    TextView next;
    @Override
    protected int getContentViewResId() {
        return R.layout.filter_list;
    }
    @Override
    protected void initEvents() {
        super.initEvents();
        // next and back are looked up in initViews, so they must already be assigned before this
        // runs.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    @Override
    protected void initConfigs() {
        super.initConfigs();
        fileName = checkNull(getIntent().getStringExtra("fileName"));
        // An empty name shows a toast and calls finish(), but the method still goes on to build
        // initFilters.
        if(TextUtils.isEmpty(fileName)) {
            XDUtils.showToast(mContext, "未得到文件信息，请重试");
            finish();
        }
        initFilters = GPUImageFilterTools.initFilters();
    }
    @Override
    protected void initViews() {
        super.initViews();
        horizontal_scrollview = findViewById(R.id.horizontal_scrollview);

        back = (ImageView) findViewById(R.id.back);
        mImageView = (GPUImageView) findViewById(R.id.gpuImageView);
        image_container = getLinearLayout(R.id.image_container);
        getScreen();
        // The source image path is the tmp folder plus the file name passed in the intent.
        Bitmap bit = ImageTools.getPhotoFromSDCard(this.hashPathTmp() + this.fileName);
        if (bit == null) {
            // A missing bitmap closes the screen, yet the thumbnail row below is still built.
            finish();
        } else {
            // The height keeps the bitmap's aspect ratio at full screen width; the float cast
            // avoids integer division. For example, screenWidth 1080 and an 800x600 bitmap give
            // 1080 * 0.75 = 810.
            RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(screenWidth,(int) (screenWidth*((float)bit.getHeight()/ bit.getWidth())));
            mImageView.setLayoutParams(pm);
            mImageView.setImage(bit);
        }
        addImageFilterSelecter();
        next = getTextView(R.id.next);
    }

    private void addImageFilterSelecter() {
        image_container.removeAllViews();
        // All labels are kept in this array so any click can reset every one to the default colour
        // before highlighting its own.
        final TextView textViews[] = new TextView[names.length];
        for (int i=0;i<names.length;i++){
            final TextView textView;
            View view = getLayoutInflater().inflate(R.layout.item_gallary, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
            textView = (TextView) view.findViewById(R.id.textview);
            textView.setText(names[i]);
            textViews[i] = textView;
            // Each cell is a fifth of the display width, so five fit across. The thumbnail is a
            // square that size minus ActivityUtil.dip2px(mContext, 8).
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams
                    (Constans.displayWidth / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams
                    (Constans.displayWidth/5-ActivityUtil.dip2px(mContext, 8), Constans.displayWidth/5-ActivityUtil.dip2px(mContext, 8));
            imageView.setLayoutParams(params2);
            Bitmap decodeResource = BitmapFactory.decodeResource(this.getResources(), imageIds[i]);
            imageView.setImageBitmap(decodeResource);
            textView.setTextColor(this.getResources().getColor(R.color.pic_count));
            // The loop counter is copied to a final local so the click listener can read it.
            final int index = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editable = true;
                    for (TextView textView1 : textViews) {
                        textView1.setTextColor(getResources().getColor(R.color.pic_count));
                    }
                    textView.setTextColor(getResources().getColor(R.color.main_color));
                    // The filter type comes from the same position in initFilters as the clicked
                    // thumbnail.
                    GPUImageFilter mGPUImageFilter = GPUImageFilterTools.createFilterForType(FileterActivity.this.mContext, initFilters.filters.get(index));
                    // Records the choice so onPictureSaved can report it after the save finishes.
                    filterIndex = index;
                    switchFilterTo(mGPUImageFilter);
                }
            });
            image_container.addView(view, params);
        }
    }

    boolean editable = false;
    private void switchFilterTo(final GPUImageFilter filter) {
        // A null filter leaves both the current preview filter and the adjuster unchanged.
        if (filter != null) {
            mImageView.setFilter(filter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(filter);
        }
    }

    private String hashPath(String path) {
        return FileUtils.getStorageDirectory() + "/cut/" + path;
    }
    /**
     * The folder where saveImage writes the filtered picture, under the same file name as the
     * source.
     */
    private String hashPath() {
        return FileUtils.getStorageDirectory() + "/source/";
    }
    private String hashPathTmp() {
        return FileUtils.getStorageDirectory() + "/tmp/";
    }
    private void saveImage() {
          // Passing this as listener makes GPUImageView call onPictureSaved once the filtered
          // picture has been written.
          mImageView.saveToPictures(hashPath(), this.fileName, this);
    }

    /**
     * Stays 0 if the user saves without tapping a thumbnail.
     */
    int filterIndex = 0;
    @Override
    public void onPictureSaved(Uri uri, String filePath) {
        FilterMessage event = new FilterMessage();
        event.setIndex(filterIndex);
        EventBus.getDefault().post(event);
        finish();
    }
}
