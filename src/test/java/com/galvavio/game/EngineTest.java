/*
 * Runs the game engine under Robolectric on an 800x480 landscape mdpi screen. Each test builds the
 * minimal TableActivity, puts children into its scene and checks the results. One test checks
 * drawing order and touch dispatch, and one checks the clock under a locale that uses other
 * digits. Others check how a sprite sheet is cut into frames, how move and frame animations step,
 * and how a list box maps a touch to an item. Scene internals such as the canvas, the child list
 * and the draw method are private, so the helpers reach them through reflection.
 */
package com.galvavio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;

import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.gamescene.GameScene;
import com.galvavio.game.listener.WAnimationListener;
import com.galvavio.game.listener.WClickDownListener;
import com.galvavio.game.listener.WFramePlayListener;
import com.galvavio.game.listener.WItemClickListener;
import com.galvavio.game.main.child.TimeChild;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.objects.impl.AnimationSingleChild;
import com.galvavio.game.objects.impl.ClipChild;
import com.galvavio.game.objects.impl.LSListChildBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The qualifier fixes the screen at 800x480 px, because mdpi maps one dp to one pixel. Native
 * graphics mode makes bitmap pixels real, so the tests can read drawn colours back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class EngineTest {

	/** The smallest game screen: no own images, nothing added by the hooks. */
	public static class TableActivity extends BaseGameActivity {
		/**
		 * Only the shared game background is requested, so the loader has just that one image to
		 * hand to the scene.
		 */
		@Override
		protected void prepareResource() {
			setBackgroundPaths(new Object[] { BitmapPaths.game_bg });
		}

		@Override
		public void setBackground() {
			setBackground(getOneBackground(BitmapPaths.game_bg));
		}

		@Override
		protected void setCursor_And_Cut() {
		}

		@Override
		protected void addChildsWithLocalityBitmap() {
		}

		@Override
		public void addChildsWithGlobalBitmap() {
		}
	}

	/**
	 * Makes a 40x40 solid child. NO_CHANGE keeps it unscaled, so its screen bounds are exactly
	 * x..x+39 and y..y+39.
	 */
	private static ChildObject square(TableActivity a, int color, int x, int y, int layer) {
		Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		ChildObject c = new ChildObject(a);
		c.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
		c.addBackground(b);
		c.setPosition(x, y);
		c.setLayerIndex(layer);
		return c;
	}

	/**
	 * The event carries the same time for down and event, and no meta state. The scene receives it
	 * directly, without going through a view.
	 */
	private static void touch(GameScene scene, int action, int x, int y) {
		scene.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Draws the scene's lists in its own order on a bitmap. */
	private static Bitmap drawScene(GameScene scene) throws Exception {
		// The 200x200 bitmap is large enough for both test squares. Pixels that nothing covers
		// stay transparent.
		Bitmap screen = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		Field canvas = GameScene.class.getDeclaredField("mCanvas");
		canvas.setAccessible(true);
		canvas.set(scene, new Canvas(screen));
		// The method takes an array of child vectors. Only the scene's main child list is passed,
		// so only those children get drawn.
		Method draw = GameScene.class.getDeclaredMethod("analysisDraw", Vector[].class);
		draw.setAccessible(true);
		Field children = GameScene.class.getDeclaredField("ChildObjects");
		children.setAccessible(true);
		// The cast to Object makes invoke take the Vector array as the single argument, instead of
		// spreading it out as the argument list.
		draw.invoke(scene, (Object) new Vector[] { (Vector<?>) children.get(scene) });
		return screen;
	}

	@Test
	public void sceneDrawsOverlappingChildrenAndGivesTheTouchToTheTopOne() throws Exception {
		TableActivity a = Robolectric.buildActivity(TableActivity.class).setup().get();
		final List<ChildObject> downs = new ArrayList<ChildObject>();
		WClickDownListener l = new WClickDownListener() {
			@Override
			public void childClickDown(ChildObject c) {
				downs.add(c);
			}
		};
		// The green square covers 30..69 and the red one covers 10..49. They overlap on 30..49, so
		// point (15,15) is only red and (50,50) is only green.
		ChildObject top = square(a, Color.GREEN, 30, 30, 2);
		ChildObject under = square(a, Color.RED, 10, 10, 1);
		top.setChildChickDownListener(l);
		under.setChildChickDownListener(l);
		a.addOneChild(under);
		a.addOneChild(top);

		Bitmap screen = drawScene(a.getGameScene());
		assertEquals(Color.RED, screen.getPixel(15, 15));
		assertEquals(Color.GREEN, screen.getPixel(50, 50));

		// The point (45,45) lies inside both squares. Only the square on the higher layer, index
		// 2, may receive the down event.
		touch(a.getGameScene(), MotionEvent.ACTION_DOWN, 45, 45);
		assertEquals(1, downs.size());
		assertSame(top, downs.get(0));
		// The scene's last event must be the same object that the activity hands out.
		assertSame(a.getGameScene().mEvent, a.getMotionEvent());
		// ManChild takes its info card off at every game end, also when it never showed one
		a.removeOneDialogChild(null);

		// the loader thread gives the scene its full-screen background
		for (int i = 0; i < 100 && a.getGameScene().getSceneBackground() == null; i++) {
			Thread.sleep(20);
			org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		// Polling runs for at most 100 rounds of 20 ms, with the main looper idled each round. The
		// background is expected to span the full 800 px screen width.
		assertEquals(800, a.getGameScene().getSceneBackground().getBackground().getWidth());
	}

	@Test
	public void tableClockShowsItsDigitsUnderALocaleWithOtherDigits() throws Exception {
		TableActivity a = Robolectric.buildActivity(TableActivity.class).setup().get();
		Locale was = Locale.getDefault();
		// Under ar-EG, the default number formatting uses Arabic-Indic digits, while the clock's
		// cells are still expected.
		Locale.setDefault(Locale.forLanguageTag("ar-EG"));
		try {
			TimeChild clock = new TimeChild(a);
			clock.setTime(9, 5);
			clock.wakeUp();
			Field childs = ChildBox.class.getDeclaredField("childs");
			childs.setAccessible(true);
			// its icon and a cell each of 09:05
			assertEquals(6, ((List<?>) childs.get(clock)).size());
		} finally {
			// Restoring the default keeps the changed locale from leaking into later tests.
			Locale.setDefault(was);
		}
	}

	@Test
	public void clipOfATwoByThirteenSheetGivesTwentySixFrames() {
		TableActivity a = Robolectric.buildActivity(TableActivity.class).setup().get();
		float scale = BaseGameActivity.getDefaultScaleY();
		Bitmap[] frames = GlobalSkins.getInstance(a).getSeveralBitmaps(BitmapPaths.game_list_poker_num);
		Bitmap sheet = GlobalSkins.getInstance(a).getOneBitmap(BitmapPaths.game_list_poker_num);
		// The sheet is cut row by row into 2 x 13 cells, which gives 26 frames.
		assertEquals(26, frames.length);
		for (Bitmap f : frames) {
			// Each cell is the sheet's width divided by 13, using integer division, then scaled by
			// the activity's Y factor and rounded.
			assertEquals(Math.round(sheet.getWidth() / 13 * scale), f.getWidth());
			assertEquals(Math.round(sheet.getHeight() / 2 * scale), f.getHeight());
		}
		// row-major: the second row starts at index 13
		assertEquals(sheet.getPixel(sheet.getWidth() / 26, sheet.getHeight() * 3 / 4),
				frames[13].getPixel(frames[13].getWidth() / 2, frames[13].getHeight() / 2));

		ClipChild clip = new ClipChild(a);
		clip.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
		clip.setRowAndCol(2, 13);
		clip.addBackground(sheet);
		clip.setCurrentBitmapPos(12, 1);
		// With NO_CHANGE set, the clip's size is one unscaled cell of the sheet, not the whole
		// sheet.
		assertEquals(sheet.getWidth() / 13, clip.getWidth());
		assertEquals(sheet.getHeight() / 2, clip.getHeigth());
	}

	@Test
	public void animationsAdvanceAndTellTheirListenerAtTheEnd() throws Exception {
		TableActivity a = Robolectric.buildActivity(TableActivity.class).setup().get();
		ChildObject c = square(a, Color.BLUE, 0, 0, 0);
		final List<String> told = new ArrayList<String>();
		c.setAnimationListener(new WAnimationListener() {
			@Override
			public void animationStart(ChildObject child) {
				told.add("start");
			}

			@Override
			public void animationEnd(ChildObject child) {
				told.add("end");
			}
		});
		a.addOneChild(c);
		c.moveTo(0, 0, 100, 40, 200); // four 50 ms steps of the scene's timer
		c.moveTo();
		c.moveTo();
		// Two of the four steps have run, so the child is halfway to (100,40). By now only the
		// start has been reported.
		assertEquals(50, c.getPosition().x);
		assertEquals(20, c.getPosition().y);
		assertEquals(1, told.size());
		c.moveTo();
		c.moveTo();
		c.moveTo();
		// The fourth step reaches the target and reports the end. The fifth call adds neither
		// movement nor another report.
		assertEquals(100, c.getPosition().x);
		assertEquals(2, told.size());
		assertEquals("end", told.get(1));

		AnimationSingleChild frames = new AnimationSingleChild(a);
		frames.addBackground(GlobalSkins.getInstance(a).getOneBitmap(BitmapPaths.game_list_laizi_box));
		frames.setRowAndCol(1, 4);
		// Frames 0 to 3 of the single row of four are played, each for 5 units, and the animation
		// plays once.
		frames.setPlayBoundary(0, 4, 0, 0);
		frames.setTimeArray(new int[] { 5 });
		frames.setLoop(false);
		final CountDownLatch ended = new CountDownLatch(1);
		final int[] startedAt = new int[1];
		frames.setFramePlayListener(new WFramePlayListener() {
			@Override
			public void startPlay() {
				startedAt[0]++;
			}

			@Override
			public void endPlay() {
				ended.countDown();
			}
		});
		frames.start();
		// The frames play on their own timing, so the test waits up to five seconds for the end
		// callback.
		assertTrue(ended.await(5, TimeUnit.SECONDS));
		assertEquals(1, startedAt[0]);
		Bitmap shown = Bitmap.createBitmap(frames.getWidth(), frames.getHeigth(), Bitmap.Config.ARGB_8888);
		frames.setPosition(0, 0);
		frames.draw(new Canvas(shown));
		Bitmap sheet = GlobalSkins.getInstance(a).getOneBitmap(BitmapPaths.game_list_laizi_box);
		// the last frame stays on show
		assertEquals(sheet.getPixel(sheet.getWidth() * 7 / 8, sheet.getHeight() / 2),
				shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
	}

	@Test
	public void listBoxReportsTheIndexOfTheItemTouched() {
		final TableActivity a = Robolectric.buildActivity(TableActivity.class).setup().get();
		LSListChildBox list = new LSListChildBox(a);
		list.setLineSpace(5);
		list.setAdapter(new LSListChildBox.Adapter() {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public ChildObject getItem(int position) {
				return square(a, Color.GRAY, 0, 0, 0);
			}
		});
		list.setPosition(100, 50);
		final int[] clicked = { -1 };
		list.setItemClickListener(new WItemClickListener() {
			@Override
			public void itemClick(ChildObject child, int position, long id) {
				clicked[0] = position;
			}
		});
		a.addOneChild(list);
		assertEquals(3, list.getCount());
		// Three 40 px items with two 5 px gaps between them make 130 px.
		assertEquals(40 * 3 + 5 * 2, list.getWidth());

		// Item i starts at 100 + 45·i. So x = 200 is 10 px into item 2, and y = 60 is 10 px below
		// the list's top.
		touch(a.getGameScene(), MotionEvent.ACTION_DOWN, 100 + 2 * 45 + 10, 60);
		touch(a.getGameScene(), MotionEvent.ACTION_UP, 100 + 2 * 45 + 10, 60);
		assertEquals(2, clicked[0]);

		// a touch in the gap between two items is no item
		clicked[0] = -1;
		// The point x = 142 falls after item 0 ends at 139 and before item 1 starts at 145. Only
		// an up event is sent here.
		touch(a.getGameScene(), MotionEvent.ACTION_UP, 100 + 42, 60);
		assertEquals(-1, clicked[0]);
	}
}
