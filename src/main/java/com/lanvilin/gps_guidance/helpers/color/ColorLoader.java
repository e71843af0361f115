/*
 * Builds a fixed list of eight colours, each paired with its translated name, and serves them by
 * position. The names are translated once in the constructor, and the list order defines each
 * colour's position.
 */
package com.lanvilin.gps_guidance.helpers.color;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import com.alvorix.lanvilin.R;

import java.util.ArrayList;
import java.util.List;

import mobi.lanvilin.i18n.LocalizationHelper;

public class ColorLoader {

    /**
     * List order is the position used by getColorData.
     */
    List<ColorData> colorLoaderList = new ArrayList<>();

    public ColorLoader(Context context) {

        Resources res = context.getResources();

        // Each name is a string resource run through LocalizationHelper when the loader is
        // constructed, so a later language change needs a new loader.
        colorLoaderList.add(new ColorData(
                Color.BLACK,
                LocalizationHelper.instance().translate(res.getString(R.string.black))));
        colorLoaderList.add(new ColorData(
                Color.WHITE,
                LocalizationHelper.instance().translate(res.getString(R.string.white))));
        colorLoaderList.add(new ColorData(
                Color.RED,
                LocalizationHelper.instance().translate(res.getString(R.string.red))));
        colorLoaderList.add(new ColorData(
                Color.GREEN,
                LocalizationHelper.instance().translate(res.getString(R.string.green))));
        colorLoaderList.add(new ColorData(
                Color.BLUE,
                LocalizationHelper.instance().translate(res.getString(R.string.blue))));
        colorLoaderList.add(new ColorData(Color.YELLOW,
                LocalizationHelper.instance().translate(res.getString(R.string.yellow))));
        colorLoaderList.add(new ColorData(Color.GRAY,
                LocalizationHelper.instance().translate(res.getString(R.string.gray))));
        colorLoaderList.add(new ColorData(Color.LTGRAY,
                LocalizationHelper.instance().translate(res.getString(R.string.l_gray))));
    }

    public int getCount() {
        return colorLoaderList.size();

    }

    public ColorData getColorData(int position) {

        // The position must be from 0 to getCount() - 1; List.get throws IndexOutOfBoundsException
        // otherwise.
        return colorLoaderList.get(position);
    }

    public List<ColorData> getColorLoaderList() {

        // The live list is returned, so changes made by a caller also change getCount and
        // getColorData.
        return colorLoaderList;
    }

}
