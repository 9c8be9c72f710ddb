/*
 * Holds one wait-for-charge dialog and one already-submitted dialog through a lazily created
 * singleton. Setting either dialog first dismisses the one held before, and dissmiss closes both.
 * WaitChargeDialog builds and shows a non-cancelable dialog whose right button counts down once a
 * second from the given time. Only when the count reaches zero do the right and close buttons act:
 * they dismiss the dialog and, in MainActivity while RoomManager.stata is 11 or 111, end the game.
 */
package com.obreno.wawapak.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.StateManager;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialog;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.logic.RoomManager;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.WaWaSystem;

public class WaitChargeManager {

    private SimpleDialog hasSubmit;
    private WaitChargeDialog waitCharge;

    private static WaitChargeManager instance;

    private WaitChargeManager() {

    }

    /**
     * Created on the first call and returned on every later call.
     */
    public static WaitChargeManager getInstance() {
        if (instance == null) {
            instance = new WaitChargeManager();
        }
        return instance;
    }

    /**
     * The old dialog is dismissed only if it is showing. The new one is stored but not shown here,
     * because WaitChargeDialog shows itself in its constructor.
     */
    public void setWaitChargeDialog(WaitChargeDialog adialog) {
        dissmissWaitChargeDialog();
        this.waitCharge = adialog;
    }

    public void setHasSubmitDialog(SimpleDialog aDialog) {
        dissmissHasSubmitDialog();
        this.hasSubmit = aDialog;
    }

    /**
     * Does nothing when no dialog is held or it is not showing, and the reference is kept either
     * way.
     */
    public void dissmissHasSubmitDialog() {
        if (hasSubmit != null && hasSubmit.isShowing()) {
            hasSubmit.dissmiss();
        }
    }

    public void dissmissWaitChargeDialog() {
        if (waitCharge != null && waitCharge.getDialog().isShowing()) {
            waitCharge.getDialog().dissmiss();
        }
    }

    public void dissmiss() {
        dissmissHasSubmitDialog();
        dissmissWaitChargeDialog();
    }


    public static class WaitChargeDialog {

        /**
         * Seconds left in the countdown. It is decremented by the runnable posted on the button's
         * view and read by the click listener.
         */
        int time;
        SimpleDialog simpleDialog;

        public WaitChargeDialog(Context context, int atime) {
            final TextView v;

            // The "%d" in this string is replaced as plain text, not through String.format, so
            // with time 30 it reads "30" in that place.
            final String timeTip = WaWaSystem.getString(R.string.waitcharge_manager_cancletime);

            this.time = atime;
            simpleDialog = new SimpleDialog(context, WaWaSystem.getString(R.string.waitcharge_manager_tips), SimpleDialog.TYPE_Right | SimpleDialog.TYPE_Close, SimpleDialog.TYPE_SIZE_BIG);
            simpleDialog.setTitle(WaWaSystem.getString(R.string.waitcharge_manager_title));
            simpleDialog.setTipsGravity(Gravity.CENTER);
            simpleDialog.setRighttext(timeTip.replace("%d", "" + time));
            v = (TextView) simpleDialog.getButton(SimpleDialog.TYPE_Right);
            final ViewGroup.LayoutParams lp = v.getLayoutParams();
            // Fixed width of 250 pixels for the right button, applied by writing the params back
            // with setLayoutParams.
            lp.width = 250;
            v.setLayoutParams(lp);
            // Non-cancelable, so the back key cannot close it; only the two buttons can, once the
            // countdown ends.
            simpleDialog.setCancelable(false);

            ListenerUtil.OnClickListener onClickListener = new ListenerUtil.OnClickListener() {

                @Override
                public void onClickSingle(View v) {
                    // Clicks during the countdown do nothing. With atime 3, the buttons act only
                    // after three ticks, when time has reached 0.
                    if (time <= 0) {
                        simpleDialog.dissmiss();
                        if (WaWaSystem.getActivity() instanceof MainActivity) {
                            // Only states 11 and 111 also set StateManager.getbean and end the
                            // game. In any other state or activity the dialog just closes.
                            switch (RoomManager.stata) {
                                case 11:
                                case 111:
                                    StateManager.getbean = true;
                                    RoomManager.getInstance().endGame();
                                    break;

                                default:
                                    break;
                            }
                        }
                    }
                }
            };

            simpleDialog.setOnrightClick(onClickListener);
            simpleDialog.setOncloseClick(onClickListener);

            // Trace with atime 3: the first tick sets time to 2 and shows it, the second sets 1,
            // and the third reaches 0. At 0 it swaps in the cancel text and stops reposting. With
            // atime 1, the very first tick ends the countdown.
            Runnable updateTime = new Runnable() {

                @Override
                public void run() {

                    time--;
                    if (time < 1) {
                        GameHelp.setDisable(v, false);
                        v.setText(WaWaSystem.getString(R.string.waitcharge_manager_cancle));
                    } else {
                        v.setText(timeTip.replace("%d", "" + time));
                        v.postDelayed(this, 1000);
                    }
                }
            };
            v.postDelayed(updateTime, 1000);
            simpleDialog.showDialog();
            // The button starts under setDisable(true) and is switched to setDisable(false) only
            // by the runnable when the countdown ends.
            GameHelp.setDisable(v, true);
        }

        public SimpleDialog getDialog() {
            return simpleDialog;
        }
    }

}
