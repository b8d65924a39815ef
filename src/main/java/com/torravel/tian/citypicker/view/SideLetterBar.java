/*
 * Draws a vertical strip of the letters A to Z and turns a touch on it into a letter. onDraw
 * splits the view's height into 26 equal rows and centres each letter in its row.
 * dispatchTouchEvent maps the touch's y coordinate onto the same rows, tells the listener about
 * the letter and shows it in an optional overlay TextView. A press and move set the shared
 * touching and currentIndex fields, and a release or cancel resets both and redraws.
 */
package com.torravel.tian.citypicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torravel.tian.R;

public class SideLetterBar extends View {
    private static final String[] letters = {
      "A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"

    };
    private OnLetterChangedListener listener;
    /**
     * Optional TextView that shows the letter under the finger and is hidden again on release or
     * cancel.
     */
    private TextView overlay;
    /**
     * Index of the letter last reported, or -1 while nothing is pressed, so the listener hears
     * only about changes of letter.
     */
    private int currentIndex = -1;
    private Paint paint = new Paint();

    private boolean touching = false;

    public SideLetterBar(Context context) {
        super(context);


    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideLetterBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /**
         * 触摸时填充透明背景
         */
        if(touching){
            canvas.drawColor(Color.TRANSPARENT);
        }

        int height = getHeight();
        int width = getWidth();
        // Each letter gets an equal row, and integer division leaves any remainder unused at the
        // bottom; for example, a height of 520 gives rows of 20 px.
        int single = height/letters.length;


        //依次往下画每一个字母
        for (int i = 0;i<letters.length;i++){
            paint.setTextSize(getResources().getDimension(R.dimen.side_letter_bar_letter_size));
            paint.setColor(getResources().getColor(R.color.common_green_color));
            paint.setAntiAlias(true);
            //当前选中的字母单独设置颜色
            if(i==currentIndex){
                paint.setColor(getResources().getColor(R.color.common_green_color));
            }
            // Horizontal centring: half the width minus half the measured text width.
            float xPos = width/2 - paint.measureText(letters[i])/2;
            // The text baseline sits at the bottom of row i, so letter 0 is drawn at y = single
            // and letter 25 at y = 26 * single.
            float yPos = single*i + single;

            //开始画
            canvas.drawText(letters[i],xPos,yPos,paint);

            // reset clears size, colour and antialiasing, which is why all three are set again at
            // the top of each pass.
            paint.reset();

        }


    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();//点击y坐标
        final int oldChoose = currentIndex;
        final OnLetterChangedListener listener = this.listener;
        // Row under the finger: with a height of 520, y = 45 gives 45 / 520 * 26 = 2.25, so c = 2
        // and the letter is C. A y at or past the bottom edge gives 26 or more, which the range
        // check below rejects.
        final int c = (int) (y/getHeight() * letters.length);//点击在第几个字母上

        switch (action){
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // Only a change of row is reported, and only when a listener is set; with no
                // listener, currentIndex stays unchanged and the overlay is not shown.
                if(oldChoose != c){
                    if(listener!=null){
                        if(c >= 0 && c< letters.length){
                            listener.onLetterChanged(letters[c]);
                            currentIndex = c;
                            invalidate();

                            if(overlay!=null){
                                overlay.setVisibility(VISIBLE);
                                overlay.setText(letters[c]);
                            }
                        }
                    }
                }
                break;
            // Dragging across rows reports each new letter exactly as a press does.
            case MotionEvent.ACTION_MOVE:

                if(oldChoose != c){
                    if(listener!=null){
                        if(c >= 0 && c< letters.length){
                            listener.onLetterChanged(letters[c]);
                            currentIndex = c;
                            invalidate();

                            if(overlay!=null){
                                overlay.setVisibility(VISIBLE);
                                overlay.setText(letters[c]);
                            }
                        }
                    }
                }
                break;
            // Release or cancel clears the selection and hides the overlay, so the next press
            // always counts as a change.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                currentIndex = -1;

                invalidate();//调用ondraw

                if(overlay!=null){
                    overlay.setVisibility(GONE);
                }
                break;
        }


        // super.dispatchTouchEvent is never called, so onTouchEvent and any OnTouchListener are
        // bypassed, and returning true keeps the rest of each gesture coming to this view.
        return true;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {


        return super.onTouchEvent(event);
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener){
        this.listener = listener;
    }

    public interface OnLetterChangedListener{
        public void onLetterChanged(String letter);
    }
}
