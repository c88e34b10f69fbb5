/*
 * Draws a time-series chart into a byte stream, with one line of long counts and one of double
 * averages over the same three times. It then decodes the bytes with ImageIO to check that the
 * picture has the width and height passed to draw.
 */
package com.ai.appframe2.common.chart;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Date;

import javax.imageio.ImageIO;

import org.junit.Test;

public class TimeSeriasChartTest {
    @Test
    public void drawsLinesToAPng() throws Exception {
        TimeSeriasChart chart = new TimeSeriasChart("Load", "time", "calls");
        Date[] times = {new Date(0), new Date(1000), new Date(2000)};
        chart.addLine("calls", times, new long[] {1, 5, 3});
        chart.addLine("average", times, new double[] {1.5, 2.5, 2.0});
        chart.setColor(Color.WHITE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        chart.draw(out, 400, 300);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(400, image.getWidth());
        assertEquals(300, image.getHeight());
    }
}
