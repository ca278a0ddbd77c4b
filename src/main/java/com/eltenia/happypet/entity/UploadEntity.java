/*
 * Holds the comment photo upload answer, whose data carries only an attachment id and no url,
 * unlike UpImgEntity. Its DataEntity is Serializable, so it can be placed into a Bundle or Intent.
 */
package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;
import java.io.Serializable;

/**
 * 评价图片上传结果 (o2o uploadCommentPhoto): the attachment id, joined into the comment's fid.
 */
public class UploadEntity extends BaseEntity {
    public static class DataEntity implements Serializable {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }
}
