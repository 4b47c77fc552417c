package app.glide;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import l1.i_2;
import app.glide.c_2;
import app.glide.g_2;

/**
 * Decodes a GIF from an InputStream by reading the whole stream into memory and passing the bytes
 * to the ByteBuffer decoder.
 */
public class StreamGifDecoder implements j1.e_2<InputStream, c_2> {
    public final m1.b_2 arrayPool;
    public final j1.e_2<ByteBuffer, c_2> byteBufferDecoder;
    public final List<ImageHeaderParser> parsers;

    @Override
    public boolean b(InputStream inputStream, j1.d_2 options) throws IOException {
        // The stream is handled only when the option read through g_2.b is false and the header
        // parsers report a GIF.
        return !options.c(g_2.b).booleanValue() && com.bumptech.glide.load.a_2.b(this.parsers, inputStream, this.arrayPool) == ImageHeaderParser.ImageType.GIF;
    }

    public StreamGifDecoder(List<ImageHeaderParser> list, j1.e_2<ByteBuffer, c_2> byteBufferDecoder, m1.b_2 arrayPool) {
        this.parsers = list;
        this.byteBufferDecoder = byteBufferDecoder;
        this.arrayPool = arrayPool;
    }

    @Override
    public i_2<c_2> a(InputStream inputStream, int width, int height, j1.d_2 options) throws IOException {
        byte[] data;
        // The stream is buffered in 16 KiB chunks, so memory use grows with the full size of the
        // GIF.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(16384);
        try {
            byte[] buffer = new byte[16384];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            byteArrayOutputStream.flush();
            data = byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            if (Log.isLoggable("StreamGifDecoder", 5)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
            }
            data = null;
        }
        // A read failure is logged at warn level and yields null rather than a partial decode.
        if (data == null) {
            return null;
        }
        return this.byteBufferDecoder.a(ByteBuffer.wrap(data), width, height, options);
    }
}
