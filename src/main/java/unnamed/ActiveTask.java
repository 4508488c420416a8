package unnamed;

import android.hardware.Camera;

import java.util.HashSet;
import java.util.Set;

/**
 * Flashes the camera's torch: on for the on duration, off for the off duration, the given number
 * of times, or until stop() when times is 0. It runs on its own thread and releases the camera when
 * it ends. Tasks created with stopOnScreenOff (the alerts) also end on screenOff() from the time
 * they are created; the settings preview passes false and keeps flashing.
 */
public class ActiveTask implements Runnable {
    private static final Set<ActiveTask> screenOffTasks = new HashSet<>();

    private volatile int onMs;
    private volatile int offMs;
    private final int times;
    private volatile boolean stopped;

    private ActiveTask(int onMs, int offMs, int times, boolean stopOnScreenOff) {
        this.onMs = onMs;
        this.offMs = offMs;
        this.times = times;
        if (stopOnScreenOff) {
            synchronized (screenOffTasks) {
                screenOffTasks.add(this);
            }
        }
    }

    public static ActiveTask create(int onMs, int offMs, int times, boolean stopOnScreenOff) {
        return new ActiveTask(onMs, offMs, times, stopOnScreenOff);
    }

    /** Takes effect from the next time the torch turns on. */
    public void setOnDuration(int onMs) {
        this.onMs = onMs;
    }

    /** Takes effect from the next time the torch turns off. */
    public void setOffDuration(int offMs) {
        this.offMs = offMs;
    }

    /** Ends the task at once; the torch goes off and the camera is released. */
    public synchronized void stop() {
        stopped = true;
        notifyAll();
    }

    /** Called when the screen goes off: stops every task made with stopOnScreenOff that has not ended. */
    public static void screenOff() {
        ActiveTask[] tasks;
        synchronized (screenOffTasks) {
            tasks = screenOffTasks.toArray(new ActiveTask[0]);
        }
        for (ActiveTask task : tasks) {
            task.stop();
        }
    }

    @Override
    public void run() {
        Camera camera = null;
        try {
            camera = Camera.open();
            // open() gives null on a device without a back-facing camera.
            for (int i = 0; camera != null && !stopped && (times == 0 || i < times); i++) {
                setFlashMode(camera, Camera.Parameters.FLASH_MODE_TORCH);
                if (!pause(onMs)) {
                    break;
                }
                setFlashMode(camera, Camera.Parameters.FLASH_MODE_OFF);
                pause(offMs);
            }
        } catch (RuntimeException e) {
            // open() throws while another app holds the camera: there is nothing to flash.
        } finally {
            if (camera != null) {
                setFlashMode(camera, Camera.Parameters.FLASH_MODE_OFF);
                camera.release();
            }
            synchronized (screenOffTasks) {
                screenOffTasks.remove(this);
            }
        }
    }

    private static void setFlashMode(Camera camera, String mode) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
    }

    /** Waits ms milliseconds; returns false as soon as the task is stopped. */
    private synchronized boolean pause(int ms) {
        long end = System.currentTimeMillis() + ms;
        long left;
        while (!stopped && (left = end - System.currentTimeMillis()) > 0) {
            try {
                wait(left);
            } catch (InterruptedException e) {
                stopped = true;
            }
        }
        return !stopped;
    }
}
