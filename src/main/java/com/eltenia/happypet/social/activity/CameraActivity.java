/*
 * Runs a full-screen photo capture screen on the android.hardware.Camera API. A SurfaceView shows
 * the live preview and a shutter button takes a JPEG, which is written to the path passed in the
 * intent. The image is then decoded through ImageTools, saved again under the picture folder and
 * shown over the preview so the user can confirm or retake. The single mCamera field is shared by
 * the surface callbacks, the flash, switch and focus handlers and the orientation listener, and
 * some of them open camera 0 when it is null. Surface creation starts the preview, surface changes
 * size it, and surface destruction releases the camera. A horizontal list of sound entries built
 * from a menu resource lets the user pick a clip that SoundPool plays while the shutter is held.
 */
package com.eltenia.happypet.social.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.MenuRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.adapter.BarkAdapter;
import com.eltenia.happypet.social.entity.MenuEntity;
import com.eltenia.happypet.social.utils.ActivityUtil;
import com.eltenia.happypet.social.utils.BaseUtils;
import com.eltenia.happypet.social.utils.ImageTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the surface callback to follow the preview surface's lifecycle, and serves as both
 * the shutter callback and the JPEG callback for takePicture.
 */
public class CameraActivity extends Activity implements
        Callback, PictureCallback, ShutterCallback {
    private ImageView camera_controller, camera_controller_bg;
    private ImageView camera_controll_confirm;
    private TextView iv_recamare;
    private ImageView switchBtn;
    private ImageView ib_music;
    private ImageView iv_cancel;
    private ImageView flash;
    RecyclerView recyclerView;
    RelativeLayout photoFun;
    Bitmap bitmap;
    private List<MenuEntity> menuEntities;
    BarkAdapter barkAdapter;
    private SurfaceView mSurfaceView;
    Camera mCamera;
    RelativeLayout takePhoto;

    /**
     * Flash states cycled by the flash button in the order auto, on, off; SetFlashMode maps each
     * one to the matching Camera.Parameters flash mode.
     */
    private final int FLASH_MODE_AUTO = 0;
    private final int FLASH_MODE_ON = 1;
    private final int FLASH_MODE_OFF = 2;
    private int mFlashMode = FLASH_MODE_AUTO;

    /**
     * True while a focus frame animation is on screen; autoFocus ignores taps until the frame's
     * delayed hide resets it.
     */
    private boolean isShowFrame = false;
    boolean flag = false;
    /**
     * Camera index read by the orientation listener and by the front-camera flip in getPhotos;
     * switchCamera and surfaceCreated update it.
     */
    int camera_id = 0;

    private SoundPool soundPool;
    /**
     * Stream returned by the last SoundPool.play call, kept so releasing the shutter can stop a
     * looping clip.
     */
    private int currentStreamID;
    IOrientationEventListener iOriListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("cameraActivity onCreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.self_camera_photo);
        // Created before initView because building the menu entries loads every sound clip into
        // this pool.
        soundPool = new SoundPool(18, AudioManager.STREAM_SYSTEM, 5);
        mediaPlayer = new MediaPlayer();
        initView();
    }


    private void initView() {
        // Destination of the raw JPEG; if it stays empty, onPictureTaken finishes the activity
        // without saving.
        if (getIntent().hasExtra("filepath")) {
            CameraFilepath = getIntent().getStringExtra("filepath");
        }
        if (getIntent().hasExtra("filename")) {
            // Name used when getPhotos saves the processed bitmap a second time.
            fileName = getIntent().getStringExtra("filename");
        }


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        switchBtn = (ImageView) findViewById(R.id.switchBtn);
        flash = (ImageView) findViewById(R.id.flash);
        ib_music = (ImageView) findViewById(R.id.ib_music);
        iv_recamare = (TextView) findViewById(R.id.iv_recamare);
        camera_controller = (ImageView) findViewById(R.id.camera_controller);
        camera_controller_bg = (ImageView) findViewById(R.id.camera_controller_bg);
        camera_controll_confirm = (ImageView) findViewById(R.id.camera_controll_confirm);
        iv = (ImageView) findViewById(R.id.iv_image);
        takePhoto = (RelativeLayout) findViewById(R.id.take_photo_rl);
        // The container takes no clicks itself; capture is driven by the touch listener on
        // camera_controller.
        takePhoto.setClickable(false);
        photoFun = (RelativeLayout) findViewById(R.id.photo_fun_rl);
        // Runs after the buttons are looked up because it hides switchBtn and flash depending on
        // the hardware.
        initSurfaceView();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Builds the sound entries and loads each clip into soundPool, filling musicID keyed by
        // menu index.
        menuEntities = getMenuEntityFormMenuRes(R.menu.social_menu_bark);
        barkAdapter = new BarkAdapter(this);
        barkAdapter.setList(menuEntities);
        recyclerView.setAdapter(barkAdapter);
        barkAdapter.notifyDataSetChanged();

        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Maps menu index to SoundPool sample id; index 0 never gets an entry, so choosing it plays
     * nothing.
     */
    private HashMap musicID = new HashMap<>();

    private void initEvent() {
        iv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        barkAdapter.setOnMenuItemClickListener(new BarkAdapter.OnMenuItemClickListener() {
            @Override
            public void onItemClick(int position, MenuEntity menuEntity) {
                // Remembered so that holding the shutter button plays the same clip.
                currentPostion = position;
                ib_music.setImageResource(menuEntity.icon_thumb);
                // Plays the sample once as a preview (loop 0) at the same volume on both channels;
                // a missing or zero id is skipped.
                if (musicID.get(position) != null && (int) musicID.get(position) != 0) {
                    currentStreamID = soundPool.play((int) musicID.get(position),
                            BaseUtils.getVolume(CameraActivity.this), BaseUtils.getVolume(CameraActivity.this), 0, 0, 1.0f);
                }
                // Choosing an entry also toggles the list, so it closes after a pick.
                if (recyclerView.getVisibility() == View.GONE) {
                    recyclerView.setVisibility(View.VISIBLE);
                } else if (recyclerView.getVisibility() == View.VISIBLE) {
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
        // Opens or closes the sound list; the same toggle runs when an entry is picked.
        ib_music.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerView.getVisibility() == View.GONE) {
                    recyclerView.setVisibility(View.VISIBLE);
                } else if (recyclerView.getVisibility() == View.VISIBLE) {
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
        camera_controll_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No data is attached, since the photo has already been written to the intent's
                // path and to the picture folder.
                setResult(RESULT_OK);
                finish();
            }
        });
        iv_recamare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the capture controls hidden by SnapHandler and restarts the preview,
                // which stops after takePicture.
                iv_recamare.setVisibility(View.GONE);
                camera_controller.setVisibility(View.VISIBLE);
                camera_controller_bg.setVisibility(View.VISIBLE);
                camera_controll_confirm.setVisibility(View.GONE);
                switchBtn.setVisibility(View.VISIBLE);
                // The flash button reappears only if the current camera supports auto, on and off.
                flash.setVisibility(isSupportedFlashMode() ? View.VISIBLE : View.GONE);
                iv_cancel.setVisibility(View.VISIBLE);
                iv.setVisibility(View.GONE);
                mSurfaceView.setEnabled(true);
                if (mCamera != null) {
                    mCamera.startPreview();
                }
            }
        });
        switchBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换摄像头
                switchCamera();
            }
        });
        camera_controller.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press: loops the chosen clip (loop -1) and enlarges the button background.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (musicID.get(currentPostion) != null && (int) musicID.get(currentPostion) != 0) {
                        currentStreamID = soundPool.play((int) musicID.get(currentPostion),
                                BaseUtils.getVolume(CameraActivity.this), BaseUtils.getVolume(CameraActivity.this), 0, -1, 1.0f);
                    }
                    // Fill-after keeps the background enlarged while the finger is down; the close
                    // animation on release does not keep its end state.
                    Animation animation = AnimationUtils.loadAnimation(CameraActivity.this, R.anim.btn_scale);
                    animation.setFillAfter(true);
                    camera_controller_bg.startAnimation(animation);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    soundPool.stop(currentStreamID);
                    if (!ActivityUtil.IsCanUseSdCard()) {
                        ActivityUtil.showToast(CameraActivity.this, "未检测到有效的SD卡，请检查后再试");
                    } else {
                        Animation animation = AnimationUtils.loadAnimation(CameraActivity.this, R.anim.btn_scale_close);
                        animation.setFillAfter(false);
                        camera_controller_bg.startAnimation(animation);
                        try {
                            // This activity serves as the shutter callback and the JPEG callback;
                            // the raw and postview callbacks are null. Exceptions are only
                            // printed.
                            mCamera.takePicture(CameraActivity.this, null, null, CameraActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Consumes every event so that both DOWN and UP reach this listener.
                return true;
            }
        });
        flash.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles 0 → 1 → 2 → 0, that is auto, on, off, then auto again.
                mFlashMode = (mFlashMode + 1) % 3;
                switch (mFlashMode) {
                    case FLASH_MODE_AUTO:
                        flash.setImageResource(R.drawable.camera_flash_auto);
                        break;
                    case FLASH_MODE_ON:
                        flash.setImageResource(R.drawable.camera_flash_on);
                        break;
                    case FLASH_MODE_OFF:
                        flash.setImageResource(R.drawable.camera_flash_off);
                        break;
                }
                //设置闪光灯
                SetFlashMode(mFlashMode);
            }
        });
    }

    /**
     * Applies the chosen flash state to the open camera and restarts the preview. Precondition:
     * mCamera is open, because it is read without a null check.
     */
    public void SetFlashMode(int FlashMode) {
        Parameters parameters = mCamera.getParameters();
        switch (FlashMode) {
            case FLASH_MODE_AUTO:
                parameters.setFlashMode(Parameters.FLASH_MODE_AUTO);
                break;
            case FLASH_MODE_ON:
                parameters.setFlashMode(Parameters.FLASH_MODE_ON);
                break;
            case FLASH_MODE_OFF:
                parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
                break;
        }
        mCamera.setParameters(parameters);
        mCamera.startPreview();
    }

    /**
     * Facing to look for on the next switch: 0 and 1 match CameraInfo.CAMERA_FACING_BACK and
     * CAMERA_FACING_FRONT.
     */
    int camera_direction = 0;

    // 切换前后置摄像头
    protected void switchCamera() {
        // Flips the wanted facing before the search, so the first tap asks for the front camera.
        if (camera_direction == 0) {
            camera_direction = 1;
        } else {
            camera_direction = 0;
        }
        // 获取摄像头的数量
        int mNumberOfCameras = Camera.getNumberOfCameras();
        CameraInfo cameraInfo = new CameraInfo();
        // Keeps the last camera with the wanted facing. If none matches, camera_id keeps its
        // previous value and that camera is reopened.
        for (int i = 0; i < mNumberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == camera_direction) {// 代表摄像头的方位
                camera_id = i;
            }
        }

        // The old camera must be released before Camera.open, because a camera can be held by only
        // one client at a time.
        if (mCamera != null) {
            mCamera.stopPreview();
            // 停掉原来摄像头的预览
            mCamera.release();// 释放资源
            mCamera = null;// 取消原来摄像头
        }
        mCamera = Camera.open(camera_id);// 打开当前选中的摄像头
        // Flash support differs between cameras, so the button is checked again for the new one.
        if (!isSupportedFlashMode()) {
            flash.setVisibility(View.GONE);
        } else {
            flash.setVisibility(View.VISIBLE);
        }

        try {
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            // 通过surfaceview显示取景画面
            mCamera.startPreview();// 开始预览
            // Reapplies picture and preview size, layout and display orientation using the
            // surface's current size.
            setCameraAndDisplay(mSurfaceView.getWidth(), mSurfaceView.getHeight());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            // A camera error during preview setup ends the activity after a toast.
            e.printStackTrace();
            Toast.makeText(getBaseContext(), "对不起,打开摄像头失败,请确认摄像头是否工作正常或是否禁用了乐宠的摄像头", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void initSurfaceView() {
        mSurfaceView = (SurfaceView) findViewById(R.id.preview);
        mSurfaceView.getHolder().addCallback(this);
        // The push-buffer type is needed for camera preview surfaces on older platform versions
        // and is ignored on newer ones.
        mSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Created here, enabled once the preview starts in surfaceCreated, and disabled in
        // onDestroy.
        iOriListener = new IOrientationEventListener(this);
        try {
            // Camera 0 is opened early so the flash check below can read its parameters. On
            // failure the activity finishes, and isSupportedFlashMode tries to open it again.
            mCamera = Camera.open(0);
        } catch (RuntimeException e) {
            Toast.makeText(CameraActivity.this, "对不起,打开摄像头失败,请确认摄像头是否工作正常或是否禁用了乐宠的摄像头", Toast.LENGTH_SHORT).show();
            finish();
        }
        mSurfaceView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Taps on the preview trigger focus on release; the frame is drawn into the layout
                // with id view.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    View view = findViewById(R.id.view);
                    autoFocus(view, event);
                }
                return true;
            }
        });

        // With one camera or none, there is nothing to switch to.
        if (Camera.getNumberOfCameras() <= 1) {
            switchBtn.setVisibility(View.GONE);
        }

        if (!isSupportedFlashMode()) {
            flash.setVisibility(View.GONE);
        }
    }

    /**
     * Casts without checking, so the id must refer to a TextView.
     */
    public TextView getTextView(int id) {
        return (TextView) findViewById(id);
    }

    protected void setTextViewText(int resouceId, String text) {
        this.getTextView(resouceId).setText(text);
    }

    /**
     * Configures the open camera for a surface of width × height. It resets flash to auto when
     * supported, picks 4:3 picture and preview sizes, resizes the preview and result views, sets
     * JPEG quality 80 and matches display orientation to the screen orientation.
     */
    public void setCameraAndDisplay(int width, int height) {
        Parameters parameters = mCamera.getParameters();
        if (isSupportedFlashMode()) {
            parameters.setFlashMode(Parameters.FLASH_MODE_AUTO);
        }

        List<Size> pictureSizeList = parameters.getSupportedPictureSizes();
        Size picSize = getProperSize(pictureSizeList, ((float) width) / ((float) height));
        // No exact 4:3 picture size: the camera keeps its current picture size.
        if (null == picSize) {
            picSize = parameters.getPictureSize();
        } else {
            parameters.setPictureSize(picSize.width, picSize.height);
        }

        List<Size> previewSizeList = parameters.getSupportedPreviewSizes();
        Size preSize = getProperSize(previewSizeList, ((float) width) / ((float) height));
        // No exact 4:3 preview size: the preview size is left unchanged.
        if (null == preSize) {
            preSize = parameters.getPictureSize();
        } else {
            parameters.setPreviewSize(preSize.width, preSize.height);
        }

        // Example: a 1600×1200 picture on a 1080×1920 surface gives w/h ≈ 1.333, so the views get
        // width 1920 and height (int)(1080 × 1.333) = 1440, placed below photo_fun_rl.
        float w = picSize.width;
        float h = picSize.height;
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(height,
                (int) (width * (w / h)));
        lps.addRule(RelativeLayout.BELOW, R.id.photo_fun_rl);
        mSurfaceView.setLayoutParams(lps);
        // Preview and captured image share these params, so the photo appears where the preview
        // was.
        iv.setLayoutParams(lps);
        parameters.setJpegQuality(80);

        // The preview is drawn in sensor orientation, so a portrait screen turns it by 90° to look
        // upright; landscape keeps 0°.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            parameters.set("orientation", "portrait");
            mCamera.setDisplayOrientation(90);
        } else {
            parameters.set("orientation", "landscape");
            mCamera.setDisplayOrientation(0);
        }
        // Changes take effect only here; a rejected value throws RuntimeException, which
        // surfaceChanged turns into a toast and finish.
        mCamera.setParameters(parameters);
    }

    /**
     * Reports whether the device declares the camera feature through PackageManager.
     */
    private boolean checkCameraHardWare(Context context) {
        PackageManager pm = context.getPackageManager();
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only when the camera offers all three of auto, on and off, the states the flash
     * button cycles through. It also opens camera 0 when none is open.
     */
    public boolean isSupportedFlashMode() {
        try {
            if (mCamera == null) {
                mCamera = Camera.open(0);
            }
        } catch (RuntimeException e) {
            Toast.makeText(CameraActivity.this, "对不起,打开摄像头失败,请确认摄像头是否工作正常或是否禁用了乐宠的摄像头", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            // If opening fails, the activity finishes and callers see false.
            finish();
            return false;
        }

        Parameters parameters = null;
        try {
            parameters = mCamera.getParameters();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }

        List<String> fms = parameters.getSupportedFlashModes();
        // A camera without flash reports null or an empty list of modes.
        if (fms == null || fms.size() == 0) {
            return false;
        }

        boolean support_auto = fms.contains(Parameters.FLASH_MODE_AUTO);
        boolean support_on = fms.contains(Parameters.FLASH_MODE_ON);
        boolean support_off = fms.contains(Parameters.FLASH_MODE_OFF);

        if (support_auto && support_on && support_off) {
            return true;
        }
        return false;
    }

    /**
     * Starts an autofocus and draws a focus frame centred on the tap inside v, which must be a
     * RelativeLayout; taps are ignored while a frame is shown. The frame runs on a fixed timeline
     * that does not wait for the focus result: a 300 ms shrink, then 400 ms, then 200 ms before it
     * hides.
     */
    public void autoFocus(View v, final MotionEvent event) {
        if (!isShowFrame) {
            float x = event.getX();
            float y = event.getY();
            mCamera.autoFocus(new AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                }
            });

            RelativeLayout layout = (RelativeLayout) v;
            final ImageView imageView = new ImageView(this);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lcamera_focus_frame1);// 把图片转为位图
            imageView.setImageBitmap(bitmap);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
            // Margins centre the bitmap on the touch point; for example, a 100 px frame tapped at
            // (400, 600) goes to left 350, top 550.
            params.leftMargin = (int) (event.getX() - bitmap.getWidth() / 2);
            params.topMargin = (int) (event.getY() - bitmap.getHeight() / 2);
            layout.addView(imageView, params);
            imageView.setVisibility(View.VISIBLE);
            // Shrinks to half size around the frame's own centre; fill-after keeps it small after
            // the 300 ms run.
            ScaleAnimation animation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(300);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    imageView.setImageResource(R.drawable.lcamera_focus_frame2);
                    // A background thread does the sleeping so the UI thread is not blocked. Each
                    // image change is posted back with runOnUiThread because views may only be
                    // changed on the UI thread.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(400);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageView.setImageResource(R.drawable.lcamera_focus_frame3);
                                    }
                                });
                                Thread.sleep(200);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageView.clearAnimation();
                                        imageView.setVisibility(View.GONE);
                                        // New taps are accepted again only from this point.
                                        isShowFrame = false;
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            });
            imageView.startAnimation(animation);
            // Set right after starting the animation on the UI thread, so the delayed reset always
            // comes later.
            isShowFrame = true;
        }
    }

    /**
     * Orders sizes by width, then height, ascending; for example 1280×720 < 1280×960 < 1600×1200.
     */
    static class SizeComparator implements Comparator<Camera.Size> {
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            if (lhs.width < rhs.width || (lhs.width == rhs.width && lhs.height < rhs.height)) {
                return -1;
            } else if (lhs.width == rhs.width && lhs.height == rhs.height) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    // Sorts ascending and keeps the last (largest) size with a 4:3 ratio
    private Size getProperSize(List<Size> pictureSizeList, float screenRatio) {
        // The camera's list is sorted in place. Example: 640×480, 1280×720, 1600×1200 yields
        // 1600×1200; the result is null if no size is exactly 4:3. The float equality holds for
        // any exact 4:3 pair, since each quotient rounds to the same float as 4f/3.
        Size retSize = null;
        Collections.sort(pictureSizeList, new SizeComparator());
        for (Size size : pictureSizeList) {
            float curRatio = ((float) size.width) / size.height;
            if (curRatio == 4f / 3) {
                retSize = size;
            }
        }

        return retSize;
    }

    /**
     * Both come from the intent; an empty value means none was provided.
     */
    private String CameraFilepath = "", fileName = "";

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        final byte[] tempdata = data;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Without a target path nothing is saved and the activity finishes.
                if (CameraFilepath.length() < 1) {
                    finish();
                } else {
                    dateTime = System.currentTimeMillis();
                    picName = Long.toString(dateTime) + ".jpg";
                    picPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/example/pic";
                    // temporary file path and name
                    File f = new File(CameraFilepath);
                    // Created first if missing; FileOutputStream would also create it.
                    if (!f.exists()) {
                        try {
                            f.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // write into file
                    try {
                        // Replaces any existing content with the full JPEG.
                        FileOutputStream out = new FileOutputStream(f);
                        out.write(tempdata);
                        out.flush();
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Sent even when writing failed, because the exceptions above are only
                    // printed.
                    handler.sendEmptyMessage(SUCCESS);
                }
            }
        }).start();

    }

    /**
     * Message code for SnapHandler, which reacts the same way to any message.
     */
    final int SUCCESS = 233;

    /**
     * Records the last back-facing camera in camera_id, reuses the open camera or opens camera 0,
     * attaches the preview to the new surface and starts orientation tracking.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        System.out.println("cameraActivity surfaceCreated");
        int mNumberOfCameras = Camera.getNumberOfCameras();
        CameraInfo cameraInfo = new CameraInfo();
        for (int i = 0; i < mNumberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK)
                camera_id = i;
        }
        try {
            if (mCamera == null) {
                // mCamera is usually still open from initView. It is null here after
                // surfaceDestroyed released it, for example when the activity comes back from the
                // background.
                mCamera = Camera.open(0);
            }
        } catch (RuntimeException e) {
            Toast.makeText(getBaseContext(),
                    "对不起,打开摄像头失败,请确认摄像头是否工作正常或是否禁用了乐宠的摄像头", Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
            finish();
        }

        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            iOriListener.enable();
        } catch (IOException e) {
            // On I/O failure the camera is released so it is not held without a preview.
            if (mCamera != null) {
                mCamera.stopPreview();
                // 停掉原来摄像头的预览
                mCamera.release();// 释放资源
                mCamera = null;// 取消原来摄像头
            }
            e.printStackTrace();
        } catch (RuntimeException e) {
            Toast.makeText(getBaseContext(),
                    "对不起,打开摄像头失败,请确认摄像头是否工作正常或是否禁用了乐宠的摄像头", Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Called with the surface's real size once it is laid out and after any change; a
     * configuration error ends the activity.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        System.out.println("cameraActivity surfaceCreated");
        try {
            setCameraAndDisplay(width, height);
        } catch (RuntimeException e) {
            Toast.makeText(CameraActivity.this, "对不起,打开摄像头失败,请确认摄像头是否工作正常或是否禁用了乐宠的摄像头", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Releases the camera while the surface is gone, so the next surfaceCreated reopens it.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }


    private int deg;

    @Override
    public void onShutter() {
    }

    /**
     * Shows the processed photo over the preview area after capture.
     */
    ImageView iv;
    Bitmap newBitmap;
    // 照片保存完后将照片显示在屏幕上
    Handler handler = new SnapHandler();
    long dateTime;
    private String picName = "", picPath = "";

    /**
     * Runs on the UI thread after the JPEG is written. It decodes and shows the photo through
     * getPhotos, then switches the controls to confirm and retake mode; the retake handler
     * reverses each visibility change.
     */
    class SnapHandler extends android.os.Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:

                    break;
            }
            iv.setVisibility(View.VISIBLE);
            iv.setImageBitmap(getPhotos());
            iv_recamare.setVisibility(View.VISIBLE);
            camera_controller.setVisibility(View.GONE);
            camera_controller_bg.setVisibility(View.GONE);
            camera_controll_confirm.setVisibility(View.VISIBLE);
            iv_cancel.setVisibility(View.GONE);
            switchBtn.setVisibility(View.GONE);
            flash.setVisibility(View.GONE);
            // Disabled so that taps on the preview do not start focusing while the photo is shown.
            mSurfaceView.setEnabled(false);
        }
    }

    /**
     * Decodes the saved JPEG with ImageTools.revitionImageSize at limit 1000 and turns the display
     * rotation into degrees. It passes the bitmap to spinBitmap or zoomBitmap, saves the result as
     * fileName under happypet/pic on external storage at quality 90, and returns it, or null on an
     * I/O error.
     */
    public Bitmap getPhotos() {
        try {
            bitmap = ImageTools.revitionImageSize(CameraFilepath, 1000);
            WindowManager windowManager = getWindowManager();
            int rotation = windowManager.getDefaultDisplay().getRotation();
            int degree = 0;
            switch (rotation) {
                case Surface.ROTATION_90:
                    degree = 90;
                    break;
                case Surface.ROTATION_180:
                    degree = 180;
                    break;
                case Surface.ROTATION_270:
                    degree = 270;
                    break;
            }
            float rate;
            // rate maps one side to 800. For example, a 750×1000 bitmap at rotation 0 gives rate
            // 1000 / 800 = 1.25, so zoomBitmap receives 600 × 800.
            if (degree == 0 || degree == 180)
                rate = bitmap.getHeight() / 800f;
            else {
                rate = bitmap.getWidth() / 800f;
            }
            // For camera 1 at rotation 0 the angle becomes 180; other rotations stay unchanged.
            if (camera_id == 1) {
                switch (degree) {
                    case 0:
                        degree = 0 + 180;
                        break;

                }
            }

            // Landscape bitmaps go to spinBitmap with 90° added, for example 90 at rotation 0 or
            // 270 with camera 1; others go to zoomBitmap with the rate-scaled size.
            if (bitmap.getWidth() > bitmap.getHeight()) {
                newBitmap = ImageTools.spinBitmap(bitmap, 90 + degree,
                        bitmap.getWidth(), bitmap.getHeight());
            } else {
                newBitmap = ImageTools.zoomBitmap(bitmap,
                        (bitmap.getWidth() / rate), bitmap.getHeight() / rate, degree);
            }
            // The decoded source is recycled once newBitmap exists; newBitmap is what the caller
            // displays.
            bitmap.recycle();
            ImageTools.savePhotoToSDCard(
                    newBitmap,
                    Environment.getExternalStorageDirectory().getAbsolutePath() + "/happypet/pic/",
                    fileName, 90);
            return newBitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Inflates the menu resource into a throwaway PopupMenu menu to read titles and icons,
     * skipping hidden items. Resources are looked up by name from the item index, padded to two
     * digits: index 3 uses raw sound03 and drawable sound03_thumb_selector. Index 0 gets no sound.
     */
    private List<MenuEntity> getMenuEntityFormMenuRes(@MenuRes int menuRes) {
        Menu menu = new PopupMenu(this, null).getMenu();
        new MenuInflater(this).inflate(menuRes, menu);
        List<MenuEntity> list = new ArrayList<MenuEntity>();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) continue;
            MenuEntity itemEntity = new MenuEntity();
            itemEntity.title = item.getTitle().toString();
            itemEntity.icon = item.getIcon();
            if (i != 0) {
                // Pads single digits, so 7 → sound07 and 12 → sound12.
                String temp_name = "sound" + (i < 10 ? "0" + (i) : i);
                itemEntity.musicId = getResId(temp_name, "raw");
                // SoundPool.load works asynchronously, so a clip played before it finishes loading
                // may stay silent.
                musicID.put(i, soundPool.load(this, getResId(temp_name, "raw"), 1));
            }
            String temp_icon_thumb_name = "sound" + (i < 10 ? "0" + (i) : i) + "_thumb_selector";
            itemEntity.icon_thumb = getResId(temp_icon_thumb_name, "drawable");
            list.add(itemEntity);
        }
        return list;
    }

    /**
     * Looks up a resource by name and type in this app's package; getIdentifier returns 0 when
     * none is found.
     */
    public int getResId(String variableName, String resourcename) {
        String pacName = this.getPackageName();
        return this.getResources().getIdentifier(variableName, resourcename, pacName);
    }

    private MediaPlayer mediaPlayer;
    private int currentPostion = 0;

    private void play() throws IOException {
    }


    /**
     * Stops orientation callbacks, which would otherwise keep arriving after the activity ends.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        iOriListener.disable();
    }


    /**
     * Keeps the JPEG rotation in step with how the device is held, so saved photos come out
     * upright.
     */
    public class IOrientationEventListener extends OrientationEventListener {
        public IOrientationEventListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // ORIENTATION_UNKNOWN is sent while the device lies flat and has no usable angle, so the JPEG rotation
            // is left as it was.
            if (ORIENTATION_UNKNOWN == orientation) {
                return;
            }
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(camera_id, info);
            // Rounds to the nearest multiple of 90: 44 → 0, 46 → 90, 350 → 360.
            orientation = (orientation + 45) / 90 * 90;
            int rotation;
            // Front cameras are mirrored, so the device angle is subtracted. A front sensor at 270
            // with the device at 90 gives (270 − 90 + 360) % 360 = 180; a back sensor at 90 with
            // the device at 90 also gives 180.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                rotation = (info.orientation - orientation + 360) % 360;
            } else {
                rotation = (info.orientation + orientation) % 360;
            }
            // Skipped while the camera is released; each change reads and writes back the full
            // parameter set.
            if (null != mCamera) {
                Camera.Parameters params = mCamera.getParameters();
                params.setRotation(rotation);
                mCamera.setParameters(params);
            }
        }
    }


}
