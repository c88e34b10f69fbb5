/*
 * Serves a JPEG challenge image showing a four-digit number and keeps that number in the HTTP
 * session. The number is drawn from a SecureRandom, a space is inserted at a random position for
 * display, and the text is drawn in black on a 50 by 18 white image. The session keeps the digits
 * without the space under "VERTIFY_CODE_ATTR", replacing any earlier value, and POST is handled
 * the same as GET.
 */
package com.ai.frame.loginmgr.webaction;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class VertifyCodeServlet extends HttpServlet
{
    /**
     * One generator is shared by all requests to this servlet.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        // 1万以内的随机数
        long parityNum = (long) (RANDOM.nextDouble() * 10000);
        // nextDouble() * 10000 gives 0 to 9999; values below 1000 get 1000 added so the result
        // always has four digits, for example 42 becomes 1042.
        if (parityNum < 1000)
        {
            parityNum += 1000;
        }
        String parityString = String.valueOf(parityNum);

        StringBuilder sb = new StringBuilder();
        // Index 0 to 3 for a four-digit string; the space goes before the digit at that index, so
        // "1042" with index 2 is shown as "10 42".
        int blankPosition = (int) (Math.random() * parityString.length());
        for (int i = 0; i < parityString.length(); i++)
        {
            if (i == blankPosition)
            {
                sb.append(" ");
            }
            sb.append(parityString.charAt(i));
        }

        String parityStringWithBlank = sb.toString();

        // Fixed 50 by 18 canvas; the 18-point text is drawn with its baseline at y = 15.
        BufferedImage image = new BufferedImage(50, 18, BufferedImage.TYPE_INT_RGB);

        Graphics g2d = image.getGraphics();

        // 设置白色背景
        g2d.setColor(Color.WHITE);
        g2d.fillRect(0, 0, image.getWidth(), image.getHeight());

        // 噪点颜色
        g2d.setColor(Color.WHITE);

        // 设置图片上的噪点，个数每轮重新取随机值
        for (int i = 0; i < 15 + (int) (Math.random() * 10); i++)
        {
            int x = (int) Math.random() * image.getWidth();
            int y = (int) Math.random() * image.getHeight();
            int h = 2;
            g2d.fillRect(x, y, h, h);
        }

        // 设置新字体
        Font font = new Font(g2d.getFont().getFontName(), Font.PLAIN, 18);
        g2d.setFont(font);

        // 设置颜色
        Color rgb = new Color(0, 0, 0);
        g2d.setColor(rgb);

        // 显示字符
        g2d.drawString(parityStringWithBlank, 0, 15);

        // 释放图形上下文
        g2d.dispose();

        try
        {
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            // Encoding uses the com.sun.image.codec.jpeg classes and writes into memory first, so
            // the content length is known before anything is sent.
            JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(bs);
            encoder.encode(image);
            bs.flush();
            byte[] bytes = bs.toByteArray();
            // 在session中保存此次生成的授权码
            request.getSession().removeAttribute("VERTIFY_CODE_ATTR");
            // Stores parityString, the digits without the display space.
            request.getSession().setAttribute("VERTIFY_CODE_ATTR", parityString);
            // Set from the encoded byte count before the body is written.
            response.setContentLength(bytes.length);
            response.setContentType("image/jpeg");
            response.getOutputStream().write(bytes);
            bs.close();
        }
        catch (Exception ex)
        {
            // Failures are only printed; no status or body is set here, and the session value may
            // already have been replaced.
            ex.printStackTrace();
        }

    }

    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        // POST requests get exactly the same image and session update as GET.
        this.doGet(request, response);
    }
}
