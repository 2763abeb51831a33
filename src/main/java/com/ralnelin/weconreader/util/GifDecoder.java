/*
 * Decodes a whole GIF held in memory into full-screen ARGB bitmaps, one per image block, and a
 * delay for each frame. read copies the stream into data, then decode walks the blocks with the
 * shared cursor pos. Every read helper advances pos, so calls must follow file order. A graphic
 * control extension sets the dispose, transparency and delay fields; the next image uses them and
 * then resets them. Each image is LZW-decoded and drawn onto one canvas array kept across frames,
 * after the previous frame's disposal is applied.
 */
package com.ralnelin.weconreader.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * GIF 解码：把每一帧合成为完整画面的 Bitmap，并记录每帧的延时（毫秒）
 */
class GifDecoder {
    /**
     * Used in milliseconds when a frame gives a zero delay or none.
     */
    private static final int DEFAULT_DELAY = 100;
    private static final int MAX_CODES = 4096;

    /**
     * Both lists grow together, so index i in one matches index i in the other.
     */
    private final List<Bitmap> frames = new ArrayList<>();
    private final List<Integer> delays = new ArrayList<>();
    private byte[] data;
    /**
     * Read cursor into data, shared by all read helpers.
     */
    private int pos;

    // 图形控制扩展（作用于下一帧）
    private int dispose;
    private boolean transparency;
    private int transIndex;
    /**
     * Already in milliseconds; zero means no delay was given.
     */
    private int delay;

    /**
     * @return 至少解出一帧时为 true
     */
    public boolean read(InputStream is) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int count;
            // The whole stream is buffered first because decode reads the byte array by index.
            while ((count = is.read(buf)) > 0) {
                out.write(buf, 0, count);
            }
            data = out.toByteArray();
            decode();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        return !frames.isEmpty();
    }

    public int getFrameCount() {
        return frames.size();
    }

    public Bitmap getFrame(int index) {
        return frames.get(index);
    }

    public int getDelay(int index) {
        return delays.get(index);
    }

    private void decode() {
        // 13 bytes is the 6-byte signature plus the 7-byte screen descriptor; only the GIF prefix
        // is checked, not the version.
        if (data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
            return;
        }
        pos = 6;
        int width = readShort();
        int height = readShort();
        int packed = readByte();
        pos += 2; // 背景色下标、像素宽高比
        // The low three bits give the table size: n=7 gives 2 << 7 = 256 colors and n=0 gives 2.
        int[] globalTable = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : null;

        // Canvas shared by all frames; 0 is fully transparent and is also the starting state.
        int[] image = new int[width * height];
        int[] previous = null;
        int lastDispose = 0;
        int[] lastRect = null;
        while (pos < data.length) {
            int block = readByte();
            if (block == 0x21) { // 扩展
                int label = readByte();
                if (label == 0xF9) {
                    // Skips the block size byte. The packed byte holds the disposal method in bits
                    // 2-4 and the transparent flag in bit 0.
                    pos++; // 块大小 4
                    int gce = readByte();
                    dispose = (gce >> 2) & 7;
                    transparency = (gce & 1) != 0;
                    // Stored in hundredths of a second, so 5 becomes 50 ms.
                    delay = readShort() * 10;
                    transIndex = readByte();
                }
                // Consumes the remaining sub-blocks up to the zero terminator; for the control
                // extension only the terminator is left.
                skipBlocks();
            } else if (block == 0x2C) { // 图像
                int ix = readShort(), iy = readShort(), iw = readShort(), ih = readShort();
                int imagePacked = readByte();
                int[] table = (imagePacked & 0x80) != 0 ? readColorTable(2 << (imagePacked & 7)) : globalTable;
                boolean interlace = (imagePacked & 0x40) != 0;
                byte[] pixels = decodeLzw(readByte(), iw * ih);

                // The previous frame's disposal runs before this frame is drawn: method 2 clears
                // its rectangle to transparent, and method 3 restores the canvas saved before it
                // was drawn.
                if (lastDispose == 2 && lastRect != null) { // 恢复为背景（透明）
                    fillRect(image, width, height, lastRect, 0);
                } else if (lastDispose == 3 && previous != null) { // 恢复为上一画面
                    System.arraycopy(previous, 0, image, 0, image.length);
                }
                // Saved after the old disposal and before drawing, so that method 3 can later undo
                // exactly this frame.
                if (dispose == 3) {
                    previous = image.clone();
                }
                drawPixels(image, width, height, pixels, table, ix, iy, iw, ih, interlace);
                frames.add(Bitmap.createBitmap(image, width, height, Bitmap.Config.ARGB_8888));
                delays.add(delay > 0 ? delay : DEFAULT_DELAY);

                lastDispose = dispose;
                lastRect = new int[]{ix, iy, iw, ih};
                // Control values apply to one image only, so a frame without its own extension
                // gets disposal 0, no transparency and the default delay.
                dispose = 0;
                transparency = false;
                delay = 0;
            } else { // 0x3B 结束或无法识别
                break;
            }
        }
    }

    /**
     * Transparent indexes and indexes beyond the table leave the canvas pixel unchanged, and
     * nothing is drawn without a table; output is clipped to the screen.
     */
    private void drawPixels(int[] image, int width, int height, byte[] pixels, int[] table,
                            int ix, int iy, int iw, int ih, boolean interlace) {
        // With ih=3, data rows 0,1,2 land on canvas rows 0,2,1. Pass 0 gives row 0 and sets line
        // to 8, pass 1 starts at 4 (already past the end), pass 2 gives row 2, and pass 3 gives
        // row 1.
        int pass = 0, step = 8, line = 0;
        for (int row = 0; row < ih; row++) {
            int y = row;
            if (interlace) { // 隔行扫描：0,8,16..；4,12..；2,6..；1,3..
                // A loop rather than an if, because a short image can skip whole passes.
                while (line >= ih) {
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
            for (int col = 0; col < iw && ix + col < width; col++) {
                int index = pixels[row * iw + col] & 0xff;
                if (!(transparency && index == transIndex) && table != null && index < table.length) {
                    image[dy * width + ix + col] = table[index];
                }
            }
        }
    }

    /**
     * Produces exactly pixelCount indexes and leaves pos after the image data; indexes never
     * reached stay 0. A code's string is walked backward into stack and emitted one byte per loop
     * pass.
     */
    private byte[] decodeLzw(int minCodeSize, int pixelCount) {
        byte[] out = new byte[pixelCount];
        short[] prefix = new short[MAX_CODES];
        byte[] suffix = new byte[MAX_CODES];
        byte[] stack = new byte[MAX_CODES + 1];
        // With minCodeSize 8: clear is 256, end is 257, the first free code is 258, and codes are
        // 9 bits with mask 511.
        int clear = 1 << minCodeSize;
        for (int i = 0; i < clear; i++) {
            suffix[i] = (byte) i;
        }
        int codeSize = minCodeSize + 1, codeMask = (1 << codeSize) - 1, available = clear + 2;
        int oldCode = -1, first = 0, datum = 0, bits = 0, top = 0, outPos = 0, blockRemain = 0;
        boolean terminated = false;
        decoding:
        while (outPos < pixelCount) {
            if (top == 0) {
                while (bits < codeSize) {
                    if (blockRemain == 0) {
                        blockRemain = readByte();
                        // A zero-length sub-block ends the data; it is already consumed here.
                        if (blockRemain == 0) {
                            terminated = true; // 数据块结束
                            break decoding;
                        }
                    }
                    datum |= readByte() << bits;
                    bits += 8;
                    blockRemain--;
                }
                int code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;
                if (code == clear) {
                    codeSize = minCodeSize + 1;
                    codeMask = (1 << codeSize) - 1;
                    available = clear + 2;
                    oldCode = -1;
                    continue;
                } else if (code == clear + 1) {
                    break;
                } else if (oldCode == -1) {
                    out[outPos++] = suffix[code];
                    oldCode = first = code;
                    continue;
                }
                int inCode = code;
                // A code not yet in the table is oldCode's string plus that string's first byte.
                if (code >= available) { // KwKwK
                    stack[top++] = (byte) first;
                    code = oldCode;
                }
                while (code >= clear) {
                    stack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xff;
                stack[top++] = (byte) first;
                if (available < MAX_CODES) {
                    prefix[available] = (short) oldCode;
                    suffix[available] = (byte) first;
                    available++;
                    // At 512 with 9-bit codes the mask becomes 511 + 512 = 1023 (10 bits); growth
                    // stops at 12 bits.
                    if ((available & codeMask) == 0 && available < MAX_CODES) {
                        codeSize++;
                        codeMask += available;
                    }
                }
                oldCode = inCode;
            }
            out[outPos++] = stack[--top];
        }
        // After the end code or a full buffer, the rest of the sub-blocks is skipped so pos
        // reaches the next block.
        if (!terminated) {
            pos += blockRemain;
            skipBlocks();
        }
        return out;
    }

    /**
     * rect is {x, y, w, h}, clipped at the right and bottom edges.
     */
    private static void fillRect(int[] image, int width, int height, int[] rect, int color) {
        for (int y = rect[1]; y < rect[1] + rect[3] && y < height; y++) {
            for (int x = rect[0]; x < rect[0] + rect[2] && x < width; x++) {
                image[y * width + x] = color;
            }
        }
    }

    private int[] readColorTable(int size) {
        int[] table = new int[size];
        for (int i = 0; i < size; i++) {
            table[i] = 0xFF000000 | (readByte() << 16) | (readByte() << 8) | readByte();
        }
        return table;
    }

    private void skipBlocks() {
        int size;
        while ((size = readByte()) > 0) {
            pos += size;
        }
    }

    private int readByte() {
        // Masks to 0..255 because Java bytes are signed.
        return data[pos++] & 0xff;
    }

    private int readShort() {
        return readByte() | (readByte() << 8);
    }
}
