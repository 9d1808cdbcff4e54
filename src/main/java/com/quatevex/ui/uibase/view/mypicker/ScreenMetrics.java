/*
 * Reads the default display's pixel width and height, density scale and density dpi from an
 * activity's window manager, and caches them in fields. The read happens once, in the constructor.
 * The setters only overwrite the cached numbers and nothing reads the display again, so a later
 * display change needs a new instance.
 */
package com.quatevex.ui.uibase.view.mypicker;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenMetrics {
	private Activity activity;
	private int width;
	private int height;
	private float density;
	private int densityDpi;
	
		
	public Activity getActivity() {
		return activity;
	}


	public void setActivity(Activity activity) {
		this.activity = activity;
	}


	public int getWidth() {
		return width;
	}


	public void setWidth(int width) {
		this.width = width;
	}


	public int getHeight() {
		return height;
	}


	public void setHeight(int height) {
		this.height = height;
	}


	public float getDensity() {
		return density;
	}


	public void setDensity(float density) {
		this.density = density;
	}


	public int getDensityDpi() {
		return densityDpi;
	}


	public void setDensityDpi(int densityDpi) {
		this.densityDpi = densityDpi;
	}

	
	
	public ScreenMetrics(Activity activity)
	{
		this.activity=activity;
	
		// The activity must be non-null here, because readMetrics dereferences it during
		// construction.
		readMetrics();
	}
	
	
	private void readMetrics()
	{
		DisplayMetrics dm = new DisplayMetrics();    
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        width=dm.widthPixels;
        height=dm.heightPixels;
        density=dm.density;
        densityDpi=dm.densityDpi;        
	}
	
	

}
