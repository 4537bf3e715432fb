/*
 * Shows a GIF as an AnimationDrawable. The constructor reads the whole stream into memory,
 * GifDecoder composes each frame onto a full-size canvas, and every frame is added with its delay.
 * Each draw posts nextFrame on the main looper after the current frame's duration. nextFrame then
 * selects the following frame and tells the listener, whose redraw leads to the next post.
 * frameQueued keeps one post pending at a time.
 */
package tv.douyu.view.view.faceinput.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The frames of a GIF, shown one after another at the GIF's own delays while it is drawn: each
 * draw queues the next frame change, so a drawable no longer on screen stops.
 * The listener is told at every frame change, so the text holding the drawable can redraw.
 */
public class AnimatedGifDrawable extends AnimationDrawable {

    public interface UpdateListener {
        void onAnimationUpdate();
    }

    private final UpdateListener listener;
    /**
     * Main looper, so frame changes and the listener run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int currentFrame;
    /**
     * Without this flag, several draws within one frame's delay would each post, and the frames
     * would advance faster.
     */
    private boolean frameQueued;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            frameQueued = false;
            // Wraps around: with 3 frames, frame 2 is followed by frame 0.
            currentFrame = (currentFrame + 1) % getNumberOfFrames();
            selectDrawable(currentFrame);
            listener.onAnimationUpdate();
        }
    };

    public AnimatedGifDrawable(InputStream source, UpdateListener listener) throws IOException {
        this.listener = listener;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = source.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        GifDecoder decoder = new GifDecoder(out.toByteArray());
        Bitmap frame;
        while ((frame = decoder.nextFrame()) != null) {
            addFrame(new BitmapDrawable(frame), decoder.delay);
        }
        if (getNumberOfFrames() == 0) {
            throw new IOException("no frame in the GIF");
        }
        // The bounds are the GIF's logical screen size.
        setBounds(0, 0, decoder.width, decoder.height);
        selectDrawable(0);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // A single-frame GIF never posts.
        if (!frameQueued && getNumberOfFrames() > 1) {
            frameQueued = true;
            handler.postDelayed(nextFrame, getDuration(currentFrame));
        }
    }

    /**
     * Reads the frames of a GIF (87a or 89a), each drawn over the ones before as the GIF's
     * disposal methods say.
     */
    private static class GifDecoder {
        private final byte[] data;
        private int pos;
        final int width;
        final int height;
        private int[] globalColors;
        /**
         * The composed image that all frames are drawn onto; it keeps what earlier frames left for
         * later ones.
         */
        private final int[] canvas;
        /** Delay of the last frame read, in milliseconds. */
        int delay;
        private int disposal;
        private boolean transparent;
        private int transparentIndex;

        GifDecoder(byte[] data) throws IOException {
            this.data = data;
            // 13 bytes are the 6-byte header and the 7-byte logical screen descriptor.
            if (data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
                throw new IOException("not a GIF");
            }
            pos = 6;
            width = readShort();
            height = readShort();
            int packed = readByte();
            // Skips the background colour index and the pixel aspect ratio.
            pos += 2;
            if ((packed & 0x80) != 0) {
                // The table size is 2 to the power of the low three bits plus one: 7 gives 2 << 7
                // = 256.
                globalColors = readColors(2 << (packed & 7));
            }
            canvas = new int[width * height];
        }

        /**
         * The next frame, or null after the last one.
         */
        Bitmap nextFrame() throws IOException {
            while (pos < data.length) {
                int block = readByte();
                if (block == 0x21) {
                    int label = readByte();
                    if (label == 0xF9) {
                        // The block size is skipped here, and the block terminator after the
                        // transparent index.
                        readByte();
                        int packed = readByte();
                        disposal = (packed >> 2) & 7;
                        transparent = (packed & 1) != 0;
                        // Hundredths of a second become milliseconds: 5 becomes 50.
                        delay = readShort() * 10;
                        transparentIndex = readByte();
                        readByte();
                    } else {
                        // Other extensions are skipped sub-block by sub-block.
                        skipBlocks();
                    }
                } else if (block == 0x2C) {
                    return readImage();
                } else {
                    // The trailer or any unknown byte ends the frames.
                    break;
                }
            }
            return null;
        }

        private Bitmap readImage() throws IOException {
            int ix = readShort();
            int iy = readShort();
            int iw = readShort();
            int ih = readShort();
            int packed = readByte();
            // A local colour table overrides the global one.
            int[] colors = (packed & 0x80) != 0 ? readColors(2 << (packed & 7)) : globalColors;
            if (colors == null) {
                throw new IOException("no colour table");
            }
            byte[] pixels = decodeLzw(iw * ih);
            // Disposal 3 restores the canvas as it was before this frame, so it is copied first.
            int[] previous = disposal == 3 ? canvas.clone() : null;
            boolean interlaced = (packed & 0x40) != 0;
            int pass = 0;
            int step = 8;
            int line = 0;
            for (int row = 0; row < ih; row++) {
                int y = row;
                // Interlaced rows come in four passes; for 10 rows the target lines run 0, 8, then
                // 4, then 2, 6, then 1, 3, 5, 7, 9. The while steps past a pass with no rows, as
                // when ih is 3 and pass 1 would start at 4.
                if (interlaced) {
                    while (line >= ih && pass < 3) {
                        pass++;
                        line = pass == 1 ? 4 : pass == 2 ? 2 : 1;
                        step = pass == 1 ? 8 : pass == 2 ? 4 : 2;
                    }
                    y = line;
                    line += step;
                }
                int dy = iy + y;
                if (dy >= height) {
                    continue;
                }
                for (int col = 0; col < iw; col++) {
                    int dx = ix + col;
                    int index = pixels[row * iw + col] & 0xff;
                    // Pixels outside the logical screen, of the transparent index, or beyond the
                    // table leave the canvas as it is.
                    if (dx >= width || (transparent && index == transparentIndex) || index >= colors.length) {
                        continue;
                    }
                    canvas[dy * width + dx] = colors[index];
                }
            }
            // Taken before the disposal step below changes the canvas for the next frame.
            Bitmap frame = Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888);
            if (delay <= 0) {
                // A missing or zero delay shows the frame for 100 ms.
                delay = 100;
            }
            if (disposal == 2) {
                for (int y = iy; y < iy + ih && y < height; y++) {
                    for (int x = ix; x < ix + iw && x < width; x++) {
                        // Disposal 2 clears the frame's rectangle to transparent.
                        canvas[y * width + x] = 0;
                    }
                }
            } else if (previous != null) {
                System.arraycopy(previous, 0, canvas, 0, canvas.length);
            }
            // Disposal and transparency apply only to the frame just read.
            disposal = 0;
            transparent = false;
            return frame;
        }

        /**
         * The colour indexes of one image, read from its LZW-coded sub-blocks.
         */
        private byte[] decodeLzw(int pixelCount) throws IOException {
            int minCodeSize = readByte();
            ByteArrayOutputStream blocks = new ByteArrayOutputStream();
            int size;
            // Sub-blocks are joined until the zero-size terminator.
            while ((size = readByte()) > 0) {
                if (pos + size > data.length) {
                    throw new IOException("GIF cut short");
                }
                blocks.write(data, pos, size);
                pos += size;
            }
            byte[] codes = blocks.toByteArray();
            byte[] pixels = new byte[pixelCount];
            // Codes are at most 12 bits, so the table has 4096 entries.
            short[] prefix = new short[4096];
            byte[] suffix = new byte[4096];
            byte[] stack = new byte[4097];
            // With a minimum code size of 8, clear is 256, end is 257, the first free entry is 258
            // and codes start at 9 bits.
            int clear = 1 << minCodeSize;
            int end = clear + 1;
            for (int code = 0; code < clear; code++) {
                suffix[code] = (byte) code;
            }
            int codeSize = minCodeSize + 1;
            int available = clear + 2;
            int oldCode = -1;
            int first = 0;
            int bits = 0;
            int datum = 0;
            int codePos = 0;
            int out = 0;
            while (out < pixelCount) {
                while (bits < codeSize && codePos < codes.length) {
                    // Codes are packed from the least significant bit up.
                    datum |= (codes[codePos++] & 0xff) << bits;
                    bits += 8;
                }
                if (bits < codeSize) {
                    // When the data runs out, the remaining pixels stay 0.
                    break;
                }
                int code = datum & ((1 << codeSize) - 1);
                datum >>= codeSize;
                bits -= codeSize;
                if (code == clear) {
                    codeSize = minCodeSize + 1;
                    available = clear + 2;
                    oldCode = -1;
                    continue;
                }
                // A code beyond the next free entry cannot be decoded, so decoding stops.
                if (code == end || code > available) {
                    break;
                }
                if (oldCode == -1) {
                    // The first code after a clear is a single root value and adds no entry.
                    pixels[out++] = suffix[code];
                    oldCode = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                int top = 0;
                // A code equal to the next free entry stands for the previous string plus its own
                // first value.
                if (code == available) {
                    stack[top++] = (byte) first;
                    code = oldCode;
                }
                // Follows the prefix chain, pushing values last to first; the pops below emit them
                // in order.
                while (code >= clear) {
                    stack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xff;
                stack[top++] = (byte) first;
                // At 4096 entries the table is full and the code size stays at 12 until a clear.
                if (available < 4096) {
                    prefix[available] = (short) oldCode;
                    suffix[available] = (byte) first;
                    available++;
                    // At 9 bits, adding entry 511 makes available 512, and codes become 10 bits.
                    if (available == (1 << codeSize) && codeSize < 12) {
                        codeSize++;
                    }
                }
                oldCode = inCode;
                while (top > 0 && out < pixelCount) {
                    pixels[out++] = stack[--top];
                }
            }
            return pixels;
        }

        private int[] readColors(int count) throws IOException {
            int[] colors = new int[count];
            for (int i = 0; i < count; i++) {
                // Each entry is an RGB triple made into opaque ARGB.
                colors[i] = 0xFF000000 | (readByte() << 16) | (readByte() << 8) | readByte();
            }
            return colors;
        }

        private void skipBlocks() throws IOException {
            int size;
            while ((size = readByte()) > 0) {
                pos += size;
            }
        }

        private int readShort() throws IOException {
            // Little-endian.
            return readByte() | (readByte() << 8);
        }

        private int readByte() throws IOException {
            // Running past the data throws IOException, like other malformed input here.
            if (pos >= data.length) {
                throw new IOException("GIF cut short");
            }
            return data[pos++] & 0xff;
        }
    }
}
