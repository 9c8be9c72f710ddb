package com.galvavio.game.main.child;

import android.content.Context;

import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;

/** The treasure-task icon in its frame; its bottom edge sits at the position given. */
public class TreasureIcon extends ChildBox {

	public TreasureIcon(Context context) {
		super(context);
	}

	/** Builds the frame and the icon; called again directly, so it starts from an empty box. */
	@Override
	public void addChilds() {
		childs.clear();
		GlobalSkins skins = GlobalSkins.getInstance(mContext);
		ChildObject frame = new ChildObject(mContext);
		frame.addBackground(skins.getOneBitmap(BitmapPaths.game_bg_treasure_frame));
		frame.setPosition(0, -frame.getHeigth());
		addOneChild(frame);
		ChildObject icon = new ChildObject(mContext);
		icon.addBackground(skins.getOneBitmap(BitmapPaths.game_icon_treasure_list));
		icon.setPosition(frame.getWidth() / 2 - icon.getWidth() / 2, -frame.getHeigth() / 2 - icon.getHeigth() / 2);
		addOneChild(icon);
	}
}
