/*
 * Extends ListView with a header view that is not a child: the list measures and lays it out
 * itself, moves it in configureHeaderView and paints it last in dispatchDraw. The adapter given to
 * setAdapter must implement PinnedHeaderAdapter. Its getHeaderState decides, for the first visible
 * position, whether the header is hidden, pinned at the top or being pushed up, and its
 * configureHeader binds the header's text. onLayout and CityListAdapter.onScroll both drive
 * configureHeaderView.
 */
package com.zalmetia.stadium.control.city;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView{


	private PinnedHeaderAdapter sectionAdapter;//ListView的adapter 必须要实现PinnedHeaderAdapter的两个方法  
	private View headerView;                    //悬浮的View  
	private boolean headerVisible;              //悬浮的View是否显示  
	private int headerWidth;  
	private int headerHeight;  
	private int headerAlpha = 255;              //悬浮View显示的透明度  
	  
	public PinnedHeaderListView(Context context) {  
	    super(context);  
	}  
	  
	public PinnedHeaderListView(Context context, AttributeSet attrs) {  
	    super(context, attrs);  
	}  
	  
	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {  
	    super(context, attrs, defStyle);  
	}  
	  
	public void setHeaderView(View view) {  
	    headerView = view;  
	    if (headerView != null) {  
	        setFadingEdgeLength(0);  
	    }  
	    requestLayout();  
	}  
	  
	@Override  
	public void setAdapter(ListAdapter adapter) {  
	    super.setAdapter(adapter);  
	    // A ListAdapter that does not implement PinnedHeaderAdapter throws ClassCastException
	    // here, after super.setAdapter has already taken it.
	    sectionAdapter = (PinnedHeaderAdapter) adapter;  
	}  
	  
	//测量子view的宽高  
	@Override  
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
	    if (headerView != null) {             
	    	// Measured with the list's own specs; headerWidth and headerHeight are then the bounds
	    	// that onLayout and configureHeaderView lay it out with.
	    	measureChild(headerView, widthMeasureSpec, heightMeasureSpec);  
	        headerWidth = headerView.getMeasuredWidth();  
	        headerHeight = headerView.getMeasuredHeight();  
	    }  
	}  
	  
	  
	  
	//layout子view  
	@Override  
	protected void onLayout(boolean changed, int l, int t, int r, int b) {  
	    super.onLayout(changed, l, t, r, b);  
	    if (headerView != null) {  
	        headerView.layout(0, 0, headerWidth, headerHeight);  
	        //根据ListView显示的项，调整悬浮View的显示  
        	configureHeaderView(getFirstVisiblePosition());  
	    }  
	}  
	  
	//根据位置更新悬浮View  
	public void configureHeaderView(int position) {  
	    if (headerView == null) {  
	        return;  
	    }  
	    int state = sectionAdapter.getHeaderState(position);          	//获得Header状态  -->1 0 2  
	    switch (state) {  
	        case PinnedHeaderAdapter.PINNED_HEADER_GONE: {  
	            headerVisible = false;  
	            break;  
	        }  	//GONE = 0  
	        case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE: {  
	            sectionAdapter.configureHeader(headerView, position, headerAlpha);  //在这个方法里绑定子view的数据  
	            // Laid out at the top again only when shifted, which undoes an offset left by an
	            // earlier PUSHED_UP pass.
	            if (headerView.getTop() != 0) {  
	            	headerView.layout(0, 0, headerWidth, headerHeight);  
	            }  
	            headerVisible = true;  
	            break;  
	        }	//VISIBLE = 1  
	        case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP: {                 //Pushed = 2  
	            View firstView = getChildAt(0);  
	            int bottom = firstView.getBottom();  
	            int headerHeight = headerView.getHeight();  
	            int y;  
	            int alpha = 0;  
	            // Once the top row's bottom rises above the header's height, the header moves up
	            // by the difference and fades in proportion. Height 60 and bottom 45 give y = -15
	            // and alpha = 45 * 255 / 60 = 191.
	            if (bottom < headerHeight) {  
	                y = (bottom - headerHeight);  
	                //根据划动让悬浮View向上移动,达到Header View 上推的效果  
	                alpha = ((headerHeight + y) * headerAlpha) / headerHeight;  
	            } else {  
	                y = 0;  
	                alpha = headerAlpha;  
	            }  
	            sectionAdapter.configureHeader(headerView,  position, alpha);  
	            if (headerView.getTop() != y) {  
	            	headerView.layout(0, y, headerWidth, headerHeight + y);  
	            }  
	            headerVisible = true;  
	            break;  
	        }  
	    }  
	}  
	  
	//绘制悬浮View  
	@Override  
	protected void dispatchDraw(Canvas canvas) {  
	    super.dispatchDraw(canvas);  
	    // Painted after the rows so it covers them.
	    if (headerVisible) {  
	        drawChild(canvas, headerView, getDrawingTime());  
	    }  
	}  
	  
	//定义的接口  
	public interface PinnedHeaderAdapter {  
	    //定义几种状态  
	    public static final int PINNED_HEADER_GONE = 0;  
	    /**
	     * configureHeaderView's switch has no other case, so any other state leaves headerVisible
	     * and the header's position as they were.
	     */
	    public static final int PINNED_HEADER_VISIBLE = 1;  
	    public static final int PINNED_HEADER_PUSHED_UP = 2;  
	  
	    //获得状态  
	    int getHeaderState(int position);  
	  
	    //绑定子View数据  
	    void configureHeader(View header, int position, int alpha);  
	}  
	  
}
