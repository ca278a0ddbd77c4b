/*
 * Holds one photo's state through selection, editing and upload: file paths, filter, decoration
 * and sticker lists, upload progress and server identifiers. Fields are public and changed in
 * place. The constructors set only select, imageFilePath, name and thumbImage, leaving the rest at
 * their declared defaults.
 */
package com.eltenia.happypet.social.entity;

import com.eltenia.happypet.social.utils.KeyValuePair;
import com.eltenia.happypet.view.DecorateView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class PhotoItem implements Serializable{
	
    private static final long serialVersionUID = 8682674788506891598L;

    public boolean select;
    public String imageFilePath;//单张图片的路径
    public String thumbImage;//选中那一刻生成的缩率图路径，用于编辑
    public GPUImageFilter mGPUImageFilter;//滤镜GPUImageFilter
    public String name = "";//拍照的图片名字
    public boolean isVideo = false;
	/**
	 * Both lists are created with the object, so callers can add to them without a null check
	 * unless the field is reassigned.
	 */
	public List<KeyValuePair<DecorateView, String>> mDecorateViewList = new ArrayList<KeyValuePair<DecorateView, String>>();//贴图
	public List<String> stickerList = new ArrayList<String>();//编辑之后要显示到底图上的贴图
	public int filterIndex = 0;
	
	public boolean uploaded = false;//上传后
	/**
	 * percent starts at 0 and is not range-checked here, so keeping it within 0 to 100 is left to
	 * whoever writes it.
	 */
	public int percent = 0;//上传百分比
	public String aid = "";//上传图片之后返回的id
	public String fileName = "";//图片在服务器地址
	public int imgTop = 0,imgLeft = 0;//编辑时图片的上左邻边距
	public int position = -1;//自定义控件中的位置，-1表示没有选中
    
    public PhotoItem() {
        super();
    }

	public PhotoItem(boolean select, String imageFilePath) {
		super();
		this.select = select;
		this.imageFilePath = imageFilePath;
	}
    
	public PhotoItem(boolean select, String imageFilePath, String name) {
        super();
        this.select = select;
        this.imageFilePath = imageFilePath;
        this.name = name;
    }

    public PhotoItem(boolean select, String imageFilePath, String name, String thumbImage) {
		super();
		this.select = select;
		this.imageFilePath = imageFilePath;
		this.name = name;
		this.thumbImage = thumbImage;
	}
    
    
}
