package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;

/**
 * One card composed from the split sheets: a face (poker_surface 1 x 4: 0 plain, 1 laizi), its
 * number (poker_num 2 x 13: row 0 black, row 1 red) and its suit (poker_flower 1 x 5: suits
 * 0-3, 4 laizi). Numbers 13 and 14 are the small and the big joker pictures.
 */
public class PokerChild extends ChildObject {

	private Bitmap num, flower, king;

	public PokerChild(Context context) {
		super(context);
		// the sheets are already scaled to the screen
		setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
		setTag("poker");
	}

	public void setValue(int color, int num) {
		GlobalSkins skins = GlobalSkins.getInstance(mContext);
		Bitmap[] surface = skins.getSeveralBitmaps(BitmapPaths.game_list_poker_surface);
		Bitmap[] nums = skins.getSeveralBitmaps(BitmapPaths.game_list_poker_num);
		Bitmap[] flowers = skins.getSeveralBitmaps(BitmapPaths.game_list_poker_flower);
		Bitmaps.clear();
		if (surface != null) {
			addBackground(surface[color == 4 ? 1 : 0]);
		}
		this.num = null;
		this.flower = null;
		this.king = null;
		if (num == 13 || num == 14) {
			king = skins.getOneBitmap(num == 13 ? BitmapPaths.game_list_king_small : BitmapPaths.game_list_king_big);
		} else {
			if (nums != null) {
				boolean red = color == 1 || color == 3;
				this.num = nums[(red ? 13 : 0) + num % 13];
			}
			if (flowers != null) {
				this.flower = flowers[Math.min(Math.max(color, 0), 4)];
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		Bitmap face = currentBitmap();
		if (canvas == null || face == null) {
			return;
		}
		float x = mPoint.x * X_SCALE_D, y = mPoint.y * Y_SCALE_D;
		canvas.setMatrix(matrix);
		mPaint.setColorFilter(mColorFilter);
		if (king != null) {
			canvas.drawBitmap(king, null, new RectF(x, y, x + face.getWidth(), y + face.getHeight()), mPaint);
		} else {
			float inset = face.getWidth() * 0.08f;
			if (num != null) {
				canvas.drawBitmap(num, x + inset, y + inset, mPaint);
			}
			if (flower != null) {
				canvas.drawBitmap(flower, x + inset, y + inset + (num != null ? num.getHeight() : 0), mPaint);
			}
		}
		mPaint.setColorFilter(null);
		canvas.setMatrix(null);
	}
}
