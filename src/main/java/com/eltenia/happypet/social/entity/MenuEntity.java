/*
 * Menu item holder: an icon as a Drawable or an @DrawableRes id, a title, a music id and name, and
 * an isSelect flag that starts false.
 */
package com.eltenia.happypet.social.entity;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;

public class MenuEntity {
    public Drawable icon;// 菜单项的图标
    public @DrawableRes  int iconId;
    public int icon_thumb;
    public CharSequence title;// 标题
    //视频
    public int musicId;
    public String musicName;
    public boolean isSelect = false;
}
