/*
 * Pull-down refresh container that scrolls its own content, header included, into negative scroll
 * positions as the user drags, and animates it back with a Scroller. onInterceptTouchEvent takes
 * over a gesture once it moves down past a threshold while no child can scroll up. onTouchEvent
 * then scrolls by damped deltas and switches between the pull and release states. Releasing past
 * the release height parks the view there and enters REFRESHING, which starts the frame animation
 * and calls the listener; setRefreshing(false) later moves to DONE, which resets the view after a
 * delay.
 */
package com.belsania.base.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.torravel.tian.R;

/**
 *仅实现下拉刷新动画效果
 */
public class FakeIOSRefreshLayout extends LinearLayout{

  /**
   * Compared against raw screen-Y differences in pixels; unlike the heights below, it is not
   * converted from dp.
   */
  public static final int MIN_PULL_DISTANCE=25; // 最小下拉触发距离
  private int downY; // 按下时的Y值
  private float startY; // 滑动后触点Y坐标
  /**
   * Negative while pulled down: it accumulates the damped drag distance with reversed sign, so
   * -headerY is how far the content has been pulled.
   */
  private float headerY; //滑动后headerl的y坐标

  private TextView stateTv; // 刷新状态
  private ImageView ivStatic; //加载动画
  private AnimationDrawable animationDrawable; //加载动画


  private State state; // 记录当前下拉状态

  private Scroller mScroller;
  private int pullRefreshHeight=85; //松开刷新header高度
  private int maxHeaderHeight=480; //最大刷新header高度
  private OnRefreshListener onRefreshListener;

  public FakeIOSRefreshLayout(Context context){
    this(context,null);
  }

  public FakeIOSRefreshLayout(Context context,AttributeSet attrs){
    this(context,attrs,0);
  }

  public FakeIOSRefreshLayout(Context context,AttributeSet attrs,int defStyleAttr){
    super(context,attrs,defStyleAttr);
    LayoutInflater inflater=LayoutInflater.from(context);
    inflater.inflate(R.layout.layout_ios_fake_refresh,this);
    stateTv=(TextView)findViewById(R.id.tv_refresh_state);
    ivStatic=(ImageView)findViewById(R.id.iv_static);
    state=State.PULL_TO_REFRESH;
    startY=0;
    headerY=0;
    animationDrawable=(AnimationDrawable)(ivStatic.getDrawable());


    // Both heights are given in dp and converted to pixels here; at density 2.0, for example, the
    // 85dp release height becomes 170px.
    maxHeaderHeight=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,maxHeaderHeight,getResources().getDisplayMetrics());
    pullRefreshHeight=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,pullRefreshHeight,getResources().getDisplayMetrics());
    LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
    setOrientation(LinearLayout.VERTICAL);
    setLayoutParams(layoutParams);
    mScroller=new Scroller(context);
  }


  @Override
  public void computeScroll(){
    // 1.调用startScroll的时候scroller.computeScrollOffset()返回true；
    if(mScroller.computeScrollOffset()){
      // 3.通过不断的重绘不断调用scrollTo(mScroller.getCurrX(),mScroller.getCurrY());
      scrollTo(mScroller.getCurrX(),mScroller.getCurrY());
      // 2.invalidate()->drawChild()->computeScroll()
      invalidate();
    }
    super.computeScroll();
  }

  public boolean isRefreshing(){
    // The running animation also counts, so after DONE the view still reports refreshing for the
    // 800ms until the delayed task stops the animation.
    return State.REFRESHING.equals(state)||animationDrawable.isRunning();
  }

  public void setRefreshing(boolean refreshing){
    if(!refreshing){
      upDateState(State.DONE);
    }
  }

  private void upDateState(State newState){
    state=newState;
    switch(newState){
      case PULL_TO_REFRESH:
        if(null!=animationDrawable){
          animationDrawable.selectDrawable(0);
          animationDrawable.stop();
        }
        stateTv.setText("下拉可以刷新");
        break;
      case RELEASE_TO_REFRESH:
        if(null!=animationDrawable){
          animationDrawable.selectDrawable(0);
          animationDrawable.stop();
        }
        stateTv.setText("松开立即刷新");

        break;
      case REFRESHING:
        if(null!=animationDrawable){
          animationDrawable.selectDrawable(0);
          animationDrawable.start();
        }

        stateTv.setText("正在加载刷新数据...");
        // REFRESHING is set only when the finger is released in RELEASE_TO_REFRESH, so the
        // listener fires once per such release.
        if(null!=onRefreshListener){
          onRefreshListener.onRefresh();
        }
        break;
      case DONE:
        // The reset waits 800ms, then stops the animation and scrolls back to 0 over the default
        // 1000ms.
        postDelayed(new Runnable(){
          @Override
          public void run(){
            if(null!=animationDrawable){
              animationDrawable.selectDrawable(0);
              animationDrawable.stop();
            }
            stateTv.setText("加载完毕");
            smoothScrollTo(0,0);
          }
        },800);
        break;
      default:
        break;
    }
  }

  /*
   * smoothScrollTo(destX, destY) ： 平滑滚动的方法，参数为要滚动到的目标位置
   *                       若相对于初始位置滚动，则可以利用 (移动的坐标-初始的坐标) 作为参数
   */
  protected void smoothScrollTo(int destX,int destY){
    smoothScrollTo(destX,destY,1000);
  }

  /*
   * 调用此方法在duration毫秒内从当前位置滚动到目标位置
   */
  protected void smoothScrollTo(int destX,int destY,int duration){
    int scrollX=getScrollX();
    int scrollY=getScrollY();
    int dx=destX-scrollX;
    int dy=destY-scrollY;
    // 2.调用startScroll方法来设置一些滚动的参数，我们在computeScroll()方法中调用scrollTo来滚动item
    mScroller.startScroll(scrollX,scrollY,dx,dy,duration);
    invalidate();//这里必须调用invalidate()才能保证computeScroll()会被调用，否则不一定会刷新界面，看不到滚动效果
  }

  protected void smoothScrollBy(int startX,int startY,int dx,int dy){
    mScroller.startScroll(startX,startY,dx,dy,16);
    invalidate();
  }

  /**
   * 下拉阻尼系数，下拉越多越小（0.1~1）
   */
  private float getK(){
    float k=1;
    if(headerY>=0){
      return k;
    }
    // Damping falls linearly with pull distance: with a 480px maximum, a headerY of -240 gives k
    // 0.5, and any headerY below -432 is held at 0.1.
    k=(headerY+maxHeaderHeight)/maxHeaderHeight;
    if(k<0.1f){
      return 0.1f;
    }
    if(k>1f){
      return 1f;
    }
    return k;
  }

  /**
   * 设置刷新监听
   *
   * @param listener 刷新回调
   */
  public void setOnRefreshListener(OnRefreshListener listener){
    this.onRefreshListener=listener;
  }

  public interface OnRefreshListener{
    /**
     * 刷新回调
     */
    void onRefresh();
  }

  public enum State{
    DONE,PULL_TO_REFRESH,RELEASE_TO_REFRESH,REFRESHING
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev){
    switch(ev.getAction()){
      case MotionEvent.ACTION_UP:
        break;
      case MotionEvent.ACTION_MOVE:

        // 正在刷新时拦截所有滑动
        if(State.REFRESHING.equals(state)||animationDrawable.isRunning()){
          return true;
        }
        // The gesture is taken only when the finger has moved down more than 25px from the down
        // position and no descendant can still scroll up, so scrollable children keep their own
        // upward scrolling.
        if(ev.getRawY()-downY>MIN_PULL_DISTANCE&&!canChildScrollUp(this)){
          return true;
        }
        break;
      case MotionEvent.ACTION_DOWN:
        downY=(int)ev.getRawY();
        break;
    }
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev){
    switch(ev.getAction()){
      case MotionEvent.ACTION_DOWN:
        startY=ev.getY();
        break;
      case MotionEvent.ACTION_MOVE:
        if(State.REFRESHING.equals(state)||animationDrawable.isRunning()){
          return true;
        }
        // When the gesture was intercepted, the down event went to the child and startY was never
        // set here; it stays at the 0 left by the last release, so the first move seeds it instead
        // of causing a jump.
        if(startY==0){
          startY=ev.getY();
        }
        float nowy=ev.getY();
        float deltaY=nowy-startY;
        float k=getK();
        deltaY=deltaY*k;
        // Downward finger motion gives a positive delta, which pushes headerY further negative;
        // only while headerY is negative is the content scrolled and the state chosen by comparing
        // the pulled distance with pullRefreshHeight.
        headerY=headerY-deltaY;
        if(headerY<0){
          requestDisallowInterceptTouchEvent(false);
          smoothScrollBy(0,(int)(headerY+deltaY),0,-(int)deltaY);
          if(-headerY<pullRefreshHeight){
            upDateState(State.PULL_TO_REFRESH);
          }else{
            upDateState(State.RELEASE_TO_REFRESH);
          }
        }
        startY=ev.getY();
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        startY=0;
        headerY=0;
        // PULL_TO_REFRESH scrolls back to 0 and returns false, RELEASE_TO_REFRESH parks at
        // -pullRefreshHeight and starts the refresh, and any other state leaves the scroll where
        // it is.
        switch(state){
          case PULL_TO_REFRESH:
            smoothScrollTo(0,0);
            return false;
          case RELEASE_TO_REFRESH:
            smoothScrollTo(0,-pullRefreshHeight);
            upDateState(State.REFRESHING);
            return true;
          case REFRESHING:
            return true;
          default:
            return true;
        }
      default:
        break;
    }
    return true;
  }

  /**
   * 递归判断是否有子View还能向上滚动
   *
   * @param viewGroup 要检查的容器
   * @return 有子View能向上滚动时返回true
   */
  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
  public boolean canChildScrollUp(ViewGroup viewGroup){
    for(int i=0;i<viewGroup.getChildCount();i++){
      View view=viewGroup.getChildAt(i);
      // A view counts as able to scroll up if it reports so for direction -1 or already has a
      // positive scroll; otherwise the search goes depth first into nested groups.
      boolean b=ViewCompat.canScrollVertically(view,-1)||view.getScrollY()>0;
      if(b){
        return true;
      }
      if(view instanceof ViewGroup&&canChildScrollUp((ViewGroup)view)){
        return true;
      }
    }
    return false;
  }
}
