/*
 * Stand-in for the AChartEngine charting library, which no registry reachable here serves: only the
 * members the app calls, and a GraphicalView that draws the series as lines through their points.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {

    private final List<XYSeriesRenderer> mSeriesRenderers = new ArrayList<>();
    private final Map<Double, String> mXTextLabels = new TreeMap<>();
    private int mMarginsColor = Color.WHITE;
    private int mBackgroundColor = Color.WHITE;
    private int mAxesColor = Color.GRAY;
    private int mXLabelsColor = Color.GRAY;
    private int mYLabelsColor = Color.GRAY;
    private int mLabelsColor = Color.GRAY;
    private int mYLabels = 5;
    private float mAxisTitleTextSize = 12;
    private String mXTitle = "";
    private String mYTitle = "";

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        mSeriesRenderers.add(renderer);
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return mSeriesRenderers.get(index);
    }

    public void addXTextLabel(double x, String text) {
        mXTextLabels.put(x, text);
    }

    public Map<Double, String> getXTextLabels() {
        return mXTextLabels;
    }

    public int getMarginsColor() {
        return mMarginsColor;
    }

    public void setMarginsColor(int color) {
        mMarginsColor = color;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public int getAxesColor() {
        return mAxesColor;
    }

    public void setAxesColor(int color) {
        mAxesColor = color;
    }

    public int getXLabelsColor() {
        return mXLabelsColor;
    }

    public void setXLabelsColor(int color) {
        mXLabelsColor = color;
    }

    public int getYLabelsColor() {
        return mYLabelsColor;
    }

    /** This stand-in has one y scale, so the scale index is not used. */
    public void setYLabelsColor(int scale, int color) {
        mYLabelsColor = color;
    }

    public int getLabelsColor() {
        return mLabelsColor;
    }

    public void setLabelsColor(int color) {
        mLabelsColor = color;
    }

    /** This stand-in draws only the x text labels, no numbered ones. */
    public void setXLabels(int count) {
    }

    public int getYLabels() {
        return mYLabels;
    }

    public void setYLabels(int count) {
        mYLabels = count;
    }

    public float getAxisTitleTextSize() {
        return mAxisTitleTextSize;
    }

    public void setAxisTitleTextSize(float size) {
        mAxisTitleTextSize = size;
    }

    public String getXTitle() {
        return mXTitle;
    }

    public void setXTitle(String title) {
        mXTitle = title;
    }

    public String getYTitle() {
        return mYTitle;
    }

    public void setYTitle(String title) {
        mYTitle = title;
    }

    /** This stand-in draws no chart title. */
    public void setChartTitleTextSize(float size) {
    }

    /** A line chart has no bars. */
    public void setBarSpacing(double spacing) {
    }

    /** This stand-in draws no zoom buttons. */
    public void setZoomButtonsVisible(boolean visible) {
    }
}
