/*
 * Stand-in for the AChartEngine charting library, which no registry reachable here serves: only the
 * members the app calls, and a GraphicalView that draws the series as lines through their points.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;

public class GraphicalView extends View {

    private final XYMultipleSeriesDataset mDataset;
    private final XYMultipleSeriesRenderer mRenderer;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Built straight from a dataset and a renderer, unlike AChartEngine, whose GraphicalView takes
     * a chart object that holds them.
     */
    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        mDataset = dataset;
        mRenderer = renderer;
    }

    /**
     * AChartEngine's GraphicalView has no such getter and reaches its data through its chart; the
     * tests read the plotted points through this one.
     */
    public XYMultipleSeriesDataset getDataset() {
        return mDataset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textSize = mRenderer.getAxisTitleTextSize();
        float left = textSize * 4, top = textSize, right = getWidth() - textSize, bottom = getHeight() - textSize * 3;
        canvas.drawColor(mRenderer.getMarginsColor());
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mRenderer.getBackgroundColor());
        canvas.drawRect(left, top, right, bottom, mPaint);

        // The drawn range covers every point and x label, widened where it would be empty.
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (int s = 0; s < mDataset.getSeriesCount(); s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                minX = Math.min(minX, series.getX(i));
                maxX = Math.max(maxX, series.getX(i));
                minY = Math.min(minY, series.getY(i));
                maxY = Math.max(maxY, series.getY(i));
            }
        }
        for (double x : mRenderer.getXTextLabels().keySet()) {
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
        }
        if (minX >= maxX) {
            minX = (minX == Double.MAX_VALUE ? 0 : minX) - 1;
            maxX = minX + 2;
        }
        if (minY >= maxY) {
            minY = (minY == Double.MAX_VALUE ? 0 : minY) - 1;
            maxY = minY + 2;
        }
        double scaleX = (right - left) / (maxX - minX), scaleY = (bottom - top) / (maxY - minY);

        mPaint.setColor(mRenderer.getAxesColor());
        mPaint.setStrokeWidth(1);
        canvas.drawLine(left, top, left, bottom, mPaint);
        canvas.drawLine(left, bottom, right, bottom, mPaint);

        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        mPaint.setColor(mRenderer.getYLabelsColor());
        for (int i = 0; i < mRenderer.getYLabels(); i++) {
            double y = minY + i * (maxY - minY) / Math.max(1, mRenderer.getYLabels() - 1);
            canvas.drawText(String.format("%.1f", y), left - 4, (float) (bottom - (y - minY) * scaleY), mPaint);
        }
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(mRenderer.getXLabelsColor());
        for (Map.Entry<Double, String> label : mRenderer.getXTextLabels().entrySet()) {
            canvas.drawText(label.getValue(), (float) (left + (label.getKey() - minX) * scaleX), bottom + textSize, mPaint);
        }
        mPaint.setColor(mRenderer.getLabelsColor());
        canvas.drawText(mRenderer.getXTitle(), (left + right) / 2, bottom + textSize * 2.5f, mPaint);
        canvas.save();
        canvas.rotate(-90, textSize, (top + bottom) / 2);
        canvas.drawText(mRenderer.getYTitle(), textSize, (top + bottom) / 2, mPaint);
        canvas.restore();

        for (int s = 0; s < mDataset.getSeriesCount(); s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            XYSeriesRenderer seriesRenderer = mRenderer.getSeriesRendererAt(s);
            Path line = new Path();
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = (float) (left + (series.getX(i) - minX) * scaleX);
                float y = (float) (bottom - (series.getY(i) - minY) * scaleY);
                if (i == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            mPaint.setColor(seriesRenderer.getColor());
            mPaint.setStrokeWidth(seriesRenderer.getLineWidth());
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(line, mPaint);
            mPaint.setStyle(seriesRenderer.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
            mPaint.setTextSize(seriesRenderer.getAnnotationsTextSize());
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = (float) (left + (series.getX(i) - minX) * scaleX);
                float y = (float) (bottom - (series.getY(i) - minY) * scaleY);
                if (seriesRenderer.getPointStyle() == PointStyle.CIRCLE) {
                    canvas.drawCircle(x, y, seriesRenderer.getLineWidth() * 2, mPaint);
                }
                if (seriesRenderer.isDisplayChartValues()) {
                    canvas.drawText(String.valueOf(series.getY(i)), x, y - seriesRenderer.getLineWidth() * 3, mPaint);
                }
            }
        }
    }
}
