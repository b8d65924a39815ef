/*
 * A process-wide static list that carries photo bytes between screens.
 */
package com.torravel.tian.util;

import java.util.ArrayList;
import java.util.List;

/**
 * PhotoSelect 选中并压缩后的图片，调用方在返回结果后读取
 */
public class SelectedPhotos {
    public static List<byte[]> photos = new ArrayList<>();
}
