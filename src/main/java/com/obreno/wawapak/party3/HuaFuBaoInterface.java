/*
 * Declares only a hook for the screen's activity results: request code, result code and data.
 */
package com.obreno.wawapak.party3;

import android.content.Intent;

/** HuaFuBao payment. */
public interface HuaFuBaoInterface {
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
