/*
 * Groups the images of one folder: the folder name, its image count starting at 0, and the list of
 * ImageItem entries.
 */
package com.lanrolix.slidingmenu.shuoshuo;

import java.util.List;

/**
 * 封装图片文件夹
 */
public class ImageBucket {
    public int count = 0;           //文件夹中图片的数量
    public String bucketName;       //文件夹的名字
    public List<ImageItem> imageList;  //文件中的图片列表

}
