/*
 * Builds the comment and reply rows under a friends-circle post and decides how many fit in a
 * six-line budget that the rows share with the post text. bindComments clears the holder's list
 * and posts a runnable to the content TextView. Once the layout is measured, the runnable turns
 * each comment map into a TextView of clickable spans, estimates the lines each row uses with a
 * shared Paint, hides the rows that do not fit, and appends an expand/collapse row. Span taps go
 * to adapter methods or to the fragment's comment input, whose result goes back to
 * adapter.addReply. SpanClickMovement is one shared movement method that turns a short tap into a
 * click on the span under the finger.
 */
package com.torravel.tian.nongyouring;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.BaseMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torravel.tian.R;
import com.torravel.tian.network.StringCallback;
import com.torravel.tian.util.AppState;

import java.util.List;
import java.util.Map;

/**
 * Holds the resolved colors and one Paint, so a single binder can render comments for every holder
 * it is given; the Paint's text size is reset before each measurement.
 */
public class FriendsCircleCommentBinder {
    /**
     * Used to create the row views and resolve resources, and passed to adapter.openLogin.
     */
    private Context context;
    /**
     * Transparent, applied as a background span over name ranges.
     */
    private int backgroundColor;
    /**
     * Blue used for the user-name ranges in both comment and reply rows.
     */
    private int highlightColor;
    /**
     * Black used for comment and reply body text.
     */
    private int textColor;
    /**
     * Only used to measure string widths for the line estimates; it is never drawn with.
     */
    private Paint paint;

    /**
     * Resolves the three colors once, so each bind reuses them instead of looking them up again.
     */
    public FriendsCircleCommentBinder(Context context) {
        this.context = context;
        paint = new Paint();
        backgroundColor = context.getResources().getColor(android.R.color.transparent);
        highlightColor = context.getResources().getColor(R.color.text_blue_color);
        textColor = context.getResources().getColor(R.color.common_black_color);
    }

    /**
     * Fills holder.commentListLayout from data's comment list and adds a toggle when content or
     * comments exceed the budget. All real work happens in the posted runnable, because the widths
     * and heights it needs exist only after layout.
     */
    @SuppressLint({"SetTextI18n", "RtlHardcoded"})
    public void bindComments(final FriendsCircleAdapter.FriendsCircleViewHolder holder,
                              final Map<String, Object> data,
                              final FragmentThree fragment,
                              final FriendsCircleAdapter adapter) {
        // Clearing at once keeps rows left from the holder's previous item off screen until the
        // runnable rebuilds them.
        holder.commentListLayout.removeAllViews();
        /**
         * 内容原始最多显示6行，评论和内容共用这6行
         */
        final int ORIGIN_MAX_LINES = 6;

        final Runnable aRunnable = new Runnable() {
            @Override
            public void run() {
                // A second bind before this ran posted its own run, so rows are cleared here too.
                holder.commentListLayout.removeAllViews();
                //post里才能拿到测量后的高度，换算成内容占用的行数
                holder.contentHeight = holder.contentText.getMeasuredHeight();
                // Rough line count from pixel height divided by text size, truncated. For example,
                // a height of 130px with 40px text gives 3 lines, leaving contentSurp = 3 lines
                // for comments; contentSurp goes to zero or below when the content already fills
                // six lines.
                int lines = (int) (holder.contentHeight / holder.contentText.getTextSize());
                int contentSurp = ORIGIN_MAX_LINES - lines;
                /**
                 * 评论可用的宽度
                 */
                float columnW = holder.contentLayout.getMeasuredWidth()
                        - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, context.getResources().getDisplayMetrics());

                int totalLines = contentSurp;
                int dispalyLines = contentSurp;
                boolean needAll = false;

                // Each element is a map for one comment or reply. The keys are read exactly as
                // spelled here, and each value below is read with toString, so every listed key
                // must be present in every map.
                List<Map> cList = (List<Map>) data.get("friendsCirclCommenList");
                if (cList != null && cList.size() > 0) {
                    holder.commentListLayout.setVisibility(View.VISIBLE);
                    // Shows the full count, including rows that are later hidden by the line
                    // budget.
                    holder.commentCountText.setText(cList.size() + "");
                    for (final Map cData : cList) {
                        String commentName = cData.get("friendsCirclCommentName").toString();
                        final String commentText = cData.get("friendsCirclContent").toString();
                        String replyNameFrom = cData.get("fromCommentReplyUserName").toString();
                        String replyNameTo = cData.get("tooCommentReplyUserName").toString();
                        final String replyContent = cData.get("commentReplyContent").toString();
                        // Only isReply values "no" (a top-level comment) and "yes" (a reply)
                        // produce a row; any other value adds nothing for that map.
                        if (cData.get("isReply").equals("no")) {
                            SpannableStringBuilder ssb = new SpannableStringBuilder("");
                            final SpannableString commentNameSpan = new SpannableString(commentName);
                            commentNameSpan.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    //判断是否弹出登录页
                                    boolean b = AppState.isLoggedIn;
                                    // When AppState.isLoggedIn is false, the login page opens
                                    // instead of the user action.
                                    if (b) {
                                        // Passes the commenter's user id, read from the comment
                                        // map rather than the post.
                                        adapter.checkExpert(cData.get("friendsCirclCommentUserId").toString());
                                    } else {
                                        adapter.openLogin(context);
                                    }
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setUnderlineText(false);
                                }
                            }, 0, commentName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            // The clickable range covers the " : " separator too, so tapping the
                            // separator acts like tapping the comment body.
                            final SpannableString commentSpanContent = new SpannableString(" : " + commentText);
                            commentSpanContent.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(final View widget) {
                                    if (AppState.isLoggedIn) {
                                        // When the comment's user id equals AppState.userId, a
                                        // delete confirmation is shown. Otherwise a reply input
                                        // opens under the tapped line.
                                        if (cData.get("friendsCirclCommentUserId").toString()
                                                .equals(AppState.userId)) {
                                            adapter.showDeleteConfirm(false, cData.get("friendsCirclCommentId").toString(), holder, data);
                                        } else {
                                            // Posting defers reading the row's screen position and
                                            // opening the input until the current touch event has
                                            // been handled.
                                            widget.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int[] location = new int[2];
                                                    widget.getLocationOnScreen(location);
                                                    // Screen Y of the tapped row's bottom edge, handed
                                                    // to showCommentInput.
                                                    int begainY = location[1] + widget.getMeasuredHeight();
                                                    // Marks the holder so that the next bind of it
                                                    // clicks its toggle open, keeping the replied-to
                                                    // thread expanded.
                                                    holder.isReplying = true;
                                                    fragment.showCommentInput("回复 " + cData.get("friendsCirclCommentName").toString(), begainY, new StringCallback() {
                                                        @Override
                                                        public void onResult(String message) {
                                                            // Arguments are the post id, the post owner's
                                                            // userId, the comment being answered, the user being
                                                            // answered, the typed message, and the post map and
                                                            // holder for refreshing.
                                                            adapter.addReply(data.get("friendsCirclId").toString(),
                                                                    data.get("userId").toString(),
                                                                    cData.get("friendsCirclCommentId").toString(),
                                                                    cData.get("friendsCirclCommentUserId").toString(),
                                                                    message, data, holder);
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    } else {
                                        adapter.openLogin(context);
                                    }
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setUnderlineText(false);
                                }
                            }, 0, commentSpanContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Names get highlightColor and the body gets textColor; the clickable
                            // spans supply behaviour, and their updateDrawState only removes the
                            // underline.
                            commentNameSpan.setSpan(new ForegroundColorSpan(highlightColor), 0, commentName.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
                            commentSpanContent.setSpan(new ForegroundColorSpan(textColor), 0, commentSpanContent.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
                            ssb.append(commentNameSpan);
                            ssb.append(commentSpanContent);
                            ssb.setSpan(new BackgroundColorSpan(backgroundColor), 0, commentName.length(), SPAN_EXCLUSIVE_EXCLUSIVE);

                            // Rows use 14sp, the same size the toggle text uses; the width
                            // estimate below reads this size back through getTextSize.
                            TextView aTextView = new TextView(context);
                            aTextView.setTextSize(14);
                            aTextView.setText(ssb);
                            // Without this movement method the ClickableSpans would not receive
                            // taps; the shared instance is used by every row.
                            aTextView.setMovementMethod(SpanClickMovement.getInstance());
                            // Both kinds of row are tagged with friendsCirclCommentId.
                            aTextView.setTag(cData.get("friendsCirclCommentId").toString());
                            // The transparent highlight keeps a tapped span from flashing a
                            // selection color.
                            aTextView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
                            aTextView.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    // Returning true consumes the long press; the movement method
                                    // also skips span clicks for presses this long, so only the
                                    // copy menu opens.
                                    adapter.showCopyMenu(v, commentText.trim());
                                    return true;
                                }
                            });
                            holder.commentListLayout.addView(aTextView);
                        } else if (cData.get("isReply").equals("yes")) {
                            // The builder starts with the sender's name, so range
                            // 0..replyNameFrom.length() is that name; the rest is appended below
                            // as "from 回复 to : content".
                            SpannableStringBuilder ssb = new SpannableStringBuilder(replyNameFrom);
                            ssb.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    if (AppState.isLoggedIn) {
                                        adapter.checkExpert(cData.get("fromCommentReplyUserId").toString());
                                    } else {
                                        adapter.openLogin(context);
                                    }
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setUnderlineText(false);
                                }
                            }, 0, replyNameFrom.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
                            SpannableString replyToNameSpan = new SpannableString(replyNameTo);
                            replyToNameSpan.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    if (AppState.isLoggedIn) {
                                        // The recipient's name opens that recipient's id, not the
                                        // sender's.
                                        adapter.checkExpert(cData.get("tooCommentReplyUserId").toString());
                                    } else {
                                        adapter.openLogin(context);
                                    }
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setUnderlineText(false);
                                }
                            }, 0, replyNameTo.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
                            SpannableString replyContentSpan = new SpannableString(replyContent);
                            replyContentSpan.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(final View widget) {
                                    if (AppState.isLoggedIn) {
                                        // The reply's sender, not its recipient, decides whether
                                        // the current user may delete it; the true flag tells
                                        // showDeleteConfirm this row is a reply.
                                        if (cData.get("fromCommentReplyUserId").equals(AppState.userId)) {
                                            adapter.showDeleteConfirm(true, cData.get("friendsCirclCommentId").toString(), holder, data);
                                        } else {
                                            widget.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int[] location = new int[2];
                                                    widget.getLocationOnScreen(location);
                                                    int begainY = location[1] + widget.getMeasuredHeight();
                                                    holder.isReplying = true;
                                                    // The input hint names the reply's sender, and
                                                    // addReply gets the sender's id as the user being
                                                    // answered.
                                                    fragment.showCommentInput("回复 " + cData.get("fromCommentReplyUserName").toString(), begainY, new StringCallback() {
                                                        @Override
                                                        public void onResult(String message) {
                                                            adapter.addReply(data.get("friendsCirclId").toString(),
                                                                    data.get("userId").toString(),
                                                                    cData.get("friendsCirclCommentId").toString(),
                                                                    cData.get("fromCommentReplyUserId").toString(),
                                                                    message, data, holder);
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    } else {
                                        adapter.openLogin(context);
                                    }
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setUnderlineText(false);
                                }
                            }, 0, replyContent.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
                            ssb.setSpan(new ForegroundColorSpan(highlightColor), 0, replyNameFrom.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
                            replyToNameSpan.setSpan(new ForegroundColorSpan(highlightColor), 0, replyNameTo.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
                            replyContentSpan.setSpan(new ForegroundColorSpan(textColor), 0, replyContent.length(), SPAN_EXCLUSIVE_EXCLUSIVE);

                            replyToNameSpan.setSpan(new BackgroundColorSpan(backgroundColor), 0, replyNameTo.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
                            replyContentSpan.setSpan(new BackgroundColorSpan(backgroundColor), 0, replyContent.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Plain text between spans; it takes on no span, so only names and
                            // body are clickable.
                            ssb.append(" 回复 ");
                            ssb.append(replyToNameSpan);
                            ssb.append(" : ");
                            ssb.append(replyContentSpan);
                            ssb.setSpan(new BackgroundColorSpan(backgroundColor), 0, replyNameFrom.length(), SPAN_EXCLUSIVE_EXCLUSIVE);

                            TextView aTextView = new TextView(context);
                            aTextView.setTextSize(14);
                            aTextView.setText(ssb);
                            aTextView.setMovementMethod(SpanClickMovement.getInstance());
                            aTextView.setTag(cData.get("friendsCirclCommentId").toString());
                            aTextView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
                            aTextView.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    // Copies only the reply body, without the names.
                                    adapter.showCopyMenu(v, replyContent.trim());
                                    return true;
                                }
                            });
                            holder.commentListLayout.addView(aTextView);
                        }
                    }
                } else {
                    // With no comments the list is hidden, though it can be made visible again
                    // below when the content alone needs the toggle.
                    holder.commentListLayout.setVisibility(View.GONE);
                    holder.commentCountText.setText("0");
                }

                // Walks the rows, taking each row's estimated lines from the remaining budget. It
                // stops when the budget is used up, leaving i at the first row to hide and curLine
                // at the lines left for row i-1. For example, with contentSurp 4 and rows of 2, 3
                // and 1 lines: after row 0 the budget is 2 and curLine 4; after row 1 it is -1 and
                // curLine 2; the loop breaks at i = 2. Row 1 then gets 2 lines and row 2 is
                // hidden.
                int i = 0, curLine = dispalyLines;
                for (; ; i++) {
                    if (i >= holder.commentListLayout.getChildCount()) {
                        //遍历完所有评论时取剩余行数，下面再限定在评论数以内
                        i = contentSurp;
                        break;
                    }
                    // A zero or negative budget at the start means the content used all six lines,
                    // so i stays 0 and every row is hidden.
                    if (totalLines <= 0)
                        break;
                    TextView aTextView = (TextView) holder.commentListLayout.getChildAt(i);
                    String contetnt = aTextView.getText().toString();
                    paint.setTextSize(aTextView.getTextSize());
                    // Estimate only: the whole row's width in a single line divided by the usable
                    // width, rounded up, ignoring word wrapping. For example, 2000px of text in a
                    // 955px column counts as 3 lines.
                    int textlines = (int) Math.ceil(paint.measureText(contetnt) / columnW);
                    // Zero only for text of no width, which then costs no lines.
                    if (textlines > 0) {
                        totalLines -= textlines;
                        // An overrun means this row can only be shown partly, so it will be cut to
                        // curLine lines.
                        if (totalLines < 0) {
                            needAll = true;
                        }
                    }
                    // curLine keeps the budget as it stood before this row and dispalyLines the
                    // budget after it; when the loop breaks, curLine is what the last counted row
                    // may use.
                    curLine = dispalyLines;
                    dispalyLines = totalLines;
                }
                //行数至少为1，避免设置为0
                if (curLine < 1)
                    curLine = 1;

                // Brings i back to a valid row index: a completed walk sets i to contentSurp,
                // which may exceed the child count (for example 4 with 2 rows becomes 2) or be
                // negative when there are no rows (it becomes 0).
                if (i > holder.commentListLayout.getChildCount())
                    i = holder.commentListLayout.getChildCount();
                else if (i < 0)
                    i = 0;

                // Measures the post text at its own size with the same single-line estimate used
                // for the rows.
                paint.setTextSize(holder.contentText.getTextSize());
                // Content estimated at 7 or more lines exceeds the six-line budget, and i below
                // the child count means rows were left out; either case needs the toggle.
                if ((int) Math.ceil(paint.measureText(holder.contentText.getText().toString())
                        / columnW) >= 7 ||
                        i < holder.commentListLayout.getChildCount())
                    needAll = true;
                // Nothing is hidden and no toggle is added only when every row fits and the
                // content is short.
                if (holder.commentListLayout.getChildCount() > i || needAll) {
                    // Hides every row from the first that does not fit; the toggle row is not yet
                    // added, so all children here are comment rows.
                    for (int j = i; j < holder.commentListLayout.getChildCount(); j++) {
                        holder.commentListLayout.getChildAt(j).setVisibility(View.GONE);
                    }
                    if (needAll) {
                        // Visible even when there are no comments, so long content still gets its
                        // toggle.
                        holder.commentListLayout.setVisibility(View.VISIBLE);
                        // The last counted row is cut to the lines left for it, at least 1.
                        if ((i - 1) >= 0 && (i - 1) < holder.commentListLayout.getChildCount())
                            ((TextView) holder.commentListLayout.getChildAt(i - 1)).setMaxLines(curLine);
                    }

                    // The toggle row: an arrow image followed by the "展开全部" label, inside a
                    // horizontal LinearLayout.
                    final ImageView view = new ImageView(context);
                    view.setImageResource(R.drawable.xiala_sel);
                    final LinearLayout layout = new LinearLayout(context);
                    final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layout.setGravity(Gravity.CENTER_VERTICAL);
                    float pading = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
                    // Negative margins pull the toggle left by 6dp and up by half that. For
                    // example, at density 3 pading is 18, so the margins are -18 left and -9 top.
                    int padingL = -(int) pading;
                    int padingT = -((int) pading / 2);
                    params.leftMargin = padingL;
                    params.topMargin = padingT;
                    // Right padding is 24 raw pixels, not dp.
                    layout.setPadding(0, 0, 24, 0);
                    layout.setLayoutParams(params);
                    final TextView textView = new TextView(context);
                    textView.setTextSize(14);
                    textView.setGravity(Gravity.LEFT);
                    textView.setTextColor(context.getResources().getColor(R.color.common_green_color));
                    textView.setText("展开全部");
                    layout.addView(view);
                    layout.addView(textView);

                    // Captured copies, since the click listener runs later and needs this bind's
                    // values.
                    final int finalI = i;
                    final boolean finalNeedAll = needAll;
                    final int finalCurLine = curLine;
                    final View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The label text itself holds the toggle state, so the text must be
                            // changed in step with each branch.
                            if (textView.getText().toString().equals("展开全部")) {
                                textView.setText("收起");
                                // The arrow turns to 180 degrees when expanded and back to 0 when
                                // collapsed.
                                view.animate().rotation(180f).setDuration(200).start();
                                // The bound stops one short of the child count because the toggle
                                // row is the last child when this runs.
                                for (int j = finalI; j < holder.commentListLayout.getChildCount() - 1; j++) {
                                    holder.commentListLayout.getChildAt(j).setVisibility(View.VISIBLE);
                                }
                                // Lifts the content's cap to 100 lines; the next loop does the
                                // same for every comment row.
                                holder.contentText.setMaxLines(100);
                                // Stopping before the last child also keeps the TextView cast off
                                // the LinearLayout toggle row.
                                for (int z = 0; z < holder.commentListLayout.getChildCount() - 1; z++) {
                                    ((TextView) holder.commentListLayout.getChildAt(z)).setMaxLines(100);
                                }
                            } else {
                                textView.setText("展开全部");
                                view.animate().rotation(0f).setDuration(200).start();
                                // Hides the same rows that the bind hid.
                                for (int j = finalI; j < holder.commentListLayout.getChildCount() - 1; j++) {
                                    holder.commentListLayout.getChildAt(j).setVisibility(View.GONE);
                                }
                                // Collapsing always caps the content at six lines again, even if
                                // the bind never set that cap.
                                holder.contentText.setMaxLines(ORIGIN_MAX_LINES);
                                // The cut on the last counted row is restored only when this bind
                                // applied one.
                                if (finalNeedAll && (finalI - 1) >= 0 && (finalI - 1) < holder.commentListLayout.getChildCount())
                                    ((TextView) holder.commentListLayout.getChildAt(finalI - 1)).setMaxLines(finalCurLine);
                            }
                        }
                    };
                    layout.setOnClickListener(listener);
                    // Added last, which the child-count minus one bounds in the listener rely on.
                    holder.commentListLayout.addView(layout);
                    // Calls the listener directly, so this bind shows the list expanded;
                    // isReplying is not cleared here.
                    if (holder.isReplying)
                        listener.onClick(layout);
                }
            }
        };
        // Runs after contentText is laid out; the rows are built only then.
        holder.contentText.post(aRunnable);
    }

    /**
     * 评论textView点击与回复
     */
    public static class SpanClickMovement extends BaseMovementMethod {
        /**
         * The one shared instance, created on first use by getInstance.
         */
        private static SpanClickMovement instance;

        /**
         * Maps a touch to the ClickableSpan under it and fires that span on a short tap. Every
         * event is reported as handled.
         */
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            // Only down and up are located; moves and cancels fall through to the final return
            // true.
            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts view coordinates to text-layout coordinates by removing padding and
                // adding scroll. For example, a tap at x = 100 with 20px left padding and no
                // scroll gives x = 80.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                // The character offset nearest the touch on the line found from y.
                int off = layout.getOffsetForHorizontal(line, x);

                // Any ClickableSpan covering that offset; rows here carry at most one per range.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                if (link.length != 0) {
                    // Clicks only on release, and only for presses shorter than the long-press
                    // timeout, so a long press opens the copy menu without firing the span.
                    if (action == MotionEvent.ACTION_UP
                            && event.getEventTime() - event.getDownTime() < ViewConfiguration.getLongPressTimeout()) {
                        link[0].onClick(widget);
                    }
                    // A down on a span is consumed as well, so the later up reaches this method.
                    return true;
                }
            }

            // Touches outside any span are also reported as handled.
            return true;
        }

        /**
         * Lazily creates the single instance, checking again inside the lock so two racing threads
         * do not create two.
         */
        public static SpanClickMovement getInstance() {
            if (instance == null) {
                synchronized (SpanClickMovement.class) {
                    if (instance == null) {
                        instance = new SpanClickMovement();
                    }
                }
            }

            return instance;
        }

        /**
         * Private so that instances come only from getInstance.
         */
        private SpanClickMovement() {
        }
    }
}
