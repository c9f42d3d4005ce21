/*
 * TextView that draws its text tilted by a fixed angle, rotating the canvas about a pivot point
 * before the normal text drawing runs.
 */
package com.priroto.consumer.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {
	private float mRotateDegrees = -5.0f; 
    /**
     * The pivot starts in dp, about 23.3 by 8.7, and both constructors multiply it by screen
     * density, e.g. density 3 gives 70 by 26 px.
     */
    private   float   x=  70 /3f;  
    private   float   y=  26 /3f;  
      
    public  MyTextView(Context context) {  
        super (context);  
        x *=context.getResources().getDisplayMetrics().density;  
        y *=context.getResources().getDisplayMetrics().density;  
    }  
    public  MyTextView(Context context,AttributeSet attrs) {  
        super (context,attrs);  
        x *=context.getResources().getDisplayMetrics().density;  
        y *=context.getResources().getDisplayMetrics().density;  
    }
	@Override
	protected void onDraw(Canvas canvas) {
		// Rotating before super.onDraw makes all text draw in the tilted coordinates; -5 degrees
		// tilts it counterclockwise.
		canvas.rotate(mRotateDegrees, x, y);
		super.onDraw(canvas);
	}
}
