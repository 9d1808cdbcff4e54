/*
 * Undo snapshot of one drawn item: it refers to the live item and keeps copies of the item's
 * matrix at creation and after a touch release. Constructing one calls addIndex on the given
 * listener right away and then drops it, so the listener must be non-null.
 */
package com.zy.paintview.bean;

import android.graphics.Matrix;

public class DrawDataMemento {
	public static final int ACTION_ADD = 1; // 可撤销的动作类型---添加
	public static final int ACTION_DELETE = 2; // ---删除
	public static final int ACTION_MODIFY = 3; // ---修改

	/**
	 * Stays -1 unless setIndex is called; DrawPathData mementos keep -1.
	 */
	private int index = -1;

	/**
	 * A reference to the live item, not a copy, so only the matrices are snapshots.
	 */
	private DrawData drawData; // 数据
	private Matrix matrix = null; // 创建存档时数据的变换矩阵
	private Matrix savedMatrix = null; // 触摸释放时保存的变换矩阵
	private onAddIndexListener indexListener;

	// 创建存档时通知监听器递增索引，之后不再持有监听器
	public DrawDataMemento(onAddIndexListener indexListener) {
		this.indexListener = indexListener;
		this.indexListener.addIndex();
		this.indexListener = null;
	}

	/**
	 * @return the savedMatrix
	 */
	public Matrix getSavedMatrix() {
		return this.savedMatrix;
	}

	/**
	 * @param savedMatrix the savedMatrix to set
	 */
	public void setSavedMatrix(Matrix savedMatrix) {
		// Copies into a fresh Matrix so later changes to the item's matrix leave the saved one
		// alone; a null argument gives identity.
		this.savedMatrix = new Matrix();
		this.savedMatrix.set(savedMatrix);
	}

	/**
	 * @return the matrix
	 */
	public Matrix getMatrix() {
		return this.matrix;
	}

	/**
	 * @param matrix the matrix to set
	 */
	public void setMatrix(Matrix matrix) {
		this.matrix = new Matrix();
		this.matrix.set(matrix);
	}

	public DrawData getDrawData() {
		return drawData;
	}

	public void setDrawData(DrawData drawData) {
		this.drawData = drawData;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public interface onAddIndexListener {
		void addIndex();
	}

}
