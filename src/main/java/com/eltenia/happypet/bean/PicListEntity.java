/*
 * Adds a list of Pic records to BaseEntity; the no-argument constructor leaves array null, and the
 * other assigns the given list.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

public class PicListEntity extends BaseEntity implements Serializable
{
    public PicListEntity()
    {
        super();
    }
    public PicListEntity(List<Pic> array)
    {
        super();
        this.array = array;
    }

    public List<Pic> array;
    
}
