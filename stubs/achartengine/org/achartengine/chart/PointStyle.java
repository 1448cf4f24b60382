/*
 * Stand-in for the AChartEngine charting library, which no registry reachable here serves: only the
 * members the app calls, and a GraphicalView that draws the series as lines through their points.
 */
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE
}
