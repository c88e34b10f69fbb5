/*
 * Builds a JFreeChart time-series chart and writes it as PNG. The constructor stores the titles
 * and starts an empty collection. Each addLine call turns parallel date and value arrays into one
 * per-second series appended to that collection. draw renders every series added so far and
 * applies the background colour only if setColor was called.
 */
package com.ai.appframe2.common.chart;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * 时间曲线图形
 */
public class TimeSeriasChart {
    private TimeSeriesCollection dataset;// 数据集
    private String title;// 标题
    private String xlabel;// X轴标题
    private String ylabel;// y轴标题
    private Color color;// 背景色
    /**
     * 构造函数
     *
     * @param title  标题
     * @param xlabel X轴描述
     * @param ylabel Y轴描述
     */
    public TimeSeriasChart(String title, String xlabel, String ylabel) {
        dataset = new TimeSeriesCollection();
        this.title = title;
        this.xlabel = xlabel;
        this.ylabel = ylabel;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    /**
     * 添加曲线,long型
     */
    public void addLine(String lineName, Date[] date, long[] value) {
        TimeSeries ts = new TimeSeries(lineName, Second.class);
        // The loop runs over the dates, so a shorter value array throws
        // ArrayIndexOutOfBoundsException and extra values are ignored.
        for (int i = 0; i < date.length; i++) {
            // Each date is truncated to its second, so two dates within the same second map to one
            // period.
            ts.add(new Second(date[i]), value[i]);
        }
        dataset.addSeries(ts);
    }

    /**
     * 添加曲线,double型
     */
    public void addLine(String lineName, Date[] date, double[] value) {
        TimeSeries ts = new TimeSeries(lineName, Second.class);
        for (int i = 0; i < date.length; i++) {
            ts.add(new Second(date[i]), value[i]);
        }
        dataset.addSeries(ts);
    }

    /**
     * 输出流
     *
     * @param out    输出流
     * @param width  宽度
     * @param height 高度
     * @throws IOException
     */
    public void draw(OutputStream out,int width,int height) throws IOException {
        // The three flags turn the legend and tooltips on and URLs off.
        JFreeChart chart = ChartFactory.createTimeSeriesChart(title, xlabel, ylabel, dataset, true, true, false);
        if(null != color){
            chart.setBackgroundPaint(color);
        }
        /*
         * 输出流,宽,高
         */
        ChartUtilities.writeChartAsPNG(out, chart, width, height);
    }
}
