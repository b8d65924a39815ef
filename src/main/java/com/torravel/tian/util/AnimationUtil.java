/*
 * Static helpers that run short view animations: sliding a view in or out with XML animation
 * resources, a size bounce for a view held by its bottom and right margins, an icon swap with a
 * shrink-grow effect and an optional floating "+1" popup, and an arrow rotation. bounceView keeps
 * its last argument in a shared static field, so repeated calls with the same value do nothing
 * until a different value arrives. The bounce and popup work is posted to the view's message
 * queue, so it runs later on the UI thread rather than inside the call.
 */
package com.torravel.tian.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torravel.tian.R;

@UiThread
public class AnimationUtil {

    public static void slideInFromBottom(@NonNull final View contentView, @NonNull final Context context) {
        try {
            // A missing animation resource throws Resources.NotFoundException, which is printed
            // and ignored, so the view simply appears without sliding.
            final Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
            contentView.startAnimation(animation);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Visibility is not changed here, so any hiding after the slide must happen in the callback,
     * which may be null.
     */
    public static void slideOutToBottom(@NonNull final View contentView, @NonNull final Context context, @Nullable final OnAnimationEnd onAnimationEnd) {
        try {
            final Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom);
            contentView.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // With a null callback the slide still plays and nothing else happens at its
                    // end.
                    if (onAnimationEnd != null) {
                        onAnimationEnd.onEnd();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    public interface OnAnimationEnd{
        void onEnd();
    }

    /**
     * Shared by all callers and starting at -1, so a first call with -1 is ignored as if it were a
     * repeat.
     */
    public static int lastValue = -1;
    public static void bounceView(@NonNull final Context context, @NonNull final View view, int value) {
        // Only a change of value triggers a bounce; the value is used for nothing else.
        if (value == lastValue)
            return;
        lastValue = value;
        view.post(new Runnable() {
            @Override
            public void run() {
                // Clears any leftover translation in a 16 ms step and makes the view visible
                // before the size animation grows it from zero.
                view.animate()
                        .translationX(0)
                        .translationY(0)
                        .setDuration(16)
                        .start();
                view.setVisibility(View.VISIBLE);

                // The final size is 52 dp and the corner margin 16 dp, both converted to pixels
                // with the display density.
                final int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, context.getResources().getDisplayMetrics());
                final int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());

                // The keyframes overshoot to 1.5 times the size, then settle through smaller
                // swings to exactly 1, spread over the 800 ms duration.
                final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 0.75f, 1.5f, 1.25f, 1, 1.05f, 1, 1.025f, 1F);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float curValue = (float) animation.getAnimatedValue();
                        int curSize = (int) (size * curValue);
                        // The view must sit in a RelativeLayout; any other layout params type
                        // throws ClassCastException here.
                        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        params.width = curSize;
                        params.height = curSize;
                        // Half the size difference is added to both margins, so a view held by its
                        // bottom and right margins keeps its centre in place as it grows. Example
                        // at density 3: size 156 and margin 48; at 1.5 curSize is 234, so each
                        // margin is (156-234)/2+48 = 9.
                        params.bottomMargin = (size - curSize) / 2 + margin;
                        params.rightMargin = (size - curSize) / 2 + margin;
                        view.setLayoutParams(params);
                    }
                });
                valueAnimator.setDuration(800);
                valueAnimator.setTarget(view);
                valueAnimator.start();
            }
        });
    }

    /**
     * Shows newResId with a 100 ms shrink and a 100 ms grow. With giveFeedback it also pops a "+1"
     * label above the image, which fades and scales in over 400 ms and is removed 600 ms later.
     */
    public static void setImageWithFeedback(@NonNull final ImageView imageView, @DrawableRes final int currentResId, @DrawableRes final int newResId, final boolean giveFeedback) {
        if (giveFeedback) {
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    // Posting lets the image be measured first, so its height is known when the
                    // popup is placed.
                    final int imageOffset = imageView.getMeasuredHeight();
                    final TextView plusOneView = new TextView(imageView.getContext());
                    plusOneView.setText("+1");
                    plusOneView.setTextColor(imageView.getContext().getResources().getColor(R.color.common_green_color));
                    plusOneView.setTextSize(16);
                    final PopupWindow window = new PopupWindow(plusOneView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                    // The popup takes no touches, so taps fall through to the screen beneath.
                    window.setTouchable(false);
                    window.setOutsideTouchable(true);
                    // showAsDropDown anchors below the view, so moving up by the view height plus
                    // 16 dp puts the label above it. The x offset of 16 is in raw pixels, not dp.
                    final int y = (int) (-imageOffset - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, imageView.getContext().getResources().getDisplayMetrics()));
                    window.showAsDropDown(imageView, 16, y);

                    final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float curValue = (float) animation.getAnimatedValue();
                            plusOneView.setAlpha(curValue);
                            plusOneView.setScaleX(curValue);
                            plusOneView.setScaleY(curValue);
                        }
                    });
                    valueAnimator.setDuration(400);
                    valueAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // The label stays fully shown for 600 ms after the 400 ms grow, then
                            // it is hidden and the window dismissed.
                            plusOneView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    plusOneView.setVisibility(View.INVISIBLE);
                                    window.dismiss();
                                }
                            }, 600);
                        }
                    });
                    valueAnimator.start();
                }
            });
        }
        // ViewPropertyAnimator.withEndAction needs API 16, so older devices swap the drawable at
        // once with no animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The current drawable is set first, so the shrink animates the old image even if the
            // view showed something else.
            imageView.setImageResource(currentResId);
            final Runnable runnable = new Runnable() {
                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                public void run() {
                    imageView.setImageResource(newResId);
                    imageView.animate()
                            .scaleX(1)
                            .scaleY(1)
                            .setDuration(100)
                            .start();
                }
            };
            // Shrinks to zero, then the end action swaps to newResId and grows back, 200 ms in
            // all.
            imageView.animate()
                    .scaleX(0)
                    .scaleY(0)
                    .setDuration(100)
                    .withEndAction(runnable)
                    .start();
        } else {
            imageView.setImageResource(newResId);
        }
    }

    public static void rotateArrow(View v, boolean isExpand) {
        float to;
        if (isExpand) {
            to = 180f;
        } else {
            to = 0f;
        }
        // The rotation is absolute, so repeated calls with the same flag leave the arrow where it
        // is.
        v.animate().rotation(to).setDuration(250).start();
    }
}
