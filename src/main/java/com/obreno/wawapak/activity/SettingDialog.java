/*
 * Shows a fullscreen settings dialog with two volume seek bars and three toggles, backed by
 * ChoiceItem rows that mirror GameHelp's static setting fields. onCreate runs its steps in a fixed
 * order: it sets the layout, reloads GameHelp and builds the rows, then sets up the seek bars and
 * toggles, which read those rows. Releasing a seek bar or clicking a toggle changes the rows and
 * pushes volumes to GameHelp and SoundManager at once. saveSetting runs on stop, on close and on
 * back; it writes every row to GameHelp.setting and reloads GameHelp. The dialog owns an image
 * cache that it registers on creation and recycles on dismiss.
 */
package com.obreno.wawapak.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageCache;
import com.galvavio.imageFactory.ImageFactory;
import com.galvavio.imageFactory.ImageTools;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.SoundManager;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.WaWaSystem;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Acts as the click listener for the three toggles and as the ImageUser that
 * ImageFactory.notifyDestroy is told about on dismiss.
 */
public class SettingDialog extends AlertDialog implements View.OnClickListener
, ImageTools.ImageUser{
	public static final String SETTING = "setting";
	Context mContext;
	ToggleButton slientTB;
	ToggleButton shakeTB;
	ToggleButton animTB;
	
	SeekBar gameSoundSeekBar;
	SeekBar backgoundSoundSeekBar;
	int gameSoundVolume;
	int backgroundSoundVolume;
	int displayLightVolume;
	/**
	 * Every setting row, built in initSettings from the setting name array; every lookup below
	 * goes through it by display name.
	 */
	ChoiceItems choiceItems;
	ChoiceItems tempItems;
	
	Drawable gameSound_thumb;
	Drawable backgroundSound_thumb;
	Drawable displayLight_thumb;
	/**
	 * Per-dialog image cache that every drawable the dialog shows comes from.
	 */
	private ImageCache mImageChache;
	
	protected SettingDialog(Context context) {
		super(context, R.style.Wawa_Dialog_Fullscreen);
		this.mContext = context;
		
		// The cache is registered with the shared ImageFactory here and released in the dismiss
		// listener set in onCreate, so the two calls pair up over the dialog's life.
		mImageChache = ImageCache.create(context);
		ImageFactory.getInstance().registerImageCache(mImageChache);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.argb(100, 0, 0, 0)));
		
		// The content view must be in place before any findViewById below. initSettings must come
		// before initSeekBar and initToggleBtn, which read choiceItems. initSeekBar must come
		// before initToggleBtn, because the silence listener enables and disables both seek bars.
		initWindow();
		
		initSettings();
		
		initSeekBar();

		initToggleBtn();
		
		initImageView();
	
		initCloseButton();
		
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ImageFactory.notifyDestroy(SettingDialog.this);
				mImageChache.recycle();

			}});	
		
	}
	
	@Override
	protected void onStop () {
		super.onStop();
		
		// Saving also happens on close and on back; saveSetting writes the same row values each
		// time, so running it more than once stores the same result.
		saveSetting();
	}
	
	protected void initWindow () {
		View mContentView = getLayoutInflater().inflate(
				R.layout.setting_dialog, null);
		
		// Android requires the no-title feature to be requested before setContentView, so this
		// call stays ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN );
		setContentView(mContentView);	
	}
	
	protected void initSeekBar () {
		String tempArray[] = mContext.getResources().getStringArray(
				R.array.array_seekbar);
		// Only names in the seek bar array get a bar set up. The array must contain both the game
		// sound label (the hk variant in the hk region) and the background sound label, or a bar
		// field stays null and the thumb calls at the end of this method throw.
		for(int i = 0; i < tempArray.length; i ++) {
			if(tempArray[i].equals(WaWaSystem.getRegion().equals("hk")?
					WaWaSystem.getString(R.string.settingdialog_set_gamesound_hk)
					:WaWaSystem.getString(R.string.settingdialog_set_gamesound))) {
				System.out.println("bitch1 " + tempArray[i]);
				// Game sound volume
				gameSoundSeekBar = (SeekBar) findViewById(R.id.setting_progress_sound);
				// The starting position is the volume that the matching ChoiceItemHasSeekBar
				// loaded from GameHelp.soundVolume; that row must exist in choiceItems, or the
				// lookup yields null.
				gameSoundSeekBar.setProgress(WaWaSystem.getRegion().equals("hk")?
						((ChoiceItemHasSeekBar)choiceItems.get(
				WaWaSystem.getString(R.string.settingdialog_set_gamesound_hk)))
				.getVolume():((ChoiceItemHasSeekBar)choiceItems.get(
						WaWaSystem.getString(R.string.settingdialog_set_gamesound))).getVolume());
				gameSoundSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());				
				// Applies the loaded volume right away, so GameHelp.soundVolume becomes 0 when
				// sound is off, even before the user touches the bar.
				setGameSound();
				findViewById(R.id.linLayout_sound).setBackgroundResource(R.drawable.bg_setting_item);
				((SeekBar)findViewById(R.id.setting_progress_sound)).setVisibility(View.VISIBLE);
				
				System.out.println("seekbar width=" + gameSoundSeekBar.getLayoutParams().width);
				System.out.println("seekbar padding right=" + gameSoundSeekBar.getPaddingRight());
				
			} else if(tempArray[i].equals(
					WaWaSystem.getString(R.string.settingdialog_set_backgroundsound))) {
				// Background sound volume
				backgoundSoundSeekBar = (SeekBar) findViewById(R.id.setting_progress_music);
				backgoundSoundSeekBar.setProgress(backgroundSoundVolume);
				// This second call replaces the value set just above with the row's loaded music
				// volume.
				backgoundSoundSeekBar.setProgress(
						((ChoiceItemHasSeekBar)choiceItems.get(
								WaWaSystem.getString(R.string.settingdialog_set_backgroundsound)))
								.getVolume());
				backgoundSoundSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());
				setBackGroundSound();
				findViewById(R.id.linLayout_music).setBackgroundResource(R.drawable.bg_setting_item);
				((SeekBar)findViewById(R.id.setting_progress_music)).setVisibility(View.VISIBLE);
				
				
			}
			
		}
		
		// Bar height scales a 28-pixel design height from a 480-pixel tall screen: at 720 pixels
		// it is 720 / 480 * 28 = 42. Taller screens at density 1 use 32 instead, e.g. 800 / 480 *
		// 32 = 53 after truncation.
		int spinerHeight = (int) (WaWaSystem.screenHeight * 1.f / 480 * 28);
		
		if(WaWaSystem.screenHeight > 720 
				&& WaWaSystem.density == 1.f) {
			spinerHeight = (int) (WaWaSystem.screenHeight * 1.f / 480 * 32);
		}
		
		// The heights are forced through reflection into ProgressBar's internal fields; any
		// failure is swallowed and the bars keep their layout height.
		try {
			setProgressBarHeight(spinerHeight, spinerHeight, gameSoundSeekBar);
			setProgressBarHeight(spinerHeight, spinerHeight, backgoundSoundSeekBar);
		} catch(Exception e) {
			
		}
		
		// Thumb offsets scale from an 800-pixel wide design: at 1280 pixels wide the game bar
		// offset is 1280 / 800 * 50 = 80 and the music bar's is 1280 / 800 * 20 = 32.
		gameSoundSeekBar.setThumbOffset((int) (WaWaSystem.screenWidth 
				* 1.f / 800 * 50));
		
		backgoundSoundSeekBar.setThumbOffset((int) (WaWaSystem.screenWidth 
				* 1.f / 800 * 20));
		
		gameSoundSeekBar.setThumb(mImageChache.getDrawable(mContext,  R.drawable.setting_icon));
		backgoundSoundSeekBar.setThumb(mImageChache.getDrawable(mContext,  R.drawable.setting_icon));
	}
	
	private void initToggleBtn() {
		slientTB = (ToggleButton) findViewById(R.id.setting_toggle_silence);
		shakeTB = (ToggleButton) findViewById(R.id.setting_toggle_shake);
		animTB = (ToggleButton) findViewById(R.id.setting_toggle_anim);
		
		// The listener is attached before setChecked below, so the initial silence state already
		// enables or disables both bars.
		slientTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				gameSoundSeekBar.setEnabled(!isChecked);
				backgoundSoundSeekBar.setEnabled(!isChecked);
			}});
		
		// The silence toggle is the inverse of the sound-and-music row: checked means sound is
		// off. Each row is looked up by its normal name first, then by its hk name.
		slientTB.setChecked(!getItem(R.string.settingdialog_set_soundandmusic,
				R.string.settingdialog_set_soundandmusic_hk).getChosen());
		shakeTB.setChecked(getItem(R.string.settingdialog_set_shock, R.string.settingdialog_set_shock_hk).getChosen());
		animTB.setChecked(getItem(R.string.settingdialog_set_animation, R.string.settingdialog_set_animation_hk).getChosen());
		
		// These click listeners flip rows in onClick; setChecked above does not fire them, so
		// loading the state changes no row.
		slientTB.setOnClickListener(this);
		shakeTB.setOnClickListener(this);
		animTB.setOnClickListener(this);
	}
	/**
	 * Writes the max and min height straight into the ProgressBar's private fields, found by name
	 * up the class chain. It throws if either field is absent, since getClassField then returns
	 * null, or if access is refused, so callers must catch.
	 */
	public static void setProgressBarHeight( int mMaxHeight,int mMinHeight,ProgressBar progress) throws Exception{
        Field mMaxHeightField = getClassField(ProgressBar.class, "mMaxHeight");
        Field mMinHeightField = getClassField(ProgressBar.class, "mMinHeight");
        mMaxHeightField.setAccessible(true);
        mMinHeightField.setAccessible(true);
        LogWawa.i("before set: maxHeight="+mMaxHeightField.getInt(progress)+";minHeight="+mMinHeightField.getInt(progress));
        mMaxHeightField.setInt(progress, mMaxHeight);
        mMinHeightField.setInt(progress, mMinHeight);
        LogWawa.i("after set: maxHeight="+mMaxHeightField.getInt(progress)+";minHeight="+mMinHeightField.getInt(progress));
    }
    /**
     * Checks the fields declared on the class itself, then recurses into its superclass, returning
     * the first field with that name, or null once the chain runs past Object.
     */
    private static Field getClassField(Class aClazz,String aFieldName){
        //得到该Field所在类中申明的所有Field
        Field[] declaredFields = aClazz.getDeclaredFields();
        for (Field field : declaredFields) {
            if(field.getName().equals(aFieldName)){    
                LogWawa.i(field);
                return field;
            }
        }
        Class superclass = aClazz.getSuperclass();
        // Not declared here: search the superclass chain
        if (superclass!= null) {
            // The log line runs the same recursive search once before the search whose result is
            // returned.
            LogWawa.i(getClassField(superclass, aFieldName));
            return getClassField(superclass, aFieldName);
        }
        return null;
	}
	
	protected void initSeekBarPadding (SeekBar seekBar) {
	}
	
	protected void initImageView () {
		
		// The call must yield at least five drawables; they are assigned in the order music,
		// sound, silence, shake, animation.
		Drawable [] drawables = mImageChache.getDrawables(mContext, R.drawable.setting_icons, 1, 5, 1.f, true);
		
		findViewById(R.id.setting_imageView_musicLogo).setBackgroundDrawable(drawables[0]);
		findViewById(R.id.setting_imageView_soundLogo).setBackgroundDrawable(drawables[1]);
		findViewById(R.id.setting_imageView_silenceLogo).setBackgroundDrawable(drawables[2]);
		findViewById(R.id.setting_imageView_shakeLogo).setBackgroundDrawable(drawables[3]);
		findViewById(R.id.setting_imageView_animLogo).setBackgroundDrawable(drawables[4]);
		
		findViewById(R.id.linLayout_silence).setBackgroundResource(R.drawable.bg_setting_item);
		findViewById(R.id.linLayout_shake).setBackgroundResource(R.drawable.bg_setting_item);
		findViewById(R.id.linLayout_anim).setBackgroundResource(R.drawable.bg_setting_item);
		
	}
	
	protected void initSettings () {
		// Refreshes GameHelp's static fields from stored preferences first, because each
		// ChoiceItem copies its state from those fields while being built.
		GameHelp.loadSetting(WaWaSystem.getActivity());

		String [] temp = mContext.getResources().getStringArray(
				R.array.array_setting);
		choiceItems = new ChoiceItems(
				temp);
		
	}
	
	protected void setDisplayLight () {
	}
	
	/**
	 * Picks the chosen or unchosen frame of the choice button image from the ChoiceItem held in
	 * the view's tag; the tag must be a ChoiceItem. A null view is ignored.
	 */
	public void setBackground (View v) {
		
		if(v == null) {
			return;
		}
		
		System.out.println("wujl :" + ((ChoiceItem)v.getTag()).getName() + " " + ((ChoiceItem)v.getTag()).getChosen());
		
		ChoiceItem choiceItem = (ChoiceItem) v.getTag();
		// Frame 0 marks a chosen row, frame 1 an unchosen one.
		if(choiceItem.getChosen()) {
			v.setBackgroundDrawable(mImageChache.getDrawables(mContext, R.drawable.btns_choise, 1, 2, 1.0f, true)
					[0]);
		}else {
			v.setBackgroundDrawable(mImageChache.getDrawables(mContext, R.drawable.btns_choise, 1, 2, 1.0f, true)
					[1]);
		}
	}
	
	protected void saveSetting () {
		System.out.println("bitch " + choiceItems.size());
		// Each row writes its own preference key; the reload afterwards makes GameHelp's static
		// fields match what was just committed.
		for(int i = 0; i < choiceItems.size(); i ++) {
			System.out.println("bitch " + i);
			choiceItems.get(i).save();
		}
		GameHelp.loadSetting(WaWaSystem.getActivity());
	}
	
	protected void initCloseButton () {
		ImageView btnClose = (ImageView) findViewById(R.id.setting_button_close);
		btnClose.setBackgroundDrawable(mImageChache.getDrawable(
				mContext, R.drawable.btn_close));
		// Closing plays the leave sound, saves, then dismisses, which fires the dismiss listener
		// that recycles the image cache.
		btnClose.setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {				
				SoundManager.play(SoundManager.Sound_move_leave);
				//设置改变
				saveSetting();
				dismiss();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// The default back handling closes the dialog; the settings are saved after it.
		super.onBackPressed();
		//设置改变
		saveSetting();
	}

	// Looks an item up by its normal name, falling back to its hk name.
	private ChoiceItem getItem(int nameId, int hkNameId) {
		ChoiceItem item = choiceItems.get(WaWaSystem.getString(nameId));
		// Returns null when neither name is in choiceItems, so both names of each toggle's setting
		// must appear in the setting array.
		return item != null ? item : choiceItems.get(WaWaSystem.getString(hkNameId));
	}

	protected void setGameSound() {
		// Sound counts as off when the sound-and-music row exists under either name and is
		// unchosen; then the game volume is 0 whatever the bar shows. Example: sound off with the
		// bar at 60 sets GameHelp.soundVolume to 0, while ChoiceItemHasSeekBar.save still stores
		// 60 as soundVolume.
		if (choiceItems.get(WaWaSystem.getString(R.string.settingdialog_set_soundandmusic))!=null
				&&!choiceItems.get(WaWaSystem.getString(R.string.settingdialog_set_soundandmusic)).getChosen()
				|| choiceItems.get(WaWaSystem.getString(R.string.settingdialog_set_soundandmusic_hk))!=null
				&&!choiceItems.get(WaWaSystem.getString(R.string.settingdialog_set_soundandmusic_hk)).getChosen()) {
			GameHelp.soundVolume = 0;
		} else {
			GameHelp.soundVolume = gameSoundSeekBar.getProgress();
		}
	}
	
	protected void setBackGroundSound() {
		if (choiceItems.get(WaWaSystem.getString(R.string.settingdialog_set_soundandmusic))!=null
				&&!choiceItems.get(WaWaSystem.getString(R.string.settingdialog_set_soundandmusic)).getChosen()
				|| choiceItems.get(WaWaSystem.getString(R.string.settingdialog_set_soundandmusic_hk))!=null
				&&!choiceItems.get(WaWaSystem.getString(R.string.settingdialog_set_soundandmusic_hk)).getChosen()) {
			// Same off test as setGameSound, but the result goes to the background music player
			// instead of a GameHelp field.
			SoundManager.getInstance(mContext).setBgMusicVolume(0);
		} else {
			SoundManager.getInstance(mContext).setBgMusicVolume(backgoundSoundSeekBar.getProgress());
		}
	}
	
	/**
	 * One setting row: a display name matched against either its normal or its hk string, and a
	 * chosen flag mirrored from a GameHelp static field. The constructor loads the flag at once.
	 */
	class ChoiceItem {
		protected boolean chosen = false;
		protected String name = "";
		
		public ChoiceItem (String name) {
			this.name = name;
			load();
		}
		
		public void setChosen (boolean chosen) {
			this.chosen = chosen;
		}
		
		public boolean getChosen () {
			return chosen;
		}
		
		public void setName (String name) {
			this.name = name;
		}
		
		public String getName () {
			return name;
		}
		
		/**
		 * A name matching none of the branches leaves chosen at false.
		 */
		public void load () {
			if(name.equals(WaWaSystem.getString(R.string.settingdialog_set_gamesound)) 
					|| name.equals(WaWaSystem.getString(R.string.settingdialog_set_gamesound_hk))) {
				this.chosen = GameHelp.gameSound;
			} else if(name.equals(WaWaSystem.getString(R.string.settingdialog_set_backgroundsound)) 
					|| name.equals(WaWaSystem.getString(R.string.settingdialog_set_backgroundsound))) {
				this.chosen = GameHelp.backgroundSound;
			} else if(name.equals(WaWaSystem.getString(R.string.settingdialog_set_displaylight)) 
					|| name.equals(WaWaSystem.getString(R.string.settingdialog_set_displaylight))) {
				this.chosen = GameHelp.displayLight;
			} else if(name.equals(WaWaSystem.getString(R.string.settingdialog_set_backgroundchange)) 
					|| name.equals(WaWaSystem.getString(R.string.settingdialog_set_backgroundchange_hk))) {
				this.chosen = GameHelp.backgroundChange;
			} else if(name.equals(WaWaSystem.getString(R.string.settingdialog_set_shock)) 
					|| name.equals(WaWaSystem.getString(R.string.settingdialog_set_shock_hk))) {
				this.chosen = GameHelp.shock;
			} else if(name.equals(WaWaSystem.getString(R.string.settingdialog_set_animation)) 
					|| name.equals(WaWaSystem.getString(R.string.settingdialog_set_animation_hk))) {
				this.chosen = GameHelp.animation;
			} else if(name.equals(WaWaSystem.getString(R.string.settingdialog_set_autoLogon)) 
					|| name.equals(WaWaSystem.getString(R.string.settingdialog_set_autoLogon_hk))) {
				this.chosen = GameHelp.autoLogon;
			} else if(name.equals(WaWaSystem.getString(R.string.settingdialog_set_newplayertip)) 
					|| name.equals(WaWaSystem.getString(R.string.settingdialog_set_newplayertip))) {
				this.chosen = GameHelp.newplayerTip;
			} else if(name.equals(WaWaSystem.getString(R.string.settingdialog_set_soundandmusic)) 
					|| name.equals(WaWaSystem.getString(R.string.settingdialog_set_soundandmusic_hk))) {
				this.chosen = GameHelp.soundandmusic;
			}
		}
		
		/**
		 * Each known name writes its flag under a fixed preference key and commits at once; any
		 * other name only reloads GameHelp from the stored preferences.
		 */
		public void save () {
			
			if(name.equals(WaWaSystem.getString(R.string.settingdialog_set_gamesound)) 
					|| name.equals(WaWaSystem.getString(R.string.settingdialog_set_gamesound_hk))) {
				GameHelp.setting.edit().putBoolean("gameSound", chosen).commit();
			} else if(name.equals(WaWaSystem.getString(R.string.settingdialog_set_backgroundsound)) 
					|| name.equals(WaWaSystem.getString(R.string.settingdialog_set_backgroundsound))) {
				GameHelp.setting.edit().putBoolean("backgroundSound", chosen).commit();
			} else if(name.equals(WaWaSystem.getString(R.string.settingdialog_set_displaylight)) 
					|| name.equals(WaWaSystem.getString(R.string.settingdialog_set_displaylight))) {
				GameHelp.setting.edit().putBoolean("displayLight", chosen).commit();
			} else if(name.equals(WaWaSystem.getString(R.string.settingdialog_set_backgroundchange)) 
					|| name.equals(WaWaSystem.getString(R.string.settingdialog_set_backgroundchange_hk))) {
				GameHelp.setting.edit().putBoolean("backgroundChange", chosen).commit();
			} else if(name.equals(WaWaSystem.getString(R.string.settingdialog_set_shock)) 
					|| name.equals(WaWaSystem.getString(R.string.settingdialog_set_shock_hk))) {
				GameHelp.setting.edit().putBoolean("shock", chosen).commit();
			} else if(name.equals(WaWaSystem.getString(R.string.settingdialog_set_animation)) 
					|| name.equals(WaWaSystem.getString(R.string.settingdialog_set_animation_hk))) {
				GameHelp.setting.edit().putBoolean("animation", chosen).commit();
			} else if(name.equals(WaWaSystem.getString(R.string.settingdialog_set_autoLogon)) 
					|| name.equals(WaWaSystem.getString(R.string.settingdialog_set_autoLogon_hk))) {
				GameHelp.setting.edit().putBoolean("autoLogon", chosen).commit();
				//如果打开自动登录,就打开保存密码
				if (chosen) {
					GameHelp.setting.edit().putBoolean("savepass", chosen).commit();
					if(WaWaSystem.isDuokuClient()) {
						MainMenuActivity.saveAccount(String.valueOf(WaWaSystem.sysUser.getIntValue(18)), 
								(String)WaWaSystem.sysUser.getObjectValue(19), true);
					} else {
						MainMenuActivity.saveAccount(String.valueOf(WaWaSystem.sysUser.getIntValue(0)), 
								(String)WaWaSystem.sysUser.getObjectValue(7), false);
					}
				}
			} else if(name.equals(WaWaSystem.getString(R.string.settingdialog_set_newplayertip)) 
					|| name.equals(WaWaSystem.getString(R.string.settingdialog_set_newplayertip))) {
				GameHelp.setting.edit().putBoolean("newplayerTip", chosen).commit();
			} else if(name.equals(WaWaSystem.getString(R.string.settingdialog_set_soundandmusic)) 
					|| name.equals(WaWaSystem.getString(R.string.settingdialog_set_soundandmusic_hk))) {
				GameHelp.setting.edit().putBoolean("soundandmusic", chosen).commit();
			} else {
				//在该函数中重新载入设置项
				GameHelp.loadSetting(WaWaSystem.getActivity());
			}
		}
	}
	
	/**
	 * Row that also carries a volume for its seek bar; the volume is only the starting value,
	 * because save reads the live seek bar instead.
	 */
	class ChoiceItemHasSeekBar extends ChoiceItem {
		protected int volume;
		
		public ChoiceItemHasSeekBar (String name) {
			// super(name) calls load, which dispatches to the override below before this
			// constructor body runs. volume has no initializer, so the loaded value survives;
			// adding one would overwrite it.
			super(name);
		}
		
		public void setVolume( int volume) {
			this.volume = volume;
		}
		
		public int getVolume() {
			return volume;
		}
		
		@Override
		public void load () {
			super.load();
			if(name.equals(WaWaSystem.getString(R.string.settingdialog_set_gamesound)) 
					|| name.equals(WaWaSystem.getString(R.string.settingdialog_set_gamesound_hk))) {
				this.volume = GameHelp.soundVolume;
			}
			if(name.equals(WaWaSystem.getString(R.string.settingdialog_set_backgroundsound)) 
					|| name.equals(WaWaSystem.getString(R.string.settingdialog_set_backgroundsound))) {
				this.volume = GameHelp.musicVolume;
			}
			if(name.equals(WaWaSystem.getString(R.string.settingdialog_set_displaylight)) 
					|| name.equals(WaWaSystem.getString(R.string.settingdialog_set_displaylight))) {
				this.volume = GameHelp.diplayVolume;
			}
		}
		
		@Override
		public void save () {
			// The superclass writes the on/off flag first; this then writes the volume from the
			// seek bar's current progress, not from the volume field.
			super.save();
			if(name.equals(WaWaSystem.getString(R.string.settingdialog_set_gamesound)) 
					|| name.equals(WaWaSystem.getString(R.string.settingdialog_set_gamesound_hk))) {
				GameHelp.setting.edit().putInt("soundVolume", gameSoundSeekBar.getProgress()).commit();
			} else if(name.equals(WaWaSystem.getString(R.string.settingdialog_set_backgroundsound)) 
					|| name.equals(WaWaSystem.getString(R.string.settingdialog_set_backgroundsound))) {
				GameHelp.setting.edit().putInt("musicVolume", backgoundSoundSeekBar.getProgress()).commit();
			}
		}
	}
	
	/**
	 * Ordered list of rows, one per name in the given array, searched by display name.
	 */
	class ChoiceItems {
		ArrayList<ChoiceItem> choiceItemsList;
		public ChoiceItems (String [] choiceItemArray) {
			choiceItemsList = new ArrayList<ChoiceItem>();
			
			for(int i = 0; i < choiceItemArray.length; i ++) {
				ChoiceItem tempChoiceItem;
				
				// Names of seek-bar settings get the subclass that also carries a volume; every
				// other name gets a plain ChoiceItem.
				if(choiceItemArray[i].equals(WaWaSystem.getString(R.string.settingdialog_set_gamesound)) 
						|| choiceItemArray[i].equals(WaWaSystem.getString(R.string.settingdialog_set_gamesound_hk)) 
						|| choiceItemArray[i].equals(
								WaWaSystem.getString(R.string.settingdialog_set_backgroundsound)) 
						|| choiceItemArray[i].equals(WaWaSystem.getString(R.string.settingdialog_set_backgroundsound)) 
						|| choiceItemArray[i].equals(WaWaSystem.getString(R.string.settingdialog_set_displaylight)) 
						|| choiceItemArray[i].equals(WaWaSystem.getString(R.string.settingdialog_set_displaylight))) {
					tempChoiceItem = new ChoiceItemHasSeekBar(choiceItemArray[i]);
				} else {
					tempChoiceItem = new ChoiceItem(choiceItemArray[i]);
				}
				
				tempChoiceItem.load();
				
				choiceItemsList.add(tempChoiceItem);
			}
		}
		
		/**
		 * Linear search returning the first row with an equal name, or null if none; with
		 * duplicate names the earlier row wins.
		 */
		public ChoiceItem get (String name) {
			
			for (ChoiceItem choiceItem : choiceItemsList) {
				if(choiceItem.getName().equals(name)) {
					return choiceItem;
				}
			}
			
			return null;
		}
		
		public ChoiceItem get (int index) {
			// Index-based access used by saveSetting; an index outside 0 to size - 1 throws.
			return choiceItemsList.get(index);
		}
		
		public int size () {
			return choiceItemsList.size();
		}
	}
	
	/**
	 * Only the release of a drag has an effect; progress changes during the drag do nothing.
	 */
	class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			Log.i("TAG", "onStopTrackingTouch called");
			
			// The empty-name placeholder stays in place when the bar is neither of the two, and
			// the name check below then returns early.
			ChoiceItem choiceItem = new ChoiceItem("");
			if(seekBar == gameSoundSeekBar){
				// A preview sound at the new level plays only outside MainActivity, and only while
				// sound and music are on.
				if (!(WaWaSystem.getActivity() instanceof MainActivity)) {
					if((choiceItems.get(WaWaSystem.getString(R.string.settingdialog_set_soundandmusic))!=null&&
							choiceItems.get(WaWaSystem.getString(R.string.settingdialog_set_soundandmusic)).getChosen()
							|| choiceItems.get(WaWaSystem.getString(R.string.settingdialog_set_soundandmusic_hk))!=null&&
							choiceItems.get(WaWaSystem.getString(R.string.settingdialog_set_soundandmusic_hk)).getChosen())){
						SoundManager.play(SoundManager.Sound_adjust_music, seekBar.getProgress());					
					}
				}
				setGameSound();				
				
				// The row is looked up by the region's name variant, matching how initSeekBar
				// chose the label.
				if(WaWaSystem.getRegion().equals("hk"))
					choiceItem = choiceItems.get(
						WaWaSystem.getString(R.string.settingdialog_set_gamesound_hk));
				else
					choiceItem = choiceItems.get(
							WaWaSystem.getString(R.string.settingdialog_set_gamesound));
				
				WaWaSystem.cmMusicEnable = true;
			}
			if(seekBar == backgoundSoundSeekBar) {
				if (!(WaWaSystem.getActivity() instanceof MainActivity)) {
					if((choiceItems.get(WaWaSystem.getString(R.string.settingdialog_set_soundandmusic))!=null&&
							choiceItems.get(WaWaSystem.getString(R.string.settingdialog_set_soundandmusic)).getChosen()
							|| choiceItems.get(WaWaSystem.getString(R.string.settingdialog_set_soundandmusic_hk))!=null&&
							choiceItems.get(WaWaSystem.getString(R.string.settingdialog_set_soundandmusic_hk)).getChosen())){
						SoundManager.play(SoundManager.Sound_adjust_music, seekBar.getProgress());					
					}
				}
				setBackGroundSound();				
				
				choiceItem = choiceItems.get(
						WaWaSystem.getString(R.string.settingdialog_set_backgroundsound));
			}

			if(choiceItem.getName().equals("")) {
				return;
			}
			
			// Keeps the row's flag in line with the bar: a bar released above 0 turns the row on,
			// and one released at 0 turns it off. Example: dragging a chosen game sound bar to 0
			// flips chosen to false, so the next save writes gameSound as false and soundVolume as
			// 0.
			if(seekBar.getProgress() > 0 && !choiceItem.getChosen()
					||
				seekBar.getProgress() == 0 && choiceItem.getChosen()) {
				choiceItem.setChosen(!choiceItem.getChosen());
			}
			
		}
		
		public void touchedSeekBarChanged (SeekBar touchedSeekBar) {
			
			if(touchedSeekBar != null && touchedSeekBar.getVisibility() == View.GONE) {
				
			}
		}
		
		public void noTouchedSeekBarChanged (SeekBar noTouchedSeekBar, Drawable d) {
			
			if(noTouchedSeekBar != null && noTouchedSeekBar.getVisibility() == View.GONE) {
				
			}
		}
	
	}

	@Override
	public void onClick(View v) {
		// ToggleButton has already switched its own checked state when this runs; each case flips
		// the matching row so it keeps pace with the button.
		switch(v.getId()) {
			case R.id.setting_toggle_silence:
				// Flipping the sound-and-music row and reapplying both volumes mutes or restores
				// game sound and music together. Example: with sound on and the bar at 60, a click
				// checks the toggle, unchooses the row, and sets both GameHelp.soundVolume and the
				// music volume to 0.
				getItem(R.string.settingdialog_set_soundandmusic, R.string.settingdialog_set_soundandmusic_hk).setChosen(
						!getItem(R.string.settingdialog_set_soundandmusic, R.string.settingdialog_set_soundandmusic_hk).getChosen());
				setBackGroundSound();
				setGameSound();
				break;
			case R.id.setting_toggle_shake:
				getItem(R.string.settingdialog_set_shock, R.string.settingdialog_set_shock_hk).setChosen(
						!getItem(R.string.settingdialog_set_shock, R.string.settingdialog_set_shock_hk).getChosen());
				break;
			case R.id.setting_toggle_anim:
				getItem(R.string.settingdialog_set_animation, R.string.settingdialog_set_animation_hk).setChosen(
						!getItem(R.string.settingdialog_set_animation, R.string.settingdialog_set_animation_hk).getChosen());
				break;	
		
		}
			
	}
}
