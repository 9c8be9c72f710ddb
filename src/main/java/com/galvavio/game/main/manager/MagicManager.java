package com.galvavio.game.main.manager;

import android.graphics.Point;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.impl.AnimationSingleChild;

import java.util.Vector;

/** The chat faces: a face sheet played at a seat for a while. */
public class MagicManager {

	/** Asset sheets of the faces, in the order of the chat window's face list. */
	public static String[] magicPaths;
	/** Frames of each face sheet (1 x n). */
	private static final int[] FRAMES = { 2, 2, 2, 3, 2, 2, 3, 2, 2, 2, 3, 2 };
	/** Colour of each face's name in the chat window (the first commit does not show them). */
	public static int[] margic_face_colors = { 0xffe8641b, 0xff8a6d3b, 0xff3c8dbc, 0xff2a6fd6, 0xffd6a21e,
			0xffd9322a, 0xffc2418e, 0xff6b8e23, 0xfff08a00, 0xff7b52ab, 0xff4b7bec, 0xff20a39e };
	/** How long a face stays, in ms. */
	private static final int SHOW_MS = 2400;

	static {
		// the paths exist once BitmapPaths.update() has run
		if (BitmapPaths.NULL == null) {
			BitmapPaths.update();
		}
		magicPaths = new String[] { BitmapPaths.game_face_baohan, BitmapPaths.game_face_bishi,
				BitmapPaths.game_face_bugeili, BitmapPaths.game_face_daku, BitmapPaths.game_face_deyi,
				BitmapPaths.game_face_fennu, BitmapPaths.game_face_gandong, BitmapPaths.game_face_jiong,
				BitmapPaths.game_face_kaixin, BitmapPaths.game_face_shayan, BitmapPaths.game_face_shuizhaole,
				BitmapPaths.game_face_tixing };
	}

	private final BaseGameActivity mActivity;
	private final Vector<ChildObject> shown = new Vector<ChildObject>();

	public MagicManager(BaseGameActivity activity) {
		mActivity = activity;
	}

	/** Where a seat's pictures go: 0 self (bottom), 1 right, 2 left. */
	static Point seat(int site) {
		int w = BaseGameActivity.screenWidth, h = BaseGameActivity.screenHeight;
		if (site == 1) {
			return new Point((int) (w * 0.8f), (int) (h * 0.3f));
		} else if (site == 2) {
			return new Point((int) (w * 0.2f), (int) (h * 0.3f));
		}
		return new Point(w / 2, (int) (h * 0.55f));
	}

	/** The own face, chosen in the chat window, shown at the own seat. */
	public void sendFaceAnim(int position) {
		showMagic(0, position);
	}

	/** Face magicId (an index of magicPaths) at the seat. */
	public void showMagic(int site, int magicId) {
		if (magicId < 0 || magicId >= magicPaths.length) {
			return;
		}
		final AnimationSingleChild face = new AnimationSingleChild(mActivity);
		face.addBackground(GlobalSkins.getInstance(mActivity).getOneBitmap(magicPaths[magicId]));
		face.setRowAndCol(1, FRAMES[magicId]);
		face.setPlayBoundary(0, FRAMES[magicId], 0, 0);
		face.setTimeArray(new int[] { 200 });
		face.setLoop(true);
		face.setLayerIndex(80);
		face.setClickable(false);
		Point p = seat(site);
		face.setPosition(p.x - face.getWidth() / 2, p.y - face.getHeigth() / 2);
		shown.add(face);
		mActivity.addOneDialogChild(face);
		face.start();
		mActivity.mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (shown.remove(face)) {
					mActivity.removeOneDialogChild(face);
				}
			}
		}, SHOW_MS);
	}

	public void clearDialog() {
		for (Object c : shown.toArray()) {
			mActivity.removeOneDialogChild((ChildObject) c);
		}
		shown.clear();
	}
}
