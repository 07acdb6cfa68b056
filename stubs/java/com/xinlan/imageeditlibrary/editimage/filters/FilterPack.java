package com.xinlan.imageeditlibrary.editimage.filters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the image-edit library's FilterPack (com.xinlan.imageeditlibrary), which no Maven
 * registry serves: the filters offered under the picture, as colour matrices.
 */
public class FilterPack {

    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();
        filters.add(new Filter("grayscale", new float[]{
                0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0, 0, 0, 1, 0}));
        filters.add(new Filter("sepia", new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0}));
        filters.add(new Filter("bright", new float[]{
                1, 0, 0, 0, 30,
                0, 1, 0, 0, 30,
                0, 0, 1, 0, 30,
                0, 0, 0, 1, 0}));
        filters.add(new Filter("contrast", new float[]{
                1.3f, 0, 0, 0, -38,
                0, 1.3f, 0, 0, -38,
                0, 0, 1.3f, 0, -38,
                0, 0, 0, 1, 0}));
        filters.add(new Filter("cool", new float[]{
                0.9f, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 1.15f, 0, 10,
                0, 0, 0, 1, 0}));
        return filters;
    }
}
