/*
 * Runs the service centre screen, where each button either opens a help dialog, starts online or
 * phone support, or leaves the screen. onCreate sets the layout and calls init. init builds a
 * see-through rounded background, finds the views, gives them images from the shared image cache
 * and attaches the click handlers. Each help button opens a ServiceDialog with its own code and
 * then shows a wait tip. requestHelperContent fetches a page address on a worker thread, then
 * hands it to the main thread through WaWaSystem.mainhandler, sharing url_on_line_service_last
 * between the two threads.
 */
package com.obreno.wawapak.hall;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageFactory;
import com.galvavio.imageFactory.ImageTools;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.activity.GameActivity;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.activity.ServiceDialog;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.WaWaSystem;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ServiceCenterActivity extends GameActivity implements ImageTools.ImageUser{
	/**
	 * Written by the worker thread in requestHelperContent and read by the Runnable it posts to
	 * the main thread, so the posted code always sees the body of the last successful response.
	 */
	private String url_on_line_service_last;
	private LinearLayout content;
	private ImageView service_center_icom;
	private ImageView on_line_service;
	private ImageView call_service_tel;
	private TextView game_introduction;
	private TextView game_rule;
	private TextView common_question;
	private TextView message_card;
	private TextView privacy_policy;
	private TextView service_agreement;
	private TextView money_declaration;
	private TextView about_us;
	private ImageView service_center_imageView_back;
	/**
	 * Built once in initBackgroundDrawable and used only as the background of the content layout.
	 */
	private Drawable mBgDrawable;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_center_layout);
		init();
	}
	/**
	 * Order matters here: mBgDrawable must exist before initFindViewByID sets it on content, and
	 * the views must be found before initBackground and initOnClick use the fields, or those calls
	 * would throw a NullPointerException.
	 */
	private void init() {
		initBackgroundDrawable();
		initFindViewByID();
		initBackground();
		initOnClick();
	}
	private void initFindViewByID() {
		service_center_icom = (ImageView) findViewById(R.id.service_center_icom);
		content=(LinearLayout) findViewById(R.id.content);
		// Relies on initBackgroundDrawable having run first; otherwise content would get a null
		// background.
		content.setBackgroundDrawable(mBgDrawable);
		on_line_service = (ImageView) findViewById(R.id.on_line_service);
		call_service_tel = (ImageView) findViewById(R.id.call_service_tel);
		game_introduction = (TextView) findViewById(R.id.game_introduction);
		game_rule = (TextView) findViewById(R.id.game_rule);
		common_question = (TextView) findViewById(R.id.common_question);
		message_card = (TextView) findViewById(R.id.message_card);
		privacy_policy = (TextView) findViewById(R.id.privacy_policy);
		service_agreement = (TextView) findViewById(R.id.service_agreement);
		money_declaration = (TextView) findViewById(R.id.money_declaration);
		about_us = (TextView) findViewById(R.id.about_us);
		service_center_imageView_back = (ImageView) findViewById(R.id.service_center_imageView_back);
	}
	
	private void initBackground(){
		// mImageChache is not declared here, so it comes from GameActivity; all eight text buttons
		// share the one service_help_button image, while the icons and the back button each get
		// their own.
		service_center_icom.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.service_help_icom));
		on_line_service.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.on_line_service));
		call_service_tel.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.call_service_tele));
		game_introduction.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.service_help_button));
		game_rule.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.service_help_button));
		common_question.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.service_help_button));
		message_card.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.service_help_button));
		privacy_policy.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.service_help_button));
		service_agreement.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.service_help_button));
		money_declaration.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.service_help_button));
		about_us.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.service_help_button));
		service_center_imageView_back.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.btn_back_hall));
	}
	
	/**
	 * Every handler first passes the view to ChangeImageButtonStyle.setButtonStateChangeListener2
	 * and only then runs its action, so the button style is set before any dialog or new screen
	 * appears.
	 */
	private void initOnClick() {
		on_line_service.setOnClickListener(new ListenerUtil.OnClickListener() {
			
			@Override
			public void onClickSingle(View v) {
				ChangeImageButtonStyle.setButtonStateChangeListener2(v);
				onDoOnLineServiceClick();
			}
		});
		call_service_tel.setOnClickListener(new ListenerUtil.OnClickListener() {
			
			@Override
			public void onClickSingle(View v) {
				ChangeImageButtonStyle.setButtonStateChangeListener2(v);
				onDoCallServiceTelClick();
			}
		});
		game_introduction.setOnClickListener(new ListenerUtil.OnClickListener() {
			
			@Override
			public void onClickSingle(View v) {
				ChangeImageButtonStyle.setButtonStateChangeListener2(v);
				onDoGameIntroductionClick();
			}
		});
		game_rule.setOnClickListener(new ListenerUtil.OnClickListener() {
			
			@Override
			public void onClickSingle(View v) {
				ChangeImageButtonStyle.setButtonStateChangeListener2(v);
				onDoGameRuleClick();
			}
		});
		common_question.setOnClickListener(new ListenerUtil.OnClickListener() {
			
			@Override
			public void onClickSingle(View v) {
				ChangeImageButtonStyle.setButtonStateChangeListener2(v);
				onDoCommonQuesClick();
			}
		});
		message_card.setOnClickListener(new ListenerUtil.OnClickListener() {
			
			@Override
			public void onClickSingle(View v) {
				ChangeImageButtonStyle.setButtonStateChangeListener2(v);
				onDoMessageCardClick();
			}
		});
		privacy_policy.setOnClickListener(new ListenerUtil.OnClickListener() {
			
			@Override
			public void onClickSingle(View v) {
				ChangeImageButtonStyle.setButtonStateChangeListener2(v);
				onDoPrivacyPolicyClick();
			}
		});
		service_agreement.setOnClickListener(new ListenerUtil.OnClickListener() {
			
			@Override
			public void onClickSingle(View v) {
				ChangeImageButtonStyle.setButtonStateChangeListener2(v);
				onDoServiceAgreementClick();
			}
		});
		money_declaration.setOnClickListener(new ListenerUtil.OnClickListener() {
			
			@Override
			public void onClickSingle(View v) {
				ChangeImageButtonStyle.setButtonStateChangeListener2(v);
				onDoMoneyDeclarationClick();
			}
		});
		about_us.setOnClickListener(new ListenerUtil.OnClickListener() {
			
			@Override
			public void onClickSingle(View v) {
				ChangeImageButtonStyle.setButtonStateChangeListener2(v);
				onDoAboutUsClick();
			}
		});
		service_center_imageView_back.setOnClickListener(new ListenerUtil.OnClickListener() {
			
			@Override
			public void onClickSingle(View v) {
				ChangeImageButtonStyle.setButtonStateChangeListener2(v);
				// Passing 0 as the enter animation means no entry animation for the screen below,
				// while this screen leaves with leave_to_left_bottom; onKeyUp repeats the same two
				// steps for the Back key.
				finish();
				overridePendingTransition(0, R.anim.leave_to_left_bottom);
			}
		});
	}
	/**
	 * Each help handler has the same three steps: build a ServiceDialog with a code, show it, then
	 * show the wait tip text. The codes are 1 for introduction, 11 for rules, 2 for questions, 10
	 * for message card, 5 for privacy, 8 for agreement, 9 for money declaration and 3 for about
	 * us.
	 */
	protected void onDoAboutUsClick() {
		ServiceDialog serviceDialog = new ServiceDialog(this, 3);
		serviceDialog.show();
		WaWaSystem.showWait(mContext, getResources().getString(R.string.wait_tip), null);
	}
	protected void onDoMoneyDeclarationClick() {
		ServiceDialog serviceDialog = new ServiceDialog(this, 9);
		serviceDialog.show();
		WaWaSystem.showWait(mContext, getResources().getString(R.string.wait_tip), null);
	}
	protected void onDoServiceAgreementClick() {
		ServiceDialog serviceDialog = new ServiceDialog(this, 8);
		serviceDialog.show();
		WaWaSystem.showWait(mContext, getResources().getString(R.string.wait_tip), null);
	}
	protected void onDoPrivacyPolicyClick() {
		ServiceDialog serviceDialog = new ServiceDialog(this, 5);
		serviceDialog.show();
		WaWaSystem.showWait(mContext, getResources().getString(R.string.wait_tip), null);
	}
	protected void onDoMessageCardClick() {
		ServiceDialog serviceDialog = new ServiceDialog(this, 10);
		serviceDialog.show();
		WaWaSystem.showWait(mContext, getResources().getString(R.string.wait_tip), null);
	}
	protected void onDoCommonQuesClick() {
		ServiceDialog serviceDialog = new ServiceDialog(this, 2);
		serviceDialog.show();
		WaWaSystem.showWait(mContext, getResources().getString(R.string.wait_tip), null);
	}
	protected void onDoGameRuleClick() {
		ServiceDialog serviceDialog = new ServiceDialog(this, 11);
		serviceDialog.show();
		WaWaSystem.showWait(mContext, getResources().getString(R.string.wait_tip), null);
	}
	protected void onDoGameIntroductionClick() {
		ServiceDialog serviceDialog = new ServiceDialog(this, 1);
		serviceDialog.show();
		WaWaSystem.showWait(mContext, getResources().getString(R.string.wait_tip), null);
	}
	protected void onDoCallServiceTelClick() {
		// Phone support is handled by GameHelp, which builds and shows the dialog from mContext.
		GameHelp.showServiceTelDialog(mContext);
	}
	protected void onDoOnLineServiceClick() {
		// The address is taken from GameHelp with an empty string and 0 before
		// StartOpenOnLineService is called.
		String url_on_line_service = GameHelp.getFeedBackWapURL("", 0);
		StartOpenOnLineService(url_on_line_service);
	}
	private void initBackgroundDrawable() {
		ImageFactory ifa = ImageFactory.getInstance();
		// Builds a rounded-rectangle picture with the given sizes and colours through the
		// ImageFactory singleton and keeps only its Drawable.
		mBgDrawable = ifa.getRoundRectPicture(this,650,350,0xff004455,0xff004455,10,2,0xff59bde2,0xffffffff).getDrawable();
		// Alpha runs from 0 to 255, so 200 leaves the background about 78 percent opaque and lets
		// what is behind it show through.
		mBgDrawable.setAlpha(200);
	}
	
	
	private void StartOpenOnLineService(final String url_on_line_service) {
		// The feedback page is opened by GameHelp.showFeedBackWap without further work here.
		GameHelp.showFeedBackWap();
	}
	private void requestHelperContent(final String url) {
        // The wait indicator is shown without text before the request starts and is cleared only
        // on the success path below.
        WaWaSystem.showWait(mContext, null, null);
        final HttpGet get = new HttpGet(url);
		// Android forbids network calls on the main thread, so the GET runs on a new Thread, and
		// the HttpGet is final so the Runnable can capture it.
		new Thread(new Runnable(){
			  @Override
			  public void run() {
				  try {
					HttpClient client = new DefaultHttpClient();
					HttpResponse response = client.execute(get);
					// Logs the status code, the last Location header and whether any headers were
					// returned.
					LogWawa.i("  getStatusCode:"+response.getStatusLine()
                       	.getStatusCode()+"  header:"+
                       	response.getLastHeader("location")
                       	+"  header 空:"+
                       	(response.getAllHeaders()==null)+
                       	"   "+
                       	response.getAllHeaders().toString()
                       	);
					// Only a 200 status goes on, and its body, decoded as UTF-8, is treated as the
					// address to open; any other status ends the thread without further work.
					if(response.getStatusLine().getStatusCode()
							== HttpStatus.SC_OK){
                      url_on_line_service_last = EntityUtils.toString(
                       response.getEntity(), "utf-8");
                      // View and browser work must happen on the main thread, so the result is
                      // posted through mainhandler; the wait indicator is cleared before
                      // openWapExplorer opens the stored address.
                      WaWaSystem.mainhandler.post(new Runnable(){
						@Override
						public void run() {
							WaWaSystem.ignoreWait();
							WaWaSystem.openWapExplorer(
									url_on_line_service_last,null,true);
						}                    	   
                      });
                    }
				} catch (ClientProtocolException e) {
				      e.printStackTrace();
				} catch (IOException e) {
				         e.printStackTrace();
				}
			  }
			}).start();
	}
	/**
	 * These lifecycle overrides only call the superclass and add no behaviour of their own.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// A repeat count of 0 means only the first key-up of the Back key is handled, not
		// auto-repeated events; it closes the screen with the same animation as the back button
		// and returns true to consume the event.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(0, R.anim.leave_to_left_bottom);
			return true;
		}
		// Any other key, or a repeated Back, goes to the superclass.
		return super.onKeyUp(keyCode, event);
	}
}
