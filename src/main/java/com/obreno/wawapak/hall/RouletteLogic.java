/*
 * Drives a spinning selector over count slots on a background thread. Each step posts the slot
 * index to WaWaSystem.mainhandler as a Message, with what holding the index and arg1 holding
 * MARKER. For the first 3800 ms the wait between steps falls through accTimes from 750 ms to a
 * steady 80 ms; in the second phase each of decelerateStep further steps waits a little longer.
 * startRotate works out where the first phase ends and how many second-phase steps land on
 * finalIndex. At the end the state resets, the final slot is kept for the next spin, and the
 * listener is called.
 */
package com.obreno.wawapak.hall;

import android.os.Message;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.scene.WaWaSystem;

public class RouletteLogic implements Runnable {

	 public static int MARKER = 123456111;

	private int currIndex;// 红包在摇奖区中显示的索引下标
	private int finalIndex;// 物品在转盘上的索引值

	private final int firsTime = 3800;// 转盘角速度最大时旋转的总时间

	private final int secondTime = 1700;// 从改变转盘角速度到停下转动的总时间
	private final int linearTime = 80;// 转盘角速度不变时，转完一个item需要的时间
	private final int accCommDiff = 20; // 角速度变换时的公差
	private int startStep;// 开始角速度变换时的次数
	private float deceCommDiff;// 结束角速度变换时的公差
	private int decelerateStep = 10000;// 在角速度变换时需要旋转的总步数

	private volatile boolean animRun = true;
	private long sumTime;// 红包转动的总共已用时间

	private volatile boolean start; // 是否开始转动

	private int count = 12;// 摇奖区中的总个数
	private int test;
	private int lastEndIndex;
	private int firstEndIndex;

	private final int[] accTimes = new int[] { 80, 120, 150, 200, 300, 450, 600, 750 }; // 前几次的角速度变换时旋转每个位置的间隔时间
	private int secondStepCount = 0; // 角速度变换时已旋转的步数

	private static RouletteLogic instance;

	/**
	 * Each instance starts its own worker thread, which loops until destroy clears animRun.
	 */
	private RouletteLogic() {
		LogWawa.i("xin:  new instance");
		new Thread(this).start();
	}

	public static RouletteLogic getInstance() {
		if (instance == null) {
			instance = new RouletteLogic();
		}
		return instance;
	}

	private RouletteAnimalEndListener listener;
	public interface RouletteAnimalEndListener {
		public void rouletteAnimEndListener();
	}

	public void setRouletteListener(RouletteAnimalEndListener listener) {
		this.listener = listener;
	}

	/** 获取第一个阶段需要旋转的总步数 */
	private int getFirstStepCount() {
		// startStep is re-armed here, so every startRotate restarts the acceleration sequence.
		startStep = accTimes.length; // 开始角速度变换时的次数
		int startCount = startStep;
		int accTime = 0; // 开始角速度变换时的需要的总时间
		for (int i : accTimes) {
			accTime += i;
		}

		// 角速度不变时需要旋转的总时间
		int lessTime = firsTime - accTime;

		// Rounds up: accTime is 2650, lessTime is 1150, and 1150 / 80 is 14 with remainder 70,
		// giving 15 linear steps and 23 steps in all.
		int linearCount = lessTime % linearTime > 0 ? lessTime / linearTime + 1 : lessTime / linearTime;

		// 第一个阶段需要的总步数
		int allCount = linearCount + startCount;
		LogWawa.i("allCount=" + allCount + ";linearCount=" + linearCount + ";lessTime%80=" + (lessTime % linearTime) + ";lessTime=" + lessTime + ";accTime=" + accTime);
		return allCount;
	}

	/** 获取第一个阶段所需要的总步数后，第二个阶段的索引起始位置 */
	private int getFirstEndIndex() {
		int firstCount = getFirstStepCount();
		// A spin's first message repeats lastEndIndex, so the first phase ends at (lastEndIndex +
		// 23 - 1) mod count. With count 12 and lastEndIndex 0, that is slot 10.
		firstEndIndex = ((lastEndIndex + (firstCount % count)) - 1) % count;

		LogWawa.i("firstEndIndex=" + firstEndIndex + ";;lastEndIndex=" + lastEndIndex);
		return firstEndIndex;
	}

	/** n为项数，d為公差,a1为第一项 */
	@SuppressWarnings("unused")
	private int getSum(int n, int a1, int d) {
		// Arithmetic series sum: n=3, a1=80, d=20 gives 240 + 60 = 300.
		int sum = n * a1 + (n - 1) * n * d / 2;
		LogWawa.i("sum=" + sum);
		return sum;
	}

	/** 获取结束角速度变换时的公差 */
	private float getCommonDifference() {
		// Equals 3400 / (n(n+161)). For n = 12 this is 3400 / 2076, about 1.638.
		deceCommDiff = (3400.0F / (decelerateStep * decelerateStep + decelerateStep + decelerateStep * 160 + 0.0F));
		LogWawa.i("公差为：" + deceCommDiff);
		return deceCommDiff;
	}

	/** 获 取结束角速度变换时的间隔时间 */
	private long getEndWaitTime() {
		secondStepCount++;
		// The k-th second-phase wait is d*k + 80, truncated to whole milliseconds. For n = 12 the
		// waits run from 81 ms up to 99 ms.
		return (long) ((deceCommDiff * secondStepCount) + linearTime);
	}

	/** 获取开始角速度变换时的间隔时间 */
	private long getStartWaitTime() {
		long waitTime;
		if (startStep <= 0) {
			waitTime = linearTime;
		} else {
			startStep--;
			// Counts down, so the first wait is accTimes[7] = 750 ms and the eighth is 80 ms.
			waitTime = accTimes[startStep];
		}

		return waitTime;
	}

	@Override
	public void run() {
		while (animRun) {
			if (start) {
				long time;
				if (sumTime >= firsTime) { // 进入第二阶段旋转
					test = 1;
					time = getEndWaitTime();
				} else { // 第一阶段旋转
					test = 0;
					time = getStartWaitTime();
				}

				Message msg = new Message();
				msg.what = currIndex;
				msg.arg1 = MARKER;

				WaWaSystem.mainhandler.sendMessage(msg);

				sumTime += time;
				if (currIndex >= (count - 1)) {
					currIndex = 0;
				} else {
					currIndex++;
				}

				// 发送完毕最后一个位置消息后，整个转动过程结束
				if (sumTime >= firsTime && decelerateStep == secondStepCount) {
					stopRotate();

					// 修正索引值
					if (currIndex == 0) {
						currIndex = (count - 1);
					} else {
						currIndex--;
					}

					lastEndIndex = currIndex;
					reset();
					if (listener != null)
						listener.rouletteAnimEndListener();

					// Skips the sleep; the loop then idles until start is set again.
					continue;
				}

				try {
					Thread.sleep(time);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setFinalIndex(int finalIndex) {
		this.finalIndex = finalIndex;
		LogWawa.i("finalIndex=" + finalIndex);
		// Once the second phase has begun, decelerateStep is left unchanged.
		if (sumTime < firsTime) {
			getFinalEndStep();
		}
	}

	/** 计算第二个阶段需要旋转的总步数(decelerateStep) */
	private void getFinalEndStep() {
		// Always goes at least one full lap. With firstEndIndex 10 and finalIndex 3, the steps are
		// 12 - 10 + 3 + 12 = 17, and 10 + 17 = 27, which is 3 mod 12. With finalIndex 10, exactly
		// 12 steps are taken.
		if (finalIndex >= firstEndIndex) {
			decelerateStep = (count + (finalIndex - firstEndIndex));
		} else {
			decelerateStep = (count - firstEndIndex + finalIndex + count);
		}
		LogWawa.i("decelerateStep=" + decelerateStep + ";firstEndIndex=" + firstEndIndex + ";finalIndex=" + finalIndex);

		// 获取公差，需要用到decelerateStep
		getCommonDifference();
	}

	/**
	 * The index arithmetic uses count, so this must be called before startRotate.
	 */
	public void setAllCount(int count) {
		this.count = count;
	}

	public void startRotate() {
		getFirstEndIndex();
		getFinalEndStep();
		start = true;
	}

	public boolean isStart() {
		return start;
	}

	private void stopRotate() {
		start = false;
	}

	private void reset() {
		sumTime = 0;
		secondStepCount = 0;
	}

	/**
	 * Ends the worker loop and clears the singleton, so the next getInstance builds a new instance
	 * with a new thread.
	 */
	public void destroy() {
		start = false;
		animRun = false;
		reset();
		instance = null;
	}
}
