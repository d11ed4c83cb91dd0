/*
 * Mutable holder of placement state: the maxima of the right and left Y values, left and right x
 * positions, a vertical margin, a tile size and a LayoutChanged delegate. The fields are
 * package-private, so classes in this package can read and write them directly without the
 * accessors. This class only stores the delegate and never calls it.
 */
package com.selvetor.android.myservices2.dashboard.view;

public class LayoutObject {

	int minWidthUnit; 
	int maxRightY; 
	int maxLeftY; 
	int leftX; 
	int rightX; 
	int verticalMargin; 
	SizesEnum size; 
	/**
	 * Stays null until setDelegate is called.
	 */
	LayoutChanged delegate; 
	
	public int getMinWidthUnit() {
		return minWidthUnit;
	}
	 
	public void setMinWidthUnit(int minWidthUnit) {
		this.minWidthUnit = minWidthUnit;
	}
	public int getMaxRightY() {
		return maxRightY;
	}
	public void setMaxRightY(int maxRightY) {
		this.maxRightY = maxRightY;
	}
	public int getMaxLeftY() {
		return maxLeftY;
	}
	public void setMaxLeftY(int maxLeftY) {
		this.maxLeftY = maxLeftY;
	}
	public int getLeftX() {
		return leftX;
	}
	public void setLeftX(int leftX) {
		this.leftX = leftX;
	}
	public int getRightX() {
		return rightX;
	}
	public void setRightX(int rightX) {
		this.rightX = rightX;
	}
	public int getVerticalMargin() {
		return verticalMargin;
	}
	public void setVerticalMargin(int verticalMargin) {
		this.verticalMargin = verticalMargin;
	}
	public SizesEnum getSize() {
		return size;
	}
	public void setSize(SizesEnum size) {
		this.size = size;
	}
	public LayoutChanged getDelegate() {
		return delegate;
	}
	public void setDelegate(LayoutChanged delegate) {
		this.delegate = delegate;
	}
	
	
}
