package com.obreno.wawapak.personinfo;

import android.os.Message;
import android.view.View;

import com.obreno.wawapak.activity.PersonInfoActivity;

/**
 * The "game info" page of PersonInfoActivity: the player's achievements (AchievementInfo),
 * filled by the reply to the page's request (message 65831).
 */
public class GameInfo
{
	private final AchievementInfo achievementInfo;

	public GameInfo(PersonInfoActivity activity)
	{
		achievementInfo = new AchievementInfo(activity);
	}

	/** Takes the progress of a tapped honour (reply to request-info type 31, in WaWaSystem). */
	public AchievementInfo getAchievementInfo()
	{
		return achievementInfo;
	}

	public View getView()
	{
		return achievementInfo.getView();
	}

	/** Takes the page's messages; true when one was handled. */
	public boolean execute(Message msg)
	{
		return achievementInfo.execute(msg);
	}

	public void recycle()
	{
		achievementInfo.recycle();
	}
}
