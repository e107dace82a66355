/*
 * Holds one image's id, full path and thumbnail path, plus a selection flag that starts false; it
 * is Serializable so it can be passed as a serialized value.
 */
package com.lanrolix.slidingmenu.shuoshuo;

import java.io.Serializable;

/**
 * 封装图片信息
 */
public class ImageItem implements Serializable {
    public String imageId;          //图片ID
    public String imagePath;        //图片路径
    public String thumbnailPath;    //缩略图路径
    public boolean isSelected = false;
}
