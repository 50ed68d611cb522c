/*
 * Declares what a decoder must offer to step through the frames of an image held in a ByteBuffer:
 * its size, frame count, current index and the next frame. A nested provider interface lets the
 * decoder borrow and return bitmaps and byte or int arrays for reuse.
 */
package app.gif;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public interface FrameDecoder {

    /**
     * Supplies reusable bitmaps and buffers to a {@link FrameDecoder} and takes them back.
     */
    interface FrameBufferProvider {
        Bitmap obtainBitmap(int width, int height, Bitmap.Config config);

        void releaseBitmap(Bitmap bitmap);

        byte[] obtainByteArray(int size);

        int[] obtainIntArray(int size);

        void releaseByteArray(byte[] bytes);

        void releaseIntArray(int[] array);
    }

    int getWidth();

    int getHeight();

    ByteBuffer getData();

    int getCurrentFrameIndex();

    void advance();

    void setDefaultBitmapConfig(Bitmap.Config format);

    void clear();

    void resetFrame();

    int getFrameCount();

    Bitmap getNextFrame();

}
