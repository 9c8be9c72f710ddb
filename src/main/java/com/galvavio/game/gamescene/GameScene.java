/*
 * A SurfaceView that keeps scene objects in five vectors and draws them, in a fixed layer order,
 * on its own render thread. surfaceCreated starts that thread through startDrawAll, plus four
 * Timer threads that step move, alpha, scale and rotate on every object. The volatile mLoop flag
 * is shared by all of these threads: clearing it through stopDrawAll, destroy or surfaceDestroyed
 * ends the render loop and cancels the timers. Touch events are hit-tested by layer index and sent
 * to the object found, then always forwarded to the bound activity, so bindActivity must be called
 * before the first touch.
 */
package com.galvavio.game.gamescene;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.effect.EffectInteface;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.sprite.crash.CrashOperate;
import com.galvavio.game.util.LogWawa;

import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * As a Runnable, run() is the render loop started by startDrawAll; as the holder callback, it
 * learns surface lifecycle events.
 */
public class GameScene extends SurfaceView implements SurfaceHolder.Callback,Runnable{

	private BaseGameActivity mActivity;
	private Context mContext;
	/**
	 * Called from surfaceChanged after the background has been stretched to the new size.
	 */
	public interface OnSurfaceChangeListener {
		public void onSurfaceChanged(SurfaceHolder holder,int format, int width,
			int height);
	}
	/**
	 * After each frame it is refreshed with ChildObjects only.
	 */
	protected CrashOperate mCrashOperate = null;		//碰撞检测器
	/**
	 * Drawn first, so the remaining vectors appear over it; hit-testing never searches it.
	 */
	protected Vector<ChildObject> backgrounds = null;         //背景
	protected Vector<ChildObject> ChildObjects = null;        //子属性的集合
	protected Vector<ChildObject> DialogChildObjects = null;  //子属性的集合
	/**
	 * Drawn last, so it lies on top of everything, but it is never hit-tested; clearEffect empties
	 * it and destroy leaves it alone.
	 */
	public Vector<ChildObject> effectsBox = null;         //特效集合
	protected Vector<ChildObject> child3ds=null;
	
	/**
	 * 场景的条件组件
	 */
	EffectInteface mEffect;	
	
	/** 事件event,方便各个对象PK **/
	public MotionEvent mEvent ;
	
	private OnSurfaceChangeListener mSurfaceChangeListener;
	
	public GameScene(Context context) {
		super(context);		
		init(context);
	}

	public GameScene(Context context,AttributeSet attrs) {	
		super(context,attrs);		
		init(context);	
	}
	
	/**
	 * onTouchEvent dereferences mActivity on every event, so a touch before this call fails.
	 */
	public void bindActivity(BaseGameActivity activity){
		mActivity = activity;
	}
	/** 触摸按下与抬起的位置 */
	Rect touchMoveRect;
	/**
	 * 场景初始化赋值操作
	 */
	private void init(Context context) {
		mContext = context;
		touchMoveRect = new Rect();		
		backgrounds = new Vector<ChildObject>();
		ChildObjects = new Vector<ChildObject>();
		child3ds=new Vector<ChildObject>();
		DialogChildObjects = new Vector<ChildObject>();
		effectsBox = new Vector<ChildObject>();
		mHolder = getHolder();
		mCanvas = mHolder.lockCanvas();
		// Registers this view so the surface callbacks below are invoked.
		mHolder.addCallback(this);
		// 获得焦点
		requestFocus();
		mCrashOperate = new CrashOperate();
	}
	
	/**
	 * 绘制所有子对象
	 */
	public void drawAll() {
		// If locking the canvas throws, the frame is skipped entirely, including the crash
		// refresh.
		try {
			mCanvas = mHolder.lockCanvas();
		} catch (Exception e) {
			return;
		}

		try {

			synchronized (mHolder) {
				analysisDraw(backgrounds, ChildObjects, child3ds,DialogChildObjects, effectsBox);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Posts only when a canvas was obtained; if the surface became invalid, a fresh holder
			// is fetched and its canvas posted instead.
			if (mCanvas != null) {
				if (!mHolder.getSurface().isValid()) {
					mHolder = getHolder();
					mCanvas = mHolder.lockCanvas();
				}
				if (mHolder.getSurface().isValid()) {
					mHolder.unlockCanvasAndPost(mCanvas);
				}
			}
		}
		mCrashOperate.freshBox(ChildObjects);
	}
	
	/**
	 * Vectors are drawn in argument order, and each is locked while enumerated, so add and remove
	 * calls from other threads wait until it is drawn.
	 */
	private void analysisDraw(Vector<ChildObject>... cvs){
		for (Vector<ChildObject> cv : cvs) {
			synchronized (cv) {
				Enumeration<ChildObject> enu = cv.elements();
				while (enu.hasMoreElements()) {
					ChildObject cho = enu.nextElement();
					cho.draw(mCanvas);
				}
			}
		}
	}
	
	/**
	 * 更新渲染属性..暂时用不到
	 */    
	public void operateAll(){
	}
	
	/**
	 * This and the three similar passes each run on their own 50 ms timer, independent of drawing.
	 */
	private void analysisMove(Vector<ChildObject>... cvs){
		for (Vector<ChildObject> cv : cvs) {
			synchronized (cv) {
				Enumeration<ChildObject> enu = cv.elements();
				while (enu.hasMoreElements()) {
					ChildObject cho = enu.nextElement();
					cho.moveTo();
				}
			}
		}
	}
	
	private void analysisScale(Vector<ChildObject>... cvs){
		for (Vector<ChildObject> cv : cvs) {
			synchronized (cv) {
				Enumeration<ChildObject> enu = cv.elements();
				while (enu.hasMoreElements()) {
					ChildObject cho = enu.nextElement();
					cho.scaleTo();
				}
			}
		}
	}
	
	private void analysisRotate(Vector<ChildObject>... cvs){
		for (Vector<ChildObject> cv : cvs) {
			synchronized (cv) {
				Enumeration<ChildObject> enu = cv.elements();
				while (enu.hasMoreElements()) {
					ChildObject cho = enu.nextElement();
					cho.rotateTo();
				}
			}
		}
	}
	
	private void analysisAlpha(Vector<ChildObject>... cvs){
		for (Vector<ChildObject> cv : cvs) {
			synchronized (cv) {
				Enumeration<ChildObject> enu = cv.elements();
				while (enu.hasMoreElements()) {
					ChildObject cho = enu.nextElement();
					cho.alphaTo();
				}
			}
		}
	}

	/**
	 * 设置背景,
	 * 只是一张和窗口等大的图片
	 */
	public void setBackgroundRes(int res) {
		// Clearing first keeps at most one background, always at layer 0, which surfaceChanged and
		// getSceneBackground rely on.
		backgrounds.clear();
		ChildObject bj = new ChildObject(mContext);
		bj.setLayerIndex(0);
		bj.addBackgroundRes(res);
		backgrounds.add(bj);
	}

	public void setBackground(Bitmap bgBitmap) {
		backgrounds.clear();
		ChildObject bj = new ChildObject(mContext);
		bj.setLayerIndex(0);
		bj.addBackground(bgBitmap);
		backgrounds.add(bj);
	}

	/**
	 * Returns null when no background has been set.
	 */
	public ChildObject getSceneBackground() {
		return backgrounds.size() == 0 ? null : backgrounds.get(0);
	}

	public void setEffect(EffectInteface effect) {
		mEffect = effect;
	}

	/**
	 * setEffect must be called first; the effect receives this scene.
	 */
	public void excuteEffect() {
		mEffect.excuteEffect(this);
	}
	
	public void clearEffect() {
		synchronized (effectsBox) {
			effectsBox.clear();
		}
	}
	
	public void addChildObject(ChildObject obj){
		synchronized (ChildObjects) {
			ChildObjects.add(obj);
		}
	}
	public void add3DChild(ChildObject obj){
		synchronized (child3ds) {
			child3ds.add(obj);
		}
	}
	public void addDialogObject(ChildObject obj){
		synchronized (DialogChildObjects) {
			DialogChildObjects.add(obj);
		}
	}
	
	/**
	 * clearBackgroud is called on the object even when it was not in the vector.
	 */
	public void removeChildObject(ChildObject obj){
		synchronized (ChildObjects) {
			ChildObjects.remove(obj);
			obj.clearBackgroud();
		}
	}
	
	public void removeChild3d(ChildObject obj){
		synchronized (child3ds) {
			child3ds.remove(obj);
			obj.clearBackgroud();
		}
	}
	
	public void removeDialogObject(ChildObject obj){
		synchronized (DialogChildObjects) {
			DialogChildObjects.remove(obj);
			obj.clearBackgroud();
		}
	}
	
	/**
	 * Backgrounds and effects stay, and unlike the single-remove methods, no object's
	 * clearBackgroud is called.
	 */
	public void removeAll(){
		synchronized (ChildObjects) {
			ChildObjects.clear();
		}	
		synchronized (DialogChildObjects) {
			DialogChildObjects.clear();
		}
		synchronized (child3ds) {
			child3ds.clear();
		}
	}
	
	/**
	 * 销毁，回收资源
	 */
	public void destroy(){
		// Clearing mLoop first lets the render loop exit after its current frame and the timers
		// cancel on their next tick; each object's clearBackgroud runs before its vector is
		// emptied; effectsBox is left as is.
		this.mLoop = false;
		synchronized (backgrounds) {
			Enumeration<ChildObject> enu = backgrounds.elements();
			while (enu.hasMoreElements()) {
				ChildObject obj = enu.nextElement();
				obj.clearBackgroud();
			}
			backgrounds.clear();
		}
		synchronized (ChildObjects) {
			Enumeration<ChildObject> enu = ChildObjects.elements();
			while (enu.hasMoreElements()) {
				ChildObject obj = enu.nextElement();
				obj.clearBackgroud();
			}
			ChildObjects.clear();
		}		
		synchronized (child3ds) {
			Enumeration<ChildObject> enu = child3ds.elements();
			while (enu.hasMoreElements()) {
				ChildObject obj = enu.nextElement();
				obj.clearBackgroud();
			}
			child3ds.clear();
		}
		synchronized (DialogChildObjects) {
			Enumeration<ChildObject> enu = DialogChildObjects.elements();
			while (enu.hasMoreElements()) {
				ChildObject obj = enu.nextElement();
				obj.clearBackgroud();
			}
			DialogChildObjects.clear();
		}
	}
	
	/**** 手动触摸移动 **/
	Point startPoint = null;
	Point endPoint = null;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mEvent = event;
		// 获取触摸事件发生的位置
		int xPos = (int) event.getX();
		int yPos = (int) event.getY();
		// On press, the topmost hit object gets clickDown and the selection is dropped at once.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			startPoint = new Point(xPos, yPos);
			endPoint = startPoint;
			touchMoveRect.left = xPos;
			touchMoveRect.top = yPos;
			// 侦测物体是否在区域内
			if (selectObject == null) {
				selectObject = findChildObjectByPoint(new Point(xPos, yPos));
			}
			if (selectObject != null) {
				selectObject.clickDown(xPos,yPos);
				selectObject = null;
			}
		}
		
		// During a drag, only objects with a click-move listener can be selected.
		if(event.getAction() == MotionEvent.ACTION_MOVE){
			endPoint = new Point(xPos, yPos);
			if(selectObject == null){
				
				selectObject = findChildObjectByPoint(endPoint);
				
				if(selectObject != null && selectObject.getClickMoveListener() == null){
					selectObject = null;
				}
			}
			
			//在(startPoint,endPoint之间插值检测)
			int times = 8;
			for (int i = 0; i < times; i++) {
				if( selectObject == null || selectObject == selectObject_Copy ){
					selectObject = findChildObjectByPoint(new Point(startPoint.x + (endPoint.x - startPoint.x) / times * i, startPoint.y + (endPoint.y - startPoint.y) / times * i));
					
					if(selectObject != null && selectObject.getClickMoveListener() == null){
						selectObject = null;
					}
				}
			}
			
			if(selectObject != null ){
				// adapter_childBox objects get clickMove on every move event and stay selected;
				// any other object gets it once, then is remembered in selectObject_Copy so it is
				// not repeated until another object is hit.
				if(selectObject.getType() == "adapter_childBox"){
					selectObject.clickMove(xPos,yPos);
				}
				else
				{
					if(selectObject != selectObject_Copy )
					{
						selectObject.clickMove(xPos,yPos);
						selectObject_Copy = selectObject;
						selectObject = null;
					}
				}
			}
			// The next move event interpolates from here instead of from the press point.
			startPoint = endPoint;
		}
		
		// Release clears both selections, so the next drag starts fresh, then sends clickUp to the
		// topmost object under the finger.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			touchMoveRect.right = xPos;
			touchMoveRect.bottom = yPos;
			// 侦测物体是否在区域内
			selectObject = null;
			selectObject_Copy = null;
			if (selectObject == null) {
				selectObject = findChildObjectByPoint(new Point(xPos, yPos));
			}
			if (selectObject != null) {
				selectObject.clickUp(xPos,yPos);
				selectObject = null;
			}			
		}
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			mActivity.setListenClickDelay();
		}
		
		//暂时将触摸事件放这里吧.
		mActivity.LTouchEvent(event);
		return true;
	}
	
	
	ChildObject selectObject = null;
	/**
	 * Last object sent clickMove during the current drag; cleared on release.
	 */
	ChildObject selectObject_Copy = null;
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
		// Stretches the single background to the surface, e.g. a 640x360 bitmap on a 1280x720
		// surface scales by 2.0 and 2.0.
		synchronized (backgrounds) {
			if(backgrounds.size() > 0){
				ChildObject bg = backgrounds.get(0);
				bg.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
				Bitmap b = bg.getBackground();
				bg.scale(width * 1.0f / b.getWidth(), height * 1.0f / b.getHeight());
			}
		}
		
		if (mSurfaceChangeListener != null) {
			mSurfaceChangeListener.onSurfaceChanged(holder, format, width,
					height);
		}
		LogWawa.i();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LogWawa.i();
		// 启动渲染线程
		if (!mLoop) {
			startDrawAll();
		}

		executeSchedule(new Runnable(){
			@Override
			public void run() {
				// 移动
				analysisMove(backgrounds, ChildObjects,child3ds, DialogChildObjects, effectsBox);
			}});
		executeSchedule(new Runnable(){
			@Override
			public void run() {
				// 透明度
				analysisAlpha(backgrounds, ChildObjects,child3ds, DialogChildObjects, effectsBox);		
			}});		
		executeSchedule(new Runnable(){
			@Override
			public void run() {
				// 图片大小
				analysisScale(backgrounds, ChildObjects,child3ds, DialogChildObjects, effectsBox);
			}});		
		executeSchedule(new Runnable(){
			@Override
			public void run() {
				// 旋转
				analysisRotate(backgrounds, ChildObjects, child3ds,DialogChildObjects, effectsBox);
			}});
	}
	
	/**
	 * Each call starts its own Timer thread, first run after 50 ms, then every 50 ms, so about 20
	 * updates a second. Once mLoop is false the Timer cancels itself and its thread ends, but the
	 * body still runs on that tick.
	 */
	private void executeSchedule(final Runnable in){
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (!mLoop) {
					timer.cancel();
				}
				in.run();
			}
		}, 50, 50);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		LogWawa.i();
		this.mLoop = false;
	}

	/**
	 * Shared between drawAll and analysisDraw; valid only between lock and post.
	 */
	private Canvas mCanvas = null;
	private SurfaceHolder mHolder = null;

	// 渲染线程循环标记
	private volatile boolean mLoop = false;

	/**
	 * Each pass draws one frame and then sleeps 20 ms; mLoop is checked before every frame, and an
	 * interrupt only prints its trace and keeps looping.
	 */
	@Override
	public void run() {
		while (mLoop) {
			try {
				// 绘制
				drawAll();
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}	

	/**
	 * 查找最上层的ChildObject
	 */
	public ChildObject findChildObjectByPoint(Point point) {
		// The highest layer index wins; ties go to the first match, searching dialogs, then
		// children, then 3D objects, e.g. a dialog and a child both at layer 5 yield the dialog.
		ChildObject selectObject = null;
		synchronized (DialogChildObjects) {
			Enumeration<ChildObject> enu = DialogChildObjects.elements();
			while (enu.hasMoreElements()) {
				ChildObject obj = enu.nextElement();
				if (obj.getRect().contains(point.x, point.y)) {
					if (selectObject == null) {
						selectObject = obj;
					}
					if (obj.getLayerIndex() > selectObject.getLayerIndex()) {
						selectObject = obj;
					}
				}
			}
		}			
		synchronized (ChildObjects) {
			Enumeration<ChildObject> enu = ChildObjects.elements();
			while (enu.hasMoreElements()) {
				ChildObject obj = enu.nextElement();
				if (obj.getRect().contains(point.x, point.y)) {
					if (selectObject == null) {
						selectObject = obj;
					}
					if (obj.getLayerIndex() > selectObject.getLayerIndex()) {
						selectObject = obj;
					}
				}
			}
		}
		synchronized (child3ds) {
			Enumeration<ChildObject> enu = child3ds.elements();
			while (enu.hasMoreElements()) {
				ChildObject obj = enu.nextElement();
				if (obj.getRect().contains(point.x, point.y)) {
					if (selectObject == null) {
						selectObject = obj;
					}
					if (obj.getLayerIndex() > selectObject.getLayerIndex()) {
						selectObject = obj;
					}
				}
			}
		}
		return selectObject;
	}

	/**
	 * 快速查找Tag的ChildObject
	 */
	public ChildObject findChildObjectByTag(Object tag) {
		// Returns the first object whose non-null tag equals the argument, searching children,
		// then 3D objects, then dialogs; null if none match.
		synchronized (ChildObjects) {
			Enumeration<ChildObject> enu = ChildObjects.elements();
			while (enu.hasMoreElements()) {
				ChildObject obj = enu.nextElement();
				if (obj.getTag() != null && obj.getTag().equals(tag)) {
					return obj;
				}
			}
		}
		synchronized (child3ds) {
			Enumeration<ChildObject> enu = child3ds.elements();
			while (enu.hasMoreElements()) {
				ChildObject obj = enu.nextElement();
				if (obj.getTag() != null && obj.getTag().equals(tag)) {
					return obj;
				}
			}
		}
		synchronized (DialogChildObjects) {
			Enumeration<ChildObject> enu = DialogChildObjects.elements();
			while (enu.hasMoreElements()) {
				ChildObject obj = enu.nextElement();
				if (obj.getTag() != null && obj.getTag().equals(tag)) {
					return obj;
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns the live Rect: left and top are set on press, right and bottom on release.
	 */
	public Rect getTouchMoveRect(){
		return  touchMoveRect;
	}

	public void setSurfaceChangeListener(OnSurfaceChangeListener l) {
		this.mSurfaceChangeListener = l;
	}

	public void stopDrawAll() {
		mLoop = false;
	}

	/**
	 * Each call starts another render thread; surfaceCreated only calls it while mLoop is false.
	 */
	public void startDrawAll() {
		mLoop = true;
		new Thread(this).start();
	}

	public boolean isLoop() {
		return mLoop;
	}
}
