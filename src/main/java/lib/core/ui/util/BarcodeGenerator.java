package lib.core.ui.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Draws a one-dimensional barcode (zxing) as a black-on-white bitmap: UPC-A for a card id (11
 * digits, or 12 with a valid check digit), Code 39 for a member id.
 */
public final class BarcodeGenerator {

    /** Receives the barcode, or null when the data cannot be encoded in the format. */
    public interface BarcodeGeneratedListener {
        void onBarcodeGenerated(Bitmap bitmap);
    }

    private BarcodeGenerator() {
    }

    /**
     * Same as {@link #generate(String, BarcodeFormat, int, int, BarcodeGeneratedListener)} with
     * the format given by its zxing name, e.g. "CODE_39"; an unknown name gives null.
     */
    public static void generate(String data, String formatName, int width, int height,
                                BarcodeGeneratedListener listener) {
        BarcodeFormat format;
        try {
            format = BarcodeFormat.valueOf(formatName);
        } catch (IllegalArgumentException e) {
            listener.onBarcodeGenerated(null);
            return;
        }
        generate(data, format, width, height, listener);
    }

    /**
     * Encodes data and calls the listener before returning. The bitmap is width x height, or
     * wider when the barcode needs more pixels.
     */
    public static void generate(String data, BarcodeFormat format, int width, int height,
                                BarcodeGeneratedListener listener) {
        listener.onBarcodeGenerated(encode(data, format, width, height));
    }

    private static Bitmap encode(String data, BarcodeFormat format, int width, int height) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(data, format, width, height);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        int[] pixels = new int[matrixWidth * matrixHeight];
        for (int y = 0; y < matrixHeight; y++) {
            int offset = y * matrixWidth;
            for (int x = 0; x < matrixWidth; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
        return bitmap;
    }
}
