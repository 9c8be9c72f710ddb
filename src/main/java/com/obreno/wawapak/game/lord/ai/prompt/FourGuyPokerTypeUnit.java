package com.obreno.wawapak.game.lord.ai.prompt;

import com.obreno.wawapak.game.lord.ai.bean.Hand;
import com.obreno.wawapak.game.lord.ai.bean.PokerList;

/**
 * The four-player game (lordType 41). GameManager.initGameManager builds no manager for it, so its
 * hands are split and beaten by the three-player rules.
 */
public class FourGuyPokerTypeUnit {
	public static Hand findSplitType(PokerList list) {
		return PokerTypeUnit.findSplitType(list);
	}

	public static PokerList getTurnPoker(PokerList self, PokerList last) {
		return PokerTypeUnit.getTurnPoker(self, last);
	}
}
