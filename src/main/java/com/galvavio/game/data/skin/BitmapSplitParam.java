package com.galvavio.game.data.skin;

/** A sheet to split: its asset path, rows x cols equal cells, and the scale of each cell. */
public class BitmapSplitParam {

	private final String path;
	private final int rows, cols;
	private final float scale;

	public BitmapSplitParam(String path, int rows, int cols, float scale) {
		this.path = path;
		this.rows = rows;
		this.cols = cols;
		this.scale = scale;
	}

	public String getPath() {
		return path;
	}

	public int getRows() {
		return rows;
	}

	public int getCols() {
		return cols;
	}

	public float getScale() {
		return scale;
	}
}
