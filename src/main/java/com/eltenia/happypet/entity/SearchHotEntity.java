package com.eltenia.happypet.entity;

import com.eltenia.happypet.leepetmall.entity.KeywordEntity;
import com.eltenia.happypet.model.BaseEntity;
import java.io.Serializable;
import java.util.List;

/** 热搜关键词 */
public class SearchHotEntity extends BaseEntity implements Serializable {
    private List<KeywordEntity> data;

    public List<KeywordEntity> getData() {
        return data;
    }

    public void setData(List<KeywordEntity> data) {
        this.data = data;
    }
}
