/*
 * Plain data holder pairing an info string with an image path.
 */
package com.eltenia.happypet.activity.mode_foster;

import com.eltenia.happypet.bean.BaseEntity;

public class UploadBean_bak extends BaseEntity {
    public String info;
    public String imagePath;
}
