/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGImageEncoder, the JPEG encoder of the old Sun JDK (removed in JDK 7);
 * only the member that the project calls. JPEGCodec.createJPEGEncoder gives one that hands on to javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

public interface JPEGImageEncoder {
    /** Writes the image as JPEG to the encoder's stream. */
    public void encode(BufferedImage image) throws IOException;
}
