/*
 * A horizontal bar that draws a coloured span between a lower and an upper value on a rounded
 * track, with five tick marks under it that split the width into six equal parts. onMeasure stores
 * the measured size in mWidth and mHeight, and onDraw builds every rectangle from those two
 * values, keeping the bottom 7 pixels for the ticks. The setters clamp the lower value at zero and
 * the upper value at maxCount. Only setting the upper value triggers a redraw, so set maxCount
 * first, then the lower value, then the upper one.
 */
package sict.customClass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class SpringProgressView extends View {
	private Paint mPaint;
	private int mWidth;
	private int mHeight;
	private float maxCount;
	private float mincurrentCount;
	private float maxcurrentCount;
	private Paint paint;
	
	/**
	 * Colours run from green to dark red; a span whose upper value is above 50 is painted with a
	 * gradient over the first 2 to 6 of them.
	 */
	private final static int[] SECTION_COLORS = { Color.GREEN, Color.YELLOW,
		Color.rgb(255, 165, 0), Color.RED, Color.rgb(205, 0, 0),
		Color.rgb(139, 0, 0) };

	public SpringProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SpringProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpringProgressView(Context context) {
		super(context);
	}

	private void initView(Context context) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// A fresh Paint on each draw means a shader set in one draw does not carry over into a
		// later solid-green draw.
		mPaint = new Paint();
		mPaint.setAntiAlias(true);   //设置抗锯齿属性

		
		
		//圆弧半径
		int mRadius =(mHeight - 7)/2;
		
		//画弧形背景框
		mPaint.setColor(Color.rgb(71, 76, 80));
		// The corner radius is half the track height (mHeight - 7), so the ends are fully round;
		// e.g. mHeight 37 gives a 30-pixel track with radius 15.
		RectF rectBg = new RectF(0, 0, mWidth, mHeight -7);
		canvas.drawRoundRect(rectBg, mRadius, mRadius, mPaint);
		
		//灰色背景
		mPaint.setColor(Color.GRAY);
		// Inset by 2 pixels on each side, which leaves a 2-pixel border of the darker frame.
		RectF rectBlackBg = new RectF(2, 2, mWidth - 2, mHeight - 9);
		canvas.drawRoundRect(rectBlackBg, mRadius, mRadius, mPaint);
		
		//进度条内容
		float section = maxcurrentCount / maxCount;  //当前进度百分比
		// The span runs from (mWidth-3)*min/max to (mWidth-3)*upper/max; e.g. width 303, max 500,
		// lower 100 and upper 250 give x from 60 to 150.
		float minsection = mincurrentCount/maxCount;  //最小值百分比
		RectF rectProgressBg = new RectF((mWidth-3) *minsection, 3, (mWidth -3) * section, mHeight - 10);
		
		// 画SpringPrg
		if (maxcurrentCount <= 50) {
			// At or below 50 the span is solid green, or transparent when the upper value is
			// exactly 0.
			if(maxcurrentCount!=0)
			{ // 画绿色
			mPaint.setColor(SECTION_COLORS[0]);
			}
			else
			{
				mPaint.setColor(Color.TRANSPARENT);
			}
			
		} else {
			int index = -1;
			// index is how many colours the gradient uses: 51–100 takes 2 (green to yellow), up to
			// 150 takes 3, up to 200 takes 4, up to 300 takes 5, and above 300 takes all 6.
			if (50 < maxcurrentCount && maxcurrentCount <= 100) {
				index = 2;
			} else if (100 < maxcurrentCount && maxcurrentCount <= 150) {
				index = 3;
			} else if (150 < maxcurrentCount && maxcurrentCount <= 200) {
				index = 4;
			} else if (200 < maxcurrentCount && maxcurrentCount <= 300) {
				index = 5;
			} else {
				index = 6;
			}
			
			int []colorSectionArr=new int[index];
			System.arraycopy(SECTION_COLORS, 0, colorSectionArr, 0, index);
			// The gradient starts at x=3, not at the span's left edge, so colours are placed along
			// the whole track, and MIRROR reflects them past the span's right end.
			LinearGradient shader = new LinearGradient(3, 3, (mWidth-3) * section,
					mHeight - 10, colorSectionArr, null, Shader.TileMode.MIRROR);
			mPaint.setShader(shader);
		}
		// The span's corners use half the track radius.
		canvas.drawRoundRect(rectProgressBg, mRadius/ 2, mRadius / 2, mPaint);

		//刻度线
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		// Ticks sit at i/6 of the width for i = 1..5, each 1 pixel wide, in the strip below the
		// track; e.g. width 600 puts them at 100, 200, 300, 400 and 500.
		for (int i = 1; i < 6; i++) {
			RectF rectline= new RectF(mWidth *i/ 6, mHeight - 7, mWidth *i /6+1, mHeight );
			canvas.drawRect(rectline, paint);
		}
		
	}

	/**
	 * convert dip to px
	 */
	private int dipToPx(int dip) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		// Adding ±0.5 before truncating rounds to the nearest pixel; e.g. 15 dip at density 1.5
		// gives 22.5 + 0.5 = 23 px.
		return (int) (dip * scale + (dip >= 0 ? 0.5f : -0.5f));
	}

	/**
	 * 设置显示的最大值
	 */
	public void setMaxCount(float max) {
		maxCount = max;
		
	}

	/**
	 * 获得最大值
	 */
	public float getMaxCount() {
		return maxCount;
	}
	
	public float getmincurrentCount() {
		return mincurrentCount;
	}
	
	/**
	 * 设置下限值
	 * @param current
	 */
	public void setmincurrentCount(float current) {
		
		// Negative lower values become 0; nothing is redrawn here, so the change shows on the next
		// invalidate.
		if (current < 0)
		{
			current = 0;
		}
		mincurrentCount=current;
		
	}
	
	
	/**
	 * 设置上限值
	 * @param current
	 */
	public void setmaxcurrentCount(float current) {
		
		// Values above maxCount are capped at it, so maxCount must be set before this call.
		if (current > maxCount){
			current = maxCount;
		}
		maxcurrentCount = current;
		this.invalidate();
	}

	public float getmaxcurrentCount() {
		return maxcurrentCount;
	}

	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int widthMode =MeasureSpec.getMode(widthMeasureSpec);
		int widthSize=MeasureSpec.getSize(widthMeasureSpec);
		
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize =MeasureSpec.getSize(heightMeasureSpec);
		
		
		// Under an UNSPECIFIED width the bar measures 0 wide; the height takes the given size only
		// when EXACTLY, and 15 dip otherwise.
		if (widthMode ==MeasureSpec.EXACTLY|| widthMode == MeasureSpec.AT_MOST)
		{
			mWidth = widthSize;
			
		}else{
			mWidth= 0;
		}
		
		if (heightMode ==MeasureSpec.EXACTLY)
		{
			mHeight = heightSize;
			
		}else{
			mHeight= this.dipToPx(15);
		}
		
		this.setMeasuredDimension(mWidth, mHeight);
	}

	
	
	
}
