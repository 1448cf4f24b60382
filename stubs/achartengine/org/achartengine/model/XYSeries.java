/*
 * Stand-in for the AChartEngine charting library, which no registry reachable here serves: only the
 * members the app calls, and a GraphicalView that draws the series as lines through their points.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {

    private final List<double[]> mPoints = new ArrayList<>();

    /** This stand-in draws no legend, so the title is not kept. */
    public XYSeries(String title) {
    }

    public void add(double x, double y) {
        mPoints.add(new double[]{x, y});
    }

    public int getItemCount() {
        return mPoints.size();
    }

    public double getX(int index) {
        return mPoints.get(index)[0];
    }

    public double getY(int index) {
        return mPoints.get(index)[1];
    }
}
