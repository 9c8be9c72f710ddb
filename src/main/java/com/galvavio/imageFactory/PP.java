package com.galvavio.imageFactory;

/** Ids of the pictures ImageFactory.getPicture draws. */
public class PP {
	/** Red dot marking news. */
	public static final int NEWS_ICON = 1;
	/** Round badge behind a count. */
	public static final int NUMBERS_ICON = 2;
	/** Thin line between list rows. */
	public static final int SPLIT_LINE = 3;
}
