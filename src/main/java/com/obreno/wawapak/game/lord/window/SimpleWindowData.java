package com.obreno.wawapak.game.lord.window;

/**
 * What a SimpleWindow shows: the text, the parts of it shown in colour (each at its offset), and
 * the data the window's confirm needs.
 */
public class SimpleWindowData {
	private String content;
	private String[] changeColorText;
	private int[] changeColorTextIndex;
	private Object[] otherData;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String[] getChangeColorText() {
		return changeColorText;
	}

	public void setChangeColorText(String[] changeColorText) {
		this.changeColorText = changeColorText;
	}

	public int[] getChangeColorTextIndex() {
		return changeColorTextIndex;
	}

	public void setChangeColorTextIndex(int[] changeColorTextIndex) {
		this.changeColorTextIndex = changeColorTextIndex;
	}

	public Object[] getOtherData() {
		return otherData;
	}

	public void setOtherData(Object[] otherData) {
		this.otherData = otherData;
	}
}
