package com.dorrario.app.ringing.flashlight;

import android.hardware.Camera;

/** Watches the torch, which ActiveTask switches from its own thread. */
public final class FlashAssert {

    private FlashAssert() {
    }

    /** True once the torch is lit (or, with lit false, not lit) within two seconds. */
    public static boolean awaitTorch(Camera.Parameters torch, boolean lit) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            if (isLit(torch) == lit) {
                return true;
            }
        }
        return false;
    }

    /** True when the torch goes dark within two seconds and then stays dark for 400 ms. */
    public static boolean staysDark(Camera.Parameters torch) throws InterruptedException {
        if (!awaitTorch(torch, false)) {
            return false;
        }
        for (long end = System.currentTimeMillis() + 400; System.currentTimeMillis() < end; Thread.sleep(5)) {
            if (isLit(torch)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isLit(Camera.Parameters torch) {
        return Camera.Parameters.FLASH_MODE_TORCH.equals(torch.getFlashMode());
    }
}
