package lib.core.ui.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BarcodeGeneratorTest {

    private Bitmap result;

    @Test
    public void cardIdOfElevenDigitsGivesUpcA() {
        BarcodeGenerator.generate("60123456789", BarcodeFormat.UPC_A, 300, 100, bitmap -> result = bitmap);
        assertNotNull(result);
        assertTrue(result.getWidth() >= 300);
        assertTrue(result.getHeight() == 100);
    }

    @Test
    public void textThatUpcACannotHoldGivesNull() {
        result = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        BarcodeGenerator.generate("M-1234", BarcodeFormat.UPC_A, 300, 100, bitmap -> result = bitmap);
        assertNull(result);
    }

    @Test
    public void memberIdGivesCode39ByFormatName() {
        BarcodeGenerator.generate("M1234567", "CODE_39", 300, 100, bitmap -> result = bitmap);
        assertNotNull(result);
    }
}
