/*
 * Stand-in for the cocos2d-x engine's activity: the engine and its renderer are not rebuilt. It
 * shows a plain view in place of the game's surface and calls onSizeChanged_R when that view is
 * laid out or resized.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new View(this) {
			@Override
			protected void onSizeChanged(int w, int h, int oldw, int oldh) {
				super.onSizeChanged(w, h, oldw, oldh);
				onSizeChanged_R();
			}
		});
	}

	protected void onSizeChanged_R() {
	}
}
