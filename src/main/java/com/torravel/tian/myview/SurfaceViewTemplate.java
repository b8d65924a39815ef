/*
 * Abstract SurfaceView base that redraws continuously on its own thread for as long as the surface
 * exists. Subclasses supply drawContent, which runs on that thread with a canvas cleared to
 * transparent for each frame. surfaceCreated sets the shared volatile flag and starts the thread.
 * surfaceDestroyed clears the flag and joins the thread, so drawing stops before the surface goes
 * away.
 */
package com.torravel.tian.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public abstract class SurfaceViewTemplate extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    private SurfaceHolder mHolder;
    private Canvas mCanvas;
    /**
     * Volatile so that the render thread sees the false written on the UI thread and leaves its
     * loop.
     */
    private volatile boolean isRunning;
    private Thread renderThread;

    public SurfaceViewTemplate(Context context) {
        this(context, null);
    }

    public SurfaceViewTemplate(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SurfaceViewTemplate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSurfaceView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SurfaceViewTemplate(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initSurfaceView();
    }

    // get the holder
    private void initSurfaceView() {
        mHolder = getHolder();
        mHolder.addCallback(this);
        setFocusable(false);
        setFocusableInTouchMode(false);
        // Placed above the window with a translucent format, so pixels cleared to transparent let
        // the content underneath show through.
        setZOrderOnTop(true);
        mHolder.setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new render thread starts on every surface creation. The previous one has already
        // exited, because surfaceDestroyed clears the flag and waits for it.
        isRunning = true;
        renderThread = new Thread(this);
        renderThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isRunning = false;
        if (renderThread != null) {
            try {
                // Blocks the UI thread until the frame in progress finishes, so no draw touches
                // the destroyed surface. If the wait is interrupted, the interrupt flag is
                // restored and the wait ends.
                renderThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            renderThread = null;
        }
    }

    @Override
    public void run() {
        // Frames are drawn back to back, with no delay between them.
        while (isRunning) {
            draw();
        }
    }

    private void draw() {
        mCanvas = null;
        try {
            // 获得canvas对象
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and later the canvas is hardware-accelerated; older versions use a
                // software canvas.
                mCanvas = mHolder.lockHardwareCanvas();
            } else {
                mCanvas = mHolder.lockCanvas();
            }
            // The lock can return null when no surface is available, and that frame is then
            // skipped.
            if (mCanvas != null) {
                // 清屏
                mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                // 进行绘图
                drawContent(mCanvas);
            }
        } catch (Exception e) {
            // Any exception from locking or from drawContent is logged, and the loop moves on to
            // the next frame.
            Log.e("wtf","e = "+e.getMessage());
        } finally {
            // Unlocking happens in finally, so a canvas that was locked is always posted even if
            // drawContent throws.
            if (mCanvas != null) {
                mHolder.unlockCanvasAndPost(mCanvas);
            }
        }
    }

    protected abstract void drawContent(Canvas canvas);
}
