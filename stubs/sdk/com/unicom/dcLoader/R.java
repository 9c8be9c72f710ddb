package com.unicom.dcLoader;

/**
 * Stand-in for the R class of the China Unicom WoStore payment library (com.unicom.dcLoader),
 * which cannot be had. The app reads R.id.test1 as its own name string (and as a notification
 * id) and R.drawable.ic_launcher as an image, so they name the app's appname and icon.
 */
public final class R {
	public static final class id {
		public static final int test1 = com.obreno.wawagame.jjlordfuhao.R.string.appname;
	}

	public static final class drawable {
		public static final int ic_launcher = com.obreno.wawagame.jjlordfuhao.R.drawable.icon;
	}
}
