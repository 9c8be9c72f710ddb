package com.example.testanimation.view;

/** The roulette wheel's spin state (the spin itself is done by hall.RouletteLogic). */
public class RotateViewChild {

	private boolean stop = true;

	public boolean isStop() {
		return stop;
	}
}
